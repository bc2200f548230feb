// Stand-in for the Umeng analytics SDK's obfuscated u.aly.al: the network access type.
package u.aly;

public enum al {
	ACCESS_TYPE_UNKNOWN, ACCESS_TYPE_2G_3G, ACCESS_TYPE_WIFI
}
