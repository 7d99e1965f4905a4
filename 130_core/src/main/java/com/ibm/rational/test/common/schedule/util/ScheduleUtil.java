package com.ibm.rational.test.common.schedule.util;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightTestCache;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.workload.VariableInitialization;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;

/**
 * Builds the schedule and the compound test that run a set of generated tests, and the remote hosts
 * of schedules.
 */
public class ScheduleUtil {

	/**
	 * Creates a schedule at the workspace path given that runs the tests: one user group of one
	 * user, whose scenario invokes each test in order, each invocation named after its test.
	 */
	public static Schedule createBasicSchedule(String schedulePath, List<IFile> tests) {
		Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI(schedulePath, true));
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(resource);
		suite.setName(new Path(schedulePath).removeFileExtension().lastSegment());
		suite.setType(Schedule.class.getName());
		HyadesFactory.INSTANCE.createImplementor(suite, false);
		Schedule schedule = ScheduleFactory.eINSTANCE.createNewSchedule(suite);
		((ScheduleOptions2) schedule.getOptions(ScheduleOptions2.class.getName())).setNumUsers(1);
		UserGroup group = ScheduleFactory.eINSTANCE.createUserGroup(schedule);
		group.setSizeType(AmountType.ABSOLUTE);
		group.setGroupSize(1);
		schedule.getGroups().add(group);
		Scenario scenario = ScheduleFactory.eINSTANCE.createScenario(schedule);
		scenario.setDefault(true);
		group.getScenarios().add(scenario);
		LightweightTestCache cache = new LightweightTestCache();
		try {
			for (IFile file : tests) {
				CBTestInvocation invocation = BehaviorFactory.eINSTANCE.createCBTestInvocation(suite);
				invocation.setInvokedTest(file, cache.getTest(file.getFullPath()).getName());
				scenario.getElements().add(invocation);
			}
			schedule.save();
		} catch (Exception e) {
			throw new IllegalStateException("The schedule " + schedulePath + " can't be written: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			cache.dispose();
		}
		return schedule;
	}

	/**
	 * Creates a compound test at the workspace path given that runs the tests in their order, each
	 * invocation named after the test that it runs.
	 */
	public static void createBasicCompoundTest(String compoundTestPath, List<IFile> tests) {
		Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI(compoundTestPath, true));
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(resource);
		suite.setName(new Path(compoundTestPath).removeFileExtension().lastSegment());
		suite.setType(ScenarioTestsuite.class.getName());
		ScenarioTestsuite test = ScheduleFactory.eINSTANCE.createScenarioTestsuite(suite);
		LightweightTestCache cache = new LightweightTestCache();
		try {
			for (IFile file : tests) {
				CBTestInvocation invocation = BehaviorFactory.eINSTANCE.createCBTestInvocation(suite);
				invocation.setInvokedTest(file, cache.getTest(file.getFullPath()).getName());
				test.getScenario().getElements().add(invocation);
			}
			test.save();
		} catch (Exception e) {
			throw new IllegalStateException("The compound test " + compoundTestPath + " can't be written: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			cache.dispose();
		}
	}

	/** @return a remote host of the schedule on the machine of the location file, of weight 1 */
	public static RemoteHost makeRemoteHost(Schedule schedule, IFile location) {
		RemoteHost host = ScheduleFactory.eINSTANCE.createRemoteHost(schedule);
		host.setMachineURI(URI.createPlatformResourceURI(location.getFullPath().toString(), true).toString());
		host.setWeight(1);
		return host;
	}

	/**
	 * Creates the machine of a cloud agent for the group, in the location file named after the
	 * prefix and the number in the folder given (made from the cloud's template, which its
	 * description names), and a remote host of the schedule on it.
	 * @return the remote host, null when the location file can't be written
	 */
	public static RemoteHost makeCloudLocation(int number, UserGroup group, Schedule schedule, String namePrefix, String folder,
			String hostName, String templatePath, String operatingSystem, String deployDirectory) {
		String name = namePrefix + number;
		IFile location = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(folder).append(name).addFileExtension("location")); //$NON-NLS-1$
		CFGMachineConstraint machine = MachineUtil.createNew(location, name, hostName, deployDirectory, operatingSystem);
		if (machine == null)
			return null;
		machine.setDescription(templatePath);
		try {
			machine.eResource().save(null);
		} catch (java.io.IOException e) {
			return null;
		}
		return makeRemoteHost(schedule, location);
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
