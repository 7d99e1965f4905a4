package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

/**
 * Interface for a WebSocket message packet
 *
 */
public interface IHttpWebSocketPacket extends IConnectionPacket, Comparable<IHttpWebSocketPacket> {
	/**
	 * Comparable, so implementations define an ordering between messages; getPacketIndex gives the
	 * chronological position.
	 */
	public static final String ID = "com.ibm.rational.test.lt.testgen.http.common.core.httpWebSocketPacket";
	public static final int VERSION = 1;

	/**
	 * the chronological order of the message
	 * @return
	 */
	public int getPacketIndex();
	
	/**
	 * Tells if the message is a send by the client and received by the server
	 * @return
	 */
	public boolean isSend();
	
	/**
	 * Tells if the message is a receive by the client or send by the server
	 * @return
	 */
	public boolean isReceive();
	
	/**
	 * Tells if the frame header has the FIN bit set, ending a message that may have been split
	 * over several frames.
	 */
	public boolean isFinalMessage();
	
	/**
	 * Tells if the header frame contains the reserved RSV1 bit
	 */
	public boolean hasRsv1();
	
	/**
	 * Tells if the header frame contains the reserved RSV2 bit
	 */
	public boolean hasRsv2();
	
	/**
	 * Tells if the header frame contains the reserved RSV3 bit
	 */
	public boolean hasRsv3();

	/**
	 * Get the specified webSocketExtensions in a HTTP request header
	 * @return
	 */
	public String getWebSocketExtensions();
	
	/**
	 * the operation code of the message
	 * @return
	 */
	public byte getOpCode();
	
	/**
	 * the code for the header, such as FIN, RSV, opcode, MASK
	 * @return
	 */
	public byte getHeaderCode();
	
	/**
	 * the size of the message
	 * @return
	 */
	public long getSize();
	
	/**
	 * the content of the message
	 * @return
	 */
	public IPacketAttachment getContent();
	
}
