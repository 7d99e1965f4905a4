// Stand-in for the Hyades test core's base launch delegate (org.eclipse.hyades.test.core.launch.delegates.BasicTestLaunchConfigurationDelegate2):
// the test that a launch configuration runs, and where its execution history goes and under what
// name: the configuration's own, else (when it uses the defaults) those of the provider contributed
// for its launch type (extension point org.eclipse.hyades.test.core.executionHistoryDefaults:
// <provider launchConfigurationType="..." class="..."/>), else beside the test, under its name.
package org.eclipse.hyades.test.core.launch.delegates;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.extensions.IExecutionHistoryDefaultsProvider2;
import org.eclipse.hyades.test.core.util.EMFUtil;

public abstract class BasicTestLaunchConfigurationDelegate2 implements ILaunchConfigurationDelegate {

	public static final String EXTENSION_POINT = "org.eclipse.hyades.test.core.executionHistoryDefaults"; //$NON-NLS-1$

	/** @return the test that the configuration runs, loaded in a new resource set; null when none */
	protected TPFTest getLaunchedTest(ILaunchConfiguration configuration) throws CoreException {
		return TestLaunchConfigurationFacade.getTest(configuration, new ResourceSetImpl());
	}

	/** @return the provider of defaults contributed for the configuration's type, null when none */
	private IExecutionHistoryDefaultsProvider2 getDefaultsProvider(ILaunchConfiguration configuration) throws CoreException {
		if (!ExecutionHistoryLaunchConfigurationFacade.isUseDefaults(configuration))
			return null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
			if (configuration.getType().getIdentifier().equals(e.getAttribute("launchConfigurationType"))) //$NON-NLS-1$
				return (IExecutionHistoryDefaultsProvider2) e.createExecutableExtension("class"); //$NON-NLS-1$
		return null;
	}

	protected String getTestExecutionHistoryName(ILaunchConfiguration configuration) throws CoreException {
		String name = ExecutionHistoryLaunchConfigurationFacade.getExecutionHistoryName(configuration);
		IExecutionHistoryDefaultsProvider2 provider = getDefaultsProvider(configuration);
		if (name == null && provider != null)
			name = provider.getDefaultName(configuration);
		return name != null && name.length() > 0 ? name : getLaunchedTest(configuration).getName();
	}

	protected IContainer getTestExecutionHistoryLocation(ILaunchConfiguration configuration) throws CoreException {
		IContainer location = ExecutionHistoryLaunchConfigurationFacade.getExecutionHistoryLocation(configuration);
		IExecutionHistoryDefaultsProvider2 provider = getDefaultsProvider(configuration);
		if (location == null && provider != null)
			location = provider.getDefaultLocation(configuration);
		if (location != null)
			return location;
		IFile file = EMFUtil.getWorkspaceFile(getLaunchedTest(configuration));
		if (file == null)
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.hyades.test.core", "The test is in no workspace file")); //$NON-NLS-1$ //$NON-NLS-2$
		return file.getParent();
	}
}
