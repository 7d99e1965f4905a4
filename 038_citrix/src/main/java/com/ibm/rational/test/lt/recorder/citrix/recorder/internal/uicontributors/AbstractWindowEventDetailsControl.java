/*
 * Base details panel for recorded window events. createControl builds the parent's panel and adds
 * one text field for the window identifier. setInput fills that field from the packet and then
 * hands the packet to the parent. The contributor's anonymous subclasses for activate, deactivate
 * and destroy events add only a title override.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.AbstractWindowEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractWindowEventDetailsControl extends RecorderPacketDetailsControl {
	
	private ColorizedTextField  window_id;
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		// setInput writes to this field without a null check, so createControl must run before any
		// input is set.
		window_id = new ColorizedTextField(Messages.AbstractWindowEvent_windowId_lbl,c,toolkit,1);
		return c;
	}

	/**
	 * Hook that subclasses may override. Here it reports false.
	 */
	protected boolean isDisplaySizeField () {
		return false;
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast throws ClassCastException for any packet that is not an AbstractWindowEvent.
		// The contributor creates this panel only for window activate, deactivate and destroy
		// event class names.
		AbstractWindowEvent e = (AbstractWindowEvent)packet;
		window_id.setText(e.getWindowId());
		super.setInput(packet, session);
	}
}
