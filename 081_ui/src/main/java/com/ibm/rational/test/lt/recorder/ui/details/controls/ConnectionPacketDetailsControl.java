/*
 * Fills the generic recorder packet details panel for connection packets and titles it with the
 * connection label. It can also add a domain id text field. createControl adds that field only
 * when isDisplayDomainIdField returns true, and here it returns false, so subclasses switch it on
 * by overriding. setInput writes the field before handing the packet to the superclass.
 */
package com.ibm.rational.test.lt.recorder.ui.details.controls;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ConnectionPacketDetailsControl extends RecorderPacketDetailsControl
{	
	protected ColorizedTextField domain_id;

	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite) super.createControl(parent, toolkit);
		
		if (isDisplayDomainIdField())
			domain_id = new ColorizedTextField(Messages.Connection_domainId_lbl, c, toolkit);
		
		return c;
	}
	
	protected boolean isDisplayDomainIdField() { return false; }

	@Override
	protected String getPacketDisplayedType(IRecorderPacket p) {
		return Messages.Connection_title;
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast throws ClassCastException if the packet is not an IConnectionPacket.
		IConnectionPacket p = (IConnectionPacket) packet;
		// The field is null whenever createControl did not add it.
		if (domain_id != null)
			domain_id.setText(Integer.toString(p.getDomainId()));
		
		super.setInput(packet, session);
	}

}
