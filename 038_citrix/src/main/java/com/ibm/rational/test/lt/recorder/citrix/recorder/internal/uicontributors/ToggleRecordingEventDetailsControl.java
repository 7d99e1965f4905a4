/*
 * Shows the details of a recorded toggle-recording packet. createControl adds one labelled field
 * under the base details area. setInput writes the packet's isEnable value into it, then lets the
 * base class show the common packet data. The field is created only in createControl, so that call
 * has to come before setInput.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.ToggleRecordingEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ToggleRecordingEventDetailsControl extends RecorderPacketDetailsControl {

	private ColorizedTextField enable;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.ToggleRecordingEvent_title;
    }
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		this.enable = new ColorizedTextField(Messages.ToggleRecordingEvent_enabled_lbl, c, toolkit);
		return c;
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// Any packet other than a ToggleRecordingEvent makes this cast throw ClassCastException.
		ToggleRecordingEvent e = (ToggleRecordingEvent)packet;
		enable.setText(e.isEnable());
		super.setInput(packet, session);
	}

}
