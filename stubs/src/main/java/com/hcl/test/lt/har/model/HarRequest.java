// Stand-in for the maker's HAR library (com.hcl.test.lt.har): the request of an entry.
package com.hcl.test.lt.har.model;

import java.util.ArrayList;
import java.util.List;

public class HarRequest {
	private String method;
	private String url;
	private String httpVersion;
	private List<HarHeader> headers;
	private HarPostData postData;
	private long bodySize = -1;

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public String getHttpVersion() {
		return httpVersion;
	}

	public List<HarHeader> getHeaders() {
		return headers;
	}

	public HarPostData getPostData() {
		return postData;
	}

	/** The size of the posted body in bytes, -1 when unknown. */
	public long getBodySize() {
		return bodySize;
	}

	boolean fillMissing() {
		boolean missing = httpVersion == null || headers == null;
		if (httpVersion == null)
			httpVersion = "HTTP/1.1"; //$NON-NLS-1$
		if (headers == null)
			headers = new ArrayList<>();
		return missing;
	}
}
