// Stand-in for the maker's HTTP client library (com.hcl.test.http.client), which no registry serves:
// the reply to one request that a ServerInstance sent.
package com.hcl.test.http.client;

import java.io.IOException;
import java.io.InputStream;

public interface IServerResponse {
	int getResponseCode() throws IOException;

	String getHeaderField(String name);

	InputStream getInputStream() throws IOException;
}
