// Stand-in for the Umeng analytics SDK's obfuscated u.aly.bf: the network and locale part of an envelope.
package u.aly;

public class bf {
	public al accessType;
	public String accessSubtype, carrier, country, language;
	public int timezone;

	public void a(al accessType) { this.accessType = accessType; }
	public void e(String accessSubtype) { this.accessSubtype = accessSubtype; }
	public void c(String carrier) { this.carrier = carrier; }
	public void b(String country) { this.country = country; }
	public void a(String language) { this.language = language; }
	public void a(int timezone) { this.timezone = timezone; }
}
