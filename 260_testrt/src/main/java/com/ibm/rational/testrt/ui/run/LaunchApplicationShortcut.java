package com.ibm.rational.testrt.ui.run;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Launch shortcut used to launch an application binary from a selection
 * or an editor.
 */
public class LaunchApplicationShortcut implements ILaunchShortcut
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.jface.viewers.ISelection,
	 *      java.lang.String)
	 */
	public void launch(ISelection selection, String mode)
	{
		// Selections that are not structured are ignored without any message.
		if (selection instanceof IStructuredSelection) {
			searchAndLaunch(((IStructuredSelection) selection).toArray(), mode);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.ui.ILaunchShortcut#launch(org.eclipse.ui.IEditorPart,
	 *      java.lang.String)
	 */
	public void launch(IEditorPart editor, String mode) {
		searchAndLaunch(new Object[] { editor.getEditorInput() }, mode);
	}

	/**
	 * Launch the specified <code>app</code> using the test RT application launch config
	 * type.
	 * 
	 * @param app <code>IBinary</code> of the application to run
	 * @param mode the mode used to launch the application (run or debug)
	 */
	public void launch(IBinary app, String mode)
	{
		ILaunchConfiguration configuration = findLaunchConfiguration(app, mode);
		// A final copy is needed so the anonymous Job can use it.
		final ILaunchConfiguration config = configuration;
		if (configuration != null) {
			// Run the launch in a Job to keep it out of the UI thread.
			Job job = new Job(TestRTUiPlugin.TR("APPLICATION_RUNNING")) {
				protected IStatus run(IProgressMonitor monitor) {
					try {
						// The task total is 5, with 1 unit reported before launching. The same
						// monitor is passed on to the launch.
						monitor.beginTask("", 5);
						monitor.worked(1);
						config.launch(mode, monitor);
						monitor.done();
						return Status.OK_STATUS;
					}
					catch (CoreException e) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						// After logging, the job ends as cancelled rather than as an error, so the
						// exception appears only in the log.
						return Status.CANCEL_STATUS;
					}
				}
			};
			job.schedule();
			
		}
	}	
	/**
	 * Locate a configuration to relaunch for the given application.  If one cannot be found, create
	 * and return a default launch configuration for the application.
	 * 
	 * @param app the application binary
	 * @param mode the launch mode
	 * @return a re-useable application launch configuration
	 */
	protected ILaunchConfiguration findLaunchConfiguration(IBinary app, String mode)
	{
		ILaunchConfiguration configuration = null;
		ILaunchConfigurationType configType = getRTLaunchConfigType();
		List<ILaunchConfiguration> candidateConfigs = new Vector<ILaunchConfiguration>();
		IConfiguration conf;
		
		try {
			// get the project's configuration
			ICProject prj = app.getCProject();
			conf = TestRTMBuild.getDefault().getConfiguration(prj);
			// A project without a TestRT configuration is not launched: the method returns null
			// before any search.
			if(conf==null) {
				return null;
			}
			// find previously configured launches for the same application, same config
			ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(configType);
			for (ILaunchConfiguration config : configs) {
				// A launch is reused only if its configuration name equals the project's current
				// configuration and its test file exists and is this binary.
				String val = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", "");
				if(val.equals(conf.getName())) {
					String ts = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", "");
					Path tsPath = new Path(ts);
					if (tsPath.segmentCount() < 2)
						continue;
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(tsPath);
					if(file.exists() && file.getFullPath().equals(app.getResource().getFullPath())) {
						candidateConfigs.add(config);
					}
				}
			}
		}
		catch (CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			return null;
		}
		
		// If there are no existing configs associated with the application, create
		// one. If more than one config is associated with it,
		// prompt the user for which config to launch.
		int candidateCount = candidateConfigs.size();
		if (candidateCount < 1) {
			// createConfiguration returns null if saving fails, after it has shown an error
			// dialog. In that case nothing is launched.
			configuration = createConfiguration(app, conf.getName());
		}
		else if (candidateCount == 1) {
			configuration = candidateConfigs.get(0);
		}
		else {
			// Prompt the user to choose a config. A null result means the user
			// cancelled the dialog, in which case this method returns null,
			// since cancelling the dialog should also cancel launching
			// anything.
			configuration = chooseConfiguration(candidateConfigs, mode);
		}

		return configuration;
	}

	/**
	 * Displays dialog allowing user to select the launch configuration to run
	 * 
	 * @param configList
	 * @param mode
	 * @return the selected configuration or <code>null</code> if none.
	 */
	protected ILaunchConfiguration chooseConfiguration(List<ILaunchConfiguration> configList, String mode)
	{
		IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
		dialog.setElements(configList.toArray());
		dialog.setTitle(MSG.SELECT_TEST_LAUNCH);
		dialog.setMessage(MSG.SELECT_TEST_LAUNCH_MESSAGE);
		dialog.setMultipleSelection(false);
		int result = dialog.open();
		// The label provider is disposed after the dialog closes, whether it was confirmed or
		// cancelled.
		labelProvider.dispose();
		if (result == Window.OK) {
			return (ILaunchConfiguration) dialog.getFirstResult();
		}
		return null;
	}

	/**
	 * Create a default configuration for the specified application.
	 * 
	 * @param appfile
	 * @return the configuration to run the application under the given config
	 */
	private ILaunchConfiguration createConfiguration(IBinary appfile, String configName) {
		ILaunchConfiguration config = null;
		try {
			ILaunchConfigurationType configType = getRTLaunchConfigType();
			// Passing null as the container stores the launch locally. The name is derived from
			// the binary's element name and made unique among existing launches.
			ILaunchConfigurationWorkingCopy wc = configType.newInstance(null, getLaunchManager() .generateUniqueLaunchConfigurationNameFrom(appfile.getElementName()));

			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", appfile.getResource().getFullPath().toPortableString());
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", configName);
			// These defaults mean no test run file, the default settings and no override. A new
			// launch runs the binary with the project's current configuration.
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_FILE", "");	// no testrun file by default
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_USE_DEFAULTS", true);
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_OVERRIDE", false);
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_LOCATION", "");

			// The saved configuration is returned, not the working copy.
			config = wc.doSave();
		}
		catch (Exception e) {
			ErrorDialog.openError(getShell(), MSG.ERROR, NLS.bind(MSG.UNABLE_CREATE_TEST_LAUNCH, appfile.getElementName()),
					new Status(IStatus.ERROR,  "com.ibm.rational.testrt.test.ui", 0, e.getMessage(), e));
		}
		return config;
	}

	/**
	 * @return the testRT application launch configuration type
	 */
	protected ILaunchConfigurationType getRTLaunchConfigType() {
		// This single type id is both searched by findLaunchConfiguration and instantiated by
		// createConfiguration.
		return getLaunchManager().getLaunchConfigurationType("com.ibm.rational.testrt.test.core.run.LaunchApplication");
	}
	
	/**
	 * convenience method to return the launch manager
	 * @return the launch manager
	 */
	protected ILaunchManager getLaunchManager() {
		return DebugPlugin.getDefault().getLaunchManager();
	}
	
	/**
	 * Search an element in the given array and launch.
	 */
	private void searchAndLaunch(Object[] elements, String mode) {
		// Only a single application binary is launched. Several elements, or an element that is
		// not a binary, are ignored silently, and only an empty selection shows an error.
		if (elements != null && elements.length > 0) {
			if (elements.length == 1 && elements[0] instanceof IBinary) {
				IBinary appfile =  (IBinary)elements[0];
				launch(appfile, mode);
			}
		}
		else {
			MessageDialog.openError(getShell(), MSG.RTRT_APPLICATION_EXEC, MSG.NO_LAUNCH_SELECTED);
			return;
		}
	}
	
	protected Shell getShell()
	{
	    // getActiveWorkbenchWindow returns null outside the UI thread, so this must be called from
	    // the UI thread.
	    return TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
	}
}
