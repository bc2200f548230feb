// Stand-in for the Umeng analytics SDK's obfuscated u.aly.ar: the device part of an envelope.
package u.aly;

public class ar {
	public String cpu, deviceId, macAddress, serial, model, os, osVersion, board, brand,
			manufacturer, buildId, device;
	public bi resolution;
	public long buildTime;

	public void f(String cpu) { this.cpu = cpu; }
	public void a(String deviceId) { this.deviceId = deviceId; }
	public void b(String macAddress) { this.macAddress = macAddress; }
	public void c(String serial) { this.serial = serial; }
	public void e(String model) { this.model = model; }
	public void g(String os) { this.os = os; }
	public void h(String osVersion) { this.osVersion = osVersion; }
	public void a(bi resolution) { this.resolution = resolution; }
	public void i(String board) { this.board = board; }
	public void j(String brand) { this.brand = brand; }
	public void a(long buildTime) { this.buildTime = buildTime; }
	public void k(String manufacturer) { this.manufacturer = manufacturer; }
	public void l(String buildId) { this.buildId = buildId; }
	public void m(String device) { this.device = device; }
}
