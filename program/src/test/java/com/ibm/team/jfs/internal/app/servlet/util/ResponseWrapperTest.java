/*
 * Drives ResponseWrapper, which takes servlet-style calls and records the status, headers and body
 * into an HttpCore BasicHttpResponse and a byte stream of its own. Each test makes calls through
 * the servlet API, then calls finalizeContent, and reads the HttpResponse and getResponseStream.
 * The order of calls decides the outcome: after flushBuffer commits, resetBuffer and
 * setCharacterEncoding throw, while before a commit reset drops the status, the length and the
 * body written so far.
 */
package com.ibm.team.jfs.internal.app.servlet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.jupiter.api.Test;

/** The team server's response wrapper (359), which turns what a servlet answers into an HTTP client response. */
class ResponseWrapperTest {

	/**
	 * The underlying servlet response is a proxy whose every method returns null, so the
	 * assertions see only what the wrapper records itself.
	 */
	static ResponseWrapper wrapper(HttpResponse response) {
		HttpServletResponse servlet = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> null);
		return new ResponseWrapper(new HttpHost("localhost", 9443, "https"), response, servlet);
	}

	@Test
	void aServletsAnswerBecomesTheResponsesStatusHeadersAndBody() throws Exception {
		HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		ResponseWrapper wrapper = wrapper(response);
		wrapper.setStatus(201);
		// The charset is set before the content type and is appended to it with no space, giving
		// "text/plain;charset=UTF-8".
		wrapper.setCharacterEncoding("UTF-8");
		wrapper.setContentType("text/plain");
		Cookie session = new Cookie("JSESSIONID", "abc");
		session.setPath("/jts");
		// A max age of 0 becomes an Expires attribute at the epoch in the Set-Cookie header.
		session.setMaxAge(0);
		wrapper.addCookie(session);
		// A date header of 0 milliseconds is formatted as the epoch in HTTP date form.
		wrapper.addDateHeader("Last-Modified", 0);
		PrintWriter writer = wrapper.getWriter();
		// é is encoded in the chosen UTF-8 charset, so it round-trips as two bytes.
		writer.print("caf\u00e9");
		// Flushing commits the response, which is why the last two assertions expect
		// IllegalStateException.
		wrapper.flushBuffer();
		wrapper.finalizeContent();

		assertEquals(201, response.getStatusLine().getStatusCode());
		assertEquals("text/plain;charset=UTF-8", response.getFirstHeader("Content-Type").getValue());
		assertEquals("JSESSIONID=abc; Path=/jts; Expires=Thu, 01 Jan 1970 00:00:00 GMT", response.getFirstHeader("set-cookie").getValue());
		assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", response.getFirstHeader("Last-Modified").getValue());
		assertEquals("caf\u00e9", new String(wrapper.getResponseStream().toByteArray(), StandardCharsets.UTF_8));
		assertTrue(wrapper.isCommitted());
		assertThrows(IllegalStateException.class, wrapper::resetBuffer);
		assertThrows(IllegalStateException.class, () -> wrapper.setCharacterEncoding("ISO-8859-1"));
	}

	@Test
	void anExistingCharsetIsReplacedAndAnUncommittedBodyReset() throws Exception {
		HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		ResponseWrapper wrapper = wrapper(response);
		// Only the charset value is replaced; the spacing and the trailing semicolon of the type
		// stay as given.
		wrapper.setContentType("text/html; charset=UTF-8;");
		wrapper.setCharacterEncoding("ISO-8859-1");
		wrapper.getOutputStream().write(new byte[] { 1, 2 });
		// Nothing is committed yet, so the two bytes are discarded, and the explicit length 0 is
		// still sent as a header.
		wrapper.resetBuffer();
		wrapper.setContentLength(0);
		wrapper.finalizeContent();
		assertEquals("text/html; charset=ISO-8859-1;", response.getFirstHeader("Content-Type").getValue());
		assertEquals("0", response.getFirstHeader("Content-Length").getValue());
		assertEquals(0, wrapper.getResponseStream().size());
	}

	@Test
	void aResetDropsTheFirstAnswerAndTheContentTypesCharsetEncodesTheNext() throws Exception {
		HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		ResponseWrapper wrapper = wrapper(response);
		wrapper.setStatus(201);
		// reset drops this status, the length of 7 and the body "partial". The status then reads
		// 200 and no Content-Length header is left.
		wrapper.setContentLength(7);
		wrapper.getWriter().print("partial");
		wrapper.reset();
		// The charset is taken from the middle parameter of the content type, so the writer
		// encodes é as UTF-8.
		wrapper.setContentType("text/plain; charset=UTF-8; format=flowed");
		wrapper.getWriter().print("caf\u00e9");
		wrapper.flushBuffer();
		wrapper.finalizeContent();

		assertEquals(200, response.getStatusLine().getStatusCode());
		assertEquals("text/plain; charset=UTF-8; format=flowed", response.getFirstHeader("Content-Type").getValue());
		assertNull(response.getFirstHeader("Content-Length"));
		assertEquals("caf\u00e9", new String(wrapper.getResponseStream().toByteArray(), StandardCharsets.UTF_8));
	}
}
