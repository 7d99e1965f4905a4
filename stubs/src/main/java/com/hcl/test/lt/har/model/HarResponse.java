// Stand-in for the maker's HAR library (com.hcl.test.lt.har): the response of an entry.
package com.hcl.test.lt.har.model;

import java.util.ArrayList;
import java.util.List;

public class HarResponse {
	private Integer status;
	private String statusText;
	private String httpVersion;
	private List<HarHeader> headers;
	private HarContent content;
	private Long bodySize;

	public int getStatus() {
		return status;
	}

	public boolean hasStatus() {
		return status != null;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getHttpVersion() {
		return httpVersion;
	}

	public List<HarHeader> getHeaders() {
		return headers;
	}

	public HarContent getContent() {
		return content;
	}

	/** The size of the received body in bytes, null when the file doesn't tell. */
	public Long getBodySize() {
		return bodySize;
	}

	boolean fillMissing() {
		boolean missing = statusText == null || httpVersion == null || headers == null || content == null;
		if (statusText == null)
			statusText = ""; //$NON-NLS-1$
		if (httpVersion == null)
			httpVersion = "HTTP/1.1"; //$NON-NLS-1$
		if (headers == null)
			headers = new ArrayList<>();
		return missing;
	}
}
