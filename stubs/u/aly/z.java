// Stand-in for the Umeng analytics SDK's obfuscated u.aly.z: the current session id, one per process.
package u.aly;

import android.content.Context;

import java.util.UUID;

public class z {
	private static String session;

	public static synchronized String g(Context context) {
		if (session == null) {
			session = UUID.randomUUID().toString();
		}
		return session;
	}
}
