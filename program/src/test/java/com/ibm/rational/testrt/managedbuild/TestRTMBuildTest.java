/*
 * Checks the managed build helper on a fresh C-natured project. It must find the C project, its
 * Debug configuration and that configuration's output folder, and it must refuse a project without
 * the C nature. BuildTDPData writes settings into the configuration's description, and the
 * ECDTUtils getters read them back one by one.
 */
package com.ibm.rational.testrt.managedbuild;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.managedbuild.ecdt.ECDTUtils;
import com.ibm.rational.testrt.managedbuild.properties.BuildTDPData;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A C project's build configuration as the test tool sees it: its output folder, and the target
 * package settings kept in the configuration's storage, which the build's command lines read.
 */
@Tag("eclipse")
class TestRTMBuildTest {

	private IProject project;

	@BeforeEach
	void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("MBuildC");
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

	@Test
	void theTargetSettingsOfAConfigurationAreKeptAndReadByTheBuild() throws Exception {
		ICProject cproject = TestRTMBuild.getDefault().getCProject(project);
		IConfiguration config = TestRTMBuild.getDefault().getConfiguration(cproject, "Debug");
		// The output folder of the Debug configuration carries the same name and already exists in
		// the workspace after this lookup, with no build run.
		IFolder output = TestRTMBuild.getDefault().getOutputFolder(cproject);
		assertEquals(project.getFolder("Debug"), output);
		assertTrue(output.exists());

		BuildTDPData tdp = new BuildTDPData();
		tdp.getConfiguration().setProperty("compilerFlags", "-O2 -DTARGET");
		// Include directories are kept as an array and read back with the same entries in the same
		// order.
		tdp.getConfiguration().setProperty("includeDirectories", new String[] { "/opt/tdp/include", "/opt/tdp/lib" });
		// store writes into the description that ManagedBuildManager returns for this
		// configuration, which is where the ECDTUtils getters below look.
		tdp.store(ManagedBuildManager.getDescriptionForConfiguration(config));

		assertEquals("-O2 -DTARGET", ECDTUtils.getTDPCompilerFlags(config));
		assertArrayEquals(new String[] { "/opt/tdp/include", "/opt/tdp/lib" }, ECDTUtils.getTDPIncludes(config));
		// a setting that was never kept reads empty
		assertEquals("", ECDTUtils.getTDPLinkerFlags(config));
	}

	@Test
	void aProjectWithoutTheCNatureIsNoCProject() throws Exception {
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("MBuildPlain");
		plain.create(null);
		plain.open(null);
		try {
			// getCProject reports a project without the C nature by throwing CoreException, not by
			// returning null.
			assertThrows(CoreException.class, () -> TestRTMBuild.getDefault().getCProject(plain));
		} finally {
			// This project is made and deleted inside the test, since the fixture's project has
			// the C nature.
			plain.delete(true, true, null);
		}
	}
}
