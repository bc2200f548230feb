// Stand-in for the Umeng analytics SDK's obfuscated u.aly.bn: the envelope u.aly.s fills.
package u.aly;

public class bn {
	public am sender;
	public ao app;
	public ar device;
	public bf network;
	public ap part;
	public ba activity;
	public az session;
	public an ids;

	public void a(am sender) { this.sender = sender; }
	public void a(ao app) { this.app = app; }
	public void a(ar device) { this.device = device; }
	public void a(bf network) { this.network = network; }
	public void a(ap part) { this.part = part; }
	public void a(ba activity) { this.activity = activity; }
	public void a(az session) { this.session = session; }
	public void a(an ids) { this.ids = ids; }
}
