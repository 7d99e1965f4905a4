/*
 * Covers the msbin1 (SLV) support. SlvAdapter encodes XML text to bytes with unTransformData and
 * decodes bytes back to XML with transformData and transformResponse. Msbin1OutputStream and
 * Msbin1InputStream do the same as streams. Typed text records are built byte by byte and compared
 * with the XML they must read as. Input that is not SLV decodes to null, and input of the wrong
 * kind throws DataTransformException.
 */
package com.ibm.rational.test.lt.provider.datatransform.adapters.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.provider.datatransform.adapters.DataTransformException;
import com.ibm.rational.test.lt.provider.datatransform.adapters.Msbin1InputStream;
import com.ibm.rational.test.lt.provider.datatransform.adapters.Msbin1OutputStream;

/**
 * The SOAP message is shared; every test builds its own adapter or streams.
 */
class SlvAdapterTest {

	/**
	 * Holds escaped characters and an empty element, so the round trip must keep both the escaping
	 * and the self-closing form.
	 */
	private static final String SOAP = "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
			+ " xmlns:a=\"http://www.w3.org/2005/08/addressing\"><s:Header>"
			+ "<a:Action s:mustUnderstand=\"1\">urn:Echo</a:Action></s:Header><s:Body>"
			+ "<Echo xmlns=\"http://tempuri.org/\"><text>a &lt; b &amp; \"c\"</text><empty/></Echo></s:Body></s:Envelope>";

	@Test
	void soapMessageGoesToMsbin1AndBack() throws Exception {
		SlvAdapter adapter = new SlvAdapter();
		// A msbin1 Content-Type counts even with a charset parameter; the same value under Accept
		// does not.
		assertTrue(adapter.mustDoWithProperty("Content-Type", "application/soap+msbin1; charset=utf-8"));
		assertFalse(adapter.mustDoWithProperty("Accept", "application/msbin1"));

		// The spaces and newline outside the root element do not come back after decoding.
		byte[] slv = (byte[]) adapter.unTransformData("  " + SOAP + "\n");

		// <s:Envelope xmlns:s=.. xmlns:a=..> as the .NET Binary SOAP format writes it: element s
		// with dictionary name 0x02, then two namespaces by dictionary id 0x04 and 0x06.
		assertArrayEquals(new byte[] { 0x56, 0x02, 0x0B, 0x01, 's', 0x04, 0x0B, 0x01, 'a', 0x06 }, Arrays.copyOf(slv, 10));
		assertEquals(SOAP, adapter.transformData(slv));
		// With the declaration no longer omitted, transformResponse prepends an XML declaration.
		adapter.testMe_setOmitXlDeclaration(false);
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + SOAP, adapter.transformResponse(slv, null));
	}

	@Test
	void msbin1StreamsEncodeAndDecodeTheSoapMessage() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Msbin1OutputStream out = new Msbin1OutputStream(bytes);
		for (byte b : SOAP.getBytes(StandardCharsets.US_ASCII)) {
			// Written one byte at a time; nothing is complete until finish.
			out.write(b);
		}
		out.finish();

		Msbin1InputStream in = new Msbin1InputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// getXml decodes the whole message, and reading then starts at its first character.
		assertEquals(SOAP, in.getXml());
		assertEquals('<', in.read());
	}

	@Test
	void msbin1StreamsKeepNonAsciiText() throws Exception {
		// é takes two bytes in UTF-8 and € three.
		byte[] xml = "<a>\u00e9\u20ac</a>".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Msbin1OutputStream out = new Msbin1OutputStream(bytes);
		out.write(xml);
		out.finish();

		Msbin1InputStream in = new Msbin1InputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("<a>\u00e9\u20ac</a>", in.getXml());
		in.skip(3);
		// After skipping the three bytes of "<a>", the stream returns 0xC3, the first UTF-8 byte
		// of é, so reads are in bytes, not characters.
		assertEquals(0xC3, in.read());
	}

	@Test
	void typedTextRecordsAreWrittenAsXmlText() throws Exception {
		SlvAdapter adapter = new SlvAdapter();
		adapter.mustDoWithProperty("content-type", "application/msbin1");
		// The time in 100-ns units, with epoch seconds × 10,000,000 plus 5,000,000 for the half
		// second, on top of the fixed offset.
		long ticks = 621355968000000000L + Instant.parse("2024-01-02T03:04:05.5Z").getEpochSecond() * 10000000L + 5000000L;
		// Little-endian, so the int, long and double values are written in the byte order the
		// decoder reads.
		ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
		// Each following put adds one element with a one-letter name and a typed value; the
		// expected string lists their text in the same order.
		b.put(new byte[] { 0x40, 1, 'v', 0x04, 1, 'n', (byte) 0x8C }).putInt(-2);
		b.put(new byte[] { 0x40, 1, 'b', (byte) 0xB5, 1 });
		b.put(new byte[] { 0x40, 1, 'g', (byte) 0xAD, 0x33, 0x22, 0x11, 0x00, 0x55, 0x44, 0x77, 0x66,
				(byte) 0x88, (byte) 0x99, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF });
		// Bit 62 is set above the tick count; the expected text shows the time in UTC with Z.
		b.put(new byte[] { 0x40, 1, 'd', (byte) 0x97 }).putLong(ticks | 1L << 62);
		b.put(new byte[] { 0x40, 1, 'f', (byte) 0x93 }).putDouble(1.5);
		b.put(new byte[] { 0x40, 1, 'x', (byte) 0x9F, 3, 1, 2, 3 });
		b.put(new byte[] { 0x40, 1, 'l', (byte) 0xA4, (byte) 0x80, (byte) 0x82, (byte) 0xA6, 0x01 });
		b.put(new byte[] { 0x03, 0x40, 1, 'i', 0x01, (byte) 0x8D, 2 }).putInt(7).putInt(8);
		b.put(new byte[] { 0x40, 1, 'u', (byte) 0xB7, 4, 'h', 0, 'i', 0, 0x01 });

		assertEquals("<v n=\"-2\"><b>true</b><g>urn:uuid:00112233-4455-6677-8899-aabbccddeeff</g>"
				+ "<d>2024-01-02T03:04:05.5Z</d><f>1.5</f><x>AQID</x><l>0 1</l><i>7</i><i>8</i><u>hi</u></v>",
				adapter.transformData(Arrays.copyOf(b.array(), b.position())));
	}

	@Test
	void dataThatIsNoSlvGivesNullAndWrongInputAnError() throws Exception {
		SlvAdapter adapter = new SlvAdapter();
		// Bytes that are not SLV give null rather than an error.
		assertNull(adapter.transformData("{\"a\":1}".getBytes()));
		assertNull(adapter.transformData(new byte[] { 0x42, 0x02, 0x01 })); // dictionary name, empty dictionary
		// Both names stop before their declared bytes, so decoding gives up with null.
		assertNull(adapter.transformData(new byte[] { 0x40, 0x05, 'a' }));
		assertNull(adapter.transformData(new byte[] { 0x40, 0x01, 'a' }));

		// The message names the argument's class, and "null" when there is none.
		assertEquals("RPTX0001E The SLV (msbin1) transformer cannot transform data of type java.lang.String.",
				assertThrows(DataTransformException.class, () -> adapter.transformData("text")).getMessage());
		assertEquals("RPTX0001E The SLV (msbin1) transformer cannot transform data of type null.",
				assertThrows(DataTransformException.class, () -> adapter.unTransformData(null)).getMessage());
		// Mismatched tags cannot be encoded; the message starts with this prefix followed by the
		// parser's reason.
		assertTrue(assertThrows(DataTransformException.class, () -> adapter.unTransformData("<a><b></a>"))
				.getMessage().startsWith("RPTX0009E The XML could not be encoded to SLV: "));
	}
}
