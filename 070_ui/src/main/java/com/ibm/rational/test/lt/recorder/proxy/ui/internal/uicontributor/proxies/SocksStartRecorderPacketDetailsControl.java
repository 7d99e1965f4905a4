/*
 * Shows a SOCKS recorder start packet: the proxy address and port, the proxy recorder port and the
 * SSL proxy address and port, added under the generic recorder packet base fields. It holds the
 * same fields as the browser configuration control minus the auto-config URL, and its size-field
 * hook returns false. createControl must run before setInput, which fills the fields and then
 * calls the base setInput.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SocksStartRecorderPacketDetailsControl extends RecorderPacketDetailsControl {

	private ColorizedTextField proxy_addr;
	private ColorizedTextField proxy_port;
	private ColorizedTextField proxy_recorder_port;
	private ColorizedTextField ssl_proxy_addr;
	private ColorizedTextField ssl_proxy_port;

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		proxy_addr = new ColorizedTextField(MSG.SocksStartRecorder_proxyAddr_lbl, c, toolkit);
		proxy_port = new ColorizedTextField(MSG.SocksStartRecorder_proxyPort_lbl, c, toolkit);
		proxy_recorder_port = new ColorizedTextField(MSG.SocksStartRecorder_proxyRecorderPort_lbl, c, toolkit);
		ssl_proxy_addr = new ColorizedTextField(MSG.SocksStartRecorder_sslProxyAddr_lbl, c, toolkit);
		ssl_proxy_port = new ColorizedTextField(MSG.SocksStartRecorder_sslProxyPort_lbl, c, toolkit);
		return c;
	}
	
	/**
	 * Returns false from the inherited size-field hook, which the browser configuration control
	 * leaves as inherited.
	 */
	protected boolean isDisplaySizeField() {
		return false;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.SocksStartRecorder_title;
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// Other packet classes fail this cast; ports are shown in decimal and addresses exactly as
		// returned.
		SocksStartRecorderPacket p = (SocksStartRecorderPacket)packet;
		proxy_addr.setText(p.getProxyAddr());
		proxy_port.setText(Integer.toString(p.getProxyPort()));
		proxy_recorder_port.setText(Integer.toString(p.getProxyRecorderPort()));
		ssl_proxy_addr.setText(p.getSSLProxyAddr());
		ssl_proxy_port.setText(Integer.toString(p.getSSLProxyPort()));
		super.setInput(packet, session);
	}

}
