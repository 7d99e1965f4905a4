package com.ibm.rational.testrt.test.ui.coloring;

/**
 * The rules of a C/C++ identifier: a letter or '_', then letters, digits and '_'.
 */
public class CIdentifier {

	private CIdentifier() {
	}

	public static boolean isIdentifierStart(char c) {
		return c == '_' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isIdentifierPart(char c) {
		return isIdentifierStart(c) || (c >= '0' && c <= '9');
	}

	/**
	 * Whether the name is an identifier; a C++ keyword is none when notKeyword is true.
	 */
	public static boolean isValid(String name, boolean notKeyword) {
		if (name == null || name.length() == 0 || !isIdentifierStart(name.charAt(0))) return false;
		for (int i = 1; i < name.length(); i++) {
			if (!isIdentifierPart(name.charAt(i))) return false;
		}
		return !(notKeyword && CppKeywords.getInstance().isKeyword(name));
	}
}
