package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

/** A comment that the recorder adds to the recording: a message code and its parameters. */
public class Comment extends BaseAction {

	private static final long serialVersionUID = 1L;

	public String commentCode;
	public String[] params;

	public Comment(String code, String[] params) {
		this.commentCode = code;
		this.params = params;
	}

	public Comment(String code, String param) {
		this(code, new String[] { param });
	}

	public Comment(String code) {
		this(code, new String[0]);
	}
}
