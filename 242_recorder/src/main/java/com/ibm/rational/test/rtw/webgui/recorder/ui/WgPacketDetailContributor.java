/*
 * Details panel for generic web GUI packets that shows the packet serialized as a string in one
 * text field. It then lets the superclass show the common packet details.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.moeb.client.MoebPacketDetailControl;
import com.ibm.rational.test.rtw.webgui.recorder.util.SerializationUtilities;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WgPacketDetailContributor extends MoebPacketDetailControl {

	protected ColorizedTextField stf;

	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		final Composite c = (Composite) super.createControl(parent, toolkit);
		stf = new ColorizedTextField(Messages.WgPacketDetailContributor_WEB_JSON_STRING, c, toolkit,
				4, 0);
		return c;
	}

	/**
	 * The same type name is shown for every input.
	 */
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.WgPacketDetailContributor_WEB_GUI_PACKET;
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {

		// A null serialization shows as an empty field; otherwise leading and trailing whitespace
		// is trimmed. stf exists only after createControl.
		String st = SerializationUtilities.webPacketToString(packet);
		st = (st != null) ? st.trim() : "";

		stf.setText(st);

		super.setInput(packet, session);
	}
}
