package com.ibm.rational.test.lt.execution.ui.cloud;

import com.ibm.rational.test.lt.core.execution.NextgenLiaison;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

/**
 * Launches a schedule of the workspace on this cloud workbench through the launch type of
 * schedules. When the schedule cannot be launched, the liaison's last schedule status becomes
 * ERROR with the reason as its error message.
 */
public class SchExecWorkRequest implements ICloudWorkRequest {
	static final String SCHEDULE_LAUNCH_TYPE = "com.ibm.rational.test.common.schedule.Schedule"; //$NON-NLS-1$

	private final String scheduleFullPath;
	private final String scheduleName;

	/**
	 * @param scheduleFullPath the schedule file's path in the workspace; the launch is given the
	 *            schedule file alone, the user, variables and results location are left to the
	 *            launcher's settings
	 */
	public SchExecWorkRequest(String scheduleFullPath, String scheduleName, String projectName, String userName, String varFile, String resultsLocation, String resultsFile) {
		this.scheduleFullPath = scheduleFullPath;
		this.scheduleName = scheduleName;
	}

	@Override
	public void execute() {
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		IFile schedule = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(scheduleFullPath));
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = manager.getLaunchConfigurationType(SCHEDULE_LAUNCH_TYPE);
		String error = null;
		if (!schedule.exists()) {
			error = "No schedule " + scheduleFullPath; //$NON-NLS-1$
		} else if (type == null) {
			error = "No launcher of schedules"; //$NON-NLS-1$
		} else {
			try {
				ILaunchConfigurationWorkingCopy configuration = type.newInstance(null, manager.generateLaunchConfigurationName(scheduleName));
				configuration.setMappedResources(new IResource[] { schedule });
				configuration.launch(ILaunchManager.RUN_MODE, new NullProgressMonitor());
			} catch (CoreException e) {
				error = e.getMessage();
			}
		}
		if (error != null) {
			liaison.setLastScheduleStatus("ERROR"); //$NON-NLS-1$
			liaison.setLastScheduleErrorMessage(error);
		}
	}
}
