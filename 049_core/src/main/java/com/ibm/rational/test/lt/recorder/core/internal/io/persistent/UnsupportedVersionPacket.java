package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import org.w3c.dom.Document;

/**
Packet containing information about an unsupported packet type or version.
*/
public class UnsupportedVersionPacket extends UnsupportedPacket {
	public static final String TYPE_ID = "com.ibm.rational.test.lt.recorder.core.unsupportedVersionPacket"; //$NON-NLS-1$

	private static final long serialVersionUID = 682804313652376981L;

	public UnsupportedVersionPacket(String packetType, Document xml) {
		super(packetType, xml);
	}

	/**
	 * Reports this class's own TYPE_ID rather than the parent's, so the two kinds of packet can be
	 * told apart.
	 */
	@Override
	public String getPacketType() {
		return TYPE_ID;
	}

}
