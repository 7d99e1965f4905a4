/*
 * Turns raw 3270 records into changes on a TN3270Device and back into bytes. readOutbound takes a
 * whole host record and dispatches on its first byte: read commands are only wrapped, structured
 * fields are walked, and anything else goes to write, which updates the device's cells, attributes
 * and cursor. readInbound splits a terminal record into an AID, a cursor and per-address texts.
 * processUserAction applies that record to the device, parseUserAction maps it to updated fields,
 * and modifyUserAction rebuilds the bytes. The device is the only state, and it must hold the
 * current screen before inbound records are parsed against it.
 */
package com.ibm.rational.test.lt.tn3270.runtime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.ibm.rational.test.lt.tn3270.runtime.TN3270UserActionMessage.FieldData;

/**
 * The 3270 data stream of a device: it applies the outbound records of the host (writes with their
 * orders, erases, read commands, structured fields) to the device, and reads, applies, parses and
 * rewrites the inbound records of the terminal (the user actions).
 */
public class TN3270DataStream {

	// Commands, in their SNA and local forms
	private static final int W = 0x01, W_L = 0xF1;
	private static final int EW = 0x05, EW_L = 0xF5;
	private static final int EWA = 0x0D, EWA_L = 0x7E;
	private static final int RB = 0x02, RB_L = 0xF2;
	private static final int RM = 0x06, RM_L = 0xF6;
	private static final int RMA = 0x0E, RMA_L = 0x6E;
	private static final int EAU = 0x0F, EAU_L = 0x6F;
	private static final int WSF = 0x11, WSF_L = 0xF3;

	// Orders
	private static final int PT = 0x05, GE = 0x08, SBA = 0x11, EUA = 0x12, IC = 0x13, SF = 0x1D, SA = 0x28, SFE = 0x29, MF = 0x2C, RA = 0x3C;

	// Write control character
	private static final int WCC_RESET_MDT = 0x01;
	private static final int WCC_KEYBOARD_RESTORE = 0x02;

	// Extended attribute types
	private static final int XA_FIELD = 0xC0, XA_FOREGROUND = 0x42, XA_BACKGROUND = 0x45;

	// Structured fields
	private static final int SF_READ_PARTITION = 0x01, SF_OUTBOUND_3270DS = 0x40;

	// Attention identifiers that send no field
	private static final int AID_CLEAR = 0x6D, AID_PA1 = 0x6C, AID_PA2 = 0x6E, AID_PA3 = 0x6B, AID_SYSREQ = 0xF0, AID_STRUCTURED_FIELD = 0x88;

	/**
	 * writeAddress indexes this table with a 6-bit group and decodeAddress keeps only the low six
	 * bits of each byte, so the round trip relies on each entry's low six bits equaling its index.
	 */
	private static final int[] ADDRESS_CODES = {
		0x40, 0xC1, 0xC2, 0xC3, 0xC4, 0xC5, 0xC6, 0xC7, 0xC8, 0xC9, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F,
		0x50, 0xD1, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6, 0xD7, 0xD8, 0xD9, 0x5A, 0x5B, 0x5C, 0x5D, 0x5E, 0x5F,
		0x60, 0x61, 0xE2, 0xE3, 0xE4, 0xE5, 0xE6, 0xE7, 0xE8, 0xE9, 0x6A, 0x6B, 0x6C, 0x6D, 0x6E, 0x6F,
		0xF0, 0xF1, 0xF2, 0xF3, 0xF4, 0xF5, 0xF6, 0xF7, 0xF8, 0xF9, 0x7A, 0x7B, 0x7C, 0x7D, 0x7E, 0x7F };

	private final TN3270Device device;

	public TN3270DataStream(TN3270Device device) {
		this.device = device;
	}

	public TN3270Device getDevice() {
		return device;
	}

	/**
	 * Applies one outbound record to the device. The first element of unlockKeyboard, when given, is
	 * set when a write restores the keyboard. Null when the stream is empty.
	 */
	public TN3270OutboundMessage readOutbound(InputStream in, boolean[] unlockKeyboard) throws IOException {
		// Whatever the stream holds is taken as one record, so callers must pass exactly one
		// record per stream.
		byte[] data = in.readAllBytes();
		if (data.length == 0) {
			return null;
		}
		int command = data[0] & 0xFF;
		switch (command) {
		case RB: case RB_L: case RM: case RM_L: case RMA: case RMA_L:
			// Read commands carry no data: only the command byte is kept and the device is left
			// unchanged.
			return new TN3270OutboundReadCommand((byte) command);
		case WSF: case WSF_L:
			return readStructuredFields(data, unlockKeyboard);
		default:
			// Bytes that are not write commands make write return false without touching the
			// device, so the message's flag tells whether a write was applied.
			return new TN3270OutboundMessage((byte) command, write(data, 0, data.length, unlockKeyboard), false);
		}
	}

	/**
	 * Each structured field has a 2-byte length that counts itself, then an ID; a length of 0
	 * means the field runs to the end. For example, with WSF, 00 07, 40, a partition byte, a
	 * command and a WCC, the field gives end 8 and write starts at index 5, past the length, ID
	 * and partition.
	 */
	private TN3270OutboundMessage readStructuredFields(byte[] data, boolean[] unlockKeyboard) {
		boolean dataStreamInput = false;
		boolean readPartition = false;
		int i = 1;
		// Each iteration needs at least the two length bytes and the ID byte.
		while (i + 2 < data.length) {
			int length = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
			int end = length == 0 ? data.length : Math.min(data.length, i + length);
			int id = data[i + 2] & 0xFF;
			if (id == SF_READ_PARTITION) {
				readPartition = true;
			} else if (id == SF_OUTBOUND_3270DS && i + 4 < end) {
				// partition, then a write command and its data
				dataStreamInput |= write(data, i + 4, end, unlockKeyboard);
			}
			if (end <= i) {
				break;
			}
			i = end;
		}
		// Keeps the original WSF byte; dataStreamInput is true when at least one 3270DS field held
		// a write command.
		return new TN3270OutboundMessage(data[0], dataStreamInput, readPartition);
	}

	/** Applies the write command at start (and its WCC and orders up to end). True when it was one. */
	private boolean write(byte[] data, int start, int end, boolean[] unlockKeyboard) {
		// EW and EWA clear the device before their orders, while W keeps the screen. EAU carries
		// no WCC or orders, so it finishes at once.
		int command = data[start] & 0xFF;
		switch (command) {
		case EW: case EW_L: case EWA: case EWA_L:
			device.eraseAll();
			break;
		case W: case W_L:
			break;
		case EAU: case EAU_L:
			eraseAllUnprotected();
			unlock(unlockKeyboard);
			return true;
		default:
			return false;
		}
		// A write command with no WCC changes nothing further.
		if (start + 1 >= end) {
			return true;
		}
		int wcc = data[start + 1] & 0xFF;
		if ((wcc & WCC_RESET_MDT) != 0) {
			// Clearing the modified data tags happens before the orders, so fields that the orders
			// create keep the tag bits they are given.
			device.setAllModified(false);
		}
		if ((wcc & WCC_KEYBOARD_RESTORE) != 0) {
			unlock(unlockKeyboard);
		}
		int size = device.getSize();
		// Writing starts at the cursor; after an erase, eraseAll has set the cursor to 0, so data
		// lands from the top left. Every later step wraps modulo the size.
		int address = device.getCursor();
		int i = start + 2;
		while (i < end) {
			int order = data[i++] & 0xFF;
			switch (order) {
			// The attribute occupies its own cell and clears the colors. The address then moves
			// past it.
			case SF:
				if (i < end) {
					device.setAttribute(address, data[i++], (byte) 0, (byte) 0);
					address = (address + 1) % size;
				}
				break;
			case SFE: {
				// The count gives type and value pairs. Types other than field, foreground and
				// background are skipped, and the loop stops early when fewer than two bytes
				// remain.
				int pairs = i < end ? data[i++] & 0xFF : 0;
				byte attribute = 0, foreground = 0, background = 0;
				for (int p = 0; p < pairs && i + 1 < end; p++, i += 2) {
					int type = data[i] & 0xFF;
					if (type == XA_FIELD) attribute = data[i + 1];
					else if (type == XA_FOREGROUND) foreground = data[i + 1];
					else if (type == XA_BACKGROUND) background = data[i + 1];
				}
				device.setAttribute(address, attribute, foreground, background);
				address = (address + 1) % size;
				break;
			}
			case MF: {
				int pairs = i < end ? data[i++] & 0xFF : 0;
				// Starts from the cell's current values, so types that the order does not name
				// stay unchanged. Only a cell that already holds an attribute is updated, yet the
				// address advances either way.
				byte attribute = device.getAttribute(address), foreground = device.getForeground(address), background = device.getBackground(address);
				for (int p = 0; p < pairs && i + 1 < end; p++, i += 2) {
					int type = data[i] & 0xFF;
					if (type == XA_FIELD) attribute = data[i + 1];
					else if (type == XA_FOREGROUND) foreground = data[i + 1];
					else if (type == XA_BACKGROUND) background = data[i + 1];
				}
				if (device.isAttribute(address)) {
					device.setAttribute(address, attribute, foreground, background);
				}
				address = (address + 1) % size;
				break;
			}
			case SBA:
				if (i + 1 < end) {
					// Example on 24 x 80: the bytes 5D 7F have high bits set, so 12-bit decoding
					// gives 29*64+63 = 1919, the last cell. The modulo keeps larger addresses
					// inside the buffer.
					address = decodeAddress(data[i], data[i + 1]) % size;
					i += 2;
				}
				break;
			case SA:
				// The attribute type and value are skipped because character attributes are not
				// kept.
				i += 2;
				break;
			case IC:
				device.setCursor(address);
				break;
			case PT:
				// Moves to the start of the next unprotected field, or to 0 when none follows.
				address = nextUnprotectedAddress(address);
				break;
			case RA:
				// Takes the stop address, then one character, which a GE prefix may replace with
				// the byte after it. The do-while writes at least once, so address 10 and stop 15
				// fill cells 10 to 14, and a stop equal to the start fills the whole buffer.
				if (i + 2 < end) {
					int stop = decodeAddress(data[i], data[i + 1]) % size;
					i += 2;
					byte b = data[i++];
					if ((b & 0xFF) == GE && i < end) {
						b = data[i++];
					}
					do {
						device.writeCell(address, toCodePoint(b));
						address = (address + 1) % size;
					} while (address != stop);
				}
				break;
			case EUA:
				if (i + 1 < end) {
					int stop = decodeAddress(data[i], data[i + 1]) % size;
					i += 2;
					do {
						// Nulls cells up to the stop, but leaves attribute cells and cells of
						// protected fields intact, wrapping the same way as RA.
						if (!device.isAttribute(address) && !isProtected(address)) {
							device.writeCell(address, 0);
						}
						address = (address + 1) % size;
					} while (address != stop);
				}
				break;
			case GE:
				// The byte after GE is taken as data, not as an order.
				if (i < end) {
					device.writeCell(address, toCodePoint(data[i++]));
					address = (address + 1) % size;
				}
				break;
			default:
				// Any byte that is not an order is data. toCodePoint turns codes below 0x40 into
				// null cells.
				device.writeCell(address, toCodePoint((byte) order));
				address = (address + 1) % size;
				break;
			}
		}
		return true;
	}

	private static void unlock(boolean[] unlockKeyboard) {
		// Callers may pass null or an empty array when they do not need the keyboard state.
		if (unlockKeyboard != null && unlockKeyboard.length > 0) {
			unlockKeyboard[0] = true;
		}
	}

	private int toCodePoint(byte b) {
		// Codes below 0x40 become 0, a null cell. Other codes map through the device's decode
		// table, which yields 0 for codes the code page lacks.
		return (b & 0xFF) < 0x40 ? 0 : device.decode(b);
	}

	private boolean isProtected(int address) {
		TN3270Field field = device.getField(address);
		// A cell with no field, on an unformatted screen or on an attribute, counts as
		// unprotected.
		return field != null && field.isProtected();
	}

	private int nextUnprotectedAddress(int address) {
		// Fields come in screen order, and the search does not wrap. For example, with unprotected
		// fields at 100 and 500, address 600 gives 0.
		for (TN3270Field field : device.getFields()) {
			if (!field.isProtected() && field.getAddress() > address) {
				return field.getAddress();
			}
		}
		return 0;
	}

	private void eraseAllUnprotected() {
		List<TN3270Field> unprotected = device.getAllUnprotectedFields();
		for (TN3270Field field : unprotected) {
			for (int i = 0; i < field.getLength(); i++) {
				// writeCell takes addresses modulo the size, so a field that wraps past the last
				// cell is still cleared.
				device.writeCell(field.getAddress() + i, 0);
			}
		}
		device.setAllModified(false);
		// With no unprotected field, the cursor stays where it was.
		if (!unprotected.isEmpty()) {
			device.setCursor(unprotected.get(0).getAddress());
		}
	}

	/** Reads one inbound record: a user action. Null when the stream is empty. */
	public TN3270UserActionMessage readInbound(InputStream in) throws IOException {
		byte[] data = in.readAllBytes();
		if (data.length == 0) {
			return null;
		}
		byte aid = data[0];
		List<FieldData> fields = TN3270UserActionMessage.newFieldList();
		// AIDs that send no field, and records too short for a cursor address, give no field data
		// and take the cursor from the device.
		if (isShortRead(aid) || data.length < 3) {
			return new TN3270UserActionMessage(aid, device.getCursor(), fields, data);
		}
		int cursor = decodeAddress(data[1], data[2]);
		int i = 3;
		while (i < data.length) {
			// Text before the first SBA is filed under the cursor address.
			int address = cursor;
			if ((data[i] & 0xFF) == SBA && i + 2 < data.length) {
				address = decodeAddress(data[i + 1], data[i + 2]);
				i += 3;
			}
			int start = i;
			// A field's text runs to the next SBA byte or the end. For example, AID, cursor, SBA
			// a1 a2 'A' 'B', SBA b1 b2 'C' yields two entries, "AB" and "C".
			while (i < data.length && (data[i] & 0xFF) != SBA) {
				i++;
			}
			byte[] text = new byte[i - start];
			System.arraycopy(data, start, text, 0, text.length);
			fields.add(new FieldData(address, text));
		}
		return new TN3270UserActionMessage(aid, cursor, fields, data);
	}

	private static boolean isShortRead(byte aid) {
		int a = aid & 0xFF;
		return a == AID_CLEAR || a == AID_PA1 || a == AID_PA2 || a == AID_PA3 || a == AID_SYSREQ || a == AID_STRUCTURED_FIELD;
	}

	/** Applies a user action to the device: the text typed in the fields, the cursor, CLEAR. */
	public void processUserAction(TN3270UserActionMessage message) {
		if ((message.getAid() & 0xFF) == AID_CLEAR) {
			// CLEAR only empties the screen; its record carries nothing else to apply.
			device.eraseAll();
			return;
		}
		if (isShortRead(message.getAid())) {
			return;
		}
		for (FieldData fieldData : message.getFields()) {
			TN3270Field field = device.getField(fieldData.address);
			int address = fieldData.address;
			int length = fieldData.data.length;
			if (field != null) {
				// the field holds what was typed, nulls after it
				address = field.getAddress();
				length = field.getLength();
				device.setModified(field);
			}
			for (int i = 0; i < length; i++) {
				device.writeCell(address + i, i < fieldData.data.length ? toCodePoint(fieldData.data[i]) : 0);
			}
		}
		// The cursor is set last; setCursor also marks that the cursor was placed.
		device.setCursor(message.getCursorAddress());
	}

	/** The fields that a user action sends, with their text, on the screen of the device. */
	public List<TN3270UpdatedField> parseUserAction(TN3270UserActionMessage message) {
		List<TN3270UpdatedField> list = new ArrayList<TN3270UpdatedField>();
		// A null message gives an empty list. The field passed on may be null when getField finds
		// none at the address.
		if (message != null) {
			for (FieldData fieldData : message.getFields()) {
				list.add(new TN3270UpdatedField(device, device.getField(fieldData.address), fieldData.address, toText(fieldData.data)));
			}
		}
		return list;
	}

	private String toText(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length);
		for (byte b : data) {
			int c = toCodePoint(b);
			// Null cells become spaces, so the text keeps one character per byte.
			sb.appendCodePoint(c == 0 ? ' ' : c);
		}
		return sb.toString();
	}

	/** The user action with the text of its fields taken from the updated fields. */
	public TN3270UserActionMessage modifyUserAction(TN3270UserActionMessage message, TN3270UpdatedField[] updatedFields) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(message.getAid());
		// Actions that send no field are returned with the same AID, cursor, field list and bytes,
		// and updatedFields is ignored.
		if (isShortRead(message.getAid())) {
			return new TN3270UserActionMessage(message.getAid(), message.getCursorAddress(), message.getFields(), message.getFullMessageData());
		}
		// The record is rebuilt from scratch: the AID, the cursor, then SBA, address and text for
		// each updated field in array order.
		writeAddress(out, message.getCursorAddress());
		List<FieldData> fields = TN3270UserActionMessage.newFieldList();
		for (TN3270UpdatedField updatedField : updatedFields) {
			String content = updatedField.getUpdatedContent();
			byte[] text = new byte[content.length()];
			for (int i = 0; i < text.length; i++) {
				// Characters that the code page lacks are encoded as a space by the device.
				text[i] = device.encode(content.charAt(i));
			}
			out.write(SBA);
			writeAddress(out, updatedField.getAddress());
			out.write(text, 0, text.length);
			fields.add(new FieldData(updatedField.getAddress(), text));
		}
		return new TN3270UserActionMessage(message.getAid(), message.getCursorAddress(), fields, out.toByteArray());
	}

	/**
	 * The data of the user action with the text of the field replaced, from the offset in the field
	 * for the length, by the given one. Null when the user action does not send that field, or when
	 * the text would not fit in it.
	 */
	public byte[] modifyUserAction(byte[] data, TN3270Field field, int offsetInField, int length, String replText) throws IOException {
		// The bytes are parsed against the current device screen, edited as text, then encoded
		// back to bytes.
		TN3270UserActionMessage message = readInbound(new ByteArrayInputStream(data));
		List<TN3270UpdatedField> updatedFields = parseUserAction(message);
		for (TN3270UpdatedField updatedField : updatedFields) {
			if (updatedField.isSameField(field)) {
				StringBuilder content = new StringBuilder(updatedField.getUpdatedContent());
				// Pads with spaces up to the offset so the replace stays in range. For example,
				// content "AB", offset 4, length 2 and "XY" give "AB  XY", 6 characters, which
				// yields null for a 5-cell field.
				while (content.length() < offsetInField) {
					content.append(' ');
				}
				content.replace(offsetInField, Math.min(offsetInField + length, content.length()), replText);
				if (content.length() > field.getLength()) {
					return null;
				}
				updatedField.replacePartOfContent(0, updatedField.getUpdatedContent().length(), content.toString());
				// The other fields are rebuilt with their parsed text unchanged.
				return modifyUserAction(message, updatedFields.toArray(new TN3270UpdatedField[updatedFields.size()])).getFullMessageData();
			}
		}
		return null;
	}

	/** A buffer address of two bytes: 14 bits when the first has its two high bits clear, else 12 bits. */
	static int decodeAddress(byte b1, byte b2) {
		if ((b1 & 0xC0) == 0) {
			// For example, C1 50 has high bits set, so it gives (1<<6)|16 = 80, the first cell of
			// the second line on 80 columns.
			return ((b1 & 0x3F) << 8) | (b2 & 0xFF);
		}
		return ((b1 & 0x3F) << 6) | (b2 & 0x3F);
	}

	private void writeAddress(ByteArrayOutputStream out, int address) {
		// More than 4096 cells cannot fit in 12 bits, so the address goes out as 14-bit binary
		// whose first byte has its high bits clear. That is the same test decodeAddress uses to
		// choose the form.
		if (device.getSize() > 4096) {
			out.write((address >> 8) & 0x3F);
			out.write(address & 0xFF);
		} else {
			out.write(ADDRESS_CODES[(address >> 6) & 0x3F]);
			out.write(ADDRESS_CODES[address & 0x3F]);
		}
	}
}
