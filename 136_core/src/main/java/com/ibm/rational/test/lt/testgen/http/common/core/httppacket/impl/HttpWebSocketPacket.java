/*
 * Records one captured WebSocket frame. The constructor stores recorder, connection, timing, size
 * and payload attachment, then splits the frame's first header byte into the FIN flag, three
 * reserved bits and a four-bit opcode. Each instance takes the next value of a class-wide counter
 * as its packet index, and compareTo orders packets by that index, so sorting gives creation
 * order. toString prints direction, the decoded bits, size, any extensions and the payload read
 * from the attachment.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpWebSocketPacket;

import java.io.InputStream;

public class HttpWebSocketPacket implements IHttpWebSocketPacket {

	private static final long serialVersionUID = -6413321677106569082L;

	/**
	 * Set from bit 0x80 of headerCode. The three rsv flags and opcode below are also derived from
	 * that same byte in init, and no method changes them afterwards.
	 */
	private boolean finalMessage;

	private boolean rsv1;

	private boolean rsv2;

	private boolean rsv3;

	private byte headerCode;

	/**
	 * Holds the low four bits of headerCode, so its value is 0 to 15; opCodeImage turns it into a
	 * label.
	 */
	private byte opcode;

	private long startTimeStamp;

	private long endTimeStamp;

	private long size;

	private boolean send; // true for a sent packet, false for a received one

	private int packetIndex = 0; // Creation order of the packet

	/**
	 * Shared by every instance and advanced once per construction, so the first packet built gets
	 * index 0 and the next gets 1.
	 */
	private static int globalPacketIndex = 0;

	private short recorderId;

	private int domainId;

	private long connectionId;

	private IPacketAttachment content;

	/**
	 * Optional extensions text; toString prints it only when it is non-null and non-empty.
	 */
	private String webSocketExtensions = null;

	public HttpWebSocketPacket(boolean send, byte headerCode,
			short recorderId, int domainId, long connectionId,
			long startTimeStamp, long endTimeStamp, long size,
			IPacketAttachment content, String webSocketExtensions) {
		super();
		// Delegates all field setup to init, which also consumes one value of the shared packet
		// counter.
		this.init(send, headerCode, recorderId, domainId, connectionId,
				startTimeStamp, endTimeStamp, size, content,
				webSocketExtensions);
	}

	private void init(boolean send, byte headerCode,
			short recorderId, int domainId, long connectionId,
			long startTimeStamp, long endTimeStamp, long size,
			IPacketAttachment content, String webSocketExtensions) {
		this.send = send;
		this.headerCode = headerCode;
		this.recorderId = recorderId;
		this.domainId = domainId;
		this.connectionId = connectionId;
		this.startTimeStamp = startTimeStamp;
		this.endTimeStamp = endTimeStamp;
		this.size = size;
		this.content = content;

		// Example: headerCode 0x81 gives finalMessage true, all three rsv flags false and opcode
		// 1, which toString shows as "text".
		finalMessage = (byte) (headerCode & 0x80) != 0;
		rsv1 = (byte) (headerCode & 0x40) != 0;
		rsv2 = (byte) (headerCode & 0x20) != 0;
		rsv3 = (byte) (headerCode & 0x10) != 0;
		opcode = (byte) (headerCode &0xf);
		// Post-increment: this packet keeps the current counter value and the next packet gets one
		// more.
		this.packetIndex = globalPacketIndex++;
		this.webSocketExtensions = webSocketExtensions;
	}

	@Override
	public byte getOpCode() {
		return opcode;
	}

	// Methods implementing packet interfaces

	public long getConnectionId() {
		return connectionId;
	}

	public int getDomainId() {
		return domainId;
	}

	@Override
	public long getStartTimestamp() {
		return startTimeStamp;
	}

	@Override
	public long getEndTimestamp() {
		return endTimeStamp;
	}

	public String getPacketType() {
		return "com.ibm.rational.test.lt.testgen.http.common.core.httpWebSocketPacket";
	}

	public int getPacketVersion() {
		return 1;
	}

	public short getRecorderId() {
		return recorderId;
	}

	// Methods implementing IHttpWebSocketPacket interfaces

	@Override
	public boolean isFinalMessage() {
		return this.finalMessage;
	}

	@Override
	public boolean hasRsv1() {
		return this.rsv1;
	}

	@Override
	public boolean hasRsv2() {
		return this.rsv2;
	}

	@Override
	public boolean hasRsv3() {
		return this.rsv3;
	}

	@Override
	public String getWebSocketExtensions() {
		return webSocketExtensions;
	}

	@Override
	public byte getHeaderCode() {
		return this.headerCode;
	}

	@Override
	public long getSize() {
		return size;
	}

	@Override
	public IPacketAttachment getContent() {
		return content;
	}

	/**
	 * Maps the opcode to a label. 0, 1, 2, 8, 9 and 10 get names, 3 to 7 and 11 to 15 print as
	 * reserved(n), and any other value prints as unknown opcode (n).
	 */
	private static String opCodeImage(byte opcode) {
		switch (opcode) {

		case 0: {
			return "continue";
		}
			
		case 1: {
			return "text";
		}
			
		case 2: {
			return "binary";			
		}
			
		case 8: {
			return "close";			
		}
			
		case 9: {
			return "ping";
		}
			
		case 10: {
			return "pong";
		}

		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			return new StringBuilder("reserved(").append(opcode).append(')')
					.toString();

		default:
			return new StringBuilder("unknown opcode (").append(opcode).append(
					')').toString();

		}
	}

	/**
	 * A human meaningful representation of the packet:
	 * connectionId==>fin|rsv1|rsv2|rsv3|opCode|size|(extensions|)content
	 * where non printable content bytes are written as #value;
	 */
	@Override
	public String toString() {
		final StringBuilder build = new StringBuilder();

		// The arrow marks direction: ==> for a sent packet, <== for a received one.
		if (this.isSend()) {
			build.append(this.getConnectionId());
			build.append("==>");
		} else {
			build.append(this.getConnectionId());
			build.append("<==");
		}

		build.append(this.isFinalMessage() ? '1' : '0');
		build.append('|');
		build.append(this.hasRsv1() ? '1' : '0');
		build.append('|');
		build.append(this.hasRsv2() ? '1' : '0');
		build.append('|');
		build.append(this.hasRsv3() ? '1' : '0');
		build.append('|');
		build.append(opCodeImage(this.getOpCode()));
		build.append('|');
		build.append(this.getSize());
		build.append('|');
		if ((this.webSocketExtensions != null)
				&& (this.webSocketExtensions.length() != 0)) {
			build.append(this.webSocketExtensions);
			build.append('|');
		}
		if (this.content == null) {
			build.append("<empty>");

		} else {
			try {
				InputStream stream = content.createInputStream();
				byte val = 0;
				// Reads one byte per iteration, up to getSize(), so the number of payload bytes
				// printed follows the size field.
				for (long i = 0; i < this.getSize(); i++) {
					val = (byte) stream.read();
					// val is a signed byte, so bytes 128 to 255 arrive negative and are escaped
					// too; for example 0x0A prints as #10; and 0xC3 prints as #-61;.
					if (val < 32 || val >= 127) {
						build.append('#');
						build.append(String.valueOf(val));
						build.append(';');
					} else
						build.append((char) val);
				}
				stream.close();
			} catch (Throwable e) {
				e.printStackTrace();
				// Screw up, we could not read the input stream,
				// but we cannot barf with the toString()
				// However, we keep the read bytes in the buffer
			}
		}

		// Return the resulting string
		return build.toString();
	}

	@Override
	public boolean isSend() {
		return this.send;
	}

	@Override
	public boolean isReceive() {
		return !send;
	}

	@Override
	public int getPacketIndex() {
		return packetIndex;
	}

	/**
	 * Orders by creation index, so packets built earlier sort first; for indices 3 and 7 the
	 * result is -4.
	 */
	@Override
	public int compareTo(IHttpWebSocketPacket o) {
		return packetIndex - o.getPacketIndex();
	}

}
