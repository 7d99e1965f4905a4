/*
 * Details panel for app packets that extends the shared packet detail control with one host URL
 * field. setInput fills that field from the packet before handing the packet to the superclass.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.moeb.client.MoebPacketDetailControl;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WgAppPacketDetailContributor extends MoebPacketDetailControl {

	protected ColorizedTextField stf;

	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		// The field is created inside the composite the superclass built.
		final Composite c = (Composite) super.createControl(parent, toolkit);
		stf = new ColorizedTextField(Messages.WgAppPacketDetailContributor_HOST_URL, c, toolkit, 1,
				0);
		return c;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.WgAppPacketDetailContributor_WEB_GUI_APP_PACKET_NAME;
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		String st = Utility.getHostUrl(packet);

		// A null URL becomes an empty field, and surrounding whitespace is dropped. createControl
		// must run first, or stf is still null here.
		st = (st != null) ? st.trim() : "";
		stf.setText(st);

		super.setInput(packet, session);
	}
}
