/*
 * Exercises TestRTActions on two fresh projects per test, one with the C nature and one plain,
 * both deleted after each test. The tests check C project detection, wrapping the managed build
 * tools' commands with TestRTcc and taking the wrapper off again, the flags read for a C file,
 * adding and choosing configurations, and reading configuration files written by
 * QAConfigurationSerializer. The last two tests install the tool into a temporary directory
 * through TestRTInstall and uninstall it in finally, so that target packages can be found by name.
 */
package com.ibm.rational.testrealtime.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrealtime.test.TestRTInstall;
import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The test tool's settings of a C project, with the C/C++ tooling that 252 contributes at the core's
 * extension point: the project is told from others, its build tools get the tool's compiler driver
 * and lose it again, its flags are read, and its configurations are added, chosen and read; the tool's
 * target packages are found by name.
 */
@Tag("eclipse")
class TestRTActionsTest {

	private IProject project;
	private IProject plain;

	@BeforeEach
	void createProjects() throws CoreException {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("TestRTActionsC");
		project.create(null);
		project.open(null);
		// The C nature is set after creation through the project description; plain keeps no
		// nature, to serve as the non-C case.
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		plain = ResourcesPlugin.getWorkspace().getRoot().getProject("TestRTActionsPlain");
		plain.create(null);
		plain.open(null);
	}

	@AfterEach
	void deleteProjects() throws CoreException {
		// Both flags are set, so the delete is forced and the projects' contents on disk go too.
		project.delete(true, true, null);
		plain.delete(true, true, null);
	}

	@Test
	void activationPutsTheDriverBeforeTheCompilerAndLinkerOnceAndTakesItAway() {
		assertTrue(TestRTActions.isCProject(project));
		assertFalse(TestRTActions.isCProject(plain));

		TestRTActions.updateToolCommand(project, true);
		// Activating twice, combined with the match below, shows that the driver is not added a
		// second time.
		TestRTActions.updateToolCommand(project, true);
		for (ITool tool : ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getToolChain().getTools()) {
			// Each tool's command must be exactly "TestRTcc gcc" or "TestRTcc g++".
			assertTrue(tool.getToolCommand().matches("TestRTcc g(cc|\\+\\+)"), tool.getId() + ": " + tool.getToolCommand());
		}
		// Deactivation restores the plain command of the tool that takes .c input.
		TestRTActions.updateToolCommand(project, false);
		ITool compiler = ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getToolFromInputExtension("c");
		assertEquals("gcc", compiler.getToolCommand());
	}

	@Test
	void theScannerReadsTheCompilerFlagsOfACFile() throws Exception {
		IFile file = project.getFile("calc.c");
		// The file holds one small function, so there is something to compile.
		file.create(new ByteArrayInputStream("int add(int a, int b) { return a + b; }\n".getBytes(StandardCharsets.UTF_8)), true, null);
		String[] flags = TestRTActions.getConfigurationScanner().getFlags(file);
		assertTrue(Arrays.asList(flags).contains("-c"), Arrays.toString(flags));
		// The flags include -c and contain no empty strings.
		assertFalse(Arrays.asList(flags).contains(""), Arrays.toString(flags));
	}

	@Test
	void configurationsAreAddedOnceAndOnlyAnExistingOneBecomesActive() throws CoreException {
		// A fresh C project has no configurations, and its active name is the empty string rather
		// than null.
		assertEquals(0, TestRTActions.getConfigurationCount(project));
		assertEquals("", TestRTActions.getActiveConfigurationName(project));
		TestRTActions.addConfiguration(project, "Host", new NullProgressMonitor());
		TestRTActions.addConfiguration(project, "Board", new NullProgressMonitor());
		// Adding an existing name throws.
		assertThrows(CoreException.class, () -> TestRTActions.addConfiguration(project, "Host", new NullProgressMonitor()));
		// The names come back as Board, Host although Host was added first; Board, the last one
		// added, is the active configuration.
		assertArrayEquals(new String[] { "Board", "Host" }, TestRTActions.getConfigurationNames(project));
		assertEquals("Board", TestRTActions.getActiveConfigurationName(project));
		TestRTActions.setActiveConfiguration(project, "Host");
		assertEquals("Host", TestRTActions.getActiveConfigurationName(project));
		// An unknown name throws and leaves the active configuration unchanged.
		assertThrows(CoreException.class, () -> TestRTActions.setActiveConfiguration(project, "Simulator"));
		assertEquals("Host", TestRTActions.getActiveConfigurationName(project));

		// The activation flag starts off false and reads back what was set.
		assertFalse(TestRTActions.isActivated(project));
		TestRTActions.setActivated(project, true);
		assertTrue(TestRTActions.isActivated(project));
	}

	@Test
	void aConfigurationIsFoundByProjectAndNameAndReadBack(@TempDir Path install) throws Exception {
		// The installed tool is needed for the configuration files and for looking up target
		// packages by name.
		TestRTInstall.install(install);
		try {
			assertEquals(project, TestRTActions.getProjectByName("TestRTActionsC"));
			assertNull(TestRTActions.getProjectByName("TestRTActionsNone"));
			TestRTActions.addConfiguration(project, "Host", new NullProgressMonitor());
			// A configuration that was never added has no file.
			assertNull(TestRTActions.getConfigurationFile(project, "Board"));
			IFile host = TestRTActions.getConfigurationFile(project, "Host");
			// A newly added configuration's file is empty, which reads back as null.
			assertNull(TestRTActions.getConfiguration(project, host), "an empty file is no configuration");
			QAConfiguration settings = new QAConfiguration();
			settings.setProperty("cflags", "-O2");
			new QAConfigurationSerializer().saveConfiguration(settings, host, null);
			assertEquals("-O2", TestRTActions.getConfiguration(project, host).property("cflags"));
			// Target packages are found by name; an unknown name gives null.
			assertEquals("HostGcc", TestRTActions.getTargetPackageByName("HostGcc").name());
			assertNull(TestRTActions.getTargetPackageByName("Board"));
		} finally {
			TestRTInstall.uninstall();
		}
	}

	@Test
	void emptyItemsOfAConfigurationAreReadBackEmpty(@TempDir Path install) throws Exception {
		TestRTInstall.install(install);
		try {
			TestRTActions.addConfiguration(project, "Host", new NullProgressMonitor());
			IFile host = TestRTActions.getConfigurationFile(project, "Host");
			QAConfiguration settings = new QAConfiguration();
			// An empty string inside a string array and an empty map value must both survive the
			// save and the read.
			settings.setProperty("includeDirectories", new String[] { "", "/opt/inc" });
			settings.setProperty("executionFlag", Map.of("trace", ""));
			new QAConfigurationSerializer().saveConfiguration(settings, host, null);
			QAConfiguration read = TestRTActions.getConfiguration(project, host);
			assertArrayEquals(new String[] { "", "/opt/inc" }, (String[]) read.property("includeDirectories"));
			assertEquals(Map.of("trace", ""), read.property("executionFlag"));
		} finally {
			TestRTInstall.uninstall();
		}
	}
}
