/*
 * Checks that Asciify turns bytes into text and back, both through the static array call and
 * through an AsciifyData holder whose outString receives the result. It also checks that badly
 * formed hex runs are refused.
 */
package com.ibm.rational.test.lt.provider.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class AsciifyTest {

	private static final byte[] BYTES = { 'a', '`', 0, (byte) 0xFF, 'b', '\n' };

	@Test
	void bytesBecomeReadableTextAndBack() {
		String text = Asciify.asciify(BYTES, 0, BYTES.length);

		// Readable bytes and the newline stay as they are, while the backquote itself and the
		// bytes 0x00 and 0xFF go out as hex pairs in one run between backquotes.
		assertEquals("a`6000FF`b\n", text);
		assertArrayEquals(BYTES, Asciify.deAsciify(text));
		AsciifyData data = AsciifyData.create(BYTES, 0, BYTES.length);
		Asciify.asciify(data);
		assertEquals(text, data.outString);
	}

	@Test
	void dataEndingInANonReadableByteClosesItsHexRun() {
		AsciifyData data = AsciifyData.create(new byte[] { 'a', 0 }, 0, 2);
		Asciify.asciify(data);
		// The run opened for the final 0 byte still gets its closing backquote at the end of the
		// data.
		assertEquals("a`00`", data.outString);
	}

	@Test
	void badlyQuotedHexIsRejected() {
		// Each of these inputs leaves its hex run unclosed or holds an odd digit.
		assertThrows(IllegalArgumentException.class, () -> Asciify.deAsciify("a`600"));
		assertThrows(IllegalArgumentException.class, () -> Asciify.deAsciify("a`60"));
		assertThrows(IllegalArgumentException.class, () -> Asciify.deAsciify("a`6`"));
	}
}
