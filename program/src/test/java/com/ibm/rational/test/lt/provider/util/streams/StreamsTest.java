/*
 * Checks the stream helpers: TokenFilterInputStream driven by a list of pattern actions,
 * SubInputStream windows over a source, and StreamMultipleMatcher searches for several patterns at
 * once. The helper of wraps a string as a byte stream.
 */
package com.ibm.rational.test.lt.provider.util.streams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class StreamsTest {

	private static InputStream of(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	/** The filter that cleans a stream before it is parsed as an XML document. */
	@Test
	void tokenFilterKeepsPrologDoctypeAndRootOnly() throws Exception {
		InputStream in = new TokenFilterInputStream(of("junk <?xml version='1.0'?> <!DOCTYPE r> <r>x</r> trailing"),
				new IPatternAction[] { PatternAction.skipUntil("<"), PatternAction.ifBeginWith("?xml"),
						PatternAction.readUntil(">"), PatternAction.restart(), PatternAction.otherBegin(),
						PatternAction.ifBeginWith("!DOCTYPE"), PatternAction.readUntil(">"), PatternAction.restart(),
						PatternAction.otherBegin(), PatternAction.readUntilLast(">"), PatternAction.skipUntilEnd() });

		// Leading junk, the spaces between tokens and the text after the root's last '>' are all
		// dropped; readUntilLast keeps the root whole despite the '>' inside it.
		assertEquals("<?xml version='1.0'?><!DOCTYPE r><r>x</r>", new String(in.readAllBytes()));
	}

	/** A network source hands the bytes over a few at a time; the prefix test must still see them. */
	@Test
	void tokenFilterMatchesAPrefixThatArrivesInPieces() throws Exception {
		InputStream source = of("junk <?xml version='1.0'?> <r>x</r>");
		InputStream trickle = new InputStream() {
			@Override
			public int read() throws java.io.IOException {
				return source.read();
			}

			@Override
			public int read(byte[] b, int off, int len) throws java.io.IOException {
				// At most one byte per bulk read, so "?xml" reaches the filter across several
				// reads.
				return source.read(b, off, Math.min(len, 1));
			}
		};
		InputStream in = new TokenFilterInputStream(trickle, new IPatternAction[] { PatternAction.skipUntil("<"),
				PatternAction.ifBeginWith("?xml"), PatternAction.readUntil(">"), PatternAction.restart(),
				PatternAction.otherBegin(), PatternAction.readUntilLast(">"), PatternAction.skipUntilEnd() });

		assertEquals("<?xml version='1.0'?><r>x</r>", new String(in.readAllBytes()));
	}

	@Test
	void subStreamReadsItsWindowOnly() throws Exception {
		// The window runs from offset 2 up to, but not including, offset 5.
		assertEquals("234", new String(new SubInputStream(of("0123456789"), 2, 5).readAllBytes()));
		// A window that starts past the end of the source reads end of stream at once.
		assertEquals(-1, new SubInputStream(of("01"), 5, 8).read());
	}

	/** As the MIME multipart splitter uses it: boundaries, line ends and headers in any case. */
	@Test
	void multipleMatcherFindsEachPatternInTurn() throws Exception {
		StreamMultipleMatcher m = new StreamMultipleMatcher(new String[] { "--b", "\r\n", "CONTENT-TYPE:" });
		m.setCaseInsensitive(2, true);
		InputStream s = of("x\r\ncontent-type: t\r\n--b");

		assertTrue(m.searchIn(s));
		assertTrue(m.isFound(1));
		assertTrue(m.searchIn(s));
		assertTrue(m.isFound(2));
		// Positions are offsets in the whole stream: x is 0 and the CRLF is 1 and 2, so
		// content-type starts at 3; each search resumes after the previous match.
		assertEquals(3, m.getStartPosition());
		assertTrue(m.searchIn(s, 0));
		// The CRLF at 18 is passed over and "--b" is found at 20, so the argument 0 limits this
		// search to the first pattern.
		assertEquals(20, m.getStartPosition());
		// Nothing is left in the stream to match.
		assertFalse(m.searchIn(s));
	}
}
