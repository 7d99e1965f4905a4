package com.ibm.rational.test.common.schedule.editor;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

/** The editor of schedule files (.testsuite files whose test suite is of the schedules' type). */
public class ScheduleEditor extends AbstractScheduleEditor {

	public static final String ID = "com.ibm.rational.test.common.schedule.editor"; //$NON-NLS-1$

	public ScheduleEditor() {
		super(TPFTest.class);
	}

	@Override
	protected CBTest createTestObject(ITestSuite testSuite) {
		return ScheduleFactory.eINSTANCE.createSchedule(testSuite);
	}

	/** @return the schedule that the editor edits */
	public Schedule getSchedule() {
		return (Schedule) getTest();
	}
}
