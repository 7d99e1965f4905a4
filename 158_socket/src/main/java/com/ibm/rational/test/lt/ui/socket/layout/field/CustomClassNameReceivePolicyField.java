/*
 * Text field bound to the custom class name of the selected receive action. Typed text is trimmed
 * and stored, and then the receive layout is told to update for the new name.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutReceive;

public class CustomClassNameReceivePolicyField extends TextAttributeField 
{

	public CustomClassNameReceivePolicyField(AbstractSckLayoutProvider provider)
	{
		super(provider);
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField#getTextValue()
	 */
	public String getTextValue()
	{
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		return receive.getCustomClassName();
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField#setTextValue(java.lang.String)
	 */
	public void setTextValue(String value)
	{
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		// Trimming means " p.Q " is stored as "p.Q". A null value throws NullPointerException
		// before the layout is told.
		receive.setCustomClassName(value.trim());
		((SckLayoutReceive)getLayoutProvider()).updateCustomClassName();
	}

	public String getFieldName()
	{
		return "SCK_FIELD_CLASS_NAME";
	}
 }
