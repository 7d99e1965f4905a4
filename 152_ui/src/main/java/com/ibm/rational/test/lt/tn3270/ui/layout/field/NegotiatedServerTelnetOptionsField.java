package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.ui.layout.Messages;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.widgets.Label;

/**
 * 
 * Layout field associated with the negotiated server telnet options property of a connect node.
 */
public class NegotiatedServerTelnetOptionsField extends LabelAttributeField {

	/**
	 * Constructor
	 */
	public NegotiatedServerTelnetOptionsField(AbstractSckLayoutProvider provider, Label label) {
		super(provider, label);
	}

	/**
	 * An empty options string shows the "none" message. getServerTelnetOptions must not return
	 * null, since isEmpty is called on it before any fallback.
	 */
	public String getTextValue() {
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		
		// Get server telnet options & indicates 'none' when no option is negotiated
		String serverTelnetOptions = connection.getServerTelnetOptions().isEmpty() ?
				Messages.CONNECTION_NOT_ENHANCED_OPTIONS_NONE :
				connection.getServerTelnetOptions();
		return serverTelnetOptions;
	}

	public String getFieldName() {
		return null;
	}
}
