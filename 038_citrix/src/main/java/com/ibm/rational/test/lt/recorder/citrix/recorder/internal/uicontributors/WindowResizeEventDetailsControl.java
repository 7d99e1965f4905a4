/*
 * Shows a window resize packet. createControl adds width and height fields under the inherited
 * window details. setInput writes the event's new width and height into them, then calls the
 * superclass setInput for the common packet data. Calling setInput before createControl would
 * reach null fields.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.WindowResizeEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WindowResizeEventDetailsControl extends AbstractWindowEventDetailsControl {

	private ColorizedTextField width;
	private ColorizedTextField height;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.WindowResizeEvent_title;
    }
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		this.width = new ColorizedTextField(Messages.WindowResizeEvent_width_lbl, c, toolkit);
		this.height = new ColorizedTextField(Messages.WindowResizeEvent_height_lbl, c, toolkit);
		return c;
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// Only WindowResizeEvent packets are accepted; any other packet makes this cast throw
		// ClassCastException.
		WindowResizeEvent e = (WindowResizeEvent)packet;
		width.setText(e.getNewWidth());
		height.setText(e.getNewHeight());
		super.setInput(packet, session);
	}

}
