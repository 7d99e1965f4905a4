/*
 * Empty class with no fields, methods or superclass.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

public class LtEditorPreferencePage {
	
}
