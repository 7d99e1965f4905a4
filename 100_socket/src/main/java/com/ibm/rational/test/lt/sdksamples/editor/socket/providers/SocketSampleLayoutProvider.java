/*
 * Base layout provider for the socket sample elements: its layoutControls only adds a heading
 * label naming the element's type. The Send and Recv providers replace layoutControls without
 * calling this version.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;

import org.eclipse.swt.widgets.Label;

public class SocketSampleLayoutProvider extends LtLayoutProvider
{
	Label				m_lblWhatAmI;

	public SocketSampleLayoutProvider() {
		super();
	}

	@Override
	public boolean layoutControls(CBActionElement element) {
		// just show the type of action in the header
		m_lblWhatAmI = getFactory().createHeadingLabel(getDetails(), element.getType());
		
		return true;
	}
	
	/**
	 * The timestamp is shown as its plain decimal number, so 1500 becomes "1500".
	 */
	protected String formatTimestamp(long timestamp)
	{
		return String.valueOf(timestamp);
	}
}
