/*
 * Turns characters from a CharReader into literal expression nodes: quoted strings, decimal and
 * hexadecimal numbers, the true, false and null keywords, and bare identifiers. parsePrimaryExpr
 * looks at one character, pushes it back, and hands off to parseString, parseHexaNumber or
 * parseNumber, so each of those starts reading at the literal's first character. Every failure
 * goes through error, which throws a JSONParseException carrying the reader's current line, column
 * and offset. Node offsets are reader offsets, and a reader offset is the index of the last
 * character read.
 */
package com.ibm.rational.test.lt.provider.util.json;

import com.ibm.rational.test.lt.provider.util.json.stx.AbstractExpr;
import com.ibm.rational.test.lt.provider.util.json.stx.BooleanConstant;
import com.ibm.rational.test.lt.provider.util.json.stx.Identifier;
import com.ibm.rational.test.lt.provider.util.json.stx.NullKeyword;
import com.ibm.rational.test.lt.provider.util.json.stx.NumberConstant;
import com.ibm.rational.test.lt.provider.util.json.stx.StringConstant;

import org.eclipse.osgi.util.NLS;

/**
 * This class offers basic methods for expression parsing.
 * 
 *
 */
class AbstractJSONParser {

	private final static boolean identifer_as_primary_expression = false;
	
	/**
	 * Always throws, so no statement after a call to it runs; the position reported is wherever
	 * the reader stands at that moment, which may already be past the character that caused the
	 * problem.
	 */
	protected void error(CharReader reader, String msg) throws JSONParseException {
      throw new JSONParseException(reader.getLine(), reader.getColumn(), reader.getOffset(), msg);
	}

	/**
	 * Dispatches on the first character: a quote goes to parseString, a digit or '-' goes to the
	 * number parsers, and anything else must begin true, null or false. For -0x1A the minus is
	 * consumed, then '0' is followed by 'x', so parseHexaNumber gets 0x1A and the result becomes
	 * -26 with input -0x1A.
	 */
	protected AbstractExpr parsePrimaryExpr(CharReader r) throws JSONParseException {
		if (!r.hasChar()) {
			error(r, MSG.ErrorExpectedExpression);
		}
		char c = r.read();
		if (c == '"' || c== '\'') {
			// This is a String literal
			r.unread(c);
			return parseString(r);
		}
		if (Character.isDigit(c) || (c == '-')) {
			// This is a number literal
			boolean is_neg = false;
			// The minus is consumed here because parseNumber and parseHexaNumber accept only a
			// leading digit. Afterwards the start offset is moved back by one, the input text is
			// prefixed and the value negated, so "-12" spans three characters with input "-12".
			if ((is_neg = (c == '-'))) {
				c = r.read();
			}
			// Peeks at the character after a leading zero without consuming it; only a lowercase
			// 'x' selects the hexadecimal path, so 07 and 0.5 fall through to parseNumber.
			if ((c == '0') && r.hasChar()) {
				char c2 = r.read();
				r.unread(c2);
				if (c2 == 'x') {
					// This is an hexadecimal number
					r.unread(c);
					NumberConstant nc = parseHexaNumber(r);
					// Null here can only mean that nothing followed the 0x prefix, so 0x at the
					// end of input is reported as an unterminated number.
					if (nc == null) {
						error(r, MSG.ErrorUnterminatedNumber);
						return null;
					}
					if (is_neg) {
						nc.setOffsets(nc.getStartOffset() - 1, nc.getEndOffset());
						nc.setInput("-" + nc.getInput());
						nc.setValue(-nc.toJava().intValue());
					}
					return nc;
				}
			}
			r.unread(c);
			NumberConstant nc = parseNumber(r);
			if (is_neg) {
				nc.setOffsets(nc.getStartOffset() - 1, nc.getEndOffset());
				nc.setInput("-" + nc.getInput());
				// The negated value keeps the parsed type: -2.5 stays a Float and -3 stays an
				// Integer.
				nc.setValue(nc.toJava() instanceof Float ? (Number) (-nc.toJava().floatValue()) : (Number) (-nc.toJava().intValue()));
			}
			return nc;
		}
		// otherwise only the true, false or null keywords are accepted
		r.unread(c);
		int offset = r.getOffset();
		if (r.available() >= 4) {
			String s = r.read(4);
			if ("true".equals(s)) {
				return new BooleanConstant(true, offset);
			}
			if ("null".equals(s)) {
				return new NullKeyword(offset);
			}
			r.unread(s);
		}
		if (r.available() >= 5) {
			String s = r.read(5);
			if ("false".equals(s)) {
				return new BooleanConstant(false, offset);
			}
			r.unread(s);
		}
		error(r, MSG.ErrorExpectedExpression);
		return null;
	}

	/**
	 * Reads a string delimited by either a double or a single quote and closes only on the same
	 * quote that opened it, so the other kind may appear inside unescaped. Two buffers are filled
	 * in step: sb gets the decoded value and in gets the raw source text, both quotes included, so
	 * "a\tb" gives the value a, tab, b and a six-character input text.
	 */
	protected StringConstant parseString(CharReader r) throws JSONParseException {
		char c;
		char starting_char;
		if (((c = r.read()) == '"') || ((c == '\''))) {
			starting_char = c;
			// start is the offset of the opening quote; line and col are saved so an
			// unterminated-string message points to where the string began rather than to the end
			// of input.
			int start = r.getOffset();
			int line = r.getLine();
			int col = r.getColumn();
			StringBuilder sb = new StringBuilder();
			StringBuilder in = new StringBuilder();
			in.append(starting_char);
			boolean escaped = false;
			while (r.hasChar()) {
				c = r.read();
				in.append(c);
				// After a backslash, n, r, t, b and f become control characters, u takes four hex
				// digits, and any other character, such as a quote, backslash or slash, is kept as
				// itself.
				if (escaped) {
					switch (c) {
					case 'n':  sb.append('\n');  break;
					case 'r':  sb.append('\r');  break;
					case 't':  sb.append('\t');  break;
					case 'b':  sb.append('\b');  break;
					case 'f':  sb.append('\f');  break;
					case 'u':
						// Unicode
						if (r.available() >= 4) {
							int v = 0;
							for (int i = 0; i < 4; i++) {
								char c2 = r.read();
								in.append(c2);
								if (Character.isDigit(c2)) {
									v = (v * 16) + Character.digit(c2, 10);
								} else if ((c2 >= 'a') && (c2 <= 'f')) {
									v = (v * 16) + (c2 - 'a') + 10;
								} else if ((c2 >= 'A') && (c2 <= 'F')) {
									v = (v * 16) + (c2 - 'A') + 10;
								} else {
									error(r, MSG.ErrorInvalidUnicodeEscape);
									return null;
								}
							}
							sb.appendCodePoint(v);
						} else {
							error(r, NLS.bind(MSG.ErrorUnterminatedString, CharReader.getLocation(line,col)));
							return null;
						}
						break;
					default:  
						sb.append(c);
						break;
					}
					escaped = false;
					continue;
				}
				// A backslash only sets the flag; the next pass of the loop decodes the escaped
				// character and clears the flag.
				if (c == '\\') {
					escaped = true;
				}
				else if (c == starting_char) {
					// end is the offset of the closing quote, so the node spans both quotes.
					int end = r.getOffset();
					StringConstant sc = new StringConstant(sb.toString(), in.toString());
					sc.setOffsets(start, end);
					return sc;
				} else {
					sb.append(c);
				}
			}
			error(r, NLS.bind(MSG.ErrorUnterminatedString, CharReader.getLocation(line,col)));
			return null;
		} else {
			error(r, MSG.ErrorBadStringLeadingCharacter);
			return null;
		}
	}

	/**
	 * Expects the reader to be on 0x; if the first two characters differ or nothing follows them,
	 * they are pushed back and null is returned. Otherwise it consumes hex digits of either case
	 * up to the first other character, which is pushed back, so 0xff, yields 255 with input 0xff
	 * and leaves the comma. The int accumulator wraps past eight hex digits.
	 */
	protected NumberConstant parseHexaNumber(CharReader r) throws JSONParseException {
		String st = r.read(2);
		// After two reads the offset points at the 'x', so subtracting one gives the offset of the
		// leading '0'.
		int start = r.getOffset() -1;
		if (st.equals("0x") && r.hasChar()) {
			int val = 0;
			StringBuilder sb = new StringBuilder();
			sb.append("0x");
			while (r.hasChar()) {
				char c = r.read();
				if (Character.isDigit(c)) {
					val = (val * 16) + Character.digit(c, 10);
					sb.append(c);
				}
				else if ((c >= 'a') && (c <= 'f')) {
					val = (val * 16) + ((c - 'a') + 10);
					sb.append(c);
				}
				else if ((c >= 'A') && (c <= 'F')) {
					val = (val * 16) + ((c - 'A') + 10);
					sb.append(c);
				}
				else {
					r.unread(c);
					break;
				}
			}
			int end = r.getOffset();
			NumberConstant nc =  new NumberConstant(new Integer(val), sb.toString());
			nc.setOffsets(start, end);
			return nc;
		}
		else {
			r.unread(st);
			return null;
		}
	}

	/**
	 * Reads an unsigned decimal number: an integer part, at most one fraction part after '.', and
	 * then an optional exponent. The value is built in a float as digits arrive, with each
	 * fraction digit divided by a growing power of ten, so 12.5 gives 12 and then 12 + 5/10. A
	 * number containing '.' becomes a Float; otherwise the float is cast to an Integer, so 3e2
	 * yields Integer 300.
	 */
	protected NumberConstant parseNumber(CharReader r) throws JSONParseException {
		char c;
		if (Character.isDigit((c = r.read()))) {
			float val = 0;
			boolean read_frac = false;
			float fd = 10;
		    int start = r.getOffset();
		    StringBuilder input = new StringBuilder();
			do {
				if (Character.isDigit(c)) {
					input.append(c);
					if (read_frac) {
						val += (Character.digit(c, 10) / fd);
						fd *= 10;
					} else {
						val = (val * 10) + Character.digit(c, 10);
					}
				}
				else if (c == '.') {
					if (read_frac) {
						// A second point is an error, so 1.2.3 fails there instead of being split
						// into two numbers.
						error(r, NLS.bind(MSG.ErrorUnexpectedCharacter, "'.'"));
					} else {
						input.append(c);
						read_frac = true;
					}
				}
				else {
					r.unread(c);
					break;
				}
				// Stops at end of input, so a number may be the last thing in the text.
				if (!r.hasChar()) {
					break;
				}
				c = r.read();
			}			
			while (true);

			// The sign is accepted only before the first exponent digit; the value is then
			// multiplied or divided by ten once per unit of the exponent, so 25e-1 gives 2.5,
			// which becomes Integer 2 because no '.' was read.
			if (r.hasChar()) {
				if (((c = r.read()) == 'e') || (c == 'E')) {
					input.append(c);
					if (!r.hasChar()) {
						error(r, MSG.ErrorUnterminatedNumber);
						return null;
					}
					boolean neg_exp = false;
					int exp = 0;
					int i = 0;
					while (r.hasChar()) {
					  c = r.read();
					  if ((i == 0) && ((c == '-') || (c == '+'))) {
						  neg_exp = (c == '-');
						  if (r.hasChar()) {
							  input.append(c);
							  c = r.read();
						  } else {
							  error(r, MSG.ErrorUnterminatedNumber);
						  }
					  }
					  if (Character.isDigit(c)) {
						  input.append(c);
						  int d = Character.digit(c, 10);
						  exp = (exp * 10) + d;
						  i++;
					  } else {
						  r.unread(c);
						  break;
					  }
					}
					if (neg_exp) {
						for (int e = 0; e < exp; e++) {
							val /= 10;
						}
					}
					else {
						for (int e = 0; e < exp; e++) {
							val *= 10;
						}
					}
				} else {
					r.unread(c);
				}
			}

			NumberConstant nc;
			if (read_frac) {
				nc = new NumberConstant(new Float(val));
			} else {
				nc = new NumberConstant(new Integer((int) val));
			}
			nc.setInput(input.toString());
			// The end offset is the last character consumed, after any character has been pushed
			// back.
			nc.setOffsets(start, r.getOffset());
			return nc;
		}
		else {
			error(r, MSG.ErrorExpectedNumberOrExpression);
			return null;
		}
	}

	/**
	 * Returns the longest sequence of characters, which is not an operator, 
	 * as an Identifier AST.
	 */
	protected Identifier parseIdentifier(CharReader r) {
		StringBuilder ident = new StringBuilder();
		// start stays -1 until the first read and then holds that character's offset.
		int start = -1;
		while (r.hasChar()) {
			char c = r.read();
			if (start < 0) {
				start = r.getOffset();
			}
			// Stop characters are quotes, brackets, parentheses, operators, ':' and ',';
			// whitespace is not one of them, so "a b" followed by a comma is read as one
			// identifier.
			if (("$@[]().?\"'+-*/%!><=:|&#,~".indexOf(c) >= 0)) {
				r.unread(c);
				break;
			}
			ident.append(c);
		}
		// Null when the input is empty or begins with a stop character; in both cases nothing is
		// consumed.
		if (ident.length() == 0) {
			return null;
		}
		int end = r.getOffset();
		Identifier id = new Identifier(ident.toString());
		id.setOffsets(start, end);
		return id;
	}

}
