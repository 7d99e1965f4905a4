package com.ibm.rational.test.lt.execution.stats.store;

import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.store.value.AverageValue;
import com.ibm.rational.test.lt.execution.stats.store.value.LongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.PercentValue;
import com.ibm.rational.test.lt.execution.stats.store.value.PositiveLongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.SignedPercentValue;
import com.ibm.rational.test.lt.execution.stats.store.value.TextValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;

import java.util.List;

/**
 * How the observations of a counter make its values over intervals, by the counter's type: a COUNT
 * counts the occurrences of the interval, an INCREMENT gives its level at the interval's end, a
 * VALUE the count, sum, least and greatest of its measures, a PERCENT (SPERCENT) the sums of its
 * numerators and denominators, a TEXT its last text. Values of consecutive intervals merge the same
 * way, so that cumulated and rescaled values are merges of interval values.
 */
public final class PacedValues {
	private PacedValues() {
	}

	/** The values of n intervals of pace ms from start (null where the counter has none yet). */
	public static Value[] pace(CounterType type, List<Observation> observations, long start, long pace, int n) {
		Value[] values = new Value[n];
		long level = 0;
		for (Observation o : observations) {
			int i = (int) Math.min(n - 1, Math.max(0, (o.getTime() - start) / pace));
			Value v = o.getValue();
			if (type == CounterType.INCREMENT) {
				level += ((LongValue) v).getValue();
				values[i] = new LongValue(level);
			} else {
				values[i] = values[i] == null ? single(type, v) : merge(type, values[i], single(type, v));
			}
		}
		// after its first observation, a count counts 0 in an interval without one and a level holds
		Value last = null;
		for (int i = 0; i < n; i++) {
			if (values[i] != null) {
				last = values[i];
			} else if (last != null) {
				if (type == CounterType.COUNT)
					values[i] = new PositiveLongValue(0);
				else if (type == CounterType.INCREMENT || type == CounterType.TEXT)
					values[i] = last;
			}
		}
		return values;
	}

	private static Value single(CounterType type, Value v) {
		if (type == CounterType.VALUE) {
			long x = ((LongValue) v).getValue();
			return new AverageValue(1, x, x, x);
		}
		return v;
	}

	/** The value of two consecutive intervals (a before b); either may be null. */
	public static Value merge(CounterType type, Value a, Value b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		switch (type) {
		case COUNT:
			return new PositiveLongValue(((LongValue) a).getValue() + ((LongValue) b).getValue());
		case VALUE: {
			AverageValue x = (AverageValue) a, y = (AverageValue) b;
			return new AverageValue(x.getCount() + y.getCount(), x.getSum() + y.getSum(), Math.min(x.getMin(), y.getMin()), Math.max(x.getMax(), y.getMax()));
		}
		case PERCENT: {
			PercentValue x = (PercentValue) a, y = (PercentValue) b;
			return new PercentValue(x.getNumerator() + y.getNumerator(), x.getDenominator() + y.getDenominator());
		}
		case SPERCENT: {
			SignedPercentValue x = (SignedPercentValue) a, y = (SignedPercentValue) b;
			return new SignedPercentValue(x.getNumerator() + y.getNumerator(), x.getDenominator() + y.getDenominator());
		}
		default: // INCREMENT, TEXT: the later
			return b;
		}
	}

	/** The value of intervals from to (excluded), merged. */
	public static Value merge(CounterType type, Value[] values, int from, int to) {
		Value v = null;
		for (int i = Math.max(0, from); i < Math.min(to, values.length); i++)
			v = merge(type, v, values[i]);
		return v;
	}

	/** The value as one number (a count, a level, an average, a percentage), or null for a text or none. */
	public static Double number(Value v) {
		if (v instanceof LongValue)
			return (double) ((LongValue) v).getValue();
		if (v instanceof AverageValue)
			return ((AverageValue) v).getAverage();
		if (v instanceof PercentValue) {
			PercentValue p = (PercentValue) v;
			return p.getDenominator() == 0 ? 0 : 100.0 * p.getNumerator() / p.getDenominator();
		}
		return null;
	}

	/** The value as text, as an export writes it. */
	public static String text(Value v) {
		if (v == null)
			return ""; //$NON-NLS-1$
		if (v instanceof TextValue)
			return v.valueString();
		Double d = number(v);
		if (d == Math.rint(d))
			return Long.toString(d.longValue());
		return String.format(java.util.Locale.ROOT, "%.3f", d); //$NON-NLS-1$
	}
}
