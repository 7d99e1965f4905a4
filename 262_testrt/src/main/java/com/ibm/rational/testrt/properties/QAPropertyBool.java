/*
 * Shows a Boolean value as the label chosen by text(), which subclasses can override; a null value
 * shows the no-value label.
 */
package com.ibm.rational.testrt.properties;

abstract public class QAPropertyBool extends QAProperty {
	
	public String text(boolean v) {
		return v ? MSGProperties.Property_True : MSGProperties.Property_False;
	}

	public QAPropertyBool(String tag) {
		super(tag);
	}

	public String displayValue() {
		if (value() != null) {
			return ((Boolean) value()).booleanValue() ? text(true) : text(false);
		}
		return MSGProperties.Property_NoValue;
	}

}
