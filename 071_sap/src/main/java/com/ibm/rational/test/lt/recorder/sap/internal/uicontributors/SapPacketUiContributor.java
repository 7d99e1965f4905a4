/*
 * Supplies the recorder UI with an icon, a label and a details control for each kind of recorded
 * SAP packet. getImage and getLabel test the packet's runtime type in a fixed order, and the first
 * matching instanceof branch wins. getControlType turns a packet into its exact class name, and
 * createDetailsControl matches that name to build one details control per packet class. Packets of
 * any other type get no image, the generic recorder label and no details control.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.sap.internal.ui.utils.IMG;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapConnectionPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPngPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraversePacket;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class SapPacketUiContributor implements IRecorderPacketUiContributor {

	public Image getImage(IRecorderPacket packet){
		// Each branch returns an image looked up by its path under obj16 through the shared IMG
		// instance, and the chain falls through to null for non-SAP packets.
		IMG img = IMG.INSTANCE;
		if (packet instanceof SapChangeEventPacket){
			return img.get("obj16/p_command.gif"); //$NON-NLS-1$
		} else if (packet instanceof SapConnectionPacket){
			return img.get("obj16/p_connection.gif"); //$NON-NLS-1$
		} else if (packet instanceof SapEndRequestPacket){
			return img.get("obj16/p_end_request.gif"); //$NON-NLS-1$
		} else if (packet instanceof SapStartRequestPacket){
			return img.get("obj16/p_start_request.gif"); //$NON-NLS-1$
		} else if (packet instanceof SapPngPacket){
			return img.get("obj16/p_screenshot.gif"); //$NON-NLS-1$
		} else if (packet instanceof SapScreenPacket){
			return img.get("obj16/p_screen.gif"); //$NON-NLS-1$
		} else if (packet instanceof SapTraversePacket){
			return img.get("obj16/p_traverse.gif"); //$NON-NLS-1$
		}
		return null;
	}

	public String getLabel(IRecorderPacket packet){
		// Each branch casts only after its own instanceof test, so the cast cannot fail. NLS.bind
		// fills the message pattern with one value taken from the packet, such as its name, logon,
		// transaction or screen title.
		if (packet instanceof SapChangeEventPacket){
			SapChangeEventPacket p = (SapChangeEventPacket)packet;
			return NLS.bind(Messages.SPUC_SapChangeEventPacket, p.getName());
		} else if (packet instanceof SapConnectionPacket){
			SapConnectionPacket p = (SapConnectionPacket)packet;
			return NLS.bind(Messages.SPUC_SapConnectionPacket, p.getConnectionLogon());
		} else if (packet instanceof SapEndRequestPacket){
			SapEndRequestPacket p = (SapEndRequestPacket)packet;
			return NLS.bind(Messages.SPUC_SapEndRequestPacket, p.getTransaction());
		} else if (packet instanceof SapStartRequestPacket){
			SapStartRequestPacket p = (SapStartRequestPacket)packet;
			return NLS.bind(Messages.SPUC_SapStartRequestPacket, p.getTransaction());
		} else if (packet instanceof SapPngPacket){
			// PNG and traverse packets carry no value in their label, so their messages are
			// returned as they are.
			return Messages.SPUC_SapPngPacket;
		} else if (packet instanceof SapScreenPacket){
			SapScreenPacket p = (SapScreenPacket)packet;
			return NLS.bind(Messages.SPUC_SapScreenPacket, p.getScreenTitle());
		} else if (packet instanceof SapTraversePacket){
			return Messages.SPUC_SapTraversePacket;
		}
		// Any packet not matched above falls back to the recorder's standard label, so this method
		// never needs to return null.
		return RecorderUi.getLabel(packet);
	}

	public String getControlType(IRecorderPacket packet) {
		// The key is the exact runtime class name, so a subclass of one of the SAP packets would
		// get its own name and would not match any branch in createDetailsControl.
		return packet.getClass().getName();
	}

	public IRecorderPacketDetailsControl createDetailsControl(String controlType) {
		
		// Each comparison calls equals on the class name constant, so a null controlType simply
		// matches nothing and falls through to null.
		if (SapPngPacket.class.getName().equals(controlType)) {
			return new SapPNGPacketDetailsControl();
		}
		else if (SapScreenPacket.class.getName().equals(controlType)) {
			return new SapScreenPacketDetailsControl();
		}
		else if (SapConnectionPacket.class.getName().equals(controlType)) {
			return new SapConnectionPacketDetailsControl();
		}
		else if (SapStartRequestPacket.class.getName().equals(controlType)) {
			return new SapStartRequestPacketDetailsControl();
		}
		else if (SapEndRequestPacket.class.getName().equals(controlType)) {
			return new SapEndRequestPacketDetailsControl();
		}
		else if (SapChangeEventPacket.class.getName().equals(controlType)) {
			return new SapChangeEventPacketDetailsControl();
		}
		else if (SapTraversePacket.class.getName().equals(controlType)) {
			return new SapTraversePacketDetailsControl();
		}		
		// An unknown control type yields no details control.
		return null;
	}

}
