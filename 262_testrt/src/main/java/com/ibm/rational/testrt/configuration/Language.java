package com.ibm.rational.testrt.configuration;

/**
 * Source languages of a configuration; languageType() also recognises JAVA, which has no constant
 * here.
 */
public enum Language {
	C,
	CPP,
	ADA
}
/* vim:ts=4:sw=4:tw=0:noet!
*//* ------------------------ vi: set ts=4 sw=4 noet!: */
