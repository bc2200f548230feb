// Stand-in for the Umeng analytics SDK's obfuscated u.aly.am: the sender u.aly.s hands to an envelope.
package u.aly;

public class am {
}
