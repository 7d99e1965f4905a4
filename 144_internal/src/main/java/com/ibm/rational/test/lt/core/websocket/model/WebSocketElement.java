package com.ibm.rational.test.lt.core.websocket.model;

import com.ibm.rational.test.common.models.behavior.CBElementContainer;

/**
 * A WebSocket frame of a test: its frame header (final flag, reserved bits, header code), its
 * payload (text or Base64 binary data), its timing and the connection record it is sent or
 * received on. The elements it holds are the frames that answer it.
 */
public interface WebSocketElement extends CBElementContainer {

	long getChannelId();

	void setChannelId(long value);

	long getStartTime();

	void setStartTime(long value);

	long getEndTime();

	void setEndTime(long value);

	long getThinkTimeDuration();

	void setThinkTimeDuration(long value);

	boolean isThinkTimeActivated();

	void setThinkTimeActivated(boolean value);

	long getTimeoutDuration();

	void setTimeoutDuration(long value);

	boolean isTimeoutActivated();

	void setTimeoutActivated(boolean value);

	int getPacketTicket();

	void setPacketTicket(int value);

	boolean isRsv1();

	void setRsv1(boolean value);

	boolean isRsv2();

	void setRsv2(boolean value);

	boolean isRsv3();

	void setRsv3(boolean value);

	String getWebSocketExtensions();

	void setWebSocketExtensions(String value);

	byte getHeaderCode();

	void setHeaderCode(byte value);

	boolean isTextFormat();

	void setTextFormat(boolean value);

	String getTextData();

	void setTextData(String value);

	/** The payload, Base64 encoded. */
	String getBinaryData();

	void setBinaryData(String value);

	/** The id of the connection record of the frame, null when it has none. */
	String getConnectionInfo();

	void setConnectionInfo(String value);

	boolean isFinalMessage();

	void setFinalMessage(boolean value);

	boolean isContinue();

	void setContinue(boolean value);

	/**
	 * A dummy element was not recorded: it is a request made to hold frames received with no
	 * request before them.
	 */
	boolean isDummy();

	void setDummy(boolean value);
}
