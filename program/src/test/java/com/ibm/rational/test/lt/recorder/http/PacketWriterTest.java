/*
 * Checks how PacketWriter turns a recording into the text handed to a RecorderAgent. Each test
 * gives the writer an agent whose sendByteDataToDataProcessor appends to an in-memory stream,
 * writes packets, a comment, a page name and a close through a ConnectionObj, then calls
 * flushRemainingPackets before reading what arrived. The second test also passes a stream to
 * writePacket, which collects only the packet marked to be forwarded.
 */
package com.ibm.rational.test.lt.recorder.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.junit.jupiter.api.Test;

/**
 * How the recorder writes packets into the recording: text with its control characters and CDATA
 * ends escaped, binary data in Base64, nothing for a connection already closed.
 */
class PacketWriterTest {

	@Test
	void annotationsWithMarkupCharactersStayTextAndAWrittenPacketCountsAsWritten() throws Exception {
		ByteArrayOutputStream recording = new ByteArrayOutputStream();
		// Only sendByteDataToDataProcessor does work here: it collects everything the writer
		// sends, so the recording can be inspected afterwards.
		PacketWriter writer = new PacketWriter(new RecorderAgent() {
			public boolean init(String configuration) {
				return true;
			}

			public Thread run() {
				return null;
			}

			public boolean handleCommand(int commandID, String commandData) {
				return false;
			}

			public void sendByteDataToDataProcessor(byte[] data, int offset, int length) {
				synchronized (recording) {
					recording.write(data, offset, length);
				}
			}
		});
		ConnectionObj connection = new ConnectionObj();
		connection.setConnectionNumber(3);
		byte[] text = "GET / HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
		// writePacket answers true for a packet it has written.
		assertTrue(writer.writePacket(false, true, connection, text, text.length, new ByteArrayOutputStream(), false));
		writer.writeComment("Log in & buy");
		writer.writePageName("Cart <2 items>");
		// The recording is read only after this flush, so the assertions see everything the writer
		// has sent.
		writer.flushRemainingPackets();

		// ISO-8859-1 maps each byte to one character, so no byte of the recording is lost in the
		// string.
		String written = recording.toString(StandardCharsets.ISO_8859_1);
		// & and < > in comments and page names are written as entities, keeping the recording
		// valid XML.
		assertTrue(written.contains("<message>Log in &amp; buy</message>") && written.contains("<name>Cart &lt;2 items&gt;</name>"),
				written);
	}

	@Test
	void textIsAsciifiedBinaryIsBase64AndAClosedConnectionsPacketsAreRefused() throws Exception {
		ByteArrayOutputStream recording = new ByteArrayOutputStream();
		RecorderAgent agent = new RecorderAgent() {
			public boolean init(String configuration) {
				return true;
			}

			public Thread run() {
				return null;
			}

			public boolean handleCommand(int commandID, String commandData) {
				return false;
			}

			public void sendByteDataToDataProcessor(byte[] data, int offset, int length) {
				synchronized (recording) {
					recording.write(data, offset, length);
				}
			}
		};
		PacketWriter writer = new PacketWriter(agent);
		ConnectionObj connection = new ConnectionObj();
		connection.setConnectionNumber(7);
		ByteArrayOutputStream forwarded = new ByteArrayOutputStream();
		// The body ends with ]]> and a backquote, both of which must be escaped inside CDATA text.
		byte[] text = "POST /a HTTP/1.1\r\n\r\nx=]]>`".getBytes(StandardCharsets.US_ASCII);
		// Only this packet has true as its last argument, and only its bytes reach the forwarded
		// stream.
		writer.writePacket(false, true, connection, text, text.length, forwarded, true);
		// Bytes of i*7 fill the array with non-text values, so the packet goes out as Base64.
		byte[] binary = new byte[64];
		for (int i = 0; i < binary.length; i++)
			binary[i] = (byte) (i * 7);
		writer.writePacket(false, false, connection, binary, binary.length, forwarded, false);
		writer.writeCloseConnectionInfo(connection);
		// A packet written after its connection is closed is refused rather than recorded.
		writer.writePacket(false, true, connection, text, text.length, forwarded, false);
		writer.flushRemainingPackets();

		// only the packet to be forwarded went on
		assertEquals(new String(text, StandardCharsets.US_ASCII), forwarded.toString(StandardCharsets.US_ASCII));
		String written = recording.toString(StandardCharsets.ISO_8859_1);
		assertTrue(written.contains("connectionNumber=\"7\"") && written.contains("from=\"CLIENT\" ")
				&& written.contains("encoding=\"ASCIIFY\" encodedLength=\"37\"  type=\"HTTPDATA\" ><![CDATA[POST /a HTTP/1.1`0D0A0D`\nx=`5D5D3E60`]]></data>"),
				written);
		Matcher base64 = Pattern.compile("from=\"SERVER\" .*?encoding=\"BASE64\".*?<!\\[CDATA\\[(.*?)\\]\\]>", Pattern.DOTALL).matcher(written);
		assertTrue(base64.find(), written);
		// The writer breaks Base64 into lines separated by \n\r; taking those out gives the
		// standard encoding of the 64 bytes.
		assertEquals(Base64.getEncoder().encodeToString(binary), base64.group(1).replace("\n\r", ""));
		assertTrue(written.contains("<TRCConnection type=\"CLOSE\""));
		// The refusal is recorded as a message naming connection number 0.
		assertTrue(written.contains("REJECTED writePacket - connection number is 0"));
		// Splitting on the packet tag gives one more piece than there are tags, so 2 means the
		// text and binary packets were recorded and the third was not.
		assertEquals(2, written.split("<TRCPacket ").length - 1);
	}
}
