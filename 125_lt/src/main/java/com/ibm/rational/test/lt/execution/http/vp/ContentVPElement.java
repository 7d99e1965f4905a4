package com.ibm.rational.test.lt.execution.http.vp;

import java.util.regex.Pattern;

/**
 * A string of the test's content verification points (a VP string of the test's resources): text
 * or a regular expression, with or without case, looked for in the response's content, in its
 * first bytes when the string names a limit.
 */
public class ContentVPElement {

	public enum ErrorStringType { LITERAL, REGEX }

	public enum CaseSensitivityType { SENSITIVE, INSENSITIVE }

	private final String errorString;
	private final int maxBytesSearched;
	private final Pattern pattern;

	/** @param maxBytesSearched the bytes of the content searched, all of them when 0 or less */
	public ContentVPElement(String errorString, int maxBytesSearched, ErrorStringType type, CaseSensitivityType caseSensitivity) {
		this.errorString = errorString;
		this.maxBytesSearched = maxBytesSearched;
		this.pattern = Pattern.compile(type == ErrorStringType.REGEX ? errorString : Pattern.quote(errorString),
				caseSensitivity == CaseSensitivityType.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
	}

	public String getErrorString() {
		return errorString;
	}

	public boolean isFoundIn(String content) {
		return pattern.matcher(maxBytesSearched > 0 && maxBytesSearched < content.length() ? content.substring(0, maxBytesSearched) : content).find();
	}
}
