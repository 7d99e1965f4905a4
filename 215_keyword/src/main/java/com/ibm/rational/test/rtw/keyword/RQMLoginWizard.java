/*
 * Hosts the login page and, on Finish, signs in to the repository with the values the page wrote
 * into the shared RQMConnectionInfo. canFinish gates Finish on info.validate(). performFinish runs
 * the login as a forked, cancelable progress operation, picking the login argument set by the
 * recorded auth mode. When the login fails or throws, the wizard stays open with an error message.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.keyword.graphics.RtwUIImages;
import com.ibm.rqm.keyword.library.RQMConnect;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Wizard for RQM connectivity
 */
public class RQMLoginWizard extends BasicNewResourceWizard {
	/**
	 * Created in addPages; performFinish sets its error message.
	 */
	RQMLoginPage loginPage;
	RQMConnectionInfo info= null;

	public RQMLoginWizard(RQMConnectionInfo info) {
		this.info = info;
		// Needed so getContainer().run can show a progress monitor.
		setNeedsProgressMonitor(true);
	}

	/**
	 * BasicNewResourceWizard method implemented to add our page.
	 */
	@Override
	public void addPages() {
		super.addPages();
		loginPage = new RQMLoginPage("RQMLoginPage", info);  //$NON-NLS-1$
		setDefaultPageImageDescriptor(RtwUIImages.CONNECTED_WIZARD_ICON);
		loginPage.setTitle(Messages.getString("KEYWORD_LOGIN_TO_RQM")); 
		loginPage.setDescription(Messages.getString("KEYWORD_LOGIN_TO_RQM_DESC")); 
		addPage(loginPage);
	}
	
	/**
	 * Static, so the result of the last attempt is shared across wizard instances.
	 */
	static boolean connected = false;
	
	/*
	 * This method is called when 'Finish' button is pressed.
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish()
	{
		try
	    {
	    	// run(true, true, …) forks the job onto another thread and allows cancel.
	    	getContainer().run(true, true, new IRunnableWithProgress()
			{
	    		public void run(IProgressMonitor monitor) throws InvocationTargetException,
												InterruptedException
	    		{
					// Three work units in total: one after init and two after login.
					monitor.beginTask(Messages.getString("KEYWORD_CONNECTING_TO_RQM"), 3); 
					RQMConnect.init();
					monitor.worked(1);
					if(info.isUsingkerbAuth()) {
						// login takes repository, username, password, auth type, Kerberos config,
						// certificate path, certificate password and keystore alias; each branch
						// fills only its own mode's values and passes null for the rest.
						connected = RQMConnect.login(info.getRepository(), null, null, info.getAuthType(), info.getKerbConfigPath(), null, null, null);
					}else if(info.isUsingSSLAuth()) {
						connected = RQMConnect.login(info.getRepository(), null, null, info.getAuthType(), null, info.getCertificatePath(), info.getCertificatePassword(), null);
					}else if(info.isUsingkeystoreAuth()){
						connected = RQMConnect.login(info.getRepository(), null, null, info.getAuthType(), null, null, null, info.getKeystoreAlias());
					} else {
						connected = RQMConnect.login(info.getRepository(), info.getUsername(), info.getPassword(), null, null, null, null, null);	
					}
			        monitor.worked(2);
			        if (connected) {
			        monitor.setTaskName(Messages.getString("KEYWORD_CONNECTED_TO_RQM"));
			        // Waits half a second so the connected task name is visible before the
			        // operation ends.
			        Thread.sleep(500);
			        }
	                monitor.done();
	    		}
			});
	    }
	    catch(Exception e)
	    {
	    	// Any exception from run counts as not connected; the repository name is logged as the
	    	// message parameter.
	    	connected = false;
	    	if (PDLog.INSTANCE.wouldLog(RtwKeywordActivator.INSTANCE , 11) ) {
				PDLog.INSTANCE.log(RtwKeywordActivator.INSTANCE, "CRRTWK0001E_RQM_CONNECTION_FAILURE", 11, new String[]{info.getRepository()}, e);  //$NON-NLS-1$
			}
	    }
	    if (!connected) {
	    	loginPage.setErrorMessage(Messages.getString("KEYWORD_FAILED_TO_CONNECT_RQM")); 
			// Returning false keeps the wizard open with the error shown.
			return false;
		}
	    return true;
	}
	
	
	/*
	 *  The wizard can finish only when the connection info is valid.
	 *  @see org.eclipse.jface.wizard.IWizard#canFinish()
	 */
	public boolean canFinish()
	{
		// Finish is enabled only when info exists and validates; the page refreshes the buttons on
		// every edit, so this is checked again after each change.
		if (info != null && info.validate()) {
			return true;							//Wizard can be `Finish`.
		} else {
			return false;							//Wizard cannot be `Finish`.
		}
	}
}
