package com.ibm.rational.test.lt.http.common.frames;

/**
 * The 9-byte header of an HTTP/2 frame: payload length, type, flags and stream id.
 */
public interface IFrame {

	int getFramePayloadLen();

	int getType();

	int getFlag();

	int getStream();

}
