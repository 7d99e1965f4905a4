/*
 * Delay log element that also records the think time's expected length as a Duration.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

import java.time.Duration;

@LogElement
public interface ICtrdpThinkTime extends ICtrdpDelay {

	void expectedDuration(Duration duration);
}
