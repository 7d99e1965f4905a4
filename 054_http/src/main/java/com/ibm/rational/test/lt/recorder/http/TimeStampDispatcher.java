package com.ibm.rational.test.lt.recorder.http;

/**
 * Hands out the time stamps of the recording's elements, in milliseconds since 1970, never less
 * than the one handed out before (the clock may be set back while recording).
 */
class TimeStampDispatcher {

	private static long last = 0;

	static synchronized long getTimeStamp() {
		last = Math.max(last, System.currentTimeMillis());
		return last;
	}
}
