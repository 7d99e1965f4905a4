package com.ibm.rational.test.lt.core.utils;

import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.Random;

/**
 * A Class that extends the java.util.Random class and contains random-based
 * functions
 */

public class RptRandom extends Random {
	private static final long serialVersionUID = 1233339094426901949L;
	
	/**
	 * Constructor for RptRandom. A seed is not used.
	 */
	public RptRandom() {
		super();
	}

	/**
	 * Constructor for RptRandom. An initial seed is set.
	 * @param seed The seed used to initialise the Random object
	 */
	public RptRandom(long seed) {
		super(seed);
	}
	
	/** Function used to generate uniform random numbers.
	 * Returns a uniformly distributed random number within the given bounds.
	 * A uniformly distributed number implies that every number in the range has an equal
	 * chance of occurrence
	 * @param withFloatingPoint Denotes whether the returned number is a long (false) or a double (true)
	 * @param min The lower bound of the number range
	 * @param max The higher bound of the number range
	 * @return Number The random number generated
	 * @throws NumberFormatException is thrown if max is not greater than min
	 */
	public Number getUniformRandomNumber(
		boolean withFloatingPoint,
		Double min,
		Double max)
		throws NumberFormatException {
		// Equal bounds are rejected too. A null bound fails with a NullPointerException when it is
		// unboxed.
		if (min >= max)
			throw new NumberFormatException("Invalid range");
		if (withFloatingPoint) {
			// nextDouble() lies in [0,1), so the result lies in [min, max) and max itself never
			// comes back.
			return new Double(
				min.doubleValue()
					+ super.nextDouble() * (max.doubleValue() - min.doubleValue()));
		} else {
			// Both bounds are first cut to longs, and the width gets +1 so that max can be drawn.
			// For example, min 1.0 and max 3.0 give a width of 3, the cast yields 0..2, and the
			// result is 1..3.
			Long retval =
				new Long(
					min.longValue()
						+ (long) (super.nextDouble() * (max.longValue() - min.longValue() + 1)));
			// Math.min keeps the result at or below the truncated max.
			return new Long(Math.min(retval.longValue(), max.longValue()));
		}

	}

	/** Function used to generate normally distributed numbers.
	 * Returns a random number that follows normal distribution with a certain mean and standard deviation.
	 * @param withFloatingPoint Denotes whether the returned number is a long (false) or a double (true)
	 * @param mean The mean of the function
	 * @param stdev The standard deviation. If zero (0) is provided, the returned
	 * 				number is equal to the mean
	 * @return Number The number generated
	 */
	public Number getNormalRandomNumber(
		boolean withFloatingPoint,
		Double mean,
		Double stdev) {
		// nextGaussian() is standard normal, so it is scaled by stdev and shifted by mean. A stdev
		// of 0 yields exactly the mean.
		Double retval = new Double(mean.doubleValue() + stdev.doubleValue() * super.nextGaussian());
		if (!withFloatingPoint) {
			// longValue() truncates toward zero, so -2.7 becomes -2.
			return new Long(retval.longValue());
		} else {
			return retval;
		}
	}

	/** Function used to generate exponentially distributed random numbers.
	 * Returns an exponentially distributed number.
	 * It can be used in many cases for generating time intervals between events of a Poisson process.
	 * @param withFloatingPoint Denotes whether the returned number is a long (false) or a double (true)
	 * @param mean The mean of the function
	 * @return Number The random number generated
	 */
	public Number getEgExpRandomNumber(boolean withFloatingPoint, Double mean) {
		// This uses the inverse transform. With U in [0,1), ln(U) <= 0, so a positive mean gives a
		// non-negative result.
		Double retval = new Double(-mean.doubleValue() * Math.log(super.nextDouble()));
		if (!withFloatingPoint) {
			return new Long(retval.longValue());
		} else {
			return retval;
		}
	}

	/**
	 * Method that applies the required formatting to the random number.
	 * The formatting is based on the provided java.util.Formatter format
	 * @param number the number object to format (Long or Double)
	 * @param formatMask the format to apply to the number
	 * @return the formatted number
	 */
	public String getFormattedRandomNumber(Number number, String formatMask) {
//	 Set the format
		Formatter frmt = new Formatter();
		// Format according to the defined format				
		try {
			// The Formatter collects its output internally, and toString() returns it.
			frmt.format(formatMask, number);
			return frmt.toString();
		} catch (IllegalFormatConversionException ex) {
			// Convert and force formatting				
			if (number instanceof Long) {
				// A mask like "%.2f" given a Long is retried with the Double value.
				number = new Double(number.doubleValue());
			} else if (number instanceof Double) {
				// A mask like "%d" given a Double is retried with the truncated Long value.
				number = new Long(number.longValue());
			}
			// Start over, the failed attempt may have written partial output
			frmt = new Formatter();
			// This second attempt is not caught. A mask that still fails, or a Number that is
			// neither Long nor Double, throws to the caller.
			frmt.format(formatMask, number);
			return frmt.toString();
		}
	}
}
