// Stand-in for the Umeng analytics SDK's obfuscated u.aly.f: the pages visited since the last
// envelope, handed over as a u.aly.ba part.
package u.aly;

import android.content.Context;

public class f {
	private static final f instance = new f();
	private ba pages = new ba();

	public static f a(Context context) {
		return instance;
	}

	public synchronized void a(String page) {
		pages.pages.add(page);
	}

	public synchronized ba a() {
		ba done = pages;
		pages = new ba();
		return done;
	}
}
