/*
 * Builds a request with a Content-Type header, fills an HTTPPostData from a UTF-8 body, and checks
 * how the body is split into chunks. The data is attached to the request before setData, because
 * the Content-Type header on that request is the only thing that differs between the cases.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The body of a request is kept in chunks: one for a plain body, one per part and file of a multipart body. */
class HTTPPostDataTest {

	private static List<HTTPPostDataChunk> post(String contentType, String body) {
		HTTPRequest req = HttpFactory.eINSTANCE.createHTTPRequest();
		HTTPRequestHeader type = HttpFactory.eINSTANCE.createHTTPRequestHeader();
		type.setName("Content-Type");
		type.setValue(contentType);
		req.getHeaders().add(type);
		HTTPPostData data = HttpFactory.eINSTANCE.createHTTPPostData();
		req.setHttpPostData(data);
		data.setData(body.getBytes(StandardCharsets.UTF_8), "UTF-8");
		return data.getHttpPostDataChunk();
	}

	@Test
	void aMultipartBodyIsSplitIntoItsPartsWithTheFileContentsApart() {
		// Expects four chunks for this body. The text part runs through its value "42\r\n", the
		// file part's contents "ABC\r\n" stand alone as a binary chunk, and the closing boundary
		// comes last.
		List<HTTPPostDataChunk> chunks = post("multipart/form-data; boundary=XyZ",
				"--XyZ\r\nContent-Disposition: form-data; name=\"item\"\r\n\r\n42\r\n"
						+ "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.bin\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\nABC\r\n--XyZ--\r\n");
		assertEquals(4, chunks.size());
		assertTrue(chunks.get(0).getString().endsWith("\r\n\r\n42\r\n"));
		assertFalse(chunks.get(0).isBinary());
		assertEquals("ABC\r\n", chunks.get(2).getString());
		assertTrue(chunks.get(2).isBinary());
		assertEquals("--XyZ--\r\n", chunks.get(3).getString());
	}

	@Test
	void aBoundaryFollowedByAnotherParameterStillSplitsTheBody() {
		// The boundary has to end at the ';', giving "XyZ" rather than "XyZ;charset=UTF-8". The
		// body then splits into its one part and the closing boundary.
		List<HTTPPostDataChunk> chunks = post("multipart/form-data; boundary=XyZ;charset=UTF-8",
				"--XyZ\r\nContent-Disposition: form-data; name=\"item\"\r\n\r\n42\r\n--XyZ--\r\n");
		assertEquals(2, chunks.size());
		assertTrue(chunks.get(0).getString().endsWith("\r\n\r\n42\r\n"));
	}

	@Test
	void aFormBodyIsOneChunk() {
		// A body that isn't multipart stays whole as a single text chunk.
		List<HTTPPostDataChunk> chunks = post("application/x-www-form-urlencoded", "item=42&count=2");
		assertEquals(1, chunks.size());
		assertEquals("item=42&count=2", chunks.get(0).getString());
	}
}
