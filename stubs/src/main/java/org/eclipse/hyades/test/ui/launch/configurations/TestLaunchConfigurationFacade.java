// Stand-in for the Hyades test UI's launch configuration facade: model objects kept in a launch
// configuration by their URI, resolved again from it.
package org.eclipse.hyades.test.ui.launch.configurations;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class TestLaunchConfigurationFacade {
	/** Keeps the object's URI under the key (none for null). */
	public static void storeEMFReference(ILaunchConfigurationWorkingCopy configuration, String key, EObject object) {
		configuration.setAttribute(key, object == null ? null : EcoreUtil.getURI(object).toString());
	}

	/** @return the object whose URI is kept under the key, loaded in a new resource set; null when none is kept or it can't be loaded */
	public static EObject resolveEMFReference(ILaunchConfiguration configuration, String key) throws CoreException {
		String uri = configuration.getAttribute(key, (String) null);
		if (uri == null)
			return null;
		try {
			return new ResourceSetImpl().getEObject(URI.createURI(uri), true);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
