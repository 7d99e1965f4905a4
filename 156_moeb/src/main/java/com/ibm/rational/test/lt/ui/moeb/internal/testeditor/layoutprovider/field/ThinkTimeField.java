/*
 * Edits the think time of the selected TestStep: reads and writes go directly to the model object
 * returned by getSelection(), and each write triggers checkErrors() on the provider.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.field;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.AbstractMoebLayoutProvider;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ThinkTimeField
			extends AbstractMoebIntegerAttributeField
{
	public ThinkTimeField(AbstractMoebLayoutProvider layout_provider, StyledText stext)
	{
		super(layout_provider, stext);
	}

	/**
	 * Only delegates to the inherited label creation with the same arguments.
	 */
	@Override
	public Label createLabel(Composite parent, String text, int newLabelTolength)
	{
		return super.createLabel(parent,
				text,
				newLabelTolength);
	}

	public long getNumericValue() 	{ return ((TestStep)getLayoutProvider().getSelection()).getThinkTime(); }
	/**
	 * The cast to int truncates large values; for example 5000000000 becomes 705032704.
	 */
	public void setNumericValue(long l)
	{
		((TestStep)getLayoutProvider().getSelection()).setThinkTime((int)l);
		((AbstractMoebLayoutProvider)getLayoutProvider()).checkErrors();
	}
	/**
	 * Text input is ignored here, so the model changes only through setNumericValue.
	 */
	public void setTextValue(String txt) {}
	@Override
	public String getFieldName()
	{
		return FIELD.THINK_TIME;
	}
}
