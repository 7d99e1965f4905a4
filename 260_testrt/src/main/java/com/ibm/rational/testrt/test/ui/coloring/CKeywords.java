/*
 * Tells whether a string is one of a fixed set of C words, including bool, true, false, inline,
 * throw and wchar_t. It branches first on the initial character and, for most letters, on the
 * length before comparing whole strings. The check is available through the getInstance singleton
 * or the static IsKeyword.
 */
package com.ibm.rational.testrt.test.ui.coloring;

public class CKeywords implements IKeywords {

	private CKeywords() {
		
	}
	
	private static CKeywords instance;
	
	/**
	 * Created on first call; the class holds no state, so every instance answers the same way.
	 */
	public static CKeywords getInstance() {
		if (instance == null)
			instance = new CKeywords();
		return instance;
	}
		
	public boolean isKeyword(String s) {
		return IsKeyword(s);
	}
	
	/**
	 * s must be non-empty, since its first character is read before any check, and the match is
	 * case-sensitive, so "Int" is not a keyword.
	 */
	public static boolean IsKeyword(String s) {
		char c = s.charAt(0);
		int len = s.length();
		switch(c) {
		case 'a':
			if ("asm".equals(s) ||
				"auto".equals(s)) return true;
			break;
		case 'b':
			if ("bool".equals(s) ||
				"break".equals(s)) return true;
			break;
		case 'c':
			// Within a letter the length narrows the candidates: "char" reaches case 4 and is
			// compared only with "case" and "char".
			switch(len) {
			case 4:
				if ("case".equals(s) ||
					"char".equals(s)) return true;
				break;
			case 5:
				if ("const".equals(s)) return true;
				break;
			case 8:
				if ("continue".equals(s)) return true;
				break;
			}
			break;
		case 'd':
			switch(len) {
			case 2:
				if ("do".equals(s)) return true;
				break;
			case 6:
				if ("double".equals(s)) return true;
				break;
			case 7:
				if ("default".equals(s)) return true;
				break;
			}
			break;
		case 'e':
			switch(len) {
			case 4:
				if ("else".equals(s) || 
					"enum".equals(s)) return true;
				break;
			case 6:
				if ("extern".equals(s)) return true;
				break;
			}
			break;
		case 'f':
			switch(len) {
			case 3:
				if ("for".equals(s)) return true;
				break;
			case 5:
				if ("false".equals(s) ||
					"float".equals(s)) return true;
				break;
			}
			break;
		case 'g':
			if ("goto".equals(s)) return true;
			break;
		case 'i':
			switch(len) {
			case 2:
				if ("if".equals(s)) return true;
				break;
			case 3:
				if ("int".equals(s)) return true;
				break;
			case 6:
				if ("inline".equals(s)) return true;
				break;
			}
			break;
		case 'l':
			if ("long".equals(s)) return true;
			break;
		case 'r':
			switch(len) {
			case 6:
				if ("return".equals(s)) return true;
				break;
			case 8:
				if ("register".equals(s)) return true;
				break;
			}
			break;
		case 's':
			switch(len) {
			case 5:
				if ("short".equals(s)) return true;
				break;
			// All five six-letter words starting with s share this branch.
			case 6:
				if ("signed".equals(s) ||
					"sizeof".equals(s) ||
					"static".equals(s) ||
					"struct".equals(s) ||
					"switch".equals(s)) return true;
				break;
			}
			break;
		case 't':
			switch(len) {
			case 4:
				if ("true".equals(s)) return true;
				break;
			case 5:
				if ("throw".equals(s)) return true;
				break;
			}
			break;
		case 'u':
			switch(len) {
			case 5:
				if ("union".equals(s)) return true;
				break;
			case 8:
				if ("unsigned".equals(s)) return true;
				break;
			}
			break;
		case 'v':
			switch(len) {
			case 4:
				if ("void".equals(s)) return true;
				break;
			case 8:
				if ("volatile".equals(s)) return true;
				break;
			}
			break;
		case 'w':
			switch(len) {
			case 5:
				if ("while".equals(s)) return true;
				break;
			case 7:
				if ("wchar_t".equals(s)) return true;
				break;
			}
			break;
		}
		// Reached by any unlisted first character or length, for example a word beginning with an
		// uppercase letter or an underscore.
		return false;
	
	}
}
