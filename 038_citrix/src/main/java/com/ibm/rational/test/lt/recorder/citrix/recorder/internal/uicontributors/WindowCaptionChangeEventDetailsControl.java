/*
 * Shows a window caption change packet on top of the window details built by
 * AbstractWindowEventDetailsControl. createControl adds a caption field. setInput puts the event's
 * caption, passed through UI.NL, into that field before calling the superclass setInput. setInput
 * relies on createControl having already created the field.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.WindowCaptionChangeEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WindowCaptionChangeEventDetailsControl extends AbstractWindowEventDetailsControl {

	private ColorizedTextField caption;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.WindowCaptionChangeEvent_title;
    }
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		this.caption = new ColorizedTextField(Messages.WindowCaptionChangeEvent_caption_lbl, c, toolkit);
		return c;
	}
	
	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The packet has to be a WindowCaptionChangeEvent; any other type throws
		// ClassCastException here.
		WindowCaptionChangeEvent e = (WindowCaptionChangeEvent)packet;
		caption.setText(UI.NL(e.getCaption()));
		super.setInput(packet, session);
	}

}
