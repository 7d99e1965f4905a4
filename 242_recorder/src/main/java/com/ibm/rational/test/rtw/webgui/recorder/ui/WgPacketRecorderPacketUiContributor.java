/*
 * Maps recorded web GUI packets to their list label, a shared icon and a details panel. The
 * control type returned for a packet is its packet class name, and createDetailsControl matches
 * that same string to build the panel, so a new packet kind needs a branch in both methods.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiInWindowPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiPacket;

import org.eclipse.swt.graphics.Image;

public class WgPacketRecorderPacketUiContributor implements IRecorderPacketUiContributor {

	@Override
	public String getLabel(IRecorderPacket packet) {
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
		// Every packet gets the one icon from the shared IMG instance.
		return IMG.INSTANCE.get(IMG.RTW_ICO);
	}

	@Override
	public String getControlType(IRecorderPacket packet) {
		// For example, an in-window packet maps to the WebGuiInWindowPacket class name and so to
		// WgGuiInWindowPacketDetailContributor. A packet of neither tested type maps to
		// WebGuiPacket and the JSON string panel.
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
		// Null for any key this contributor did not produce.
		return null;
	}

}
