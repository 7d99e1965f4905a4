package com.ibm.rational.testrt.test.run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test suite and application launch types, as 260's launch tabs and shortcuts start them: a
 * launch of a suite or an application that is not there, or in a configuration that its project
 * lacks, is refused with what is missing.
 */
@Tag("eclipse")
class LaunchTestSuiteTest {

	private IProject project;

	@BeforeEach
	void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("LaunchSuiteC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
	}

	@AfterEach
	void deleteProject() throws Exception {
		project.delete(true, true, null);
	}

	private CoreException launch(String suite, String configuration) throws CoreException {
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(LaunchTestSuiteConstants.TESTSUITE_LAUNCH_ID);
		assertEquals(LaunchTestSuite.class.getName(), type.getDelegates(java.util.Set.of("run"))[0].getDelegate().getClass().getName());
		ILaunchConfigurationWorkingCopy config = type.newInstance(null, "calc");
		config.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", suite);
		config.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", configuration);
		return assertThrows(CoreException.class, () -> config.launch("run", new NullProgressMonitor()));
	}

	@Test
	void aSuiteThatIsNotThereOrAConfigurationThatTheProjectLacksIsRefused() throws Exception {
		CoreException missing = launch("/LaunchSuiteC/missing.test_suite", "Debug");
		assertTrue(missing.getMessage().contains("/LaunchSuiteC/missing.test_suite"), missing.getMessage());

		TestSuite suite = ModelAccess.createTestSuite(project.getFile("calc.test_suite"));
		suite.setName("calc");
		suite.setDiagram(DiagramFactory.eINSTANCE.createDiagram());
		suite.save();
		CoreException release = launch("/LaunchSuiteC/calc.test_suite", "Release");
		assertTrue(release.getMessage().endsWith("Release"), release.getMessage());
		CoreException none = launch("/LaunchSuiteC/calc.test_suite", "");
		assertTrue(none.getMessage().startsWith("Unable to find configuration"), none.getMessage());
	}

	@Test
	void anApplicationThatIsNotThereIsRefused() throws Exception {
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(LaunchApplicationConstants.APPLICATION_LAUNCH_ID);
		ILaunchConfigurationWorkingCopy config = type.newInstance(null, "calc");
		config.setAttribute(LaunchCommonConstants.ATTR_TEST_FILE, "/LaunchSuiteC/Debug/calc");
		CoreException missing = assertThrows(CoreException.class, () -> config.launch("run", new NullProgressMonitor()));
		assertEquals("Unable to load application: /LaunchSuiteC/Debug/calc", missing.getMessage());
	}
}
