/*
 * Saves a test that carries the mobile and web feature in a new project, and points a launch
 * configuration of type com.ibm.rational.test.lt.lttest at it. It then opens a mobile execution
 * through the shared ExecutionManager and expects the launch to throw, leaving no statistics. The
 * finally block ends that execution and deletes the project, so that neither the running execution
 * nor the project outlives the test.
 */
package com.ibm.rational.test.lt.execution.ui.test.rpt.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebExecutionControl;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The launch of a mobile test runs the mobile pre-launch check first: while another mobile
 * execution runs, the check refuses it, under the check's title, before anything is run.
 */
@Tag("eclipse")
class PreLaunchCheckTest {

	@Test
	void aMobileTestsLaunchIsRefusedWhileAnotherMobileExecutionRuns() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebPreLaunch");
		project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/MoebPreLaunch/shop.testsuite");
		((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.feature.mobileweb");
		test.save();
		// The test is saved through the model, so the workspace is refreshed before the launch
		// resolves the test's platform resource path.
		project.refreshLocal(IProject.DEPTH_ONE, null);
		ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.rational.test.lt.lttest").newInstance(null, "mobile");
		configuration.setAttribute("org.eclipse.hyades.test.core.launch.test", "platform:/resource/MoebPreLaunch/shop.testsuite");
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(configuration, project);
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName(configuration, "run1");
		ExecutionManager manager = ExecutionManager.getInstance();
		// This execution, with an empty list, is the "other" mobile execution that is still
		// running when the launch starts.
		MoebExecutionControl running = manager.createExecutionForDFT(List.of());
		try {
			// The launch is called directly, and the refusal surfaces as a CoreException from
			// launch itself.
			CoreException refused = assertThrows(CoreException.class, () -> new RptLaunchJob().launch(configuration, "run", null, null));
			assertEquals(IStatus.ERROR, refused.getStatus().getSeverity());
			assertEquals("Run: A mobile and web UI test execution is already running", refused.getStatus().getMessage());
			assertFalse(project.getFile("run1.stats").exists(), "nothing was run");
		} finally {
			// Terminating the execution is required: otherwise every later mobile launch in the
			// same workbench would be refused.
			manager.terminateExecution(false, running);
			project.delete(true, null);
		}
	}
}
