package com.ibm.rational.test.lt.execution.stats.store.value;

/**
 * One observation's value. Its text form is what the stores write: a kind letter, ':', the value.
 */
public abstract class Value {
	/** L long, P positive long, R percent, S signed percent, T text, V requirements' verdict. */
	public abstract char getKind();

	/** The value after the kind: a number, "numerator/denominator", or the text. */
	public abstract String valueString();

	@Override
	public final String toString() {
		return getKind() + ":" + valueString(); //$NON-NLS-1$
	}

	/** Reads the text form back. */
	public static Value parse(String s) {
		String v = s.substring(2);
		switch (s.charAt(0)) {
		case 'L': return new LongValue(Long.parseLong(v));
		case 'P': return new PositiveLongValue(Long.parseLong(v));
		case 'R': { int i = v.indexOf('/'); return new PercentValue(Long.parseLong(v.substring(0, i)), Long.parseLong(v.substring(i + 1))); }
		case 'S': { int i = v.indexOf('/'); return new SignedPercentValue(Long.parseLong(v.substring(0, i)), Long.parseLong(v.substring(i + 1))); }
		case 'T': return new TextValue(v);
		case ValueKind.REQUIREMENT_VERDICT: { int i = v.indexOf('/'); return new RequirementVerdictValue(Long.parseLong(v.substring(0, i)), Long.parseLong(v.substring(i + 1))); }
		default: throw new IllegalArgumentException(s);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Value && o.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
