/*
 * Builds a test suite in a workspace project and saves it as a resource. It then asks the debug
 * launch manager for the launch type registered under the delegate's test type id, and takes that
 * type's run-mode delegate. Two fresh configurations of the type go through preLaunchCheck: one
 * that holds no test, and one that points at the saved suite.
 */
package com.ibm.rational.test.rtw.webgui.dft.launch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate2;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A functional test suite's launch as the workbench makes it: the plug-in's launch type hands it to
 * RtwRftLaunchConfigurationDelegate, whose check lets a configuration run only when it names a test.
 */
@Tag("eclipse")
class RtwRftLaunchTest {

	@Test
	void aLaunchRunsOnlyWhenItsConfigurationNamesATest() throws Exception {
		// The project may remain from an earlier run in the same workspace, so it is created only
		// when missing. Open is called either way, because a newly created project starts closed.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("rtwrft");
		if (!project.exists())
			project.create(null);
		project.open(null);
		TPFTestSuite suite = Common_TestprofileFactory.eINSTANCE.createTPFTestSuite();
		suite.setName("checkout");
		suite.setId("suite1");
		// The suite's type is the same constant the launch manager is asked for below.
		suite.setType(RtwRftLaunchConfigurationDelegate.TEST_TYPE);
		// A platform resource URI puts the saved file inside the rtwrft project opened above.
		Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI("/rtwrft/checkout.testsuite", true));
		resource.getContents().add(suite);
		resource.save(null);

		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType(RtwRftLaunchConfigurationDelegate.TEST_TYPE);
		// The delegates for the mode set {run} are looked up and the first is cast, so a type with
		// no run delegate fails here with an index error.
		ILaunchConfigurationDelegate2 delegate = (ILaunchConfigurationDelegate2) type
				.getDelegates(Collections.singleton("run"))[0].getDelegate();
		assertTrue(delegate instanceof RtwRftLaunchConfigurationDelegate);

		// A null container keeps the configuration local rather than stored in a project file.
		ILaunchConfigurationWorkingCopy none = type.newInstance(null, "none");
		assertFalse(delegate.preLaunchCheck(none, "run", new NullProgressMonitor()));
		ILaunchConfigurationWorkingCopy checkout = type.newInstance(null, "checkout");
		// The facade writes the suite into the configuration's attributes, which is the only
		// difference from the refused configuration above.
		TestLaunchConfigurationFacade.setTest(checkout, suite);
		assertTrue(delegate.preLaunchCheck(checkout, "run", new NullProgressMonitor()));
	}
}
