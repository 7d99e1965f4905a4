package com.ibm.rational.testrt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** Names become C identifiers and come back: the converter's main shows the round trip. */
class CConverterTest {

	@Test
	void mainPrintsTheTextItsCFormAndTheTextAgain() {
		// Prints in the platform's charset; the line breaks split the three texts
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			CConverter.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buffer.toString().split("\\R");
		assertEquals("-----START------------", lines[0]);
		assertEquals(CConverter.toC(lines[1]), lines[2]);
		// the ASCII characters come back; the one beyond 0xff keeps its four hex digits, of which two are read back
		assertEquals(lines[1].substring(0, 17), lines[3].substring(0, 17));
		assertEquals("-+=#{[|`\\^@@_@*:!", lines[3].substring(0, 17));
	}

	@Test
	void underscoresDoubleOtherCharactersBecomeHexAndATruncatedCodeIsDropped() {
		assertEquals("a__b_2dc9", CConverter.toC("a_b-c9"));
		assertEquals("a_b-c9", CConverter.fromC("a__b_2dc9"));
		assertEquals("x", CConverter.fromC("x_2"));
	}
}
