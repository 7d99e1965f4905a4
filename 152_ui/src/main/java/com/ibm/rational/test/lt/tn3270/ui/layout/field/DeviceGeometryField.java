/*
 * Shows the selected connect node's screen size as read-only label text, built from its row and
 * column counts; there is no setter.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.ui.layout.Messages;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.widgets.Label;

/**
 * 
 * Layout field associated with the device geometry property of a connect node.
 */
public class DeviceGeometryField extends LabelAttributeField {

	/**
	 * Constructor
	 */
	public DeviceGeometryField(AbstractSckLayoutProvider provider, Label label) {
		super(provider, label);
	}

	public String getTextValue() {
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		// Rows come first and columns second in the message arguments, each turned into a string,
		// so a 24-by-80 connection binds "24" and "80" in that order.
		return Messages.bind(Messages.CONNECTION_GEOMETRY_VALUES, new Object[] {Integer.toString(connection.getRows()), Integer.toString(connection.getColumns())});
	}

	public String getFieldName() {
		return null;
	}
}
