// Stand-in for the team server's client library (with which one server calls the REST services of another):
// requests over HTTP, the user and password of the server sent with each (basic authentication).
package com.ibm.team.repository.transport.client;

import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class TeamRestServiceClient implements ITeamRestServiceClient {

	private final RemoteTeamServer server;
	private final Map<String, String> headers;

	/** @param headers sent with each request (none when null) */
	public TeamRestServiceClient(RemoteTeamServer server, String servicesPath, Map<String, String> headers) {
		this.server = server;
		this.headers = headers == null ? Map.of() : headers;
	}

	public IRestClientConnection getConnection(Location location) throws TeamRepositoryException {
		HttpURLConnection http;
		try {
			http = (HttpURLConnection) location.toAbsoluteUri().toURL().openConnection();
		} catch (IOException | IllegalArgumentException e) {
			throw new TeamRepositoryException("Cannot connect to " + location, e);
		}
		headers.forEach(http::setRequestProperty);
		if (server.getUser() != null)
			http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
					.encodeToString((server.getUser() + ":" + server.getPassword()).getBytes(StandardCharsets.UTF_8)));
		return new IRestClientConnection() {
			public void addRequestHeader(String name, String value) {
				http.setRequestProperty(name, value);
			}

			public Response doGet() throws TeamRepositoryException {
				try {
					int status = http.getResponseCode();
					if (status >= 400)
						throw new TeamRepositoryException("The server at " + location + " answered " + status + " " + http.getResponseMessage());
					InputStream in = http.getInputStream();
					return () -> in;
				} catch (IOException e) {
					throw new TeamRepositoryException("Cannot reach " + location, e);
				}
			}
		};
	}
}
