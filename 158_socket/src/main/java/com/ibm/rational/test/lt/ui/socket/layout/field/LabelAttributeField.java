package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 *  A field that correspond to a label in some layout node.
 */
public abstract class LabelAttributeField extends AbstractAttributeField
{
	/**
	 * Placeholder text until the first external model refresh.
	 */
	private static final String DEFAULT_LABEL = "<default-label>";

	public LabelAttributeField(final ExtLayoutProvider provider)
	{
		super(provider);
	}

	public LabelAttributeField(final ExtLayoutProvider provider, final Label label)
	{
		super(provider, label);
	}

	public Control createControl(Composite composite, int align, int span)
	{
		final LoadTestWidgetFactory factory = getLayoutProvider().getFactory();
		composite = this.checkParent(composite);
		// Created with placeholder text; the real value is set by modelElementChanged.
		final Label attributeLabel = factory.createLabel(composite, span,
				DEFAULT_LABEL, 0);
		setControl(attributeLabel);
		return attributeLabel;
	}

	/**
	 * Derived should override this method as needed. No model update
	 * listeners are registered here.
	 */
	public boolean addModelUpdateListeners() 
	{
		return false;
	}

	public boolean removeModelUpdateListeners() 
	{
		return false;
	}

	public Object getDefaultValue() 
	{
		return DEFAULT_LABEL;
	}
	
	/**
	 * Retrieve the value for this attribute, as a String. 
	 * 
	 * There is no access to the underlying label from this method: We are dealing with the 
	 * <i>model</i> here, not the <i>view</i>.
	 * 
	 * @return The model value of the label text as a string.
	 */
	public abstract String getTextValue();
	
	public Object getModelValue()
	{
		return getTextValue();
	}
	
	@Override
	public void modelElementChanged(boolean isInternalChange)
	{
		// Internal changes are skipped; the label is refreshed only for changes from outside this
		// field.
		if (isInternalChange)
			return;
		
		final Label  block = getLabel();
		final String value = (String) getModelValue();

		block.setText(value);
	}

	private Label getLabel()
	{
		// The control must be a Label, or this cast fails.
		return (Label) getControl();
	}

	public void modifyText(final ModifyEvent e) {
		// A label isn't modifiable
	}

}
