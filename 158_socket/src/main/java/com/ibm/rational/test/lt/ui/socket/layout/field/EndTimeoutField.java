/*
 * Bridges the integer field and the selected receive's end timeout, converting between the model's
 * milliseconds and displayed seconds, and rechecks errors after each write.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.custom.StyledText;

/**
 * Manages the receive end policy timeout, shown in seconds
 */
public class EndTimeoutField extends AbstractSckIntegerAttributeField
{
	public EndTimeoutField ( AbstractSckLayoutProvider provider, StyledText stext )
	{
	       super( provider, stext ) ; 
	}

	@Override
	public long getNumericValue()
	{
		SckReceive rcv = (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
		// Integer division drops the remainder: 2500 ms shows as 2.
		return rcv.getEndTimeout() / 1000;
	}

	@Override
	public void setNumericValue(long val)
	{
		SckReceive rcv = (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
		// Scales seconds back to milliseconds, so 3 becomes 3000.
		rcv.setEndTimeout ( 1000 * val );
		( (AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}

	/**
	 * Does nothing; the model is only written through setNumericValue.
	 */
	@Override
	public void setTextValue(String var)
	{
	}

	public String getFieldName()
	{
		return FieldDefinitions .
				FIELD_END_TIMEOUT;
	}
}
