// Stand-in for the Hyades test UI's launch extensions manager: a test can be launched by a launch
// configuration type when that type runs in the mode and the test's type has an executable object
// adapter (TestExecutionHarness.EXTENSION_POINT), so the harness can run it.
package org.eclipse.hyades.test.ui.internal.launch.extensions;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.hyades.execution.harness.TestExecutionHarness;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;

public class LaunchConfigurationExtensionsManager {
	private static final LaunchConfigurationExtensionsManager INSTANCE = new LaunchConfigurationExtensionsManager();

	public static LaunchConfigurationExtensionsManager getInstance() {
		return INSTANCE;
	}

	public boolean isLaunchableElement(Object element, String mode, String launchConfigurationType) {
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(launchConfigurationType);
		if (!(element instanceof ITest) || type == null || !type.supportsMode(mode))
			return false;
		for (IConfigurationElement adapter : Platform.getExtensionRegistry().getConfigurationElementsFor(TestExecutionHarness.EXTENSION_POINT))
			if (adapter.getAttribute("type").equals(((ITest) element).getType())) //$NON-NLS-1$
				return true;
		return false;
	}
}
