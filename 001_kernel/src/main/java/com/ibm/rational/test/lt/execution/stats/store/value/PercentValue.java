/*
 * Holds a ratio as its numerator and denominator without dividing them, so a zero denominator is
 * kept as given.
 */
package com.ibm.rational.test.lt.execution.stats.store.value;

/** A ratio, numerator over denominator, both never negative. */
public class PercentValue extends Value {
	private final long numerator;
	private final long denominator;

	public PercentValue(long numerator, long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public long getNumerator() {
		return numerator;
	}

	public long getDenominator() {
		return denominator;
	}

	@Override
	public char getKind() {
		return 'R';
	}

	@Override
	public String valueString() {
		// Written after the kind letter, so 3 over 4 gives "R:3/4", which Value.parse splits at
		// the first '/'.
		return numerator + "/" + denominator; //$NON-NLS-1$
	}
}
