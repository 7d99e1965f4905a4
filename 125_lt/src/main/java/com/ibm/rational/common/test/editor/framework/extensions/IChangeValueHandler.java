package com.ibm.rational.common.test.editor.framework.extensions;

/**
 * Takes a value that a helper (a regular expression assistant, a popup) made for a field.
 */
public interface IChangeValueHandler {

	void doChangeValue(String newValue);
}
