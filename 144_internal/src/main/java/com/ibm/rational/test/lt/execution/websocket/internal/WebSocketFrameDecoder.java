package com.ibm.rational.test.lt.execution.websocket.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes the WebSocket frames (RFC 6455) of one connection from the packets recorded on it. A
 * frame may span packets: the bytes of an incomplete frame are kept, per direction, until the next
 * packet of that direction completes it. With the permessage-deflate extension (RFC 7692), the
 * payload of a message whose first frame has RSV1 set is inflated, with one compression context
 * per direction, kept across messages unless the extension asks for no context takeover.
 */
public class WebSocketFrameDecoder {

	private static final String PERMESSAGE_DEFLATE = "permessage-deflate"; //$NON-NLS-1$
	/** The end of a deflate block that the sender removes from each compressed message. */
	private static final byte[] DEFLATE_TAIL = { 0, 0, (byte) 0xff, (byte) 0xff };

	private final IWebSocketErrorHandler errorHandler;
	private String webSocketExtensionUsed;
	private final Direction sent = new Direction();
	private final Direction received = new Direction();

	/** The state of one direction of the connection. */
	private static class Direction {
		byte[] pending = new byte[0];
		Inflater inflater;
		/** The message being received is compressed (its first frame had RSV1). */
		boolean compressedMessage;
	}

	public WebSocketFrameDecoder(IWebSocketErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/** The extension negotiated in the upgrade response, as in Sec-WebSocket-Extensions. */
	public void setWebSocketExtensionUsed(String webSocketExtensionUsed) {
		this.webSocketExtensionUsed = webSocketExtensionUsed;
	}

	/**
	 * Decodes the frames of one packet, added to the bytes left from the previous packet of the
	 * same direction.
	 *
	 * @return true when the packet ends inside a frame, whose bytes wait for the next packet
	 */
	public boolean decodeFrame(IWebSocketFrameReader reader, boolean isSend, List<WebSocketElement> decoded) {
		Direction dir = isSend ? sent : received;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(dir.pending, 0, dir.pending.length);
		try {
			for (long i = 0; i < reader.getSize(); i++) {
				int val = reader.getNextVal();
				if (val == -1) {
					break;
				}
				bytes.write(val);
			}
			reader.close();
		} catch (IOException e) {
			trace("read error: " + e.getMessage()); //$NON-NLS-1$
		}
		byte[] buf = bytes.toByteArray();
		int pos = 0;
		int frameLength;
		while ((frameLength = decodeOneFrame(buf, pos, isSend, dir, decoded)) > 0) {
			pos += frameLength;
		}
		dir.pending = Arrays.copyOfRange(buf, pos, buf.length);
		if (dir.pending.length > 0) {
			trace((isSend ? "send" : "receive") + ": " + dir.pending.length + " bytes wait for the rest of their frame"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return dir.pending.length > 0;
	}

	/**
	 * @return the length of the frame at pos, or 0 when the buffer doesn't hold it whole
	 */
	private int decodeOneFrame(byte[] buf, int pos, boolean isSend, Direction dir, List<WebSocketElement> decoded) {
		if (buf.length - pos < 2) {
			return 0;
		}
		byte headerCode = buf[pos];
		boolean masked = (buf[pos + 1] & 0x80) != 0;
		long payloadLength = buf[pos + 1] & 0x7f;
		int headerLength = 2;
		if (payloadLength == 126) {
			headerLength += 2;
		} else if (payloadLength == 127) {
			headerLength += 8;
		}
		if (masked) {
			headerLength += 4;
		}
		if (buf.length - pos < headerLength) {
			return 0;
		}
		if (payloadLength >= 126) {
			int n = payloadLength == 126 ? 2 : 8;
			payloadLength = 0;
			for (int i = 0; i < n; i++) {
				payloadLength = (payloadLength << 8) | (buf[pos + 2 + i] & 0xff);
			}
		}
		if (payloadLength < 0 || payloadLength > buf.length - pos - headerLength) {
			return 0;
		}
		int start = pos + headerLength;
		byte[] payload = Arrays.copyOfRange(buf, start, start + (int) payloadLength);
		if (masked) {
			int maskStart = start - 4;
			for (int i = 0; i < payload.length; i++) {
				payload[i] ^= buf[maskStart + (i % 4)];
			}
		}
		int opcode = headerCode & 0x0f;
		boolean fin = (headerCode & 0x80) != 0;
		boolean rsv1 = (headerCode & 0x40) != 0;
		String extensions = null;
		// Control frames (opcode 8 and up) are never compressed; a data message is when its first
		// frame has RSV1, and its continuation frames follow it.
		if (opcode < 8 && isDeflate()) {
			if (opcode != 0) {
				dir.compressedMessage = rsv1;
			}
			if (dir.compressedMessage) {
				payload = inflate(dir, payload, fin, isSend);
				extensions = webSocketExtensionUsed;
			}
		}
		decoded.add(new WebSocketElement(isSend, headerCode, payload, extensions));
		return headerLength + (int) payloadLength;
	}

	private boolean isDeflate() {
		return webSocketExtensionUsed != null && webSocketExtensionUsed.contains(PERMESSAGE_DEFLATE);
	}

	private byte[] inflate(Direction dir, byte[] payload, boolean fin, boolean isSend) {
		if (dir.inflater == null) {
			dir.inflater = new Inflater(true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		try {
			dir.inflater.setInput(payload);
			inflateAll(dir.inflater, out, chunk);
			if (fin) {
				dir.inflater.setInput(DEFLATE_TAIL);
				inflateAll(dir.inflater, out, chunk);
				String noTakeover = (isSend ? "client" : "server") + "_no_context_takeover"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (webSocketExtensionUsed.contains(noTakeover)) {
					dir.inflater.reset();
				}
			}
		} catch (DataFormatException e) {
			trace("inflate error: " + e.getMessage()); //$NON-NLS-1$
			dir.inflater.reset();
			return payload;
		}
		return out.toByteArray();
	}

	private static void inflateAll(Inflater inflater, ByteArrayOutputStream out, byte[] chunk) throws DataFormatException {
		int n;
		while ((n = inflater.inflate(chunk)) > 0) {
			out.write(chunk, 0, n);
		}
	}

	private void trace(String msg) {
		if (errorHandler != null) {
			errorHandler.trace(msg);
		}
	}
}
