/*
 * Builds WebSocket frames byte by byte and feeds them to the decoder through an in-memory frame
 * reader, then checks the frames the decoder appends to a caller's list. The decoder keeps partial
 * frames and compression state between calls, so each test drives one decoder through its calls in
 * order. frame, text and concat are package-visible so the test generation tests can build
 * recorded packets with them.
 */
package com.ibm.rational.test.lt.testgen.websocket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.execution.websocket.internal.IWebSocketFrameReader;
import com.ibm.rational.test.lt.execution.websocket.internal.WebSocketElement;
import com.ibm.rational.test.lt.execution.websocket.internal.WebSocketFrameDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

import org.junit.jupiter.api.Test;

/**
 * The decoding of the WebSocket frames of a connection's packets, which the converter does before
 * the test generation: frames split across packets, deflated messages.
 */
class WebSocketFrameDecoderTest {

	/** A frame as sent on the wire: client frames are masked. */
	static byte[] frame(int headerCode, byte[] payload, boolean masked) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(headerCode);
		// The mask flag is the top bit of the second byte, so a masked 300-byte payload gets 0x80
		// | 126 = 0xFE there.
		int maskBit = masked ? 0x80 : 0;
		if (payload.length < 126) {
			out.write(maskBit | payload.length);
		} else {
			// A length of 126 or more is marked by 126 and followed by the length in two
			// big-endian bytes, so 300 becomes 0x01, 0x2C.
			out.write(maskBit | 126);
			out.write(payload.length >> 8);
			out.write(payload.length & 0xff);
		}
		// A fixed key keeps the masked bytes predictable: payload byte i is XORed with key byte i
		// % 4, so byte 5 is XORed with 0x22.
		byte[] mask = { 0x11, 0x22, 0x33, 0x44 };
		if (masked) {
			out.write(mask, 0, 4);
		}
		for (int i = 0; i < payload.length; i++) {
			out.write(masked ? payload[i] ^ mask[i % 4] : payload[i]);
		}
		return out.toByteArray();
	}

	static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	static IWebSocketFrameReader reader(byte[] bytes) {
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		return new IWebSocketFrameReader() {
			public long getSize() {
				return bytes.length;
			}

			// Returns -1 once every byte has been read, while getSize still reports the whole
			// array.
			public int getNextVal() {
				return in.read();
			}

			public void close() {
			}
		};
	}

	/**
	 * The masked 300-byte frame is 308 bytes long and is cut after 100. A true result means the
	 * decoder is waiting for more bytes, and the received frame decoded in between must leave the
	 * held sent bytes alone. The nonzero last byte shows that the tail was joined to the head.
	 */
	@Test
	void framesSplitAcrossPacketsWaitPerDirection() {
		WebSocketFrameDecoder decoder = new WebSocketFrameDecoder(null);
		byte[] big = new byte[300];
		big[299] = 9;
		byte[] sent = frame(0x82, big, true);
		List<WebSocketElement> frames = new ArrayList<>();

		assertTrue(decoder.decodeFrame(reader(Arrays.copyOf(sent, 100)), true, frames));
		assertFalse(decoder.decodeFrame(reader(frame(0x81, text("in between"), false)), false, frames));
		assertFalse(decoder.decodeFrame(reader(Arrays.copyOfRange(sent, 100, sent.length)), true, frames));

		assertEquals(2, frames.size());
		assertEquals("in between", new String(frames.get(0).getData(), StandardCharsets.UTF_8));
		assertArrayEquals(big, frames.get(1).getData());
		assertTrue(frames.get(1).isSend());
	}

	@Test
	void deflatedMessagesAreInflatedWithTheContextKeptAcrossMessages() {
		// One raw deflater (no zlib wrapper) compresses both messages, so the second can refer
		// back to the first and inflates only if the decoder keeps its window between messages.
		Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
		WebSocketFrameDecoder decoder = new WebSocketFrameDecoder(null);
		decoder.setWebSocketExtensionUsed("permessage-deflate");
		List<WebSocketElement> frames = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			deflater.setInput(text("repeated text"));
			byte[] buf = new byte[100];
			// The frame below uses header 0xC1: FIN and RSV1 on a text frame, RSV1 being the flag
			// of a compressed message.
			int n = deflater.deflate(buf, 0, buf.length, Deflater.SYNC_FLUSH);
			// the sender drops the 00 00 ff ff that ends the flushed block
			decoder.decodeFrame(reader(frame(0xc1, Arrays.copyOf(buf, n - 4), false)), false, frames);
		}

		assertEquals("repeated text", new String(frames.get(0).getData(), StandardCharsets.UTF_8));
		assertEquals("repeated text", new String(frames.get(1).getData(), StandardCharsets.UTF_8));
		assertEquals("permessage-deflate", frames.get(1).getWebSocketExtensions());
	}
}
