package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.widgets.Label;

/**
 * Label showing the size, in bytes, of the data of the selected element.
 */
public class LabelDataSizeField extends LabelAttributeField {
	public LabelDataSizeField ( final AbstractSckLayoutProvider provider, final Label label ) {
		super( provider, label );
	}

	/**
	 * Returns the number of data bytes, or 0 when there are none.
	 */
	@Override
	public String getTextValue() {
		// The selection must be an SckDataHost. Null bytes show as "0", and a 5-byte payload shows
		// "5".
		final byte[] value = ( (SckDataHost) ( (AbstractSckLayoutProvider) getLayoutProvider() ).getSelection() ).getData().getBytes();
		final int valueOfSize = ( value == null ) ? 0 : value.length ;
		return Integer.toString( valueOfSize );
	}

	public String getFieldName() {
		return null;
	}

}
