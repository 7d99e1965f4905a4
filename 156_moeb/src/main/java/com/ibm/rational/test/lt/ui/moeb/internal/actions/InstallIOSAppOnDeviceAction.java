/*
 * Installs the package of one selected iOS application, built instrumented for devices, on a
 * device picked in a dialog. selectionChanged keeps the application and enables the action. run
 * asks for the device, then a background job checks that the package file exists. The job runs the
 * host installer as "<tool> install <device id> <package path>", and a nonzero exit code or a
 * ProcessException becomes an error status.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.core.moeb.services.buildchain.ApplicationFileKind;
import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;
import com.ibm.rational.test.lt.ios.install.InstallCommand;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.dialogs.ChooseDeviceToInstallAppDialog;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Installs the selected iOS application's package for devices on a device connected to this
 * computer, chosen in a dialog: a job runs the iOS installer's "install" command.
 */
public class InstallIOSAppOnDeviceAction extends Action implements IWorkbenchWindowActionDelegate {

	public static final String ID = "moeb.editor.actions.InstallIOSAppOnDeviceAction"; //$NON-NLS-1$

	private Application application;

	public InstallIOSAppOnDeviceAction() {
		setImageDescriptor(IMG.GetImageDescriptor("obj16/install_device_16.png")); //$NON-NLS-1$
		setText(MSG.IAOD_installTask_title);
		setId(ID);
		setEnabled(false);
	}

	/** Enabled for one iOS application. */
	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first, so that any selection other than a single iOS application leaves the
		// action disabled.
		application = null;
		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1) {
			Object o = ((IStructuredSelection) selection).getFirstElement();
			if (o instanceof Application && ((Application) o).getOperatingSystem() == ApplicationOS.IOS)
				application = (Application) o;
		}
		setEnabled(application != null);
	}

	public void run(IAction action) {
		run();
	}

	@Override
	public void run() {
		ChooseDeviceToInstallAppDialog dlg = new ChooseDeviceToInstallAppDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		// The dialog opens only when an application is kept, because the null test comes first;
		// cancelling schedules nothing.
		if (application == null || dlg.open() != Window.OK)
			return;
		// Both values are read here, on the UI thread, and the job captures them as finals.
		final String device = dlg.getSelectedDeviceData().device_id;
		final File ipa = ApplicationManager.getApplicationPackage(application, ApplicationFileKind.iOS_InstrumentedForDevice);
		new Job(MSG.IAOD_job_title) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// Checked inside the job: a missing package ends the job with an error before any
				// progress is shown.
				if (ipa == null || !ipa.exists())
					return new Status(IStatus.ERROR, MobileWebUiPlugin.PLUGIN_ID, MSG.IAOD_noIPAFile_error);
				monitor.beginTask(MSG.IAOD_installTask_title, IProgressMonitor.UNKNOWN);
				try {
					// The constructor throws ProcessException when the installer's system property
					// is unset or empty; the catch below turns it into an error status that
					// carries the exception.
					InstallCommand cmd = new InstallCommand();
					cmd.addCmdArg("install").addCmdArg(device).addCmdArg(ipa.getAbsolutePath()); //$NON-NLS-1$
					if (cmd.exec() != 0)
						return new Status(IStatus.ERROR, MobileWebUiPlugin.PLUGIN_ID, NLS.bind(MSG.IAOD_job_error, cmd.getLastStdErr()));
				} catch (ProcessExec.ProcessException e) {
					return new Status(IStatus.ERROR, MobileWebUiPlugin.PLUGIN_ID, MSG.IAOD_exception_error, e);
				} finally {
					// Runs on every return after beginTask, on success or failure.
					monitor.done();
				}
				return Status.OK_STATUS;
			}
		}.schedule();
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}
}
