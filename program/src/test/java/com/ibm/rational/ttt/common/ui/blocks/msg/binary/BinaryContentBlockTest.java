package com.ibm.rational.ttt.common.ui.blocks.msg.binary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A binary response is shown as a dump: offsets, sixteen bytes a line, their printable characters. */
class BinaryContentBlockTest {

	@Test
	void dumpsSixteenBytesALineWithTheirPrintableCharacters() {
		byte[] bytes = new byte[18];
		for (int i = 0; i < 16; i++)
			bytes[i] = (byte) ('A' + i);
		bytes[16] = 0x0A;
		bytes[17] = (byte) 0xFF;
		assertEquals("00000000  41 42 43 44 45 46 47 48 49 4A 4B 4C 4D 4E 4F 50  ABCDEFGHIJKLMNOP\n"
				+ "00000010  0A FF" + " ".repeat(14 * 3) + "  ..\n", BinaryContentBlock.HexDump(bytes));
		assertEquals("", BinaryContentBlock.HexDump(null));
	}
}
