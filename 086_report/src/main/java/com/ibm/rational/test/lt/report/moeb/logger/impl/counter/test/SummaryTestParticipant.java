/*
 * Adds one to both the total and pass values of the summary's "tests" counters for each test of
 * type singleTest; other test types and a null counter list change nothing.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.Counters;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.KeyValuePair;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.util.List;

public class SummaryTestParticipant implements TestParticipant {

	@Override
	public void participate(TestChildren test, TestChildren parent, Summary summary) {

		// CompoundTest and any other type return early, so only single tests are counted.
		if (!test.getType().equals("singleTest")) { //$NON-NLS-1$
			return;
		}

		List<Counters> counters = summary.getCounters();
		if (null == counters) {
			return;
		}

		String cType = "tests"; //$NON-NLS-1$
		for (Counters counter : counters) {
			if (cType.equals(counter.getType())) {
				List<KeyValuePair> kvpList = counter.getValue();
				for (KeyValuePair kvp : kvpList) {
					// Only these two keys change, for example total 3 and pass 2 become 4 and 3;
					// other keys in the same counter keep their values.
					if ("total".equals(kvp.getKey()) || "pass".equals(kvp.getKey())) //$NON-NLS-1$ //$NON-NLS-2$
					{
						kvp.setValue(kvp.getValue() + 1);
					}
				}
			}
		}
	}

}
