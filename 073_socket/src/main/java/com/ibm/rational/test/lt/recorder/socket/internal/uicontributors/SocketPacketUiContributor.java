/*
 * Gives the recorder UI what it needs to show socket packets: an icon, a one-line label and a
 * details control for each of ten packet classes. getControlType returns the packet's runtime
 * class name, and createDetailsControl compares that string with the same ten class names to
 * choose the control. Because of this, the two methods must be changed together. For a packet
 * outside these classes, the icon and the control are null and the label falls back to
 * RecorderUi.getLabel.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAcceptPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAddrInfoPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckCopyFilePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckExitPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckNotRecordedPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.recorder.socket.utils.IMG;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Holds no state, so one instance can serve any number of packets.
 */
public class SocketPacketUiContributor implements IRecorderPacketUiContributor {

	public SocketPacketUiContributor() {
		super();
	}
	
	/**
	 * Every icon is taken from the IMG.INSTANCE registry by a path relative to this plugin.
	 */
	public Image getImage(IRecorderPacket packet) {
		// we are generic and use our plugin
		final IMG img = IMG.INSTANCE;
		
		// The tests run top to bottom and the first match wins, so a subclass test must be placed
		// before the test for its superclass.
		if (packet instanceof SckReceivePacket)
			return img.get("obj16/sck_receive.gif");
		else
		if (packet instanceof SckSendPacket)
			return img.get("obj16/sck_send.gif");
		else
		if (packet instanceof SckAcceptPacket)
			return img.get("obj16/sck_accept.gif");
		else
		if (packet instanceof SckAddrInfoPacket)
			return img.get("obj16/sck_addr_info.gif");
		else
		if (packet instanceof SckClosePacket)
			return img.get("obj16/sck_close.gif");
		else
		if (packet instanceof SckConnectPacket)
			return img.get("obj16/sck_connect.gif");
		else
		if (packet instanceof SckCopyFilePacket)
			return img.get("obj16/sck_copy_file.gif");
		else
		if (packet instanceof SckExitPacket)
			return img.get("obj16/sck_exit.gif");
		else
		if (packet instanceof SckNotRecordedPacket)
			return img.get("obj16/sck_not_recorded.gif");
		else
		if (packet instanceof SckProcessPacket)
			return img.get("obj16/sck_process.gif");
		
		// case not handled
		return null;
	}

	/**
	 * Each branch casts the packet and fills the {0} and {1} placeholders of a localized pattern
	 * with NLS.bind; for example, an accept packet binds getSocket as {0} and getFrom as {1}.
	 */
	public String getLabel(IRecorderPacket packet) {
		if (packet instanceof SckReceivePacket) {
			SckReceivePacket p = (SckReceivePacket) packet;
			return NLS.bind(Messages.SPUC_SckReceivePacket, p.getSocket());
		} else
		if (packet instanceof SckSendPacket) {
			SckSendPacket p = (SckSendPacket) packet;
			return NLS.bind(Messages.SPUC_SckSendPacket, p.getSocket());
		} else
		if (packet instanceof SckAcceptPacket) {
			SckAcceptPacket p = (SckAcceptPacket) packet;
			return NLS.bind(Messages.SPUC_SckAcceptPacket, p.getSocket(), p.getFrom());
		} else
		if (packet instanceof SckAddrInfoPacket) {
			SckAddrInfoPacket p = (SckAddrInfoPacket) packet;
			return NLS.bind(Messages.SPUC_SckAddrInfoPacket, p.getIp(), p.getName());
		} else
		if (packet instanceof SckClosePacket) {
			SckClosePacket p = (SckClosePacket) packet;
			return NLS.bind(Messages.SPUC_SckClosePacket, p.getSocket());
		} else
		if (packet instanceof SckConnectPacket) {
			SckConnectPacket p = (SckConnectPacket) packet;
			return NLS.bind(Messages.SPUC_SckConnectPacket, p.getSocket(), p.getIp());
		} else
		if (packet instanceof SckCopyFilePacket) {
			SckCopyFilePacket p = (SckCopyFilePacket) packet;
			return NLS.bind(Messages.SPUC_SckCopyFilePacket, p.getFrom());
		} else
		if (packet instanceof SckExitPacket) {
			SckExitPacket p = (SckExitPacket) packet;
			return NLS.bind(Messages.SPUC_SckExitPacket, p.getConnectionId());
		} else
		if (packet instanceof SckNotRecordedPacket) {
			SckNotRecordedPacket p = (SckNotRecordedPacket) packet;
			return NLS.bind(Messages.SPUC_SckNotRecordedPacket, p.getName());
		} else
		if (packet instanceof SckProcessPacket) {
			SckProcessPacket p = (SckProcessPacket) packet;
			return NLS.bind(Messages.SPUC_SckProcessPacket, p.getPid());
		}
		
		// Unknown packet classes get the generic recorder label instead of null.
		return RecorderUi.getLabel(packet);
	}

	public String getControlType(IRecorderPacket packet) {
		// Returns the fully qualified name of the runtime class, so a subclass of one of the ten
		// packet classes gives its own name and gets no control from createDetailsControl.
		return ((Object)packet).getClass().getName();
	}

	/**
	 * Matching uses exact string equality on class names; a null or unknown controlType fails
	 * every test. Each call creates a new control.
	 */
	public IRecorderPacketDetailsControl createDetailsControl(String controlType) {
		if (SckProcessPacket.class.getName().equals(controlType)) {
			return new SckProcessPacketDetailsControl();
		} else
		if (SckAddrInfoPacket.class.getName().equals(controlType)) {
			return new SckAddrInfoPacketDetailsControl();
		} else
		if (SckNotRecordedPacket.class.getName().equals(controlType)) {
			return new SckNotRecordedPacketDetailsControl();
		} else
		if (SckConnectPacket.class.getName().equals(controlType)) {
			return new SckConnectPacketDetailsControl();
		} else
		if (SckSendPacket.class.getName().equals(controlType)) {
			return new SckSendPacketDetailsControl();
		} else
		if (SckReceivePacket.class.getName().equals(controlType)) {
			return new SckReceivePacketDetailsControl();
		} else
		if (SckExitPacket.class.getName().equals(controlType)) {
			return new SckExitPacketDetailsControl();
		} else
		if (SckAcceptPacket.class.getName().equals(controlType)) {
			return new SckAcceptPacketDetailsControl();
		} else
    	if (SckClosePacket.class.getName().equals(controlType)) {
			return new SckClosePacketDetailsControl();
		} else
		if (SckCopyFilePacket.class.getName().equals(controlType)) {
			return new SckCopyFilePacketDetailsControl();
		}

		// Reached for any type not listed above, so callers must handle a null control.
		return null;
	}
}
