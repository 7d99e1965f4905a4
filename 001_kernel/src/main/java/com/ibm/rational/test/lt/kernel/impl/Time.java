package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

/**
 * Time utility class.
 * The time zero for all providers will be the time when rptkernel is initialised, saved in the variable
 * zeroTime. zeroTime is the absolute time when rptkernel done the first initialisation.
 * offset is the difference between the local time at synchronisation and the master
 * provider zero time.
 */
public class Time {
	/**
	 * offset is local clock minus master zero time; zeroTime 0 means not initialized.
	 */
	private static long offset = 0L;
	private static long zeroTime = 0L;
	private static IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private static ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Initialise Time.
	 * @param zeroTimeAtMasterProvider value of currentTimeInMillis() of master provider at moment of effective synchronisation
	 * @return offset
	 */
	public static long initialize(long zeroTimeAtMasterProvider) {
		// variable t is the current time on the current application, in milliseconds.
		long t = RPTTime.currentTimeMillis();
		// E.g. local 1,000,500 and master 1,000,000 give offset 500, so currentTimeMillis reports
		// the master's clock.
		offset = t - zeroTimeAtMasterProvider;
		zeroTime = zeroTimeAtMasterProvider;

		return offset;
	}

	/**
	 * Resets Time values.
	 * @return offset
	 */
	public static long initialize() {
		// variable t is the current time on the current application, in milliseconds.
		long t = RPTTime.currentTimeMillis();
		// A repeat call keeps the existing zero and offset and only logs.
		if (isInitialized()) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5050I_TIMEREINIT", 15, new String[]{Long.toString(zeroTime), Long.toString(t)} );
			}
		} else {
			zeroTime = t;
			offset = 0L;
		}

		return offset;
	}

	/**
	 * Returns true if time has been initialised, otherwise will return false.
	 * @return true or false
	 */
	public static boolean isInitialized() {
		// 0 is the sentinel, so a real zero time of 0 would count as uninitialized.
		return (zeroTime != 0L);
	}

	/**
	 * Return the offset that will be used for the current time.
	 * @return Offset in milliseconds
	 */
	public static long getOffset() {
		return offset;
	}

	/**
	 * Return the current time.
	 * @return Current time in milliseconds
	 */
	public static long currentTimeMillis() {
		if(!isInitialized()) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5051I_TIMEUNINITCURRENT", 15);
			}
		}

		// Before initialization offset is 0, so this is the raw local time.
		return RPTTime.currentTimeMillis() - offset;
	}
	/**
	 * Return the current time that will be considered as zero by all providers
	 * @return Current time in milliseconds
	 */
	public static long timeZero() {
		if(!isInitialized()) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5052I_TIMEUNINITZERO", 15);
			}
		}

		return zeroTime;
	}

	/**
	 * Return the current time in a test
	 * @return Current time in milliseconds
	 */
	public static long timeInTest() {
		if(!isInitialized()) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE5053I_TIMEUNINITTEST", 15);
			}
			// Returns 0 rather than a value measured from the epoch.
			return 0L;
		} else {
			return currentTimeMillis() - zeroTime;
		}
	}
}
