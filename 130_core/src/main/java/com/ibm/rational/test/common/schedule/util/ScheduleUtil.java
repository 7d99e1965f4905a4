package com.ibm.rational.test.common.schedule.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.workload.VariableInitialization;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

import java.util.ArrayList;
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

	/** @return the variable initialization that supports the workload, null when none does */
	public static VariableInitialization getVariableInitialization(WorkloadSupport support) {
		for (CBBlock supporter : support.getWorkloadSupporters())
			if (supporter instanceof VariableInitialization)
				return (VariableInitialization) supporter;
		return null;
	}

	/**
	 * @return the elements under the host (all of them down the tree, the host excluded) whose type
	 *         (CBActionElement.getType) is one of the types, a null type taking any, in the order of
	 *         the test, up to the element where the search stops (not included)
	 */
	public static List<CBActionElement> getElementsOfType(CBActionElement host, String[] types, CBActionElement stopAt) {
		List<CBActionElement> found = new ArrayList<CBActionElement>();
		collect(host, types == null ? new String[] { null } : types, stopAt, found);
		return found;
	}

	private static boolean collect(CBActionElement host, String[] types, CBActionElement stopAt, List<CBActionElement> found) {
		for (CBActionElement child : host.getChildren()) {
			if (child == stopAt)
				return true;
			for (String type : types)
				if (type == null || type.equals(child.getType())) {
					found.add(child);
					break;
				}
			if (collect(child, types, stopAt, found))
				return true;
		}
		return false;
	}
}
