/*
 * Marker type joining the close-connection packet contract with the socket packet rules.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;

public interface ISocketClosePacket extends ICloseConnectionPacket, ISocketPacket {

}
