package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.AbstractSckIntegerAttributeField;

import org.eclipse.swt.custom.StyledText;

/**
 * 
 * Layout field associated with the content (starting) column properties of a screen content verification point.
 */
public class ContentVPColumnField extends AbstractSckIntegerAttributeField {

	public ContentVPColumnField(AbstractSckLayoutProvider provider, StyledText stext) {
		super(provider, stext);
	}

	/**
	 * Converts the zero-based model column to the one-based column shown, so model column 0
	 * displays as 1.
	 */
	public long getNumericValue() {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		// The model value is zero-based whereas the displayed column is one-based
		return contentVP.getColumn() + 1;
	}

	/**
	 * Inverse of getNumericValue: a typed 80 is stored as 79. The model is written before the name
	 * refresh and error check so both see the new column.
	 */
	public void setNumericValue(long value) {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		// The model value is zero-based whereas the displayed column is one-based
		contentVP.setColumn((int)value - 1);
		
		// Update the model object name
		((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(contentVP);
		
		// Ask for a check of errors
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}

	public void setTextValue(String value) {
		// Not editable
	}

	public String getFieldName() {
		return "TN3270_FIELD_CONTENT_VP_COLUMN"; //$NON-NLS-1$
	}

}
