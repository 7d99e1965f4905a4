// Stand-in for the Hyades test UI's base launch delegate of a test type: a launch hands the launched
// test to the test execution harness (invokeTestExecutionHarness); a launch that the harness refuses
// fails with its reasons. The deployment (null: this machine) is kept in the configuration by its
// URI; the execution history goes where the configuration says, by default beside the test, under
// the test's name.
package org.eclipse.hyades.test.ui.launch.delegates;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.hyades.execution.core.IExecutor;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.hyades.test.ui.launch.configurations.TestLaunchConfigurationFacade;

public abstract class BasicTestLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {
	private static final String DEPLOYMENT = "org.eclipse.hyades.test.ui.launch.deployment"; //$NON-NLS-1$

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		StringBuffer errors = new StringBuffer();
		IExecutor executor = invokeTestExecutionHarness(configuration, mode, errors);
		if (executor == null || errors.length() > 0)
			throw new CoreException(new Status(IStatus.ERROR, UiPlugin.PLUGIN_ID, errors.toString()));
	}

	public abstract IExecutor invokeTestExecutionHarness(ILaunchConfiguration configuration, String mode, StringBuffer errors) throws CoreException;

	/** @return the test that the configuration runs, null when none */
	protected abstract TPFTest getLaunchedTest(ILaunchConfiguration configuration) throws CoreException;

	protected TPFDeployment getDeployment(ILaunchConfiguration configuration) throws CoreException {
		return (TPFDeployment) TestLaunchConfigurationFacade.resolveEMFReference(configuration, DEPLOYMENT);
	}

	protected String getTestExecutionHistoryName(ILaunchConfiguration configuration) throws CoreException {
		String name = ExecutionHistoryLaunchConfigurationFacade.getExecutionHistoryName(configuration);
		return name != null ? name : getLaunchedTest(configuration).getName();
	}

	protected IContainer getTestExecutionHistoryLocation(ILaunchConfiguration configuration) throws CoreException {
		IContainer location = ExecutionHistoryLaunchConfigurationFacade.getExecutionHistoryLocation(configuration);
		if (location != null)
			return location;
		IFile file = EMFUtil.getWorkspaceFile(getLaunchedTest(configuration));
		if (file == null)
			throw new CoreException(new Status(IStatus.ERROR, UiPlugin.PLUGIN_ID, "The test is in no workspace file")); //$NON-NLS-1$
		return file.getParent();
	}
}
