package com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

/**
 * Counter participant once a test is completed. This will be used to add
 * counters with accumulation like tests total, pass, ...
 */
public interface TestParticipant {

	/**
	 * Used by the counters manager to update counters for the specific test
	 * and have a summary for the whole execution
	 * 
	 * @param test, the latest test which is given to the marshaller 
	 * @param parent, might be null it is the "parent" or the "reference" of the test
	 * @param summary, the global summary for the whole test, it is the total
	 */
	public void participate(TestChildren test, TestChildren parent, Summary summary);
}
