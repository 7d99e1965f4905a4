// Stand-in for the test server client (com.hcl.test.qs.ServerInstance, the maker's client of its
// test server, which no registry serves): requests relative to the server's API URL, sent with
// HttpURLConnection and the offline token as a bearer token.
package com.hcl.test.qs;

import com.hcl.test.http.client.IServerResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ServerInstance {
	private final URL url;
	private final ServerOptions options;

	public ServerInstance(URL url, ServerOptions options) {
		this.url = url;
		this.options = options;
	}

	public ServerInstance(URL url, String offlineToken) {
		this(url, new ServerOptions().offlineToken(offlineToken));
	}

	public URL getUrl() {
		return url;
	}

	public Request createRequest(String path) throws IOException {
		String base = url.toString();
		return new Request(new URL(base.endsWith("/") ? base : base + "/"), path);
	}

	public class Request {
		private final URL target;
		private String method = "GET";
		private String accept;
		private String contentType;
		private byte[] body;

		Request(URL base, String path) throws IOException {
			this.target = new URL(base, path.startsWith("/") ? path.substring(1) : path);
		}

		public Request method(String m) {
			method = m;
			return this;
		}

		public Request accept(String type) {
			accept = type;
			return this;
		}

		public Request body(String type, String text) {
			contentType = type;
			body = text.getBytes(StandardCharsets.UTF_8);
			return this;
		}

		public IServerResponse send() throws IOException {
			HttpURLConnection c = (HttpURLConnection) target.openConnection();
			c.setRequestMethod(method);
			c.setConnectTimeout(options.timeout);
			c.setReadTimeout(options.timeout);
			if (options.offlineToken != null) c.setRequestProperty("Authorization", "Bearer " + options.offlineToken);
			if (accept != null) c.setRequestProperty("Accept", accept);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			int code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			byte[] content = in == null ? new byte[0] : in.readAllBytes();
			return new IServerResponse() {
				public int getResponseCode() { return code; }
				public String getHeaderField(String name) { return c.getHeaderField(name); }
				public InputStream getInputStream() { return new ByteArrayInputStream(content); }
			};
		}
	}
}
