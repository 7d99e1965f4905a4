/*
 * Holds string fragments for assembling XPath expressions: path separators, current and parent
 * steps, attribute and predicate delimiters, boolean joiners, the wildcard, the contains function
 * name and quoting, plus the input tag name.
 */
package com.ibm.rational.test.rtw.webgui.player;

public interface IXPathConstants {
	static final String	XPATH_FROM_ROOT_NODE = "/"; //$NON-NLS-1$
	static final String	XPATH_FROM_CURRENT_NODE_MATCH_ANYWHERE = "//"; //$NON-NLS-1$
	static final String	XPATH_CURRENT_NODE = "."; //$NON-NLS-1$
	static final String	XPATH_PARENT_NODE = ".."; //$NON-NLS-1$
	static final String	XPATH_ATTRIBUTE = "@"; //$NON-NLS-1$
	static final String	XPATH_EQUALS = "="; //$NON-NLS-1$
	/**
	 * The and/or joiners carry surrounding spaces so they can sit directly between two predicate
	 * terms.
	 */
	static final String	XPATH_AND = " and "; //$NON-NLS-1$
	static final String	XPATH_OR = " or "; //$NON-NLS-1$
	static final String	XPATH_ANY = "*"; //$NON-NLS-1$
	static final String	XPATH_CONTAINS = "contains"; //$NON-NLS-1$
	static final String	XPATH_OPEN_SQUARE = "["; //$NON-NLS-1$
	static final String	XPATH_CLOSE_SQUARE = "]"; //$NON-NLS-1$
	static final String	XPATH_OPEN_BRACKET = "("; //$NON-NLS-1$
	static final String	XPATH_CLOSE_BRACKET = ")"; //$NON-NLS-1$
	static final String	XPATH_COMMA = ","; //$NON-NLS-1$
	/**
	 * Delimits literal values inside predicates and contains calls.
	 */
	static final String	XPATH_SINGLE_QUOTE = "'"; //$NON-NLS-1$
	static final String	TAG_INPUT = "input"; //$NON-NLS-1$
}
