/*
 * Runs the counter participants by hand on unified report model objects and checks the numbers
 * they write back. Each participate call takes the element, its parent (null where none is given)
 * and the Summary it updates. IterationTestStateCount tallies step states into the iteration,
 * SummaryTestParticipant fills the tests counters, and TestDurationParticipant sets start, end and
 * execution times. TestVerdictParticipant rolls the children's verdicts up into a compound test.
 * Start times are seeded with Long.MAX_VALUE, so the first real time replaces them.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test.SummaryTestParticipant;
import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test.TestDurationParticipant;
import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test.TestVerdictParticipant;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Counters;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.KeyValuePair;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The counters of 086 summarising a test log's steps into the unified report's model. */
class UnifiedReportCountersTest {

	private static SimpleEvent step(String state, long start, long end) {
		SimpleEvent e = new SimpleEvent();
		e.setEventState(state);
		e.setStartTimestamp(start);
		e.setEndTimestamp(end);
		return e;
	}

	/**
	 * Builds a single test with one iteration holding the given steps; both lists are wrapped in
	 * ArrayList so they stay mutable.
	 */
	private static TestChildren singleTest(String status, SimpleEvent... steps) {
		IterationEvent iteration = new IterationEvent();
		iteration.setEvent(new ArrayList<>(List.of(steps)));
		TestChildren test = new TestChildren();
		test.setType("singleTest");
		test.setStatus(status);
		test.setIterationEvent(new ArrayList<>(List.of(iteration)));
		return test;
	}

	/**
	 * A counter slot with only its key; the summary participant fills in its value.
	 */
	private static KeyValuePair count(String key) {
		KeyValuePair kvp = new KeyValuePair();
		kvp.setKey(key);
		return kvp;
	}

	@Test
	void aTestLogsStepsAreSummarisedIntoTheReport() {
		// Traced through the assertions, the success and failure steps count once each, and the
		// unknown step counts neither as success, failure nor error.
		SimpleEvent[] steps = { step("success", 1000, 1200), step("failure", 1300, 1500), step("unknown", 1600, 2000) };
		TestChildren test = singleTest("pass", steps);
		IterationEvent iteration = test.getIterationEvent().get(0);
		IterationTestStateCount states = new IterationTestStateCount();
		for (SimpleEvent step : steps) {
			states.participate(step, iteration, "run");
		}
		test.setStartTimestamp(1000); // as the start and end time participants set them from the steps
		test.setEndTimestamp(2000);
		Counters tests = new Counters();
		tests.setType("tests");
		// Key order fixes the order of the asserted values: total, pass and fail come out as 1, 1
		// and 0 for one passing test.
		tests.setValue(List.of(count("total"), count("pass"), count("fail")));
		Summary summary = new Summary();
		// Seeding with MAX_VALUE lets the test's start of 1000 become the summary's start.
		summary.setStartTime(Long.MAX_VALUE);
		summary.setCounters(List.of(tests));
		new SummaryTestParticipant().participate(test, null, summary);
		new TestDurationParticipant().participate(test, null, summary);

		assertEquals(1, iteration.getTestState().getSuccess());
		assertEquals(1, iteration.getTestState().getFailure());
		assertEquals(0, iteration.getTestState().getError());
		assertEquals(List.of(1, 1, 0), tests.getValue().stream().map(KeyValuePair::getValue).toList());
		assertEquals(1000, summary.getStartTime());
		assertEquals(2000, summary.getEndTime());
		// Execution time is end minus start, 2000 - 1000 = 1000, held as a string on the summary
		// and as a number on the test.
		assertEquals("1000", summary.getExecutionTime());
		assertEquals(1000, test.getStartTimestamp());
		assertEquals(1000, test.getExecutionTime());
	}

	@Test
	void aCompoundTestRollsUpItsChildrensVerdicts() {
		TestChildren passed = singleTest("pass");
		passed.getTestSummary().setTotalTests(1);
		TestChildren failed = singleTest("error");
		failed.getTestSummary().setTotalTests(3);
		TestChildren compound = new TestChildren();
		compound.setType("CompoundTest");
		compound.setStatus("pass");
		compound.setChildren(List.of(passed, failed));
		Summary summary = new Summary();

		TestVerdictParticipant verdict = new TestVerdictParticipant();
		verdict.participate(compound, null, summary);
		assertEquals(6, compound.getTestSummary().getTotalTests());
		assertEquals(1, compound.getTestSummary().getPassedTests());
		assertEquals(1, compound.getTestSummary().getFailedTests());
		// A child with status error turns the compound's initial pass into fail, and the summary's
		// roll-up verdict follows it.
		assertEquals("fail", compound.getStatus());
		assertEquals("fail", summary.getRollUpVerdict());

		Summary singles = new Summary();
		verdict.participate(passed, null, singles);
		// Passing a single test leaves the summary's roll-up verdict unset.
		assertNull(singles.getRollUpVerdict());
	}

	@Test
	void aCompoundTestWidensItsParentsTimesFromItsChildren() {
		TestChildren child = singleTest("pass", step("success", 500, 900));
		TestChildren parent = new TestChildren();
		parent.setType("CompoundTest");
		parent.setStartTimestamp(700);
		parent.setEndTimestamp(800);
		Summary summary = new Summary();
		summary.setStartTime(Long.MAX_VALUE);
		child.setStartTimestamp(500);
		child.setEndTimestamp(900);

		// The child's 500 to 900 lies outside the parent's 700 to 800, so the parent widens to 500
		// to 900 and its execution time becomes 900 - 500 = 400.
		new TestDurationParticipant().participate(child, parent, summary);
		assertEquals(500, parent.getStartTimestamp());
		assertEquals(900, parent.getEndTimestamp());
		assertEquals(400, parent.getExecutionTime());
	}
}
