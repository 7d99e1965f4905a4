package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 *  A field that correspond to a hyperlink in
 *  some layout node.
 */
public abstract class HyperlinkAttributeField extends AbstractAttributeField implements KeyListener
{
	/**
	 * Placeholder text until the first external model refresh sets the real value.
	 */
	public static final String DEFAULT_LABEL = "<unplugged-link>";
	
	public HyperlinkAttributeField(ExtLayoutProvider provider)
	{
		super(provider);
	}

	public HyperlinkAttributeField(ExtLayoutProvider provider, Hyperlink label)
	{
		super(provider, label);
		// Listens for keys so the space bar can activate the link. createControl registers the
		// same listener on the hyperlink it builds.
		label.addKeyListener(this);
	}

	public Control createControl(Composite composite, int align, int span)
	{
		LoadTestWidgetFactory factory = getLayoutProvider().getFactory();
		// checkParent may return a different composite, and that is the one used.
		composite = this.checkParent(composite);
		Hyperlink attributeLabel = factory.createHyperlink(composite,
				DEFAULT_LABEL, true, getLayoutProvider());
		setControl(attributeLabel);
		attributeLabel.addKeyListener(this);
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
	 * There is no access to the underlying hyperlink from this method: We are dealing with the 
	 * <i>model</i> here, not the <i>view</i>.
	 * 
	 * @return The model value of the link text as a string.
	 */
	public abstract String getTextValue();
	
	public Object getModelValue()
	{
		return getTextValue();
	}
	
	@Override
	public void modelElementChanged(boolean isInternalChange)
	{
		// Internal changes are skipped; the text is refreshed only for changes from outside this
		// field.
		if (isInternalChange)
			return;
		
		final Hyperlink block = (Hyperlink) getControl();

		final String value    = (String) getModelValue();
			
		block.setText(value);
	}

	public void modifyText(ModifyEvent e) {
		// A hyperlink label isn't modifiable
	}

	public void keyPressed(KeyEvent e) 
	{		
		// Only the space character activates the link.
		if (e.character == ' ')
		{
			// We use a binding to the space bar to simulate
			// a click on the hyperlink.
			getLayoutProvider().linkActivated(getControl());	
		}
	}

	
	public void keyReleased(KeyEvent e) {
		
	}

}
