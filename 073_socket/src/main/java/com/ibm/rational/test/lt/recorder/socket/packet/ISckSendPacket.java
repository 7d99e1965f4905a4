/*
 * Sent-data packet that combines the payload contract with send semantics and adds nothing.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.ISendConnectionPacket;

public interface ISckSendPacket extends ISckPacketPacket, ISendConnectionPacket {

}
