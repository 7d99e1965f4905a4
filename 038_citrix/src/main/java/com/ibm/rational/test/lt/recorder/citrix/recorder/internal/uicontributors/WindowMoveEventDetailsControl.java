/*
 * Shows a window move packet. createControl adds X and Y position fields to the window details
 * built by AbstractWindowEventDetailsControl. setInput fills them from the event's new position
 * before passing the packet to the superclass. Both fields exist only after createControl, so it
 * must be called before setInput.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.WindowMoveEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WindowMoveEventDetailsControl extends AbstractWindowEventDetailsControl {

	private ColorizedTextField pos_x;
	private ColorizedTextField pos_y;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.WindowMoveEvent_title;
    }
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		this.pos_x = new ColorizedTextField(Messages.WindowMoveEvent_posX_lbl, c, toolkit);
		this.pos_y = new ColorizedTextField(Messages.WindowMoveEvent_posY_lbl, c, toolkit);
		return c;
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// A packet of any type other than WindowMoveEvent throws ClassCastException here.
		WindowMoveEvent e = (WindowMoveEvent)packet;
		pos_x.setText(e.getNewPosX());
		pos_y.setText(e.getNewPosY());
		super.setInput(packet, session);
	}

}
