/*
 * Carries the type string and XML Document of a packet that could not be loaded. It reports its
 * own TYPE_ID and version 1, returns zero for timestamps, size and recorder id, and prints as the
 * XML text.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import com.ibm.rational.test.lt.recorder.core.internal.util.XmlTransformation;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.UnsupportedEncodingException;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;

/**
Packet containing information about an unsupported packet type or version.
*/
public class UnsupportedPacket implements IRecorderPacket {

	public static final int VERSION = 1;
	public static final String TYPE_ID = "com.ibm.rational.test.lt.recorder.core.unsupportedPacket"; //$NON-NLS-1$

	private static final long serialVersionUID = 1259312023469466848L;

	protected final String packetType;
	protected final Document xml;

	public UnsupportedPacket(String packetType, Document xml) {
		this.packetType = packetType;
		this.xml = xml;
	}

	public long getEndTimestamp() {
		return 0;
	}

	/**
	 * Returns this class's TYPE_ID, not the stored packetType; the subclass overrides only this
	 * method to give its own id.
	 */
	public String getPacketType() {
		return TYPE_ID;
	}

	public int getPacketVersion() {
		return VERSION;
	}

	public short getRecorderId() {
		return 0;
	}

	public long getSize() {
		return 0;
	}

	public long getStartTimestamp() {
		return 0;
	}

	public String toString() {
		// Serialization failures become the exception text instead of propagating, so toString
		// does not throw for these two errors.
		try {
			return XmlTransformation.toXml(xml);
		} catch (UnsupportedEncodingException e) {
			return e.toString();
		} catch (TransformerException e) {
			return e.toString();
		}
	}

}
