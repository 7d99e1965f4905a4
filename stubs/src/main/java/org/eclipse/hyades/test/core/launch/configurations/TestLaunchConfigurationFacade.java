// Stand-in for the Hyades/TPTP test launch configuration facade: the test that a launch
// configuration runs, kept in the configuration as the URI of its test suite.
package org.eclipse.hyades.test.core.launch.configurations;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

public class TestLaunchConfigurationFacade {
	private static final String TEST = "org.eclipse.hyades.test.core.launch.test"; //$NON-NLS-1$

	public static void setTest(ILaunchConfigurationWorkingCopy configuration, TPFTest test) {
		configuration.setAttribute(TEST, ((EObject) test).eResource().getURI().toString());
	}

	/** The URI of the test suite of the test that the configuration runs, null when none is set. */
	public static URI getTestURI(ILaunchConfiguration configuration) throws CoreException {
		String uri = configuration.getAttribute(TEST, (String) null);
		return uri == null ? null : URI.createURI(uri);
	}

	/** The test that the configuration runs, loaded in the resource set; null when none is set. */
	public static TPFTest getTest(ILaunchConfiguration configuration, ResourceSet resourceSet) throws CoreException {
		URI uri = getTestURI(configuration);
		if (uri == null)
			return null;
		Resource resource = resourceSet.getResource(uri, true);
		for (EObject content : resource.getContents())
			if (content instanceof TPFTest)
				return (TPFTest) content;
		return null;
	}
}
