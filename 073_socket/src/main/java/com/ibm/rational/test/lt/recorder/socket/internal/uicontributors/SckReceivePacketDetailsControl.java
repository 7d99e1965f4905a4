/*
 * Details control for a socket receive packet. It adds a receive-error field through the
 * createFieldAboveContent hook of its parent class and fills it in setInput before delegating. All
 * other content comes from the parent class.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SckReceivePacketDetailsControl extends AbstractSckPacketPacketDetailsControl {

	/**
	 * Created inside createFieldAboveContent, so it stays null until the parent class calls that
	 * hook.
	 */
	private ColorizedTextField error;

	// ------------------------------------------------------------------------
	// Control initialization.
	// ------------------------------------------------------------------------

	@Override
	protected void createFieldAboveContent(Composite parent, FormToolkit toolkit) {
		// The parent's fields are created first, so the error field is placed after them.
		super.createFieldAboveContent(parent, toolkit);

		// Receive error
		error = new ColorizedTextField(Messages.SckReceivePacket_error_lbl, parent, toolkit);
	}

	// ------------------------------------------------------------------------
	// Getters
	// ------------------------------------------------------------------------

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.SckReceivePacket_title;
	}

	// ------------------------------------------------------------------------
	// Setters
	// ------------------------------------------------------------------------

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		SckReceivePacket p = (SckReceivePacket) packet;

		// The error text is set without the UI.NL conversion that other controls apply to their
		// strings.
		error.setText(p.getError());

		// The error field is filled before the parent class handles the shared packet data.
		super.setInput(packet, session);
	}
}
