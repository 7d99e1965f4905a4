/*
 * Overrides text() so the inherited displayValue shows Yes/No labels instead of True/False.
 */
package com.ibm.rational.testrt.properties;

abstract public class QAPropertyYesNo extends QAPropertyBool {
	public String text(boolean v) {
		return v ? MSGProperties.Property_Yes : MSGProperties.Property_No;
	}

	public QAPropertyYesNo(String tag) {
		super(tag);
	}

}
