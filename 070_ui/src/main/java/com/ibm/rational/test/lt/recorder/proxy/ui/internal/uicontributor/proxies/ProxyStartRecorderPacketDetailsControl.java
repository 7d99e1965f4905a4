/*
 * Shows the details of a proxy recorder start packet: the port and the list of local addresses,
 * added after the fields of the connection base control. createControl builds the two text fields
 * that setInput later fills. setInput then passes the packet on to the base control.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.ConnectionPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProxyStartRecorderPacketDetailsControl extends ConnectionPacketDetailsControl {

	protected ColorizedTextField port;
	protected ColorizedTextField inet_addr;

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		port = new ColorizedTextField(MSG.ProxyStartRecorder_port_lbl, c, toolkit);
		inet_addr = new ColorizedTextField(MSG.ProxyStartRecorder_localInetAddr_lbl, c, toolkit);
		return c;
	}
	
	protected boolean isDisplaySizeField() {
		return false;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.ProxyStartRecorder_title;
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		IProxyStartRecorderPacket p = (IProxyStartRecorderPacket)packet;
		port.setText(Long.toString(p.getPort()));
		// A null list shows as an empty field, and an empty list also ends up empty because the
		// loop appends nothing.
		List<String> ia = p.getInetLocalAddresses();
		if(ia!=null) {
			StringBuilder sb = new StringBuilder();
			// The flag skips the separator before the first entry, so the list ["a", "b"] becomes
			// "a,  b", joined with a comma and two spaces.
			boolean f = true;
			for(String s : ia) {
				if(f) {
					f = false;
				} else {
					sb.append(",  ");
				}
				sb.append(s);
			}
			inet_addr.setText(sb.toString());
		} else {
			inet_addr.setText("");
		}
		super.setInput(packet, session);
	}

}
