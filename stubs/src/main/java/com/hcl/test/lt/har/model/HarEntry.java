// Stand-in for the maker's HAR library (com.hcl.test.lt.har, which no registry serves): one entry of
// a HAR log, an HTTP request and its response, as Gson reads it from the file (HAR 1.2 names).
package com.hcl.test.lt.har.model;

public class HarEntry {
	private String startedDateTime;
	private Double time;
	private HarRequest request;
	private HarResponse response;
	private HarTimings timings;
	private String connection;

	public String getStartedDateTime() {
		return startedDateTime;
	}

	/** The whole time of the entry in milliseconds (HAR writes fractions), null when the file has none. */
	public Long getTime() {
		return time == null ? null : Math.round(time);
	}

	public HarRequest getRequest() {
		return request;
	}

	public HarResponse getResponse() {
		return response;
	}

	public HarTimings getTimings() {
		return timings;
	}

	/** The id of the TCP connection the entry went over, null when the file doesn't tell. */
	public String getConnection() {
		return connection;
	}

	/** Gives the parts that HAR requires and the file left out their empty values; true if one was missing. */
	public boolean fillMissing() {
		boolean missing = timings == null || time == null;
		if (timings == null)
			timings = new HarTimings();
		return request.fillMissing() | response.fillMissing() | missing;
	}
}
