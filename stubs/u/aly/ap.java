// Stand-in for the Umeng analytics SDK's obfuscated u.aly.ap: an envelope part built by u.aly.aa.
package u.aly;

public class ap {
}
