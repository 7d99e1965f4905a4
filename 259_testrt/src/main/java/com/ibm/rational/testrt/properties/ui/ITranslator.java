/*
 * Turns a message key into the text a widget should display.
 */
package com.ibm.rational.testrt.properties.ui;

public interface ITranslator {
	public String bind(String message);
}
