package com.ibm.rational.test.lt.codegen.citrix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RptLaunchJob;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecordingTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;

/**
 * The workbench's run of a Citrix test (the launch of a test, RptLaunchJob): the recorded test with
 * the elements that a user adds, its connection's ICA file having the server open the window
 * "Notepad", is generated with the Citrix script definition, compiled, and played by the kernel's
 * runner against the ICA client's stand-in: it passes, and its test log has the synchronization's
 * verdict and the time that the response time of its saved options measured; where the server
 * opens another window, it fails.
 */
@Tag("eclipse")
public class CitrixLaunchTest {

	/** The launch configuration of the project's test suite, its results in the project under the run's name. */
	public static ILaunchConfigurationWorkingCopy configuration(IProject project, String suite, String run) throws CoreException {
		ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.rational.test.lt.lttest").newInstance(null, run);
		configuration.setAttribute("org.eclipse.hyades.test.core.launch.test", "platform:/resource/" + project.getName() + "/" + suite);
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(configuration, project);
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName(configuration, run);
		return configuration;
	}

	/** The test log of the run of the project's test suite from the workbench's launch, stopped once the monitor is cancelled. */
	public static String launch(IProject project, String suite, String run, IProgressMonitor monitor) throws Exception {
		new RptLaunchJob().launch(configuration(project, suite, run), "run", null, monitor);
		return Files.readString(project.getFile(run + ".execution").getLocation().toFile().toPath());
	}

	@Test
	void aRecordedTestWithTheUsersElementsRunsFromTheWorkbenchAsTheServersWindowsGo() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citrixLaunch");
		LTTest test = CitrixRecordingTest.recordAndGenerate(project, "session");
		CitrixCodegenTest.addElements(test, CitrixCodegenTest.windowAreaHashCode());
		java.nio.file.Path ica = project.getLocation().toFile().toPath().resolve("session.ica");
		for (EObject e : (Iterable<EObject>) () -> test.eAllContents())
			if (e instanceof CitrixSessionLogin)
				((CitrixSessionLogin) e).setSessionIcaFile(ica.toString());
		test.save();

		Files.writeString(ica, "[WFClient]\nVersion=2\n[StandIn]\nWindow=7,10,20,300,200,Notepad\n");
		String passed = launch(project, "session.testsuite", "run1", null);
		assertTrue(project.getFile("src/test/session.java").exists(), "generated into the project's src");
		assertTrue(passed.contains("Pass verdict name: session"), passed);
		assertTrue(passed.contains("Response time Typing: "), passed);

		Files.writeString(ica, "[WFClient]\nVersion=2\n[StandIn]\nWindow=7,10,20,300,200,Calculator\n");
		String failed = launch(project, "session.testsuite", "run2", null);
		assertTrue(failed.contains("Fail verdict name: session"), failed);
	}
}
