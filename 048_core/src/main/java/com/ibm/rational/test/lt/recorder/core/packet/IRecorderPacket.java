package com.ibm.rational.test.lt.recorder.core.packet;

import java.io.Serializable;

/**
 * A packet captured by a recorder: its type and version, its timestamps in the session's
 * reference clock, its size and the recorder that captured it.
 */
public interface IRecorderPacket extends Serializable {

	String getPacketType();

	int getPacketVersion();

	long getSize();

	long getStartTimestamp();

	long getEndTimestamp();

	short getRecorderId();

}
