package com.ibm.rational.test.lt.recorder.ws.gscpacket;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * GSC packet interface. Packets are sent to the recorder.
 *
 */
public interface IGscPacket extends IRecorderPacket {
}
