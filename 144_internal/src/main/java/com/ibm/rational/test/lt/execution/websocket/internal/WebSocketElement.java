package com.ibm.rational.test.lt.execution.websocket.internal;

/**
 * One decoded WebSocket frame: its first header byte (final flag, reserved bits and opcode), its
 * direction and its payload, unmasked and, with the permessage-deflate extension, inflated.
 */
public class WebSocketElement {

	private final boolean send;
	private final byte headerCode;
	private final byte[] data;
	private final String webSocketExtensions;

	public WebSocketElement(boolean send, byte headerCode, byte[] data, String webSocketExtensions) {
		this.send = send;
		this.headerCode = headerCode;
		this.data = data;
		this.webSocketExtensions = webSocketExtensions;
	}

	public boolean isSend() {
		return send;
	}

	public byte getHeaderCode() {
		return headerCode;
	}

	public byte[] getData() {
		return data;
	}

	public long getSize() {
		return data.length;
	}

	/** The extension that the frame was decoded with, null when none. */
	public String getWebSocketExtensions() {
		return webSocketExtensions;
	}
}
