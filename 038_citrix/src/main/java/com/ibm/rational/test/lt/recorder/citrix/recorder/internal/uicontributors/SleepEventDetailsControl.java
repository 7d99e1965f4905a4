/*
 * Shows the details of a recorded sleep packet. createControl builds the base details area and
 * adds one labelled duration field to it. setInput fills that field from the packet's
 * milliseconds, then hands the packet to the base class. createControl must run before setInput,
 * because the field stays null until then.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.SleepEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SleepEventDetailsControl extends RecorderPacketDetailsControl {

	private ColorizedTextField duration;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.SleepEvent_title;
    }
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		this.duration = new ColorizedTextField(Messages.SleepEvent_duration_lbl, c, toolkit);
		return c;
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast throws ClassCastException for any packet that is not a SleepEvent.
		SleepEvent e = (SleepEvent)packet;
		duration.setText(e.getMilliseconds());
		super.setInput(packet, session);
	}

}
