// Stand-in for the Umeng analytics SDK's obfuscated u.aly.aa: builds an empty u.aly.ap part.
package u.aly;

import android.content.Context;

public class aa {
	public static ap a(Context context) {
		return new ap();
	}
}
