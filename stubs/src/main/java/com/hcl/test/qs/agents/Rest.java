// Part of the stand-in for the test server's agent services (com.hcl.test.qs.agents): JSON over a
// ServerInstance.
package com.hcl.test.qs.agents;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hcl.test.http.client.IServerResponse;
import com.hcl.test.qs.ServerInstance;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

class Rest {
	static final Gson GSON = new Gson();
	private final ServerInstance server;
	boolean debug;

	Rest(ServerInstance server) {
		this.server = server;
	}

	IServerResponse send(String method, String path, Object body) throws IOException {
		ServerInstance.Request request = server.createRequest(path).method(method).accept("application/json");
		if (body != null) request.body("application/json", GSON.toJson(body));
		IServerResponse response = request.send();
		if (debug) System.out.println(method + " " + path + " " + response.getResponseCode());
		if (response.getResponseCode() == 401) throw new UnauthorizedException(method + " " + path);
		return response;
	}

	String text(IServerResponse response) throws IOException {
		return new String(response.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** the reply as the given type, or null when the server has no such resource */
	<T> T get(String path, Type type) throws IOException {
		IServerResponse response = send("GET", path, null);
		if (response.getResponseCode() == 404) return null;
		if (response.getResponseCode() != 200) throw new IOException("GET " + path + ": " + response.getResponseCode());
		try {
			return GSON.fromJson(text(response), type);
		} catch (JsonSyntaxException e) {
			throw new IOException(e);
		}
	}
}
