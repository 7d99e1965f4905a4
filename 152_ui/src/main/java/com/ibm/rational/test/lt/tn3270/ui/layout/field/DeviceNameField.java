/*
 * Shows the selected connect node's device name in a read-only label, except when a recorded
 * logical unit is present.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.ui.layout.Messages;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.widgets.Label;

/**
 * 
 * Layout field associated with the fixed device name property of a connect node.
 */
public class DeviceNameField extends LabelAttributeField {

	/**
	 * Constructor
	 */
	public DeviceNameField(AbstractSckLayoutProvider provider, Label label) {
		super(provider, label);
	}

	public String getTextValue() {
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		// A non-null recorded logical unit takes precedence: the localized 'none' text is shown
		// and the stored device name is ignored; only a null unit lets the device name through.
		return (connection.getRecordedLogicalUnit() != null) ?
				Messages.CONNECTION_ENHANCED_DEVICE_NAME_NONE :
				connection.getDeviceName();
	}

	public String getFieldName() {
		return null;
	}
}
