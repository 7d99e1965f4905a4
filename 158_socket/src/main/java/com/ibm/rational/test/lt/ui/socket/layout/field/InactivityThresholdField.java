/*
 * Bridges the integer field and the selected receive's inactivity threshold. It passes the number
 * through unchanged, unlike the seconds conversion in EndTimeoutField, and rechecks errors after
 * each write.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.custom.StyledText;

/**
 * Manages the inactivity threshold field
 */
public class InactivityThresholdField extends AbstractSckIntegerAttributeField
{
	public InactivityThresholdField ( AbstractSckLayoutProvider provider, StyledText stext )
	{
	       super( provider, stext ) ; 
	}

	@Override
	public long getNumericValue()
	{
		SckReceive rcv = (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
		return rcv.getInactivityThreshold();
	}

	@Override
	public void setNumericValue(long val)
	{
		SckReceive rcv = (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
		// The value is stored as entered, and error checking follows so the layout reflects the
		// new threshold.
		rcv.setInactivityThreshold ( val );
		( (AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}

	/**
	 * Does nothing; only setNumericValue writes the model.
	 */
	@Override
	public void setTextValue(String var)
	{
	}

	public String getFieldName()
	{
		return FieldDefinitions .
				FIELD_INACTIVITY_THRESHOLD;
	}
}
