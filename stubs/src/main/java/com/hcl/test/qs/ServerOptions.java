// Stand-in for the test server client's connection options (com.hcl.test.qs, the maker's client of
// its test server, which no registry serves): the offline token, the time-out and whether
// certificates are checked.
package com.hcl.test.qs;

public class ServerOptions {
	String offlineToken;
	int timeout;
	boolean disableCertificateChecks;

	public ServerOptions offlineToken(String token) {
		this.offlineToken = token;
		return this;
	}

	public ServerOptions timeout(int ms) {
		this.timeout = ms;
		return this;
	}

	public ServerOptions disableCertificateChecks(boolean disable) {
		this.disableCertificateChecks = disable;
		return this;
	}
}
