package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.field;

import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.AbstractMoebLayoutProvider;

import org.eclipse.swt.custom.StyledText;

/**
 * Abstract class to override the navigateTo behavior and have it select all the text on the StyledText instead
 * of doing a default 0,0 positioning of the caret.
 */
public abstract class AbstractMoebIntegerAttributeField extends IntegerAttributeField {

	/** Store the field name **/
	protected String field_name;
	
	/**
	 * Constructor.
	 * 
	 * @param layout_provider
	 * @param stext the field to create.
	 */
	public AbstractMoebIntegerAttributeField(AbstractMoebLayoutProvider layout_provider, StyledText stext) {
		super(layout_provider, stext);
	}

	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		// Selects the whole current text so typing replaces the value, then runs the base
		// navigation and returns its result.
		StyledText text = (StyledText) getControl();
		text.setSelection(0, text.getText().length());
		return super.navigateTo(target);
	}

	/**
	 * Store the field name
	 * 
	 * @param fname the field name
	 */
    public void setFieldName(String fname) {
    	field_name = fname;
    }
    
    /**
     * The shown subclasses override this to return a fixed FIELD constant, so setFieldName does
     * not change what they report.
     */
    public String getFieldName() { return field_name; }

}
