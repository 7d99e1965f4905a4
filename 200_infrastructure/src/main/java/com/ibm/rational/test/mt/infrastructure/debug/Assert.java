/*
 * Checks a boolean condition: returns true when it holds, otherwise hands an
 * AssertionFailedException to Debug and throws it.
 */
package com.ibm.rational.test.mt.infrastructure.debug;

public final class Assert {
	public static boolean Validate(boolean expression) {
		boolean retVal = true;
		if (expression == false) {
			retVal = false;
			AssertionFailedException afe = new AssertionFailedException();
			Debug.PrintfException(afe);
			throw afe;
		}
		return retVal;
	}
}
