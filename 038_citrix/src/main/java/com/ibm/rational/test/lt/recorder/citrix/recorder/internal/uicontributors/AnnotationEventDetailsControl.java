/*
 * Details panel for annotation events. It adds one field below the parent's fields and shows the
 * packet's comment text in it, with the annotation title as the displayed type. createControl must
 * run before setInput, because setInput writes into the field that createControl creates.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.AnnotationEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AnnotationEventDetailsControl extends RecorderPacketDetailsControl {
	
	/**
	 * Holds the comment text. It is null until createControl assigns it.
	 */
	private ColorizedTextField comment;
	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.AnnotationEvent_title;
	}
	
	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		comment = new ColorizedTextField(Messages.AnnotationEvent_comment_lbl,c,toolkit);
		return c;
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast throws ClassCastException if the panel is handed a packet other than an
		// AnnotationEvent.
		AnnotationEvent e = (AnnotationEvent)packet;
		comment.setText(e.getComment());
		super.setInput(packet, session);
	}
}
