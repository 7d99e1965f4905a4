/*
 * Tests two HTTPHandler rules directly, with no recording. The first is how a response's header
 * block is parsed into a ParsedHttpResponse: header order, folded lines, content type classes and
 * authentication challenges. The second is how appendTitleIncrement numbers a repeated page title.
 * parse gives a new handler an empty response, feeds it a fixed 200 status line followed by the
 * given headers, and returns that response once it is filled in.
 */
package com.ibm.rational.test.lt.testgen.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules of the HTTP recording model handler that the generated pages rest on: what it reads
 * from a recorded response's headers (the content type that makes a page, the authentication that
 * the requests need) and how it makes page titles unique.
 */
class HttpHandlerRulesTest {

	static ParsedHttpResponse parse(String... headers) {
		HTTPHandler handler = new HTTPHandler();
		// Set before parsing because parseResponseHeaders writes its results into the handler's
		// current response.
		handler.currentHttpResponse = new ParsedHttpResponse();
		// Headers are joined with newlines and a final newline is added, so the last header ends
		// its line like all the others.
		handler.parseResponseHeaders("HTTP/1.1 200 OK\n" + String.join("\n", headers) + "\n");
		return handler.currentHttpResponse;
	}

	@Test
	void contentTypeIsClassifiedByItsPrefixSpecificTextTypesFirst() {
		// Classification uses the type's prefix, ignores case (TEXT/CSS gives 4) and ignores
		// parameters after ";"; a type not in the list, such as application/json, gives -1.
		assertEquals(1, parse("Content-Type: text/html; charset=UTF-8").contentType);
		assertEquals(4, parse("Content-Type: TEXT/CSS").contentType);
		assertEquals(8, parse("Content-Type: text/xml").contentType);
		assertEquals(9, parse("Content-Type: text/json").contentType);
		assertEquals(7, parse("Content-Type: text/plain").contentType);
		assertEquals(2, parse("Content-Type: image/gif").contentType);
		assertEquals(3, parse("Content-Type: image/jpeg").contentType);
		assertEquals(6, parse("Content-Type: application/octet-stream").contentType);
		assertEquals(-1, parse("Content-Type: application/json").contentType);
	}

	@Test
	void headersAreKeptInOrderWithTheValueAfterTheFirstColonAndFoldedLinesJoined() {
		// The value starts after the first colon only, so the URL keeps its ":8080". The indented
		// line is a continuation and is appended to the value before it as written: "sid=1;" + "
		// Path=/".
		ParsedHttpResponse r = parse("Location: http://127.0.0.1:8080/a", "Set-Cookie: sid=1;", "  Path=/", "Server: x");
		assertEquals(List.of("Location", "Set-Cookie", "Server"), r.headerNames);
		assertEquals(List.of("http://127.0.0.1:8080/a", "sid=1;  Path=/", "x"), r.headerValues);
	}

	@Test
	void authenticationChallengesGiveTheSchemeAndRealm() {
		// The realm is given without its quotes.
		ParsedHttpResponse basic = parse("WWW-Authenticate: Basic realm=\"shop\"");
		assertTrue(basic.BasicAuth);
		assertEquals("shop", basic.BasicAuthRealm);

		// Negotiate challenges are told apart by their token, and an NTLM token is kept in Salvo.
		ParsedHttpResponse ntlm = parse("WWW-Authenticate: Negotiate TlRMTVNTUAACAAAA");
		assertTrue(ntlm.isTypeNTLMAuth);
		assertFalse(ntlm.isTypeKerberosNegotiate);
		assertEquals("TlRMTVNTUAACAAAA", ntlm.Salvo);

		ParsedHttpResponse kerberos = parse("WWW-Authenticate: Negotiate YIIGhgYJKoZIhvcS");
		assertTrue(kerberos.isTypeKerberosNegotiate);
		assertFalse(kerberos.isTypeNTLMAuth);

		// Proxy challenges fill separate Proxy fields, and both challenges of the same header name
		// are read.
		ParsedHttpResponse proxy = parse("Proxy-Authenticate: Basic realm=\"corp\"", "Proxy-Authenticate: NTLM TlRMTVNT");
		assertTrue(proxy.ProxyBasicAuth);
		assertEquals("corp", proxy.ProxyBasicAuthRealm);
		assertTrue(proxy.ProxyNTLMAuth);
		assertEquals("TlRMTVNT", proxy.ProxyNTLMSalvo);

		ParsedHttpResponse other = parse("WWW-Authenticate: Digest realm=\"x\"");
		assertFalse(other.BasicAuth || other.isTypeNTLMAuth || other.isTypeKerberosNegotiate);
	}

	@Test
	void aRepeatedTitleGetsTheNextIncrementOfOneOrTwoDigits() {
		HTTPHandler handler = new HTTPHandler();
		// A title with no trailing "{n}" gets " {1}". A trailing number of one or two digits is
		// raised by one, so 99 gives 100. Three digits, a non-number, or braces that are not at
		// the end are treated as part of the text, and " {1}" is appended.
		assertEquals("Home {1}", handler.appendTitleIncrement("Home"));
		assertEquals("Home {2}", handler.appendTitleIncrement("Home {1}"));
		assertEquals("Home {100}", handler.appendTitleIncrement("Home {99}"));
		assertEquals("Home {100} {1}", handler.appendTitleIncrement("Home {100}"));
		assertEquals("Home {x} {1}", handler.appendTitleIncrement("Home {x}"));
		assertEquals("{a} b {1}", handler.appendTitleIncrement("{a} b"));
	}
}
