package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import org.eclipse.swt.graphics.Image;

/**
 * Packet Contributor UI interface.
 * <p>
 * The control displayed along with your packet is given
 *  by you when you implement {@link #getControlType(IRecorderPacket)}
 *  and {@link #createDetailsControl(String)}.
 * @see IRecorderPacketDetailsControl
 * @see IRecorderAnnotationDetailsControl
 */
public interface IRecorderPacketUiContributor {
	
	/**
	 * The label of this packet.
	 * @param packet the packet to get the label from
	 * @return the label describing the packet to be
	 *  displayed
	 */
	String getLabel(IRecorderPacket packet);
	
	/**
	 * The image associated to this packet.
	 * @param packet the packet to get the image from
	 * @return the image describing the packet to be
	 *  displayed
	 */
	Image getImage(IRecorderPacket packet);
	
	/**
	 * The ID of the control type associated with this packet.
	 * @param packet the packet to get the control type from
	 * @return an ID describing the packet control
	 */
	String getControlType(IRecorderPacket packet);
	
	/**
	 * Control details creation method.
	 * @param controlType the ID of the {@link IRecorderPacketDetailsControl}
	 *  to create, as returned by {@link #getControlType(IRecorderPacket)}.
	 * @return the details control for this control type
	 */
	IRecorderPacketDetailsControl createDetailsControl(String controlType);
}
