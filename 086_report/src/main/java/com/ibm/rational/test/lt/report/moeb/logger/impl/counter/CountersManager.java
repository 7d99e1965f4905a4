/*
 * Holds three fixed, static registries of participants that compute report counters and send work
 * out to them. incrementCounter gives each logged event, with its iteration, to every event
 * participant. The two test-level methods give a test child, its parent and a summary to the
 * summary participants and the combining participants. The maps are filled once in the static
 * initializer and never changed after that in this class. HashMap iteration order is not the order
 * of registration, so participants run in no guaranteed order relative to each other.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.report.moeb.logger.impl.ExecutionIdMap;
import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test.SummaryTestParticipant;
import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test.TestDurationParticipant;
import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test.TestParticipant;
import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test.TestVerdictParticipant;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.util.HashMap;

public class CountersManager {

	/**
	 * These names serve only as registry keys; the pass and fail participants compare event status
	 * against their own string literals.
	 */
	public static final String PASS = "pass";
	public static final String FAIL = "fail";
	public static final String THICK_CLIENT = "thickClient";
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
	public static final String ITERATION_STATE_COUNT = "iterStateCount";
	public static final String TEST_PROPERTY = "testProperty";
	public static final String VERDICT_TEST_PROPERTY = "verdictProperty";
	public static final String TEST_SUMMARY = "testSummary";
	public static final String TEST_DURATION = "testDuration";

	/**
	 * One event participant per key; a second put under the same key would replace the first.
	 */
	private static HashMap<String, EventParticipant> eventParticipant = new HashMap<>();
	private static HashMap<String, TestParticipant>  testParticipant = new HashMap<>();  //participate only for Test Summary calculations
	private static HashMap<String, TestParticipant>  combiningParticipant = new HashMap<>();  //specifically added for Test level combining of data

	static {
		eventParticipant.put(PASS, new PassTestEventParticipant());
		eventParticipant.put(FAIL, new FailTestEventParticipant());
		eventParticipant.put(THICK_CLIENT, new ApplicationEventParticipant());
		eventParticipant.put(START_TIME, new StartTimeParticipant());
		eventParticipant.put(END_TIME, new EndTimeParticipant());
		eventParticipant.put(ITERATION_STATE_COUNT, new IterationTestStateCount());
		eventParticipant.put(TEST_PROPERTY,new ScriptDomainParticipant());

		//testParticipant will participate only for test summary calculations
		testParticipant.put(TEST_SUMMARY, new SummaryTestParticipant());

		combiningParticipant.put(TEST_DURATION, new TestDurationParticipant());
		combiningParticipant.put(VERDICT_TEST_PROPERTY, new TestVerdictParticipant());
	}

	/**
	 * Each participant sees the same event and iteration and updates them in place; a null event
	 * is ignored before any participant runs.
	 */
	public static void incrementCounter(SimpleEvent event, IterationEvent parent, String executionId){
		// at times this is invoked with null events
		if(event==null) {
			return;
		}
		for(EventParticipant ep : eventParticipant.values()) {
			ep.participate(event, parent, executionId);
		}
	}

	public static void incrementSummaryForTest(TestChildren test, TestChildren parent, Summary summary) {
		for(TestParticipant ep : testParticipant.values()) {
			ep.participate(test, parent, summary);
		}
	}
	
/**
 * Used for combining test-level data, such as duration and verdict, kept apart from summary
 * counting.
 */
public static void notifyCombiningForTest(TestChildren test, TestChildren parent, Summary summary) {
		
		for(TestParticipant ep : combiningParticipant.values()) {
			ep.participate(test, parent, summary);
		}
	}
	
	/**
	 * Finds the test child that owns the iteration through the iteration's test uid; the execution
	 * id must still be registered.
	 */
	public static TestChildren getTestChildren(IterationEvent parent, String executionId) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).traverseUnifiedReport(parent.getTestUId());
	}

}
