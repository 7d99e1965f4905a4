/*
 * Exercises the 3270 data stream classes on a 24 by 80 device with no connection. Outbound host
 * records are applied to the device, and inbound user actions are parsed into updated fields,
 * applied, edited and encoded again. Records and telnet negotiation are cut from byte streams. The
 * data stream works on the device passed to its constructor, so each user action is read against
 * the screen that the last outbound record left there. bytes and logonScreen are public so the
 * model and holder tests build the same records.
 */
package com.ibm.rational.test.lt.tn3270.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.telnet.runtime.TelnetMessage;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationCommand;
import com.ibm.rational.test.lt.telnet.runtime.TelnetSubNegotiationCommand;
import com.ibm.rational.test.lt.tn3270.utils.AppendableByteArrayInputStream;

/** The 3270 data stream over telnet: a host screen on the device, the user action that answers it, the records and the negotiation. */
public class TN3270DataStreamTest {

	/**
	 * IBM037 is the charset for the Cp037 code page that the devices and connections in these
	 * tests use, so text written here reads back as the same characters.
	 */
	private static final Charset EBCDIC = Charset.forName("IBM037");

	/** Bytes, each an int, then strings in EBCDIC. */
	public static byte[] bytes(Object... parts) {
		// Each int goes out as its low eight bits and each String as its IBM037 bytes, in argument
		// order; any other argument type fails the cast.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts) {
			if (part instanceof String) {
				out.writeBytes(((String) part).getBytes(EBCDIC));
			} else {
				out.write((Integer) part);
			}
		}
		return out.toByteArray();
	}

	/** Erase/Write a logon screen: a protected title, a protected label and an 8-cell input field at 87 with the cursor. */
	public static byte[] logonScreen() {
		// The title fills addresses 1 to 12 after the attribute at 0, USER: fills 81 to 85 after
		// the attribute at 80, and the input field runs from 87 to 94, between the attributes at
		// 86 and 95.
		return bytes(0xF5, 0xC3, 0x11, 0, 0, 0x1D, 0x60, "LOGON SCREEN", 0x11, 0, 80, 0x1D, 0x60, "USER:", 0x1D, 0x40, 0x13, 0x11, 0, 95, 0x1D, 0x60);
	}

	@Test
	void aScreenIsShownAndTheUserActionTypedInItsFieldIsParsedAppliedAndSubstituted() throws Exception {
		// The code page number comes from the encoding name, and the device maps buffer bytes to
		// text through it, as the getBufferText checks show.
		TN3270Device device = new TN3270Device(24, 80, TN3270Definitions.getEbcdicCodePageNumber("Cp037"));
		TN3270DataStream dataStream = new TN3270DataStream(device);
		boolean[] unlock = new boolean[1];
		// readOutbound returns the parsed record and sets unlock[0] when the record unlocks the
		// keyboard; the later tests pass null for the array.
		TN3270OutboundMessage screen = dataStream.readOutbound(new ByteArrayInputStream(logonScreen()), unlock);

		assertTrue(screen.hasDataStreamInput() && unlock[0] && device.hasInput() && device.hasBeenErased());
		assertEquals("LOGON SCREEN", device.getBufferText(1, 12));
		assertEquals("USER:", device.getBufferText(device.getAddress(1, 1), 5));
		// The UI text puts a newline after each 80-cell row, so index 80 is that newline, not
		// address 80, and UI offsets run one ahead of addresses for each row passed.
		assertEquals('\n', device.getUIBufferText().charAt(80));
		TN3270Field input = device.getField(87);
		assertEquals(8, input.getLength());
		assertEquals(87, device.getCursor());
		// Address 86 holds the input field's attribute, so no field contains it, while 87 is the
		// field's first cell.
		assertNull(device.getField(86), "a field attribute is in no field");
		assertEquals(List.of(input.getAddress()), device.getAllUnprotectedFields().stream().map(TN3270Field::getAddress).toList());

		byte[] enter = bytes(0x7D, 0, 92, 0x11, 0, 87, "ALICE");
		// Enter with the cursor at 92, one past the five letters typed from 87.
		TN3270UserActionMessage action = dataStream.readInbound(new ByteArrayInputStream(enter));
		// parseUserAction maps the typed text to the screen's fields, giving one updated field
		// that isSameField matches to the input field.
		List<TN3270UpdatedField> updated = dataStream.parseUserAction(action);
		assertEquals(1, updated.size());
		assertTrue(updated.get(0).isSameField(input));
		assertEquals("ALICE", updated.get(0).getUpdatedContent());

		dataStream.processUserAction(action);
		// The field keeps its 8 cells, the 5 typed letters and 3 blanks, and the cursor moves to
		// the address the action carried.
		assertEquals("ALICE   ", device.getBufferText(87, 8));
		assertEquals(92, device.getCursor());

		// a substitution rewrites the field, and the user action is encoded again
		updated.get(0).replacePartOfContent(0, 5, "BOB");
		// modifyUserAction builds a new message from the edited fields; its full data reads back
		// as BOB, and its wire bytes end with the record end.
		TN3270UserActionMessage modified = dataStream.modifyUserAction(action, updated.toArray(new TN3270UpdatedField[0]));
		assertEquals("BOB", dataStream.parseUserAction(dataStream.readInbound(new ByteArrayInputStream(modified.getFullMessageData()))).get(0).getUpdatedContent());
		byte[] wire = modified.getBytes();
		assertEquals((byte) 0xEF, wire[wire.length - 1], "a TN3270 record ends with IAC EOR");
	}

	@Test
	void anEditOfTheUserActionMustStayInAFieldThatItSends() throws Exception {
		TN3270Device device = new TN3270Device(24, 80);
		TN3270DataStream dataStream = new TN3270DataStream(device);
		dataStream.readOutbound(new ByteArrayInputStream(logonScreen()), null);
		byte[] enter = bytes(0x7D, 0, 92, 0x11, 0, 87, "ALICE");
		TN3270Field input = device.getField(87);

		// This overload edits raw action bytes in one field: offset 5 with length 0 appends after
		// ALICE, and null comes back when the edit is refused.
		byte[] edited = dataStream.modifyUserAction(enter, input, 5, 0, "X");
		assertEquals("ALICEX", dataStream.parseUserAction(dataStream.readInbound(new ByteArrayInputStream(edited))).get(0).getUpdatedContent());
		// TOO LONG! has 9 characters against the field's 8 cells.
		assertNull(dataStream.modifyUserAction(enter, input, 0, 0, "TOO LONG!"), "past the end of the field");
		// Address 1 lies in the protected title field, which the Enter action does not send.
		assertNull(dataStream.modifyUserAction(enter, device.getField(1), 0, 0, "X"), "a field that the action does not send");
	}

	@Test
	void aReadCommandOrAReadPartitionAsksForTheScreenAndClearErasesIt() throws Exception {
		TN3270Device device = new TN3270Device(24, 80);
		TN3270DataStream dataStream = new TN3270DataStream(device);
		// A single read command byte parses as a read command rather than a write to the device.
		assertInstanceOf(TN3270OutboundReadCommand.class, dataStream.readOutbound(new ByteArrayInputStream(bytes(0xF6)), null));
		// A structured field that asks for a read, so it is flagged as a read structured field
		// with no data stream input.
		TN3270OutboundMessage query = dataStream.readOutbound(new ByteArrayInputStream(bytes(0xF3, 0, 5, 0x01, 0xFF, 0x02)), null);
		assertTrue(query.hasReadStructuredField() && !query.hasDataStreamInput());

		dataStream.readOutbound(new ByteArrayInputStream(logonScreen()), null);
		// A Clear user action applied to the logon screen leaves all 1920 cells, 24 times 80,
		// blank.
		dataStream.processUserAction(dataStream.readInbound(new ByteArrayInputStream(bytes(0x6D))));
		assertEquals(" ".repeat(1920), device.getBufferText());
	}

	@Test
	void recordsAreCutAtIacEorAndAnIncompleteOneStaysInTheStream() throws Exception {
		// One full record with a doubled 255 inside it, then a lone byte with no record end after
		// it.
		AppendableByteArrayInputStream in = new AppendableByteArrayInputStream(bytes(0xF5, 0xC3, 0xFF, 0xFF, 0x40, 0xFF, 0xEF, 0xF1));
		List<TN3270Message> records = TN3270Definitions.decodeTN3270Commands(in);
		assertEquals(1, records.size());
		assertArrayEquals(bytes(0xF5, 0xC3, 0xFF, 0x40), records.get(0).getData(), "255 is undoubled");
		assertEquals(8, records.get(0).getNetRemaining());
		// The unfinished byte stays in the stream, so appending the rest completes the next
		// record.
		assertEquals(1, in.available());
		in.appendData(bytes(0xC2, 0xFF, 0xEF));
		assertArrayEquals(bytes(0xF1, 0xC2), TN3270Definitions.decodeTN3270Commands(in).get(0).getData());

		// A TN3270E round trip: encoding with getBytes and decoding again keeps the sequence
		// number, the response flag and the request flag.
		TN3270EMessage message = new TN3270EMessage((byte) 0, (byte) 0x02, (byte) 2, (short) 7, bytes(0xF1, 0xC2));
		TN3270EMessage decoded = TN3270Definitions.decodeTN3270ECommands(new ByteArrayInputStream(message.getBytes())).get(0);
		assertEquals(7, decoded.getSeqNumber());
		assertEquals(2, decoded.getResponseFlag());
		assertTrue(TN3270Definitions.isKeyboardRestoreIndicatorFlag(decoded.getRequestFlag()));
		assertArrayEquals(bytes(0xF1, 0xC2), decoded.getData());
	}

	@Test
	void theNegotiationIsDecodedUpToTheDataStreamAndTheTerminalTypeRequestsTheLogicalUnit() throws Exception {
		// DO TERMINAL-TYPE, then SB TERMINAL-TYPE IS; the type name in ASCII, IAC SE and one data
		// stream byte follow.
		byte[] negotiation = bytes(0xFF, 0xFD, 24, 0xFF, 0xFA, 24, 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(negotiation);
		out.writeBytes("IBM-3278-4-E".getBytes());
		out.writeBytes(bytes(0xFF, 0xF0, 0xF5));
		AppendableByteArrayInputStream in = new AppendableByteArrayInputStream(out.toByteArray());

		// With true, decoding stops at the 3270 data stream and leaves its first byte unread.
		List<TelnetMessage> messages = TelnetDefinitions.decodeTelnetMessages(in, true);
		assertEquals(2, messages.size());
		TelnetNegotiationCommand doTerminalType = (TelnetNegotiationCommand) messages.get(0);
		assertEquals(TelnetDefinitions.DO, doTerminalType.getCommand());
		TelnetSubNegotiationCommand terminalType = (TelnetSubNegotiationCommand) messages.get(1);
		assertEquals(TelnetMessage.NATURE_VALUE, terminalType.getChildren().get(1).getNature());
		// The geometry comes from the model number in the type name: model 4 gives 43 rows of 80
		// columns.
		assertArrayEquals(new int[] { 43, 80 }, TN3270Definitions.getGeometry(terminalType.getChildren().get(1).toString()));
		assertEquals(1, in.available(), "the 3270 data stream stays");

		// requestLogicalUnit rewrites the sub-negotiation's value in place, appending @ and the
		// unit name, and returns true.
		assertTrue(TN3270Definitions.requestLogicalUnit(terminalType, "LU1"));
		assertEquals("IBM-3278-4-E@LU1", ((TelnetSubNegotiationCommand) TelnetDefinitions.decodeTelnetMessages(
				new ByteArrayInputStream(terminalType.getBytes()), true).get(0)).getChildren().get(1).toString());
		// An encoding with no EBCDIC code page gives null.
		assertSame(null, TN3270Definitions.getEbcdicCodePageNumber("UTF-8"));
	}
}
