/*
 * Shows connection-type packets in the generic recorder packet details panel. createControl adds a
 * connection type id field below the fields the superclass builds. setInput fills that field with
 * the packet's id as decimal text, then passes the packet on to the superclass.
 */
package com.ibm.rational.test.lt.recorder.ui.details.controls;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ConnectionTypePacketDetailsControl extends RecorderPacketDetailsControl
{	
	protected ColorizedTextField connection_type_id;

	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite) super.createControl(parent, toolkit);
		connection_type_id = new ColorizedTextField(Messages.ConnectionType_connectionTypeId_lbl, c, toolkit);
		return c;
	}

	@Override
	protected String getPacketDisplayedType(IRecorderPacket p) {
		return Messages.ConnectionType_title;
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		IConnectionTypePacket p = (IConnectionTypePacket) packet;
		// The field exists only after createControl, so calling setInput first throws
		// NullPointerException.
		connection_type_id.setText(Integer.toString(p.getConnectionTypeId()));
		
		super.setInput(packet, session);
	}
}
