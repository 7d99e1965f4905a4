// Stand-in for the maker's HAR library (com.hcl.test.lt.har): the body of a response; its text is
// base64 when the encoding says so.
package com.hcl.test.lt.har.model;

public class HarContent {
	private String text;
	private String encoding;

	public String getText() {
		return text;
	}

	public String getEncoding() {
		return encoding;
	}
}
