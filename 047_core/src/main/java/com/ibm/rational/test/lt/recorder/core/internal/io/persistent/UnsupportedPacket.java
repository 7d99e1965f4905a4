/*
 * Holds a packet type name and an XML document. It reports the fixed TYPE_ID and VERSION rather
 * than the stored type, zero for timestamps, size and recorder id, and returns the XML text from
 * toString.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import com.ibm.rational.test.lt.recorder.core.internal.util.XmlTransformation;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.UnsupportedEncodingException;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;

public class UnsupportedPacket implements IRecorderPacket {

	public static final String TYPE_ID = "com.ibm.rational.test.lt.recorder.core.unsupportedPacket";
	public static final int VERSION = 1;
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
		// Transformation failures come back as the exception's text rather than being thrown.
		try {
			return XmlTransformation.toXml(xml);
		} catch (UnsupportedEncodingException e) {
			return e.toString();
		} catch (TransformerException e) {
			return e.toString();
		}
	}
}
