/*
 * Checks the encodings the binary editors offer as the editor uses them. Decoding takes one code
 * point per call from a ByteProvider, whose index shows how many bytes were consumed. Encoding
 * turns one code point into bytes, or into null when the charset cannot map it. The tests also
 * cover lookup by alias, the grouping into families with one leader each, and removing and adding
 * encodings.
 */
package com.ibm.rational.ttt.common.protocols.ui.encodings;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.ByteProvider;
import org.junit.jupiter.api.Test;

/**
 * The encodings of the binary editors, as the editor decodes its bytes (one character at a time,
 * the sequence's length from how far the provider moved) and encodes pasted text.
 */
class CharacterEncodingFactoryTest {

	CharacterEncodingFactory factory = CharacterEncodingFactory.GetDefault();

	@Test
	void decodesOneCharacterPerSequence() {
		ICharacterEncoding utf8 = factory.forIANAName("UTF-8");
		// Holds 'a', then the three-byte UTF-8 sequence e6 97 a5, which carries the bits 0110
		// 010111 100101 and so decodes to 0x65e5. After that come the byte 0xff, which never
		// starts a valid UTF-8 sequence, and then 'b'.
		ByteProvider bytes = new ByteProvider(new byte[] { 'a', (byte) 0xe6, (byte) 0x97, (byte) 0xa5, (byte) 0xff, 'b' });
		assertEquals('a', utf8.decode(bytes));
		assertEquals(0x65e5, utf8.decode(bytes));
		// One byte for 'a' plus three for the sequence puts the index at 4.
		assertEquals(4, bytes.getIndex());
		// The invalid byte yields -1, and the provider still moves past it, since the next call
		// returns 'b'. The same -1 also marks the end of input, so a caller cannot tell the two
		// cases apart from the result alone.
		assertEquals(-1, utf8.decode(bytes), "an invalid byte");
		assertEquals('b', utf8.decode(bytes));
		assertEquals(-1, utf8.decode(bytes), "nothing more to read");

		ICharacterEncoding utf16 = factory.forIANAName("UTF-16BE");
		// U+1F600 lies above 0xFFFF, so UTF-16BE encodes it as a surrogate pair of four bytes. It
		// still decodes back to a single code point.
		ByteProvider pair = new ByteProvider(utf16.encode(0x1f600));
		assertEquals(0x1f600, utf16.decode(pair));
		assertEquals(4, pair.getIndex());
		assertEquals(2, utf16.minByteByCodepoint());
		assertTrue(utf16.isVariableLengthEncoding() && utf16.isBE());
	}

	/** A message typed in the editor in each encoding (each code point encoded in turn) reads back. */
	@Test
	void aMessageReadsBackThroughEachEncoding() {
		String message = "MESSAGE 42.";
		int count = 0;
		for (java.util.Iterator<ICharacterEncoding> it = factory.iterator(); it.hasNext(); count++) {
			ICharacterEncoding encoding = it.next();
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			// Each code point is encoded on its own, as typed characters would be. The message
			// uses only capital letters, digits, a space and a period.
			message.codePoints().forEach(c -> bytes.writeBytes(encoding.encode(c)));
			ByteProvider provider = new ByteProvider(bytes.toByteArray());
			StringBuilder read = new StringBuilder();
			// Reading stops at the first -1, whether it comes from the end of input or an
			// undecodable byte. A faulty encoding therefore shows up as a shortened string in the
			// assertion below.
			for (int c; (c = encoding.decode(provider)) != -1;)
				read.appendCodePoint(c);
			assertEquals(message, read.toString(), encoding.getIANAName());
		}
		assertTrue(count >= 30, "the encodings that the editor offers: " + count);
	}

	@Test
	void encodesWhatTheCharsetMaps() {
		ICharacterEncoding latin1 = factory.forIANAName("latin1");
		// Looking up the alias "latin1" returns the encoding under its canonical IANA name.
		assertEquals("ISO-8859-1", latin1.getIANAName(), "found by an alias");
		assertArrayEquals(new byte[] { (byte) 0xe9 }, latin1.encode(0xe9));
		// The euro sign U+20AC has no byte in ISO-8859-1, so encode returns null rather than a
		// substitute byte.
		assertNull(latin1.encode(0x20ac), "no euro sign in Latin 1");
		// In the EBCDIC code page IBM037, 'A' is the single byte 0xC1.
		assertArrayEquals(new byte[] { (byte) 0xc1 }, factory.forIANAName("IBM037").encode('A'));
	}

	@Test
	void groupsTheEbcdicPagesUnderOneLeader() {
		assertTrue(factory.getFamilyIds().contains("EBCDIC"));
		long leaders = factory.forFamily("EBCDIC").stream().filter(ICharacterEncoding::isFamilyLeader).count();
		assertEquals(1, leaders);
		// Passing a null family id returns a set that includes the default encoding.
		assertTrue(factory.forFamily(null).contains(factory.getDefaultEncoding()));
		assertEquals("US-ASCII", factory.getDefaultEncoding().getIANAName());

		ICharacterEncoding member = factory.forFamily("EBCDIC").stream().filter(e -> !e.isFamilyLeader()).findFirst().get();
		// A non-leader is removed so the family keeps its leader. The finally block adds it back,
		// so the factory is whole again afterwards even if the assertion fails.
		assertTrue(factory.removeEncoding(member));
		try {
			assertFalse(factory.forFamily("EBCDIC").contains(member), "a removed encoding leaves its family");
		} finally {
			factory.addEncoding(member);
		}
	}
}
