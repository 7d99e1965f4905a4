// Stand-in for the maker's HTTP client library (com.hcl.test.http.client): requests to one
// server, over java.net.HttpURLConnection.
package com.hcl.test.http.client;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** Makes services. */
public final class HttpServiceFactory {
	private HttpServiceFactory() {
	}

	public static IHttpService service(URI uri) {
		return new IHttpService() {
			private boolean noChecks;

			@Override
			public URI getUri() {
				return uri;
			}

			@Override
			public void certificateChecksDisabled(boolean disabled) {
				noChecks = disabled;
			}

			@Override
			public IServerRequest request(String target) {
				URI u = uri.resolve(target);
				Map<String, String> headers = new LinkedHashMap<String, String>();
				return new IServerRequest() {
					@Override
					public IServerRequest header(String name, String value) {
						headers.put(name, value);
						return this;
					}

					@Override
					public int send(String method, String contentType, byte[] body) throws IOException {
						HttpURLConnection c = (HttpURLConnection) u.toURL().openConnection();
						if (noChecks && c instanceof HttpsURLConnection)
							trustAll((HttpsURLConnection) c);
						c.setRequestMethod(method);
						headers.forEach(c::setRequestProperty);
						if (body != null) {
							c.setDoOutput(true);
							c.setRequestProperty("Content-Type", contentType); //$NON-NLS-1$
							try (OutputStream os = c.getOutputStream()) {
								os.write(body);
							}
						}
						int status = c.getResponseCode();
						c.disconnect();
						return status;
					}
				};
			}
		};
	}

	private static void trustAll(HttpsURLConnection c) throws IOException {
		try {
			SSLContext ctx = SSLContext.getInstance("TLS"); //$NON-NLS-1$
			ctx.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {}
				public void checkServerTrusted(X509Certificate[] chain, String authType) {}
				public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
			} }, null);
			c.setSSLSocketFactory(ctx.getSocketFactory());
			c.setHostnameVerifier((h, s) -> true);
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
