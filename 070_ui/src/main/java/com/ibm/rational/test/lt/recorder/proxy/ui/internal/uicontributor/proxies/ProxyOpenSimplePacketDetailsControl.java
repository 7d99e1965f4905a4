/*
 * Shows the details of a proxy open packet: the connection type id and the server and client host
 * and port, added below the fields that the connected-packet base control builds. createControl
 * must run before setInput, because setInput writes into the five text fields that createControl
 * creates. setInput fills those fields from the packet and then hands the packet to the base
 * control.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProxyOpenSimplePacketDetailsControl extends ProxyConnectedPacketDetailsControl {

	/**
	 * Text fields for this packet type, each null until createControl runs.
	 */
	protected ColorizedTextField connection_type_id;
	protected ColorizedTextField server_host;
	protected ColorizedTextField server_port;
	protected ColorizedTextField client_host;
	protected ColorizedTextField client_port;

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		connection_type_id = new ColorizedTextField(MSG.ProxyOpen_connectionTypeId_lbl, c, toolkit);
		server_host = new ColorizedTextField(MSG.ProxyOpen_serverHost_lbl, c, toolkit);
		server_port = new ColorizedTextField(MSG.ProxyOpen_serverPort_lbl, c, toolkit);
		client_host = new ColorizedTextField(MSG.ProxyOpen_clientHost_lbl, c, toolkit);
		client_port = new ColorizedTextField(MSG.ProxyOpen_clientPort_lbl, c, toolkit);
		return c;
	}
	
	protected boolean isDisplaySizeField() {
		return false;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.ProxyOpen_title;
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The cast throws a ClassCastException for any packet that is not a ProxyOpenSimplePacket,
		// so this control must only receive that type.
		ProxyOpenSimplePacket p = (ProxyOpenSimplePacket)packet;
		// Numbers are shown in decimal, so a port of 8080 becomes the text "8080"; the host
		// strings are set exactly as returned.
		connection_type_id.setText(Integer.toString(p.getConnectionTypeId()));
		server_host.setText(p.getRemoteHost());
		server_port.setText(Integer.toString(p.getRemotePort()));
		client_host.setText(p.getLocalHost());
		client_port.setText(Integer.toString(p.getLocalPort()));
		super.setInput(packet, session);
	}

}
