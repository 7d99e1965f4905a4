package com.ibm.rational.test.lt.datacorrelation.rules.ui;

/**
 * Where the rules may use an attribute of the test elements.
 */
public enum AttributeScope {
	/** The attribute's value may be substituted. */
	SUBSTITUTION,
	/** The attribute's value may be a reference that later values are taken from. */
	REFERENCE
}
