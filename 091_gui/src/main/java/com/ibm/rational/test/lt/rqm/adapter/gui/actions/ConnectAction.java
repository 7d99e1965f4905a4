/*
 * Connects the composite adapter to a server using the stored connection details. The click
 * handler first checks those details and refuses to proceed while isAnotherAdapterRunning reports
 * true, then hands the network work to a background job. On success the job starts the GUI
 * monitor, registers the adapter view as a listener and starts the adapter. Every outcome is
 * reported through AdapterLogger rather than a dialog, and the view is refreshed on the UI thread
 * afterwards.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.actions;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMCommonConnectionInfo;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMConfigurationStore;
import com.ibm.rational.test.lt.rqm.adapter.execution.CompositeQMAdapter;
import com.ibm.rational.test.lt.rqm.adapter.gui.RQMGui;
import com.ibm.rational.test.lt.rqm.adapter.gui.preferences.Messages;
import com.ibm.rational.test.lt.rqm.adapter.gui.view.QMAdapterView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;

public class ConnectAction extends Action {

	private CompositeQMAdapter adapterInstance;
	
	public ConnectAction(CompositeQMAdapter adapterInstance) {
		super();
		this.adapterInstance = adapterInstance;
		
		setToolTipText(RQMGui.getResourceString("AdapterView.ConnectActionTooltip")); //$NON-NLS-1$
		setImageDescriptor(ImageDescriptor.createFromURL(RQMGui.getDefault().getBundle().getEntry("icons/connect_enabled.gif"))); //$NON-NLS-1$
		setDisabledImageDescriptor(ImageDescriptor.createFromURL(RQMGui.getDefault().getBundle().getEntry("icons/connect_disabled.gif"))); //$NON-NLS-1$
	}
	
	public void run() {
		launchQMAdapter();
	}

	private void launchQMAdapter() {
		// A null result means no connection details are stored; the else branch shows an error
		// dialog instead of connecting.
		RQMCommonConnectionInfo connectionInfo = RQMConfigurationStore.getConnectionInfoFromStore();
		if(connectionInfo != null) {
			
			if (AdapterPlugin.getDefault().isAnotherAdapterRunning()){
				MessageDialog.openError(RQMGui.getDefault().getWorkbenchShell(),
						                RQMGui.getResourceString("AdapterView.DialogTitles"), //$NON-NLS-1$
							    	    RQMGui.getResourceString("AdapterView.AnotherAdapterIsRunning")); //$NON-NLS-1$
				return;
			}			
			
			// Connecting runs off the UI thread so the workbench stays responsive; setUser(true)
			// below makes the job's progress visible to the user.
			Job connectJob = new Job(RQMGui.getResourceString("AdapterView.ConnectJob")) { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
					try {
						// The poll interval in seconds comes from the rptRQMPollSeconds system
						// property, defaulting to 10. A non-numeric value throws
						// NumberFormatException, which lands in the catch below and is logged.
						adapterInstance.connect(connectionInfo, Integer.parseInt(System.getProperty("rptRQMPollSeconds", "10"))); //$NON-NLS-1$ //$NON-NLS-2$
						if(adapterInstance.wasInitialLoginSuccessful() == false) {
							Throwable loginException = adapterInstance.getInitialLoginException(); 
							// The reason is the exception's localized message, replaced by N/A
							// when there is no exception or the message is null or empty.
							String reason = ""; //$NON-NLS-1$
							if (loginException != null) {
								reason = loginException.getLocalizedMessage();
							}
							if (reason == null || reason.equals("")){ //$NON-NLS-1$
								reason = "N/A";
							}
							
							// Classification is a plain substring test on the reason text; 401 is
							// checked before 404, so a message containing both is logged as the
							// 401 case.
							if (reason.contains("401")){ //$NON-NLS-1$
								// Indicate the problem with the username/password
								AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), 
										                        "RPTX2017E_RQM_CONNECT_FAILED_401",
										                        69,
										                        new String[] {adapterInstance.getInitialLoginMessage()},
										                        loginException, false);
							}else if (reason.contains("404")){
								// Indicate the problem regarding Invalid context root
								AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), 
                                        "RPTX2017E_RQM_CONNECT_FAILED_404",
                                        69,
                                        new String[] {adapterInstance.getInitialLoginMessage()},
                                        loginException, false);
							}else{
								// For all other problems
								
								String loginResultCode = adapterInstance.getLoginCode();
								// A login code equal to RQM_MSG_LOGIN_SUCCESS means the first
								// login step passed, so the log shows the FirstLevelLoginOK text
								// instead of the adapter's login message.
								if (loginResultCode != null &&
									loginResultCode.compareTo("RQM_MSG_LOGIN_SUCCESS")==0
									){
									// First level login succeeded although overall this call failed
									
									AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), 
                                            "RPTX2017E_RQM_CONNECT_FAILED_Unknown",
                                            69,
                                            new String[] {AdapterPlugin.getResourceString("FirstLevelLoginOK"), reason}, //$NON-NLS-1$
                                            loginException, false);									
								} else {
                                    AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), 
                                            "RPTX2017E_RQM_CONNECT_FAILED_Unknown",
                                            69,
                                            new String[] {adapterInstance.getInitialLoginMessage(), reason},
                                            loginException, false);
								}
							}
						} else {
							// Monitor files are cleared before the monitor thread starts, and the
							// view is registered as a listener before start so it is attached when
							// the adapter begins running.
							AdapterPlugin.getDefault().cleanGUIMonitorFiles();
							AdapterPlugin.getDefault().startGUIMonitorThread();
							
							adapterInstance.addAdapterListener(QMAdapterView.getDefault());
							adapterInstance.start();
							
							AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), 
					                "RPTX2016I_RQM_CONNECT_SUCCESS",
					                19,
					                new String[] {adapterInstance.getInitialLoginMessage()});


						}
					} catch(Throwable t) {
						// Any throwable from connect or the follow-up steps is logged with its
						// toString as the reason and is not rethrown.
						AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), 
			                                            "RPTX2017E_RQM_CONNECT_FAILED_Unknown",
			                                            69,
			                                            new String[] {"Unknown", t.toString()},
			                                            t, false);
					} finally {
						// Runs whether connect succeeded, failed or threw. The refresh is posted
						// to the UI thread because this runs on a job thread, and the null check
						// covers a view that is not open.
						Display.getDefault().asyncExec(new Runnable() {

							public void run() {
								if(QMAdapterView.getDefault() != null) {
									QMAdapterView.getDefault().refresh();
								}	
								
							}
							
						});
					}
					
					// OK is returned even after a failure, since failures are reported through the
					// log instead of the job status.
					return Status.OK_STATUS;
				}
				
			};
			connectJob.setUser(true);
			connectJob.schedule();
		} else {
			MessageDialog.openError(RQMGui.getDefault().getWorkbenchShell(),
	                RQMGui.getResourceString("AdapterView.DialogTitles"), //$NON-NLS-1$
		    	    Messages.RQMAdapterSetup_BlatantlyIncorrectConnectParameter);
		}
	}
}
