/*
 * Shows a recorded SAP screen packet's title in a details pane. createUITabControl builds the
 * single title field, and that must happen before setInput, which writes the packet's screen title
 * into the field and then passes the packet on to the base class.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SapScreenPacketDetailsControl extends AbstractSapPacketDetailsControl {
	
	private ColorizedTextField title;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.SapScreenPacket_title;
	}

	protected void createFieldBeforeImage(Composite parent, FormToolkit toolkit) {
		// none
	}

	@Override
	public void createUITabControl(Composite c, FormToolkit toolkit) {
		title = new ColorizedTextField(Messages.SapScreenPacket_title_lbl, c, toolkit);
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast has no check. It relies on this control being created only for SapScreenPacket
		// class names, which is how createDetailsControl picks it.
		SapScreenPacket p = (SapScreenPacket)packet;
		// The field is filled before the base class receives the packet.
		title.setText(p.getScreenTitle());
		super.setInput(packet, session);
	}

}
