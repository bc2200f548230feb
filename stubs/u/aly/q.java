// Stand-in for the Umeng analytics SDK's obfuscated u.aly.q: a listener queued in u.aly.s that adds its
// data to the next envelope.
package u.aly;

public interface q {
	void a(bn envelope, String session);
}
