/*
 * Parses text whose first non-blank character is '{' or '[' into a tree: objects become JSONObject
 * with JSONPair members, arrays become ArrayConstant, and scalars come from parsePrimaryExpr as
 * expression nodes. readValue picks readObject, readArray or the primary parser by one character,
 * and the object and array readers loop over members separated by ',' until the closing bracket.
 * Each reader is entered after its opening bracket is consumed, and the whole tree shares one
 * CharReader. Text after the top-level value is not read.
 */
package com.ibm.rational.test.lt.provider.util.json;

import com.ibm.rational.test.lt.provider.util.json.stx.ArrayConstant;
import com.ibm.rational.test.lt.provider.util.json.stx.StringConstant;

import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;

public class JSONParser extends AbstractJSONParser  {

	/**
	 * Parse the raw input which is either a JSON Object, or a JSON array
	 */
	public Object parse(CharSequence _input) throws JSONParseException {
		CharReader reader = new CharReader(_input);
		try {
			char c = skipWhitespaces(reader);
			if (c == '{') {
				JSONObject obj = readObject(reader);
				return obj;
			}
			if (c == '[') {
				Object ary = readArray(reader);
				return ary;
			}
			error(reader, MSG.ErrorMissingJSONDataLeadingCharacter);
		} finally {
			reader = null;
		}
		return null;
	}

	/**
	 * Returns a JSON object made of name/value records
	 */
	private JSONObject readObject(CharReader r) throws JSONParseException {
		  // The offset of the '{' the caller has already consumed; after the members, the offset
		  // is that of the matching '}'.
		  int start_offset = r.getOffset();
		  JSONPair pairs[] = readMembersOrNothing(r);
		  int end_offset = r.getOffset();
		  return new JSONObject(pairs, start_offset, end_offset);
	}

	/**
	 * Returns null for {}, which JSONObject treats as empty. Otherwise it reads a pair and then
	 * needs ',' to continue or '}' to finish, so {"a":1 "b":2} fails at the second quote.
	 */
	private JSONPair[] readMembersOrNothing(CharReader r) throws JSONParseException {
		ArrayList<Object> objs = null;
		char c = skipWhitespaces(r);
		if (c == '}') {
			return null;
		}
		unread(r, c);
		do {
			Object pair;
			if ((pair = readPair(r)) == null) {
				return null;
			}
			if (objs == null) {
				objs = new ArrayList<Object>();
			}
			objs.add(pair);
			c = skipWhitespaces(r);
			if ((c) == '}') {
				return (objs == null) ? null :  objs.toArray(new JSONPair[objs.size()]);
			}
		} while ((c) == ',');
		error(r, NLS.bind(MSG.ErrorUnexpectedCharacter, "'" + c + "'"));
		return null;
	}

	/**
	 * Same loop as for objects, with ']' closing the array, so [] gives an ArrayConstant holding
	 * null.
	 */
	private Object readArray(CharReader r) throws JSONParseException {
		int start_offset = r.getOffset();
		Object[] ary = readElementsOrNothing(r);
		int end_offset = r.getOffset();
		ArrayConstant ac = new ArrayConstant(ary, start_offset, end_offset);
		return ac;
	}

	private Object[] readElementsOrNothing(CharReader r) throws JSONParseException {
		ArrayList<Object> objs = null;
		char c = skipWhitespaces(r);
		if (c == ']') {
			return null;
		}
		unread(r, c);
		Object value;
		do {
			if ((value = readValue(r)) == null) {
				return null;
			}
			if (objs == null) {
				objs = new ArrayList<Object>();
			}
			objs.add(value);
			c = skipWhitespaces(r);
			if ((c) == ']') {
				return (objs == null) ? null :  objs.toArray();
			}
		} while (((c) == ','));
		error(r, NLS.bind(MSG.ErrorUnexpectedCharacter, "'" + c + "'"));
		
		return null;
	}

	/**
	 * Names must begin with a double quote, so {'a':1} fails with the field-name error;
	 * name_offset is the offset of that quote.
	 */
	private JSONPair readPair(CharReader r) throws JSONParseException {
		char c = skipWhitespaces(r);
		if (c == '"') {
			int name_offset = r.getOffset();
			r.unread(c);
			StringConstant str = parseString(r);
			String name = str.toJava();
			c = skipWhitespaces(r);
			if (c != ':') {
				error(r, MSG.ErrorMissingFieldValueSeparatorCharacter);
				return null;
			}
			int colon_offset = r.getOffset();
			Object value = readValue(r);
			int end_offset = r.getOffset();
			return new JSONPair(name, value, name_offset, colon_offset, end_offset);
		}
		error(r, MSG.ErrorExpectedFieldName);
		return null;
	}

	/**
	 * Retrieve a value of any kind
	 */
	private Object readValue(CharReader r) throws JSONParseException {
		// '[' and '{' go to the structure readers with the bracket consumed, and anything else is
		// pushed back for parsePrimaryExpr, which also reports a missing value such as the one in
		// [1,].
		char c = skipWhitespaces(r);
		switch (c) {
		case '[':  return readArray(r);
		case '{':  return readObject(r);
		default:
			r.unread(c);
			return parsePrimaryExpr(r);
		}
	}

	/**
	 * Skips blanks characters
	 */
	private char skipWhitespaces(CharReader r) throws JSONParseException {
		// Consumes and returns the first non-whitespace character; at end of input read yields 0,
		// which no caller takes as a bracket or separator, so truncated input ends in an error.
		char c;
		while (((c = read(r)) >= 0) && Character.isWhitespace(c)) {
			continue;
		}
		return c;
	}

	private void unread(CharReader r, char c) {
		r.unread(c);
	}

	private char read(CharReader r) {
		if (r.hasChar()) {
			return r.read();
		}
		return 0;
	}
	
}
