// Stand-in for the maker's HAR library (com.hcl.test.lt.har): a header of a request or response.
package com.hcl.test.lt.har.model;

public class HarHeader {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value == null ? "" : value; //$NON-NLS-1$
	}
}
