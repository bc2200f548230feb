// Stand-in for the Umeng analytics SDK's obfuscated u.aly.d: builds an empty u.aly.az part.
package u.aly;

import android.content.Context;

public class d {
	public static d a(Context context) {
		return new d();
	}

	public az b() {
		return new az();
	}
}
