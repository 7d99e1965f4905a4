package com.ibm.rational.test.lt.execution.ui.test.rpt.launch;

import com.ibm.rational.test.common.schedule.Schedule;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;

/**
 * Runs the schedule that a selection holds: a launch configuration of the product's tests on the
 * schedule's test suite, whose results go beside it under its name, launched in the mode given.
 */
public class RunScheduleShortcut implements ILaunchShortcut {

	/** The launch type of the product's tests. */
	public static final String LAUNCH_TYPE = "com.ibm.rational.test.lt.lttest"; //$NON-NLS-1$

	public void launch(ISelection selection, String mode) {
		Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		if (!(element instanceof Schedule) || !(((Schedule) element).getTest() instanceof TPFTest))
			return;
		TPFTest test = (TPFTest) ((Schedule) element).getTest();
		try {
			ILaunchConfigurationWorkingCopy configuration = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(LAUNCH_TYPE)
					.newInstance(null, test.getName());
			TestLaunchConfigurationFacade.setTest(configuration, test);
			IContainer results = EMFUtil.getWorkspaceFile(test).getParent();
			ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(configuration, results);
			ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName(configuration, test.getName());
			DebugUITools.launch(configuration, mode);
		} catch (CoreException e) {
			DebugPlugin.log(e);
		}
	}

	/** A schedule's editor is not here: nothing runs from an editor. */
	public void launch(IEditorPart editor, String mode) {
	}
}
