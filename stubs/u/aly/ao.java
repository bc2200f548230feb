// Stand-in for the Umeng analytics SDK's obfuscated u.aly.ao: the app part of an envelope.
package u.aly;

public class ao {
	public String key, channel, wrapperType, wrapperVersion, packageName, sdkVersion, version;
	public bk sdkType;
	public int versionIndex, verticalType;

	public void a(String key) { this.key = key; }
	public void e(String channel) { this.channel = channel; }
	public void f(String wrapperType) { this.wrapperType = wrapperType; }
	public void g(String wrapperVersion) { this.wrapperVersion = wrapperVersion; }
	public void c(String packageName) { this.packageName = packageName; }
	public void a(bk sdkType) { this.sdkType = sdkType; }
	public void d(String sdkVersion) { this.sdkVersion = sdkVersion; }
	public void b(String version) { this.version = version; }
	public void a(int versionIndex) { this.versionIndex = versionIndex; }
	public void c(int verticalType) { this.verticalType = verticalType; }
}
