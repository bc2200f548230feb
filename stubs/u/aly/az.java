// Stand-in for the Umeng analytics SDK's obfuscated u.aly.az: an envelope part built by u.aly.d.
package u.aly;

public class az {
}
