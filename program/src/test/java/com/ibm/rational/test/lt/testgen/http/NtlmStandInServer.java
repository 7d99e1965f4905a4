package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.provider.ntlm.NtlmAuthenticateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmChallengeMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmException;
import com.ibm.rational.test.lt.provider.ntlm.NtlmNegotiateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmParameters;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in for a web server that asks NTLM authentication (no Windows server is had here), written
 * on the program's NTLM messages (030's provider.ntlm). A request that carries no NTLM message gets
 * 401 and "WWW-Authenticate: NTLM"; a negotiate message gets 401 and a challenge of a new nonce; an
 * authenticate message on the connection of that challenge, of the user and domain, whose NT response
 * answers that nonce with the user's password, gets the page (200). Anything else gets 401. Each
 * connection's challenge is its own: an authenticate message on another connection is refused.
 */
public class NtlmStandInServer {

	private final String domain, user, password;
	private final HttpServer server;
	private final Map<SocketAddress, byte[]> nonces = new ConcurrentHashMap<SocketAddress, byte[]>();
	private final SecureRandom random = new SecureRandom();
	/** What each request carried, in order: "none", "negotiate", "authenticate DOMAIN\\user 200" (or 401). */
	public final List<String> messages = new CopyOnWriteArrayList<String>();

	public NtlmStandInServer(String domain, String user, String password) throws IOException {
		this.domain = domain;
		this.user = user;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String token = authorization != null && authorization.startsWith("NTLM ") ? authorization.substring(5).trim() : null;
		byte[] nonce = nonces.remove(exchange.getRemoteAddress());
		int status = 401;
		String challenge = "NTLM";
		try {
			if (token == null) {
				messages.add("none");
			} else if (token.startsWith("TlRMTVNTUAAB")) { // type 1
				new NtlmNegotiateMessage(token).decode();
				messages.add("negotiate");
				nonce = new byte[NtlmParameters.SIZEOF_NONCE];
				random.nextBytes(nonce);
				nonces.put(exchange.getRemoteAddress(), nonce);
				challenge = "NTLM " + new NtlmChallengeMessage(new NtlmParameters(0, nonce, domain)).encode();
			} else {
				NtlmParameters received = new NtlmAuthenticateMessage(token).decode();
				if (nonce != null && user.equals(received.getUserName()) && domain.equalsIgnoreCase(received.getDomainName())) {
					NtlmParameters expected = new NtlmParameters(nonce, received.getDomainName(), user, received.getHostName(), received.getFlags());
					new NtlmAuthenticateMessage(expected).make(password);
					if (Arrays.equals(expected.getNtChallengeResponse(), received.getNtChallengeResponse()))
						status = 200;
				}
				messages.add("authenticate " + received.getDomainName() + '\\' + received.getUserName() + ' ' + status);
			}
		} catch (NtlmException e) {
			messages.add("not NTLM: " + e);
		}
		byte[] body = ("<html><head><title>" + (status == 200 ? "Intranet" : "Denied") + "</title></head><body>ok</body></html>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html");
		if (status == 401)
			exchange.getResponseHeaders().set("WWW-Authenticate", challenge);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
