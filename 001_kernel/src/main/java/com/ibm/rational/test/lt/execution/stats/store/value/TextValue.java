/*
 * Wraps a text observation whose value string is the text itself.
 */
package com.ibm.rational.test.lt.execution.stats.store.value;

/** A text observation. */
public class TextValue extends Value {
	private final String text;

	public TextValue(String text) {
		// A null text becomes empty, so getText and valueString never return null.
		this.text = text == null ? "" : text; //$NON-NLS-1$
	}

	public String getText() {
		return text;
	}

	@Override
	public char getKind() {
		return 'T';
	}

	@Override
	public String valueString() {
		return text;
	}
}
