/*
 * Supplies list labels, one icon and details panels for recorded web GUI packets. getControlType
 * turns a packet into a key, which is the fully qualified class name of its packet type.
 * createDetailsControl turns that key back into a matching details control, so the two methods
 * must stay in step.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiInWindowPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiPacket;

import org.eclipse.swt.graphics.Image;

public class MobilePacketRecorderPacketUiContributor implements IRecorderPacketUiContributor {

	@Override
	public String getLabel(IRecorderPacket packet) {
		// The app-packet test runs first, so it wins if a packet is both kinds; anything matching
		// neither test, such as a plain WebGuiPacket, gets the generic label.
		if ((Object) packet instanceof WebGuiAppPacket) {
			return Messages.WgPacketRecorderPacketUiContributor_WEB_GUI_APP_PACKET;
		}
		if (packet instanceof WebGuiInWindowPacket) {
			return Messages.WgPacketRecorderPacketUiContributor_WEB_GUI_IN_WINDOW_PACKET;
		}
		return Messages.WgPacketRecorderPacketUiContributor_WEB_GUI_PACKET;
	}

	@Override
	public Image getImage(IRecorderPacket packet) {
		return IMG.INSTANCE.get(IMG.RTW_ICO);
	}

	@Override
	public String getControlType(IRecorderPacket packet) {
		if ((Object) packet instanceof WebGuiAppPacket) {
			return WebGuiAppPacket.class.getName();
		}
		if (packet instanceof WebGuiInWindowPacket) {
			return WebGuiInWindowPacket.class.getName();
		}
		return WebGuiPacket.class.getName();
	}

	@Override
	public IRecorderPacketDetailsControl createDetailsControl(String controlType) {
		if (WebGuiPacket.class.getName().equals(controlType)) {
			return new WgPacketDetailContributor();
		}
		if (WebGuiAppPacket.class.getName().equals(controlType)) {
			return new WgAppPacketDetailContributor();
		}
		if (WebGuiInWindowPacket.class.getName().equals(controlType)) {
			return new WgGuiInWindowPacketDetailContributor();
		}
		// An unrecognized key yields null, so no details control is built for it.
		return null;
	}

}
