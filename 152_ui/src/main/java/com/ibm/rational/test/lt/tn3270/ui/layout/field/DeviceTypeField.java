/*
 * Shows the selected connect node's device type string, unchanged, in a read-only label; nothing
 * is written back to the model.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.widgets.Label;

/**
 * 
 * Layout field associated with the device type property of a connect node.
 */
public class DeviceTypeField extends LabelAttributeField {

	/**
	 * Constructor
	 */
	public DeviceTypeField(AbstractSckLayoutProvider provider, Label label) {
		super(provider, label);
	}

	public String getTextValue() {
		// The current selection must be a Tn3270Connect, or this cast throws ClassCastException.
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		return connection.getDeviceType();
	}

	public String getFieldName() {
		return null;
	}
}
