// Stand-in for the team server's client library (with which one server calls the REST services of another):
// a server called by its URL, with the user and password that the calls log in with.
package com.ibm.team.repository.transport.client;

import com.ibm.team.repository.common.transport.ICertificateValidator;

public class RemoteTeamServer {

	private final String url;
	private String user;
	private String password;

	public RemoteTeamServer(String url, ICertificateValidator certificateValidator) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setCredentials(String user, String password) {
		this.user = user;
		this.password = password;
	}

	String getUser() {
		return user;
	}

	String getPassword() {
		return password;
	}
}
