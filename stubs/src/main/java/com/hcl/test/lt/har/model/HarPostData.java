// Stand-in for the maker's HAR library (com.hcl.test.lt.har): the body of a request, as text or
// as form parameters.
package com.hcl.test.lt.har.model;

import java.util.List;

public class HarPostData {
	private String mimeType;
	private List<HarParam> params;
	private String text;

	public String getMimeType() {
		return mimeType;
	}

	public List<HarParam> getParams() {
		return params;
	}

	public String getText() {
		return text;
	}
}
