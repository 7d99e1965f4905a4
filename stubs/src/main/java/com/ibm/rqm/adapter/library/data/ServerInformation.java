// Stand-in for the test-management server's adapter library (host code): the address of the
// test-management server and the login that the adapter's requests send to it.
package com.ibm.rqm.adapter.library.data;

public class ServerInformation {
	private final String url;
	private String login;
	private String password;

	public ServerInformation(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}
