/*
 * Builds regular expressions for C and C++ literal syntax by nesting string fragments, and
 * compiles the literal forms into shared Patterns. Each fragment is wrapped in parentheses when
 * embedded, so alternation inside it stays local. The Patterns carry no ^ or $ anchors, so a
 * whole-literal test depends on the caller using matches() rather than find(). It also names the
 * TestRT basic types and maps C type natures onto them.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.test.model.TypeAccess;

import java.util.regex.Pattern;

public class BTypesUtil {
	public static final String digit = "[0-9]"; //$NON-NLS-1$
	public static final String hexa_digit = "[0-9a-fA-F]"; //$NON-NLS-1$
	/**
	 * A backslash, then u with four hex digits or U with eight, each of the eight in its own
	 * group.
	 */
	public static final String ucn = "[\\\\](u(" + hexa_digit + "){4}|U(" + hexa_digit + ")(" + hexa_digit + ")(" + hexa_digit + ")(" + hexa_digit // Universal Character Name (TR1). //$NON-NLS-8$ //$NON-NLS-7$ //$NON-NLS-6$ //$NON-NLS-5$  //$NON-NLS-4$  //$NON-NLS-3$  //$NON-NLS-2$ 
	+ ")(" + hexa_digit + ")(" + hexa_digit + ")(" + hexa_digit + ")(" + hexa_digit + "))"; //$NON-NLS-10$ //$NON-NLS-9$   
	public static final String identifier_start = "[a-zA-Z_$]|(" + ucn + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String identifier_next = "[0-9a-zA-Z_$]|(" + ucn + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/**
	 * A letter, underscore, $ or character name, then any run of those or digits; _x1 and $a
	 * match, 1x does not.
	 */
	public static final String identifier = "(" + identifier_start + ")(" + identifier_next + ")" + "*"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	/**
	 * f or F with an optional i or j, i or j with an optional f, or a lone l or L; fj, if and L
	 * all match.
	 */
	public static final String floating_suffix = "([fF][iIjJ]?)|([iIjJ][fF]?)|[lL]"; //$NON-NLS-1$
	public static final String exponent_part = "[eE][-+]?(" + digit + ")+"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The top-level | splits the whole fragment, so the optional sign belongs only to the first
	 * branch: -.5 and 1.25 use it, while 3. uses the second.
	 */
	public static final String fractional_constant = "([+-])?((" + digit + ")*[.](" + digit + ")+)|((" + digit + ")+[.])"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$	
	/**
	 * A fractional constant with an optional exponent, or digits with a required exponent, then an
	 * optional suffix: 1.5e-3f and 2e10 match, plain 2 does not.
	 */
	public static final String decimal_floating_constant = "(((" + fractional_constant + ")(" + exponent_part + ")?)|((" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	+ digit + ")+(" + exponent_part + ")))" + ("(" + floating_suffix + ")?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$  
	public static final String hexadecimal_fractional_constant = "((" + hexa_digit + ")*[.](" + hexa_digit + ")+)|((" + hexa_digit + ")+[.])"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	public static final String binary_exponent_part = "[pP][-+]?(" + digit + ")+"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The binary exponent is required, so 0x1.8p3 matches but 0x1.8 does not.
	 */
	public static final String hexadecimal_floating_constant = "[0][xX]((" + hexadecimal_fractional_constant + ")|" //$NON-NLS-1$ //$NON-NLS-2$
	+ "(" + hexa_digit + ")+)" + "(" + binary_exponent_part + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	+ "(" + floating_suffix + ")?"; //$NON-NLS-1$ //$NON-NLS-5$ //$NON-NLS-2$
	/**
	 * Every part of the first branch is optional, so the suffix may be empty; u, ULL, LLu and i64
	 * also match.
	 */
	public static final String integer_suffix_opt = "([uU]?[lL]?[lL]?)|([lL][lL]?[uU])|i64"; //$NON-NLS-1$
	/**
	 * Any leading digit is allowed, so 0 and 017 match this pattern as well as the octal one.
	 */
	public static final String decimal_constant = "([+-])?" + digit + "(" + digit + ")*" //$NON-NLS-1$ //$NON-NLS-2$
	+ "(" + integer_suffix_opt + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String octal_constant = "[0][0-7]*" + "(" + integer_suffix_opt + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String bin_constant = "[0][bB][01]+" + "(" + integer_suffix_opt + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String hex_constant = "[0][xX](" + hexa_digit+")+" + "(" + integer_suffix_opt + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	// escape-sequence 
	public static final String simple_escape = "[abefnrtv'\"?<>\\\\]"; //$NON-NLS-1$
	/**
	 * One to three octal digits after the backslash, such as 0 or 177.
	 */
	public static final String octal_escape = "[0-7]{1,3}"; //$NON-NLS-1$
	public static final String hex_escape = "[x](" + hexa_digit + ")+"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String escape_sequence = "[\\\\](" //$NON-NLS-1$
											+  ("(" + simple_escape + ")|(" + octal_escape + ")|(" + hex_escape + ")") //$NON-NLS-1$ //$NON-NLS-2$
											+ ")"; //$NON-NLS-1$
	
	// basics chars
	public static final String h_tab = "[\\011]";//0x09 //$NON-NLS-1$
	public static final String n_line = "[\\012]";//0x0a //$NON-NLS-1$
	public static final String v_tab = "[\\013]";//0x0b //$NON-NLS-1$
	public static final String f_feed = "[\\014]";//0x0c //$NON-NLS-1$
	public static final String c_return = "[\\015]";//0x0d //$NON-NLS-1$
	public static final String end_of_file = "[\\032]";//0x1a //$NON-NLS-1$
	public static final String h_white = "[ ]|(" + h_tab + ")"; //$NON-NLS-1$
	public static final String diesis = "#"; //$NON-NLS-1$
	public static final String diesis_digraph = "%:"; //$NON-NLS-1$
	public static final String c_comment = "/*"; //$NON-NLS-1$
	public static final String c_plus_plus_comment = "//"; //$NON-NLS-1$
	/**
	 * A backslash before a line feed, optionally with a carriage return between them.
	 */
	public static final String line_escape = "[\\\\]([\\015])?(" + n_line + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	// C/S - chars
	public static final String c_char = "[^'\\\\\\n]|([\\\\]((" + simple_escape + ")|(" + octal_escape + ")|(" + hex_escape + ")))"  //$NON-NLS-1$ //$NON-NLS-2$
										+ "|[\\x00-\\x09\\x0B\\x0C\\x0E-\\x1F]"; //$NON-NLS-1$
	public static final String s_char = "[^\"\\\\\\n]|([\\\\]((" + simple_escape + ")|(" + octal_escape + ")|(" + hex_escape + ")))"  //$NON-NLS-1$ //$NON-NLS-2$
										+ "|[\\x00-\\x09\\x0B\\x0C\\x0E-\\x1F]"; //$NON-NLS-1$
	
	// locale 
	public static final String locale_escape = "[\\x80-\\xFF]\\\\"; //$NON-NLS-1$

	/**
	 * Optional L, l, U or u prefix, then any number of locale pairs, s_chars or line escapes
	 * between double quotes; an empty "" matches.
	 */
	public static final String string_constant = "([LlUu])?[\"](" + "(" 
												+ locale_escape  
												+ ")|(" 
												+ s_char + ")|(" 
												+ line_escape + "))*" 
												+ "[\"]"; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Exactly one element between single quotes: 'a' and '\n' match, while 'ab' and '' do not.
	 */
	public static final String character_constant = "([LlUu])?['](" 
												   + "(" 
												   + locale_escape + ")|(" 
												   + c_char + ")|(" 
												   + line_escape + "))" 
												   + "[']"; //$NON-NLS-1$ //$NON-NLS-2$
		
	/**
	 * Compiled once when the class loads and shared by every caller.
	 */
	public static final Pattern PATTERN_STRING = Pattern.compile(string_constant);
	public static final Pattern PATTERN_DECIMAL_FLOATING = Pattern.compile(decimal_floating_constant);
	public static final Pattern PATTERN_DECIMAL = Pattern.compile(decimal_constant);
	public static final Pattern PATTERN_HEXA_FLOATING = Pattern.compile(hexadecimal_floating_constant);
	public static final Pattern PATTERN_OCTAL = Pattern.compile(octal_constant);
	public static final Pattern PATTERN_BIN = Pattern.compile(bin_constant);
	public static final Pattern PATTERN_HEXA = Pattern.compile(hex_constant);
	public static final Pattern PATTERN_CHAR = Pattern.compile(character_constant);
	
	// types
	public static final String BTYPE_CHAR = "char";
	public static final String BTYPE_INTEGER = "integer";
	public static final String BTYPE_UNSIGNED = "unsigned";
	public static final String BTYPE_FLOAT = "float";
	public static final String BTYPE_DOUBLE = "double";
	public static final String BTYPE_BOOLEAN = "bool";
	public static final String BTYPE_POINTER = "pointer";
	public static final String BTYPE_STRING = "string";
	public static final String BTYPE_BSTRING = "bstring";
	public static final String BTYPE_WSTRING = "wstring";
	public static final String BTYPE_WBSTRING = "wbstring";
	public static final String BTYPE_CLASS = "class_operator";
	
	/**
	 * toString returns the lower-case label, so CLASS prints as class_operator.
	 */
	public enum TestRT_BType {
		CHAR(BTYPE_CHAR),
		INTEGER(BTYPE_INTEGER),
		UNSIGNED(BTYPE_UNSIGNED),
		FLOAT(BTYPE_FLOAT),
		DOUBLE(BTYPE_DOUBLE),
		BOOLEAN(BTYPE_BOOLEAN),
		POINTER(BTYPE_POINTER),
		STRING(BTYPE_STRING),
		BSTRING(BTYPE_BSTRING),
		WSTRING(BTYPE_WSTRING),
		WBSTRING(BTYPE_WBSTRING),
		CLASS(BTYPE_CLASS);
		
		private String name = null;
		
		TestRT_BType(String v) {
			name = v;
		}
		
		@Override
		public String toString() {
			return name;
		}
	}
	
	/**
	 * int, long, short and signed char kinds collapse to INTEGER, unsigned kinds to UNSIGNED and
	 * long double to DOUBLE; POINTER is never returned here, and any other nature yields null.
	 */
	public static TestRT_BType CBaseTypeToTestRTBTypes(TypeAccess.TypeNature CBTypeId) {
		switch (CBTypeId) {
		case BOOLEAN : 
			return TestRT_BType.BOOLEAN;
		case CHAR : 
			return TestRT_BType.CHAR;
		case DOUBLE :
		case LONG_DOUBLE : 
			return TestRT_BType.DOUBLE;
		case FLOAT : 
			return TestRT_BType.FLOAT;
		case INT :
		case LONG :
		case LONG_LONG : 
		case SIGNED_CHAR :
		case SHORT_INT :
		case SHORT : 
			return TestRT_BType.INTEGER;
		case UNSIGNED_CHAR :
		case UNSIGNED_INT :
		case UNSIGNED_LONG_LONG :
		case UNSIGNED_LONG :
		case UNSIGNED_SHORT :
			return TestRT_BType.UNSIGNED;
		case STRING : 
			return TestRT_BType.STRING;
		case BSTRING : 
			return TestRT_BType.BSTRING;
		case WSTRING : 
			return TestRT_BType.WSTRING;
		case WBSTRING : 
			return TestRT_BType.WBSTRING;
		case CLASS : 
			return TestRT_BType.CLASS;
		default : 
			return null; // For pointer of ... ; function, or enum, or struct, or struct_union
		}
	}
}
