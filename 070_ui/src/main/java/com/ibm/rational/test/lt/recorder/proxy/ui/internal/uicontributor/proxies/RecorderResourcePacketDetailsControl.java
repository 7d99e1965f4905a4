/*
 * Shows a recorder resource packet with the connected-packet base fields plus a content area that
 * holds the packet's attachment. createControl must run first so that the content field exists
 * when setInput fills it.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.FieldContent;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RecorderResourcePacketDetailsControl extends ProxyConnectedPacketDetailsControl {

	protected FieldContent content;

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite c = (Composite)super.createControl(parent, toolkit);
		content = new FieldContent(c, toolkit);
		return c;
	}

	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return MSG.RecorderResource_title;
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// The packet is cast to ProxyDataPacket, so any other packet type throws a
		// ClassCastException here; the packet's size is passed along with its attachment.
		ProxyDataPacket p = (ProxyDataPacket)packet;
		content.setContent(p.getPacketAttachment(), p.getSize());
		super.setInput(packet,  session);
	}

}
