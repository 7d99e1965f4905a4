/*
 * Shows a close element's timestamp in a read-only field of a two-column details grid.
 * layoutControls creates the label and the field once. refreshControls shows the value again under
 * the same field name, _FIELD_TIMESTAMP. Both read the model through getSocketClose, which casts
 * the current selection.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.sdksamples.editor.socket.ISoFieldNames;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;

/**
 * Layout provider for socket close elements.
 */
public class SoCloseLayoutProvider extends SocketSampleLayoutProvider implements ISoFieldNames
{
	/** Text fields */
	StyledText m_txtTimestamp;
	
	@Override
	public boolean layoutControls(CBActionElement element)
	{
		setLayout(getDetails(), 2);
		
		// create the data-view fields
		getFactory().createLabel(getDetails(), "Timestamp:");
		m_txtTimestamp = displayTextValue(getDetails(), _FIELD_TIMESTAMP, formatTimestamp(getSocketClose().getTimestamp()), SWT.FLAT|SWT.SINGLE);
		LoadTestWidgetFactory.setCtrlWidth(m_txtTimestamp, 20, -1);
		// Read-only because this class never writes the timestamp back to the model.
		m_txtTimestamp.setEditable(false);
		
		return true;
	}
	
	@Override
	public boolean refreshControls(CBActionElement element)
	{
		// Repeats the layout call under the same field name but with a null parent, so the
		// timestamp is re-read from the model on each refresh.
		displayTextValue(null, _FIELD_TIMESTAMP, formatTimestamp(getSocketClose().getTimestamp()), SWT.NONE);
		return true;
	}
		
	/**
	 * Method getSocketClose.
	 * @return SocketClose
	 */
	SocketClose getSocketClose()
	{
		return (SocketClose) getSelection();
	}
}
