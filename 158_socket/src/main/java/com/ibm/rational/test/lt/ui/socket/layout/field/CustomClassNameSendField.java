/*
 * Text field bound to the custom class name of the selected send action. Typed text is trimmed and
 * stored, and then the send layout is told to update for the new name.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutSend;

public class CustomClassNameSendField extends TextAttributeField 
{

  public CustomClassNameSendField(AbstractSckLayoutProvider provider)
	{
		super(provider);
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField#getTextValue()
	 */
	public String getTextValue()
	{
		SckSend send = (SckSend) getLayoutProvider().getSelection();
		return send.getCustomClassName();
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField#setTextValue(java.lang.String)
	 */
	public void setTextValue(String value)
	{
		SckSend send = (SckSend) getLayoutProvider().getSelection();
		// Surrounding blanks are removed, so " x.Y " is stored as "x.Y". A null value throws
		// NullPointerException.
		send.setCustomClassName(value.trim());
		((SckLayoutSend)getLayoutProvider()).updateCustomClassName();
	}

	public String getFieldName()
	{
		return "SCK_FIELD_CLASS_NAME";
	}
}
