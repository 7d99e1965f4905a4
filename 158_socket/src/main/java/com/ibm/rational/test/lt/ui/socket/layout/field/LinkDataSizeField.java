package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutReceive;

import org.eclipse.swt.widgets.Button;

/**
 * Manage the check box telling whether the expected size of a receive is
 * linked to the size of its data (expected size set to -1) or given explicitly.
 */
public class LinkDataSizeField extends BooleanAttributeField
{

	public LinkDataSizeField(AbstractSckLayoutProvider provider, Button button)
	{
		super(provider, button);
	}

	/**
	 * Returns true when the expected size is -1, i.e. linked to the data size.
	 */
	@Override
	public boolean getBooleanValue()
	{
		int expectedSize = ((SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection()).getExpectedSize() ;
		// -1 is the linked marker. Any other value, including 0, is an explicit size.
		return expectedSize == -1 ;
	}

	/**
	 * When selected, the expected size is set to -1; otherwise it is set to the current data size.
	 */
	@Override
	public void setBooleanValue(boolean isSelected)
	{
		// Unchecking copies the current data length, so a 42-byte packet gets expected size 42 and
		// the shown number does not jump. The editable size field is updated after the model and
		// before the error check.
		if ( isSelected ) {
			( (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection()).setExpectedSize( -1 );
		} else {
            // The selection is cast to both SckPacket and SckReceive, so it must be both.
            final byte [] bytes = ( (SckPacket)((AbstractSckLayoutProvider) getLayoutProvider()).getSelection()).getData().getBytes();
			( (SckReceive)( (AbstractSckLayoutProvider) getLayoutProvider()).getSelection()).setExpectedSize( bytes != null ? bytes.length : 0 );
		}
		( (SckLayoutReceive)getLayoutProvider() ).updateEditableDataSize( isSelected );
		( (AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}
			      
	/*
	 * The default value is null.
	 */
	
	public Object getDefaultValue() {
		// No default value.
		return null;
	}

	/**
	 * No field name
	 */
	
	public String getFieldName() {
		return null;
	}
}
