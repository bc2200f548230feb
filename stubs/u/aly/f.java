// Stand-in for the Umeng analytics SDK's obfuscated u.aly.f: builds an empty u.aly.ba part.
package u.aly;

import android.content.Context;

public class f {
	public static f a(Context context) {
		return new f();
	}

	public ba a() {
		return new ba();
	}
}
