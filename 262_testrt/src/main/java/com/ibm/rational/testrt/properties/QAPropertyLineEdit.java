/*
 * Shows the value's toString text, or an empty string when there is no value.
 */
package com.ibm.rational.testrt.properties;

abstract public class QAPropertyLineEdit extends QAProperty {

	public QAPropertyLineEdit(String tag) {
		super(tag);
	}

	public String displayValue() {
		return (value() != null)?value().toString():"";
	}

}
