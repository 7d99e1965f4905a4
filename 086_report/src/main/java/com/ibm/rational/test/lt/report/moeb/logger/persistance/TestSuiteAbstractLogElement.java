/*
 * Binds test suite descriptions to mobile-tests.json, saved as JSON and copied into final and live
 * zips.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testsuites.TestSuiteAbstract;

public class TestSuiteAbstractLogElement extends AbstractMoebLogElements<TestSuiteAbstract>{

	@Override
	public String getFileName() {
		return "mobile-tests.json";
	}
}
