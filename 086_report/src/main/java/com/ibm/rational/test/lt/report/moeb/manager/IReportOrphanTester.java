package com.ibm.rational.test.lt.report.moeb.manager;

import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;

/**
 * A tester to check whether a given report is orphan.
 */
public interface IReportOrphanTester {

	/**
	 * @return true if the given report is orphan
	 */
	public boolean isOrphan(MoebReport report);
}
