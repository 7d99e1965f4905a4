package com.ibm.rational.test.lt.tn3270.runtime;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An inbound record (terminal to host): the attention identifier of the key pressed (AID), the
 * cursor address, and the text of each modified field after its Set Buffer Address.
 */
public class TN3270UserActionMessage {

	/** The modified fields: the address that the text starts at, and the text in EBCDIC. */
	static final class FieldData {
		final int address;
		final byte[] data;

		FieldData(int address, byte[] data) {
			this.address = address;
			this.data = data;
		}
	}

	private final byte aid;
	private final int cursorAddress;
	private final List<FieldData> fields;
	private final byte[] fullMessageData;

	TN3270UserActionMessage(byte aid, int cursorAddress, List<FieldData> fields, byte[] fullMessageData) {
		this.aid = aid;
		this.cursorAddress = cursorAddress;
		this.fields = fields;
		this.fullMessageData = fullMessageData;
	}

	public byte getAid() {
		return aid;
	}

	public int getCursorAddress() {
		return cursorAddress;
	}

	List<FieldData> getFields() {
		return Collections.unmodifiableList(fields);
	}

	/** The 3270 data of the user action. */
	public byte[] getFullMessageData() {
		return fullMessageData;
	}

	/** The user action on the wire of a TN3270 connection: 255 doubled, then IAC EOR. */
	public byte[] getBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TN3270Definitions.writeRecord(out, fullMessageData);
		return out.toByteArray();
	}

	static List<FieldData> newFieldList() {
		return new ArrayList<FieldData>();
	}
}
