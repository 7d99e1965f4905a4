package com.ibm.rational.common.test.editor.framework.extensions;

/**
 * How a regular expression is applied to a text: it finds occurrences in it, or must match all of it.
 */
public enum RegularExpressionMethod {
	FIND, MATCHES
}
