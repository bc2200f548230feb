// Stand-in for the Umeng analytics SDK's obfuscated u.aly.bi: a screen resolution.
package u.aly;

public class bi {
	public int width;
	public int height;

	public bi(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
