// Stand-in for the team server's client library (with which one server calls the REST services of another):
// a client of one REST service of a server.
package com.ibm.team.repository.transport.client;

import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.InputStream;

public interface ITeamRestServiceClient {

	IRestClientConnection getConnection(Location location) throws TeamRepositoryException;

	/** A request to a location of the service. */
	interface IRestClientConnection {

		void addRequestHeader(String name, String value);

		/** @throws TeamRepositoryException when the server can't be reached or refuses the request */
		Response doGet() throws TeamRepositoryException;

		interface Response {
			InputStream getResponseStream();
		}
	}
}
