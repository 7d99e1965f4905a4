/*
 * Shows a recorded SAP start-request packet in a details pane, with one field for its transaction
 * and one for its program. createUITabControl must create both fields before setInput fills them
 * from the packet and then passes the packet on to the base class.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SapStartRequestPacketDetailsControl extends AbstractSapPacketDetailsControl {
	
	private ColorizedTextField transaction, program;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.SapStartRequestPacket_title;
	}

	protected void createFieldBeforeImage(Composite parent, FormToolkit toolkit) {
		// none
	}

	@Override
	public void createUITabControl(Composite c, FormToolkit toolkit) {
		transaction = new ColorizedTextField(Messages.SapStartRequestPacket_transaction_lbl, c, toolkit);
		// Only the program field is built with the extra integer arguments. The transaction field
		// uses the three-argument constructor.
		program = new ColorizedTextField(Messages.SapStartRequestPacket_program_lbl, c, toolkit, 3, 0);
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast has no check. It relies on createDetailsControl creating this control only for
		// the SapStartRequestPacket class name.
		SapStartRequestPacket p = (SapStartRequestPacket)packet;
		transaction.setText(p.getTransaction());
		program.setText(p.getProgram());
		// Both fields are written before the base class receives the packet.
		super.setInput(packet, session);
	}

}
