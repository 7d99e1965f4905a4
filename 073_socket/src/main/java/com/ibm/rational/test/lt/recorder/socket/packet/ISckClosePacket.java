/*
 * Combines socket action data with connection-close semantics and adds no methods.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;

public interface ISckClosePacket extends ISckConnectedActionPacket, ICloseConnectionPacket {
}
