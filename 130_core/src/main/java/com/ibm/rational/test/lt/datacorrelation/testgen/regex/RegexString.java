package com.ibm.rational.test.lt.datacorrelation.testgen.regex;

/**
 * Regular expression text of literal strings.
 */
public class RegexString {

	private static final String SPECIAL = "\\^$.|?*+()[]{}"; //$NON-NLS-1$

	/** The literal string that the expression is of */
	private String string;

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	/**
	 * @return the text with each character that a regular expression reads specially preceded by a
	 * backslash, so that the expression matches the text as it is; null stays null.
	 */
	public String escape(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (SPECIAL.indexOf(c) >= 0)
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}
}
