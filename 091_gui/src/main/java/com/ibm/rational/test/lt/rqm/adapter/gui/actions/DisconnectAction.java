/*
 * Disconnects the composite adapter in a background job, refusing while a test execution is in
 * progress and refreshing the adapter view afterwards.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.actions;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.execution.CompositeQMAdapter;
import com.ibm.rational.test.lt.rqm.adapter.gui.RQMGui;
import com.ibm.rational.test.lt.rqm.adapter.gui.view.QMAdapterView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;

public class DisconnectAction extends Action {

	private CompositeQMAdapter adapterInstance;
	
	public DisconnectAction(CompositeQMAdapter adapterInstance) {
		super();
		this.adapterInstance = adapterInstance;
		
		setToolTipText(RQMGui.getResourceString("AdapterView.DisconnectActionTooltip")); //$NON-NLS-1$
		setImageDescriptor(ImageDescriptor.createFromURL(RQMGui.getDefault().getBundle().getEntry("icons/disconnect_enabled.gif"))); //$NON-NLS-1$
		setDisabledImageDescriptor(ImageDescriptor.createFromURL(RQMGui.getDefault().getBundle().getEntry("icons/disconnect_disabled.gif"))); //$NON-NLS-1$
	}
	
	public void run() {
		// Disconnecting during an execution is blocked with a warning dialog, and no job is
		// scheduled.
		if(ExecutionControllerFactory.getInstance().executionInProgress()) {
			MessageDialog.openWarning(RQMGui.getDefault().getWorkbenchShell(),
					RQMGui.getResourceString("AdapterView.DialogTitles"), //$NON-NLS-1$
	    	    	RQMGui.getResourceString("AdapterView.DisconnectWarning")); //$NON-NLS-1$
			return;
		}
		
		Job disconnectJob = new Job(RQMGui.getResourceString("AdapterView.DisconnectJob")) { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				
				// The reverse of the connect order: the monitor thread is stopped before its files
				// are cleaned, and both happen before the adapter disconnects.
				AdapterPlugin.getDefault().stopGUIMonitorThread();
				AdapterPlugin.getDefault().cleanGUIMonitorFiles();
				adapterInstance.disconnect();

				// Posted to the UI thread since this runs on a job thread; the view may not be
				// open, hence the null check.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if(QMAdapterView.getDefault() != null) {
							QMAdapterView.getDefault().refresh();
						}
					}
				});
				
				return Status.OK_STATUS;
			}
		};
		// A user job, so its progress is shown to the user instead of running silently.
		disconnectJob.setUser(true);
		disconnectJob.schedule();
	}
}
