/*
 * Parses small JSON documents with JSONParser and evaluates compiled JSONPath expressions against
 * them. The tests cover filters, recursive descent, locating a value's source offsets, number and
 * escape parsing, and the line and column given in syntax error messages.
 */
package com.ibm.rational.test.lt.provider.util.json;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class JSONPathTest {

	private static final String DOC = "{\"store\":{\"book\":[{\"title\":\"A\",\"price\":8},{\"title\":\"B\",\"price\":12}]}}";

	@Test
	void pathsSelectAndLocateValuesOfAParsedDocument() throws Exception {
		Object doc = new JSONParser().parse(DOC);

		// A filter that matches one element yields that value itself, not an array.
		assertEquals("B", JSONPath.compile("$.store.book[?(@.price>10)].title").eval(doc));
		assertEquals(12, JSONPath.compile("$.store.book[?(@.title==\"B\")].price").eval(doc));
		assertEquals(8, JSONPath.compile("$.store.book[?(@.title=~\"A|C\")].price").eval(doc));
		// Recursive descent returns every match, in document order, as an Object array.
		assertArrayEquals(new Object[] { "A", "B" }, (Object[]) JSONPath.compile("$..title").eval(doc));
		JSONLocation at = JSONPath.compile("$.store.book[1].title").locate(doc);
		// The end offset is inclusive, hence the +1, and the span covers the quotes of the string
		// value.
		assertEquals("\"B\"", DOC.substring(at.getStartOffset(), at.getEndOffset() + 1));
	}

	@Test
	void negativeNumbersKeepTheirSign() throws Exception {
		Object doc = new JSONParser().parse("{\"n\":[-5,-1.5,-0x10]}");
		assertEquals(-5, JSONPath.compile("$.n[0]").eval(doc));
		// Whole numbers come back as Integer and decimals as Float, so these boxed comparisons
		// need those exact types.
		assertEquals(-1.5f, JSONPath.compile("$.n[1]").eval(doc));
		assertEquals(-16, JSONPath.compile("$.n[2]").eval(doc));
	}

	@Test
	void filtersIndexTheCurrentElementsMembers() throws Exception {
		Object doc = new JSONParser().parse("{\"a\":[{\"t\":[1,2]},{\"t\":[3,4]}]}");
		assertEquals(4, JSONPath.compile("$.a[?(@.t[0]==3)].t[1]").eval(doc));
	}

	@Test
	void backspaceAndFormFeedEscapesGiveTheirControlCharacters() throws Exception {
		assertEquals("a\bb\fc", JSONPath.compile("$.s").eval(new JSONParser().parse("{\"s\":\"a\\bb\\fc\"}")));
	}

	@Test
	void syntaxErrorsTellWhereTheyAre() {
		JSONParseException e = assertThrows(JSONParseException.class, () -> JSONPath.compile("$.store.book[1"));
		// Columns are 1-based: the '[' is column 13 and the '1' after it is column 14.
		assertEquals("Line 1, column 14: Unterminated array index started at 1:13.", e.getMessage());
		assertEquals("Line 1, column 6: Missing ':' between field name and value.",
				assertThrows(JSONParseException.class, () -> new JSONParser().parse("{\"a\" 1}")).getMessage());
		assertEquals("Line 2, column 5: Missing ':' between field name and value.",
				assertThrows(JSONParseException.class, () -> new JSONParser().parse("{\n\"a\" 1}")).getMessage());
	}
}
