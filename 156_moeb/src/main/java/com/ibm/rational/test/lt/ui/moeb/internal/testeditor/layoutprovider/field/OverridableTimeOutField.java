/*
 * Edits the timeout of the TestStep currently selected in the layout provider as an integer field.
 * Each numeric write goes straight to the model and then re-runs the provider's error check; text
 * writes are ignored, and the reported field name is always FIELD.TIME_OUT.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.field;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.AbstractMoebLayoutProvider;

import org.eclipse.swt.custom.StyledText;

public class OverridableTimeOutField
		extends AbstractMoebIntegerAttributeField
    {
	public OverridableTimeOutField(AbstractMoebLayoutProvider layout_provider, StyledText text)
	{
		super(layout_provider, text);
    }

	public long getNumericValue()
    {
		return					((TestStep)	getLayoutProvider().getSelection()).getTimeOut();
    }

	/**
	 * The long is narrowed to int by the cast, so values outside the int range wrap instead of
	 * being rejected.
	 */
	public void setNumericValue(long l)
    {
		((TestStep)getLayoutProvider().getSelection()).setTimeOut((int)l);
		((AbstractMoebLayoutProvider)getLayoutProvider()).checkErrors();
    }

	// intentionally does nothing
	public void setTextValue(String txt)
    {
    }

    @Override
	public String getFieldName()
    {
		return FIELD.TIME_OUT;
    }
    
}
