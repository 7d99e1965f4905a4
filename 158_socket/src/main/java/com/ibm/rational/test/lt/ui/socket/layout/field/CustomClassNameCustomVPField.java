/*
 * Text field bound to the custom class name of the selected custom verification point. Input is
 * trimmed before it is stored, and then the custom VP layout is told to update for the new name.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutCustomVP;

public class CustomClassNameCustomVPField extends TextAttributeField 
{
  /**
   * Constructor
   * @param provider
   */
	public CustomClassNameCustomVPField(AbstractSckLayoutProvider provider)
	{
		super(provider);
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField#getTextValue()
	 */
	public String getTextValue()
	{
		SckCustomVP customVP = (SckCustomVP) getLayoutProvider().getSelection();
		return customVP.getCustomClassName();
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField#setTextValue(java.lang.String)
	 */
	public void setTextValue(String value)
	{
		SckCustomVP customVP = (SckCustomVP) getLayoutProvider().getSelection();
		// Leading and trailing spaces are dropped, so " a.B " is stored as "a.B". A null value
		// throws NullPointerException here.
		customVP.setCustomClassName(value.trim());
		((SckLayoutCustomVP)getLayoutProvider()).updateCustomClassName();
	}

	public String getFieldName()
	{
		return "SCK_FIELD_CLASS_NAME";
	}
}
