/*
 * Launches an embedded C test suite end to end through the Eclipse debug launch manager. setUp
 * installs the tool layout in a temp folder and creates a workspace project holding a C source and
 * a .ptu script. The test then builds the suite, stores default settings in it, saves it and runs
 * the launch. It checks the calc.execution history that the launch writes into the project: a FAIL
 * verdict and a build log in the history's annotation folder. tearDown deletes the project first
 * and only then resets the tool installation.
 */
package com.ibm.rational.testrealtime.test.run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrealtime.test.TestRTInstall;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrt.configuration.QAConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launch of an embedded C test suite: its history (.execution) keeps the build log in its
 * annotation folder, and the suite fails as the tool's test program, which is not here, can't run.
 */
@Tag("eclipse")
class RTLaunchTestTest {

	/**
	 * Root of the tool installation that TestRTInstall writes; it is new for each test.
	 */
	@TempDir
	Path install;

	/**
	 * Shared by setUp, the test and tearDown, which deletes it with its contents.
	 */
	private IProject project;

	@BeforeEach
	void setUp() throws Exception {
		// The installation comes first, so the settings descriptions and the HostGcc target
		// package exist before any tool code reads them.
		TestRTInstall.install(install);
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("RTLaunchC");
		// A project must be open before files can be created in it.
		project.create(null);
		project.open(null);
		project.getFile("calc.c").create(new ByteArrayInputStream("int add(int a, int b) { return a + b; }\n".getBytes(StandardCharsets.UTF_8)), true, null);
		project.getFile("calc.ptu").create(new ByteArrayInputStream("SERVICE add\n".getBytes(StandardCharsets.UTF_8)), true, null);
	}

	@AfterEach
	void tearDown() throws Exception {
		project.delete(true, true, null);
		// The install folder and the cached settings descriptions are reset here so that later
		// tests see no installation.
		TestRTInstall.uninstall();
	}

	@Test
	void aLaunchKeepsItsBuildLogAndFailsWithoutTheToolsTestProgram() throws Exception {
		Resource resource = new FacadeResourceFactoryImpl().createResource(URI.createPlatformResourceURI("/RTLaunchC/calc.testsuite", true));
		new ResourceSetImpl().getResources().add(resource);
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(resource);
		suite.setName("calc");
		suite.setType(TestRTTestSuite.TYPE);
		HyadesFactory.INSTANCE.createImplementor(suite, false);
		TestRTTestSuite rtts = new TestRTTestSuite(suite);
		rtts.addScriptFile("/RTLaunchC/calc.ptu");
		rtts.addTestedFile("/RTLaunchC/calc.c");
		QAConfiguration settings = new QAConfiguration();
		// Fills every property with its default value taken from the installed settings
		// descriptions, then saves the values as the suite's config.settings.
		settings.defaultValues(null, TestRTActions.getProperties());
		rtts.saveConfiguration(settings, "config.settings");
		EMFUtil.save(resource);

		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.ibm.rational.testrealtime.test.run.RTLaunchTest").newInstance(null, "calc");
		TestLaunchConfigurationFacade.setTest(config, (TPFTest) suite);
		// The assertions that follow rely on the history and its log being written by the time
		// launch returns.
		config.launch(ILaunchManager.RUN_MODE, new NullProgressMonitor());

		IFile history = project.getFile("calc.execution");
		assertTrue(history.exists());
		// The history is read into a fresh resource set; its first root object is the execution
		// result.
		Resource read = new ResourceSetImpl().getResource(URI.createPlatformResourceURI(history.getFullPath().toString(), true), true);
		TPFExecutionResult result = (TPFExecutionResult) read.getContents().get(0);
		assertEquals(TPFVerdict.FAIL_LITERAL, result.getVerdict());
		// the suites' build log is kept with the history: the tool's test program is missing
		String log = Files.readString(new File(((FacadeResourceImpl) read).getAnnotationDir(), "buildlog.txt").toPath());
		assertTrue(log.contains("TestRT_test.pl"), log);
	}
}
