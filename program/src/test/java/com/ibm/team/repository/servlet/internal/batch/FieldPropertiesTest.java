/*
 * Checks a header-field store whose name lookups ignore case. Here add appends a value under a
 * name, set replaces every value held for it, and typed setters and getters turn dates and
 * integers into text and back. A second test pins what reads answer when a field is missing or
 * malformed.
 */
package com.ibm.team.repository.servlet.internal.batch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The header fields of a part of the team server's batch requests (360). */
class FieldPropertiesTest {

	@Test
	void fieldsAreFoundInAnyCaseAndKeepEveryValueInOrder() {
		FieldProperties fields = new FieldProperties();
		fields.add("Accept", "text/json");
		fields.add("Accept", "text/xml");
		// The date setter stores formatted text, so getFirst returns the date string while
		// getFirstDate parses that text back to the same millisecond count.
		fields.setDate("Last-Modified", 784111777000L);
		fields.setInt("content-length", 12);
		assertArrayEquals(new String[] { "text/json", "text/xml" }, fields.getValuesArray("accept"));
		assertEquals(List.of("text/json", "text/xml"), Collections.list(fields.getValues("ACCEPT")));
		assertEquals("Sun, 6 Nov 1994 08:49:37 GMT", fields.getFirst("LAST-MODIFIED"));
		assertEquals(784111777000L, fields.getFirstDate("last-modified"));
		assertEquals(12, fields.getFirstInt("Content-Length"));
		fields.set("Accept", "*/*");
		// set drops both earlier Accept values, so the map's array for the name holds just the one
		// replacement.
		assertArrayEquals(new String[] { "*/*" }, fields.getMap().get("Accept"));
	}

	@Test
	void absentFieldsAnswerNothingAndBadDatesAreRefused() {
		FieldProperties fields = new FieldProperties();
		// Missing date and integer fields answer -1 rather than throwing; a present but unparsable
		// date throws IllegalArgumentException instead.
		assertEquals(-1, fields.getFirstDate("Date"));
		assertEquals(-1, fields.getFirstInt("Content-Length"));
		assertFalse(fields.getValues("Accept").hasMoreElements());
		fields.add("Date", "yesterday");
		assertThrows(IllegalArgumentException.class, () -> fields.getFirstDate("Date"));
		fields.clear();
		assertFalse(fields.getNames().hasMoreElements());
	}
}
