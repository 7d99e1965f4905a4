/*
 * Connects an integer editor field to the timeout of the receive element selected in the layout
 * provider. The field shows the stored value divided by 1000 and stores the entered number
 * multiplied by 1000.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.custom.StyledText;

public class ResponseTimeoutField extends AbstractSckIntegerAttributeField {
	public ResponseTimeoutField(AbstractSckLayoutProvider layoutProvider, StyledText sText) {
		super(layoutProvider, sText);
	}

	public long getNumericValue() {
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		// Integer division drops the remainder, so a stored 2500 is shown as 2.
		return receive.getTimeout() / 1000;
	}

	public void setNumericValue(long value) {
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		// Entering 5 stores 5000. The element changes first and checkErrors runs after, so the
		// provider rechecks the updated value.
		receive.setTimeout(value * 1000);
		((AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}
	
	public void setTextValue(String value) {
	}

	public String getFieldName() {
		return "SCK_FIELD_RESPONSE_TIMEOUT"; //$NON-NLS-1$
	}
}
