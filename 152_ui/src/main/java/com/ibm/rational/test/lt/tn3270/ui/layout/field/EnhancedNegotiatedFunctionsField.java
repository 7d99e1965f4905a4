package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.ui.layout.Messages;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.widgets.Label;

/**
 * 
 * Layout field associated with the enhanced negotiated functions property of a connect node.
 */
public class EnhancedNegotiatedFunctionsField extends LabelAttributeField {

	/**
	 * Constructor
	 */
	public EnhancedNegotiatedFunctionsField(AbstractSckLayoutProvider provider, Label label) {
		super(provider, label);
	}

	/**
	 * Builds a space-separated list of negotiated function names. A value of zero yields only the
	 * "none" message.
	 */
	public String getTextValue() {
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		// A space is added only when the builder already holds text, so the result never has a
		// leading or trailing space.
		StringBuilder sb = new StringBuilder();
		
		// Get properties & indicate none is set
		int functions = connection.getEnhancedNegotiatedFunctions();
		
		// If no function is negotiated
		if (functions == 0)
			sb.append(Messages.CONNECTION_ENHANCED_FUNCTIONS_NONE);
		
		else {
			// Known TN3270 functions are the ones with values in 0-8
			for (byte i = 0; i <= 8; i++)
				if (TelnetDefinitions.isTn3270EFunctionSet(functions, i)) {
					// Separate by a space
					if (sb.length() > 0)
						sb.append(" "); //$NON-NLS-1$
					
					// The names are the ones defined in the verb field in the model screen send command message
					sb.append(TelnetDefinitions.getVerbName((byte)40, i, TelnetDefinitions.VerbKind.V2));
					TelnetDefinitions.setTn3270EFunction(functions, i, false);
				}
			
			// Check if there are remaining functions to display -> unknown ones ...
			if (functions != 0) {
				// Indexes 9 to 31 have no verb name and are shown by number through the unknown
				// message, so index 12 is passed as "12".
				for (byte i = 9; i < 32; i++) {
					if (TelnetDefinitions.isTn3270EFunctionSet(functions, i)) {
						// Separate by a space
						if (sb.length() > 0)
							sb.append(" "); //$NON-NLS-1$
						
						// The value is simply represented in the string
						sb.append(Messages.bind(Messages.CONNECTION_ENHANCED_FUNCTIONS_UNKNOWN, new Object[] {Integer.toString(i)}));
					}
				}
			}
		}
		return sb.toString();
	}

	public String getFieldName() {
		return null;
	}
}
