/*
 * Shows a SOCKS message packet with the connected-packet base fields plus a message text and a
 * numeric type. createControl creates both fields, and setInput fills them before it passes the
 * packet to the base control.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksMessagePacket;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SocksMessagePacketDetailsControl extends ProxyConnectedPacketDetailsControl {

	private ColorizedTextField message;
	private ColorizedTextField type;

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		message = new ColorizedTextField(MSG.SocksMessage_message_lbl, c, toolkit);
		type = new ColorizedTextField(MSG.SocksMessage_type_lbl, c, toolkit);
		return c;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.SocksMessage_title;
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// Only SocksMessagePacket inputs are accepted; any other packet fails this cast with a
		// ClassCastException.
		SocksMessagePacket p = (SocksMessagePacket)packet;
		// The message goes through UI.NL before it is displayed, while the type is shown as a
		// plain decimal integer.
		message.setText(UI.NL(p.getMessage()));
		type.setText(Integer.toString(p.getType()));
		super.setInput(packet, session);
	}

}
