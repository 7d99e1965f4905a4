package com.ibm.rational.test.common.schedule.util;

import com.ibm.rational.test.common.schedule.Schedule;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Builds the schedule and the compound test that run a set of generated tests. The program's
 * schedule model (012_options) holds no user groups or test invocations, and no part holds the
 * compound test model, so neither can be built: both are refused.
 */
public class ScheduleUtil {

	/**
	 * Creates a schedule at the workspace path given that runs the tests.
	 */
	public static Schedule createBasicSchedule(String schedulePath, List<IFile> tests) {
		throw new IllegalStateException("No schedule model with test invocations to write " + schedulePath + " with"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Creates a compound test at the workspace path given that runs the tests in their order.
	 */
	public static void createBasicCompoundTest(String compoundTestPath, List<IFile> tests) {
		throw new IllegalStateException("No compound test model to write " + compoundTestPath + " with"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
