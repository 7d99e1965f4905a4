package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.ui.layout.Messages;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.widgets.Label;

/**
 * 
 * Layout field associated with the negotiated client telnet options property of a connect node.
 */
public class NegotiatedClientTelnetOptionsField extends LabelAttributeField {

	/**
	 * Constructor
	 */
	public NegotiatedClientTelnetOptionsField(AbstractSckLayoutProvider provider, Label label) {
		super(provider, label);
	}

	/**
	 * An empty options string shows the "none" message. getClientTelnetOptions must not return
	 * null, since isEmpty is called on it before any fallback.
	 */
	public String getTextValue() {
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		
		// Get client telnet options & indicates 'none' if no option is negotiated
		String clientTelnetOptions = connection.getClientTelnetOptions().isEmpty() ?
				Messages.CONNECTION_NOT_ENHANCED_OPTIONS_NONE :
				connection.getClientTelnetOptions();
		return clientTelnetOptions;
	}

	public String getFieldName() {
		return null;
	}
}
