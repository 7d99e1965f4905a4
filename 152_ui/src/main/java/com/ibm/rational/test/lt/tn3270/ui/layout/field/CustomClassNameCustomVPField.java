/*
 * Binds the custom class name text of the selected custom verification point to the model, reading
 * and writing it through the layout provider's current selection. After each write, the custom VP
 * layout is asked to refresh so its dependent widgets follow the new name.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutCustomVP;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

/**
 * 
 * Layout field associated with the custom class name property of a custom verification point.
 */
public class CustomClassNameCustomVPField extends com.ibm.rational.test.lt.ui.socket.layout.field.CustomClassNameCustomVPField {

	/**
	 * Constructor
	 */
	public CustomClassNameCustomVPField(AbstractSckLayoutProvider provider) {
		super(provider);
	}

	public String getTextValue() {
		Tn3270CustomVP customVP = (Tn3270CustomVP)getLayoutProvider().getSelection();
		return customVP.getCustomClassName();
	}

	public void setTextValue(String value) {
		Tn3270CustomVP customVP = (Tn3270CustomVP)getLayoutProvider().getSelection();
		// Surrounding whitespace is dropped before storing, so "  MyCheck " is saved as "MyCheck";
		// value must not be null, because trim is called on it.
		customVP.setCustomClassName(value.trim());

		((Tn3270LayoutCustomVP)getLayoutProvider()).updateCustomClassName();
	}
}
