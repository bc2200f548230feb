// Stand-in for the Umeng analytics SDK's obfuscated u.aly.ba: an envelope part built by u.aly.f.
package u.aly;

public class ba {
}
