/*
 * Wraps five counters kept under a JUnit_Counters structure node in the statistics tree supplied
 * by the action. initStats looks up each scalar once at construction, and the increment methods
 * bump them. Two count whole runs passed or failed; three count test methods passed, failed or
 * ignored.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

import com.ibm.rational.test.lt.kernel.services.IStatisticsManager;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

class SeStatsManager {

	/**
	 * Node names in the statistics tree; STAT_ROOT names the structure node that holds the other
	 * five.
	 */
	public static final String STAT_ROOT = "JUnit_Counters";
	public static final String STAT_TEST_METHOD_PASSED = "Test_Method_Passed";
	public static final String STAT_TEST_METHOD_FAILED = "Test_Method_Failed";
	public static final String STAT_TEST_METHOD_IGNORED = "Test_Method_Ignored";
	public static final String STAT_TEST_PASSED = "Test_Passed";
	public static final String STAT_TEST_FAILED = "Test_Failed";
	
	private IStatTree statRoot = null;
	private IStatTree junitStats = null;
	private IScalar scalarTestPassed = null;
	private IScalar scalarTestFailed = null;
	private IScalar scalarTestMethodPassed = null;
	private IScalar scalarTestMethodFailed = null;
	private IScalar scalarTestMethodIgnored = null;
	
	public SeStatsManager(IStatisticsManager sm) {
		initStats(sm);
	}
	
	
	/**
	 * Each counter is fetched by its fixed name with StatType.SCALAR and cast to IScalar, so the
	 * node returned for that type must be a scalar.
	 */
	private void initStats(IStatisticsManager sm) {
	
		statRoot = sm.getStatTree();
		junitStats = statRoot.getStat(STAT_ROOT,StatType.STRUCTURE);
		
		scalarTestPassed = ((IScalar)junitStats.getStat(STAT_TEST_PASSED, StatType.SCALAR));
		if (scalarTestPassed.value() == 0) {
			scalarTestPassed.setValue(0);
		}
		
		scalarTestFailed = ((IScalar)junitStats.getStat(STAT_TEST_FAILED, StatType.SCALAR));
		if (scalarTestFailed.value() == 0) {
			scalarTestFailed.setValue(0);
		}
	
		scalarTestMethodPassed = ((IScalar)junitStats.getStat(STAT_TEST_METHOD_PASSED, StatType.SCALAR));
		if (scalarTestMethodPassed.value() == 0) {
			scalarTestMethodPassed.setValue(0);
		}
		
		scalarTestMethodFailed = ((IScalar)junitStats.getStat(STAT_TEST_METHOD_FAILED, StatType.SCALAR));
		if (scalarTestMethodFailed.value() == 0) {
			scalarTestMethodFailed.setValue(0);
		}
		
		scalarTestMethodIgnored = ((IScalar)junitStats.getStat(STAT_TEST_METHOD_IGNORED, StatType.SCALAR));
		if (scalarTestMethodIgnored.value() == 0) {
			scalarTestMethodIgnored.setValue(0);
		}
	}
	
	/**
	 * Counts a whole run; SeExecutionEventsManager.executionFinished calls it when no method
	 * failed.
	 */
	public void incrementTestsPassed() {
		scalarTestPassed.increment();
	}
	
	public void incrementTestsFailed() {
		scalarTestFailed.increment();
	}
	
	public void incrementTestMethodsPassed() {
		scalarTestMethodPassed.increment();
	}

	/**
	 * Called once per failed method from SeExecutionEventsManager.methodFailed.
	 */
	public void incrementTestMethodsFailed() {
		scalarTestMethodFailed.increment();
	}
	
	public void incrementTestMethodsIgnored() {
		scalarTestMethodIgnored.increment();
	}
	
}
