// Stand-in for the Umeng analytics SDK's obfuscated u.aly.ba: the visited pages part of an envelope, built by u.aly.f.
package u.aly;

import java.util.ArrayList;
import java.util.List;

public class ba {
	public final List<String> pages = new ArrayList<String>();
}
