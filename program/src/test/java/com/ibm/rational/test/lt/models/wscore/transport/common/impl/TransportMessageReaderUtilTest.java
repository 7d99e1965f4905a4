package com.ibm.rational.test.lt.models.wscore.transport.common.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPResponse;

/** The HTTP transport's answer: its body read with the charset of its Content-Type header. */
class TransportMessageReaderUtilTest {

	@Test
	void readsTheBodyWithTheCharsetOfTheContentTypeHeader() throws Exception {
		HTTPResponse response = new HTTPResponse();
		response.setStatusCode(200);
		// as the transport stores the headers that it reads: names in lower case
		response.addHeader("content-type", "text/xml; charset=ISO-8859-1");
		byte[] body = "<Envelope>caf\u00e9</Envelope>".getBytes(StandardCharsets.ISO_8859_1);

		TransportMessageReaderUtil.readHTTPResponsePayload(new ByteArrayInputStream(body), response);

		assertArrayEquals(body, response.getSoappart());
		assertEquals("ISO-8859-1", response.getCharsetforSoapPart());
	}
}
