// Stand-in for the Umeng analytics SDK's obfuscated u.aly.bk: the SDK type.
package u.aly;

public enum bk {
	ANDROID
}
