/*
 * Checks typed text with an optional java.text.Format; with no format set, every input is
 * accepted.
 */
package com.ibm.rational.testrt.properties;

import java.text.Format;
import java.text.ParsePosition;

public class QAValidator {
	private Format _format;

	public QAValidator(Format f) {
		_format = f;
	}

	public boolean validate(String v, int p) {
		if (_format == null)
		  return true;
		// Parsing starts at index p and only needs a prefix to parse. For example, a NumberFormat
		// accepts "12ab" from 0, and failure yields null.
		if (_format.parseObject(v, new ParsePosition(p)) != null) {
			return true;
		}
		return false;
	}

	public Format getFormat() {
		return _format;
	}

	public void setFormat(Format format) {
		_format = format;
	}

}
