/*
 * Shared keys: the navigator content extension id and the name of the show-empty-operations state
 * property.
 */
package com.ibm.rational.test.rit.navigator.internal.providers;

public class Constants {
	static final String CONTENT_EXTENSION = "com.ibm.rational.test.rit.navigator.ritProjectStructure";
	static final String SHOW_EMPTY_OPERATIONS = "showEmptyOperations";
}
