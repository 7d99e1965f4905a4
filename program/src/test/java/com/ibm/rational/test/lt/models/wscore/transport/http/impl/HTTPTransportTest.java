package com.ibm.rational.test.lt.models.wscore.transport.http.impl;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The chunked body of a web-service answer as the HTTP transport reads it.
 */
class HTTPTransportTest {

	@Test
	void aChunkCutShortEndsTheReadWithAnError() {
		InputStream body = new HTTPTransport.ChunkedInputStream(new ByteArrayInputStream("5\r\nab".getBytes(StandardCharsets.US_ASCII)));

		assertThrows(IOException.class, () -> body.read(new byte[8]));
	}
}
