// Stand-in for the Umeng analytics SDK's obfuscated u.aly.an: a pair of ids.
package u.aly;

public class an {
	public String first;
	public String second;

	public an(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
