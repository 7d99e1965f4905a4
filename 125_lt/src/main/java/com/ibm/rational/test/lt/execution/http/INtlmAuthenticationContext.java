package com.ibm.rational.test.lt.execution.http;

import java.io.IOException;

/**
 * The NTLM authentication of one connection of a test's virtual user (a context of the script, which
 * the code generation declares for each recorded connection whose server asked NTLM): the handshake
 * whose messages go in the Authorization header of the connection's requests. A request sends the
 * negotiate message; the server's challenge (401, "WWW-Authenticate: NTLM" and its token) is
 * answered by the request sent again, on the same connection, with the authenticate message.
 */
public interface INtlmAuthenticationContext {

	/**
	 * The Authorization header of the next request: the authenticate message that answers the
	 * challenge received, else the negotiate message.
	 */
	String getAuthorization() throws IOException;

	/**
	 * Reads the WWW-Authenticate header (null when none) of the response to a request: true when it
	 * is the server's challenge to the negotiate message, which the next request answers.
	 */
	boolean isChallenge(String wwwAuthenticate) throws IOException;
}
