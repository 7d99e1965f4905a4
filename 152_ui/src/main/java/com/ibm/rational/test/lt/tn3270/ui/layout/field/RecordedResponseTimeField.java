package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.widgets.Label;

/**
 * 
 * Layout field associated with the recorded response time property of a screen contents node.
 */
public class RecordedResponseTimeField extends LabelAttributeField {

	/**
	 * Constructor
	 */
	public RecordedResponseTimeField(AbstractSckLayoutProvider provider, Label label) {
		super(provider, label);
	}

	public String getTextValue() {
		// The recorded time is shown as the raw long, with no unit conversion or grouping, so 1500
		// displays as "1500".
		return Long.toString(((Tn3270Screen)getLayoutProvider().getSelection()).getRecordedTime());
	}

	public String getFieldName() {
		return null;
	}
}
