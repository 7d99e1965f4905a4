/*
 * Implements ITime by delegating each call to the matching static method on Time, so callers can
 * hold an instance.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.kernel.ITime;
import com.ibm.rational.test.lt.kernel.impl.Time;

public class TESTime  implements ITime
{

	public long currentTimeMillis() {
		return Time.currentTimeMillis();
	}

	public long timeZero() {
		return Time.timeZero();
	}

	public long timeInTest() {
		return Time.timeInTest();
	}
}
