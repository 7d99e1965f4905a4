/*
 * Details panel for in-window packets that adds title and URL fields to the inherited detail
 * content. Each setInput call fills them from the packet before the superclass shows its own
 * details.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.moeb.client.MoebPacketDetailControl;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiInWindowPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WgGuiInWindowPacketDetailContributor extends MoebPacketDetailControl {

	protected ColorizedTextField title;
	protected ColorizedTextField url;

	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		// Both fields go into the superclass composite, the title created before the URL.
		final Composite c = (Composite) super.createControl(parent, toolkit);
		title = new ColorizedTextField(Messages.WgGuiInWindowPacketDetailContributor_TITLE, c, toolkit, 1,
				0);
		url = new ColorizedTextField(Messages.WgGuiInWindowPacketDetailContributor_HOST_URL, c, toolkit, 1,
				0);

		return c;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.WgGuiInWindowPacketDetailContributor_WEB_IN_WINDOW_PACKET;
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// Any other packet type leaves both fields with the text they held before. createControl
		// must have run first, or the fields are still null.
		if (packet instanceof WebGuiInWindowPacket) {
			title.setText(((WebGuiInWindowPacket) packet).getTitle());
			url.setText(((WebGuiInWindowPacket) packet).getUrl());
		}
		super.setInput(packet, session);
	}
}
