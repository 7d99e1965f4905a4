package com.ibm.rational.test.lt.exec.core.sap.codegen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.SapTestGenerationTest;
import com.ibm.rational.test.lt.runtime.sap.bridge.SapGuiHost;

import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RptLaunchJob;

/**
 * The workbench's run of a SAP test (the launch of a test, RptLaunchJob): the test recorded through
 * SAP GUI (the stand-in), with the check of the overview's order number, is generated with the SAP
 * script definition that its code generation names, compiled and played by the kernel's runner
 * against SAP GUI's screens: it passes where the overview shows the number, and fails where it
 * shows another.
 */
@Tag("eclipse")
class SapLaunchTest {

	private static String launch(IProject project, String run) throws Exception {
		ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.rational.test.lt.lttest").newInstance(null, run); //$NON-NLS-1$
		configuration.setAttribute("org.eclipse.hyades.test.core.launch.test", "platform:/resource/SapLaunch/Order.testsuite"); //$NON-NLS-1$ //$NON-NLS-2$
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(configuration, project);
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName(configuration, run);
		new RptLaunchJob().launch(configuration, "run", null, null); //$NON-NLS-1$
		return Files.readString(project.getFile(run + ".execution").getLocation().toFile().toPath()); //$NON-NLS-1$
	}

	@Test
	void aRecordedSapTestRunsFromTheWorkbenchAndItsVerdictFollowsTheScreens() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SapLaunch"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = SapTestGenerationTest.recordedTest("/SapLaunch/Order.testsuite"); //$NON-NLS-1$
		SapCodegenTest.addOrderNumberCheck(test);

		SapTestGenerationTest.screens("4711"); //$NON-NLS-1$
		SapGuiHost.share();
		String passed = launch(project, "run1"); //$NON-NLS-1$
		assertTrue(project.getFile("src/test/Order.java").exists(), "generated into the project's src"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(passed.contains("RPSF0138I The property holds the expected value 4711."), passed); //$NON-NLS-1$
		assertTrue(passed.contains("Pass verdict name: Order"), passed); //$NON-NLS-1$

		SapTestGenerationTest.screens("4712"); //$NON-NLS-1$
		SapGuiHost.share();
		String failed = launch(project, "run2"); //$NON-NLS-1$
		assertTrue(failed.contains("RPSF0139I The property was expected to hold 4711 but holds 4712."), failed); //$NON-NLS-1$
		assertTrue(failed.contains("Fail verdict name: Order"), failed); //$NON-NLS-1$
	}
}
