/*
 * Drives a Tn3270ConnectionHolder against a local Tn3270Host, running the receive cycle by hand:
 * initiateReceive, then awaitBytes, readAllAvailableBytes and continueReceive until an end
 * condition holds, then finishReceive and getFinallyReceivedBytes. The first test plays the
 * terminal side of the terminal type negotiation, decodes the logon screen record onto the
 * connection's device, and sends an Enter user action that the host records. The second shows that
 * bytes given back with rewind start the next receive and that buffer reads stop at the screen's
 * end.
 */
package com.ibm.rational.test.lt.tn3270.execution.holder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.telnet.runtime.TelnetMessage;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationCommand;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStreamTest;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Message;

import mainframe.Tn3270Host;

/**
 * A TN3270 connection to the mainframe (the stand-in host on this machine): the terminal type is
 * negotiated, the logon screen is received onto the connection's device, a user action goes back.
 */
class Tn3270ConnectionHolderTest {

	/** Receives until what came satisfies the end condition, then ends the receive. */
	private static byte[] receive(Tn3270ConnectionHolder connection, Predicate<byte[]> end) throws Exception {
		// The 5000 timeout bounds each wait; the end check runs before the first wait, so a
		// condition that already holds ends the receive without waiting.
		connection.initiateReceive(null, 5000);
		while (!end.test(connection.getCurrentlyReceivedBytes())) {
			connection.awaitBytes();
			// A false isReadReady after awaitBytes means the wait ended without data, so the test
			// fails here instead of looping on an empty read.
			assertTrue(connection.isReadReady(), "data came before the timeout");
			connection.readAllAvailableBytes();
			// continueReceive keeps the receive open for another round; finishReceive after the
			// loop closes it and settles what getFinallyReceivedBytes returns.
			connection.continueReceive();
		}
		connection.finishReceive();
		return connection.getFinallyReceivedBytes();
	}

	/**
	 * Compares the last two bytes, such as IAC SE or IAC EOR; an array shorter than two never
	 * matches, so an empty first read keeps the loop going.
	 */
	private static boolean endsWith(byte[] bytes, int b0, int b1) {
		return bytes.length >= 2 && bytes[bytes.length - 2] == (byte) b0 && bytes[bytes.length - 1] == (byte) b1;
	}

	@Test
	void aTerminalNegotiatesReceivesTheLogonScreenAndSendsAUserAction() throws Exception {
		try (Tn3270Host host = new Tn3270Host(List.of(TN3270DataStreamTest.logonScreen()))) {
			// 24 rows by 80 columns and the Cp037 code page define the device onto which decoded
			// screens are written.
			Tn3270ConnectionHolder connection = new Tn3270ConnectionHolder("host", "127.0.0.1", host.getPort(), 24, 80, "Cp037");
			connection.connect(5000);

			// DO TERMINAL-TYPE, then SB TERMINAL-TYPE SEND
			byte[] negotiation = receive(connection, b -> endsWith(b, 0xFF, 0xF0));
			List<TelnetMessage> messages = TelnetDefinitions.decodeTelnetMessages(new ByteArrayInputStream(negotiation), false);
			assertEquals(TelnetDefinitions.DO, ((TelnetNegotiationCommand) messages.get(0)).getCommand());
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			// WILL TERMINAL-TYPE, then SB TERMINAL-TYPE IS, the type name in ASCII and IAC SE; the
			// host keeps that name as its terminal type.
			reply.writeBytes(new byte[] { (byte) 0xFF, (byte) 0xFB, 24, (byte) 0xFF, (byte) 0xFA, 24, 0 });
			reply.writeBytes("IBM-3278-2".getBytes(StandardCharsets.US_ASCII));
			reply.writeBytes(new byte[] { (byte) 0xFF, (byte) 0xF0 });
			connection.send(reply.toByteArray());

			// the host's options, then the logon screen up to its IAC EOR
			byte[] screen = receive(connection, b -> endsWith(b, 0xFF, 0xEF));
			// Decoding cuts the bytes into records at IAC EOR; the test takes the first as the
			// logon screen and applies it to the connection's own device, so the holder's buffer
			// reads see it.
			List<TN3270Message> records = TN3270Definitions.decodeTN3270Commands(new ByteArrayInputStream(screen));
			boolean[] unlock = new boolean[1];
			connection.getDataStream().readOutbound(new ByteArrayInputStream(records.get(0).getData()), unlock);
			// Rows and columns count from 1 here: row 1, column 2 is buffer address 1, where the
			// title starts.
			assertEquals("LOGON SCREEN", connection.getDeviceBuffer(1, 2, 12));
			// unlock is an out parameter: readOutbound sets its single element when the record
			// unlocks the keyboard.
			assertTrue(unlock[0] && connection.getDevice().hasInput());
			assertEquals("IBM-3278-2", host.getTerminalType());

			byte[] enter = TN3270DataStreamTest.bytes(0x7D, 0, 92, 0x11, 0, 87, "ALICE");
			// readInbound parses the typed bytes against the device's screen, and getBytes gives
			// the encoded record to send.
			connection.send(connection.getDataStream().readInbound(new ByteArrayInputStream(enter)).getBytes());
			// the host has no more screens: the receive times out waiting for the first byte
			connection.initiateReceive(null, 300);
			connection.awaitBytes();
			assertTrue(connection.isReadInitiatedTimeout());
			assertArrayEquals(enter, host.getUserActions().get(0));
			connection.close();
		}
	}

	@Test
	void bytesGivenBackGoToTheNextReceiveAndTheBufferIsReadWithinTheScreen() throws Exception {
		try (Tn3270Host host = new Tn3270Host(List.of())) {
			Tn3270ConnectionHolder connection = new Tn3270ConnectionHolder("host", "127.0.0.1", host.getPort(), 24, 80, "Cp037");
			connection.connect(5000);
			// the receive gives its SB TERMINAL-TYPE SEND back: the next receive starts with it
			connection.initiateReceive(null, 5000);
			while (!endsWith(connection.getCurrentlyReceivedBytes(), 0xFF, 0xF0)) {
				connection.awaitBytes();
				connection.readAllAvailableBytes();
			}
			// The 6 bytes given back are the SB TERMINAL-TYPE SEND sub-negotiation, leaving the
			// 3-byte DO TERMINAL-TYPE as this receive's result.
			connection.rewind(6);
			connection.finishReceive();
			assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFD, 24 }, connection.getFinallyReceivedBytes());
			// Bytes given back count as ready to read, so the next receive reads those 6 without
			// awaiting the host.
			assertTrue(connection.isReadReady());
			connection.initiateReceive(null, 5000);
			connection.readAllAvailableBytes();
			assertEquals(6, connection.getCurrentlyReceivedBytesCount());

			// Row 24 is the last row: a length of 100 is cut to its 80 cells, while row 25 lies
			// outside the buffer and throws.
			assertEquals(" ".repeat(80), connection.getDeviceBuffer(24, 1, 100), "cut at the end of the screen");
			assertThrows(ArrayIndexOutOfBoundsException.class, () -> connection.getDeviceBuffer(25, 1, 1));
			connection.close();
		}
	}
}
