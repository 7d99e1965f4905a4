/*
 * Upgrades a run index read at an older version. The old per-suite values are moved into new suite
 * run entries, then the index is stamped with the current version and saved. Only _8000 and _8003
 * trigger this conversion.
 */
package com.ibm.rational.testrt.test.model.version;

import com.ibm.rational.testrt.model.datatypes.Version;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunIndexEntry;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex_Old;
import com.ibm.rational.testrt.viewers.core.Log;

import java.io.IOException;
import java.util.List;

public class RunIndexAdapterVersion {
	@SuppressWarnings("deprecation")
	private static void adapt8000_8005(RunIndex index) {
		// Drains the old values from the front until none remain. Each value is cast to
		// TestSuiteRunIndex_Old, so a value of any other type throws ClassCastException.
		while (index.getValues().size() > 0) {
			TestSuiteRunIndex_Old old = (TestSuiteRunIndex_Old) index.getValues().remove(0);
			TestSuiteRunIndex entry = RunFactory.eINSTANCE.createTestSuiteRunIndex();
			entry.setRunPath(old.getRunPath());
			entry.setStatus(old.getStatus());
			entry.setTestResourcePath(old.getTestSuitePath());
			// Coverage results and test case calls are moved rather than copied. Each is removed
			// from the old entry before being added to the new one, leaving the old lists empty.
			while (old.getCoverageResults().size() > 0) {
				CoverageResults cpy = (CoverageResults) old.getCoverageResults().remove(0);
				entry.getCoverageResults().add(cpy);
			}
			while (old.getTestCaseCalls().size() > 0) {
				TestCaseCallRunIndex cpy = (TestCaseCallRunIndex) old.getTestCaseCalls().remove(0);
				entry.getTestCaseCalls().add(cpy);
			}
			List<RunIndexEntry> list = index.getEntries();
			synchronized (list) {
				list.add(entry);
			}
		}
		// The version is stamped even when there were no old values. A failed save is only logged,
		// so the converted index stays in memory unsaved.
		index.setVersion(VersionAdapter.getCurrentVersion());
		try {
			index.save();
		} catch (IOException e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
	}
	public static void adapt(RunIndex index) {
		switch(index.getVersion()) {
			case _8000:
			case _8003:
				adapt8000_8005(index);
				break;
			// _8005 and any unlisted version need no conversion and leave the index untouched.
			case _8005:
			default:
				break;
		}
		
	}
}
