/*
 * Shows a SOCKS browser configuration packet: the auto-config URL, the proxy address and port, the
 * proxy recorder port and the SSL proxy address and port. It builds on the generic recorder packet
 * base control rather than a connected one, and it does not override the inherited size-field
 * hook. createControl creates the six fields below the base ones, and setInput fills them from the
 * packet and then calls the base setInput.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksBrowserConfigPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SocksBrowserConfigPacketDetailsControl extends RecorderPacketDetailsControl {

	/**
	 * These fields are private, so subclasses cannot reach them, and each is null until
	 * createControl runs.
	 */
	private ColorizedTextField auto_config_url;
	private ColorizedTextField proxy_addr;
	private ColorizedTextField proxy_port;
	private ColorizedTextField proxy_recorder_port;
	private ColorizedTextField ssl_proxy_addr;
	private ColorizedTextField ssl_proxy_port;

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		auto_config_url = new ColorizedTextField(MSG.SocksBrowserConfig_autoConfigURL_lbl, c, toolkit);
		proxy_addr = new ColorizedTextField(MSG.SocksBrowserConfig_proxyAddr_lbl, c, toolkit);
		proxy_port = new ColorizedTextField(MSG.SocksBrowserConfig_proxyPort_lbl, c, toolkit);
		proxy_recorder_port = new ColorizedTextField(MSG.SocksBrowserConfig_proxyRecorderPort_lbl, c, toolkit);
		ssl_proxy_addr = new ColorizedTextField(MSG.SocksBrowserConfig_sslAddr_lbl, c, toolkit);
		ssl_proxy_port = new ColorizedTextField(MSG.SocksBrowserConfig_sslPort_lbl, c, toolkit);
		return c;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.SocksBrowserConfig_title;
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// Strings are set as returned, and the three ports are formatted in decimal, so 1080
		// becomes "1080".
		SocksBrowserConfigPacket p = (SocksBrowserConfigPacket)packet;
		auto_config_url.setText(p.getAutoConfigURL());
		proxy_addr.setText(p.getProxyAddr());
		proxy_port.setText(Integer.toString(p.getProxyPort()));
		proxy_recorder_port.setText(Integer.toString(p.getProxyRecorderPort()));
		ssl_proxy_addr.setText(p.getSSLProxyAddr());
		ssl_proxy_port.setText(Integer.toString(p.getSSLProxyPort()));
		super.setInput(packet, session);
	}

}
