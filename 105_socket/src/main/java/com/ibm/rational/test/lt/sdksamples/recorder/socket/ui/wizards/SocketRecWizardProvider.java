/*
 * Supplies the socket recorder's wizard pages and its values. getWizardPages checks the workspace
 * for an open project. If there is none, it replaces the pages with a single project-creation
 * page. doFinish then creates that Java project and stores the config parameters, so
 * getWizardPages must run before doFinish.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.DefaultRecWizardProvider;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

public class SocketRecWizardProvider extends DefaultRecWizardProvider 
{
	IGenericRecorderPage[] pages = null;
	/**
	 * Defaults to true, so doFinish creates no project unless getWizardPages found no open
	 * project.
	 */
	boolean openProjExists = true;
	
	public String getValue(String key) 
	{
		// For a stored port of "5555" this returns "port,5555;proxyInfo,socks".
		if (key.equals("keyConfigParams")) {
			String recorderParams = 
				new StringBuffer("port,").append(SocketRecorderPlugin.getPreference("default_proxy_port")).toString();
			recorderParams += ";proxyInfo,socks";
			return recorderParams;
		} else {
			return super.getValue(key);
		}
	}

	public boolean doFinish() 
	{
		boolean ok = super.doFinish();
		
		// If a Java Project is being created for the user (no open projects in workspace), 
		// then we *must* call this code to do the actual create.
		if(ok && !openProjExists){
			try {
				((SocketRecorderNoProjectsPage)pages[0]).createJavaProject(new NullProgressMonitor());
			} catch (CoreException e) {
				// A failed project creation makes doFinish return false before it stores the
				// parameters.
				ok = false;
			}
		}
		
		if(!ok) return ok;
		String parms = getValue("keyConfigParams");
		// Stored in the inherited dataMap under the same key that getValue answers.
		dataMap.put("keyConfigParams", (parms == null) ? "" : parms);

		return ok;
	}
	
	public IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard wizard) {
		this.pages = super.getWizardPages(wizard);
		
		//determine if we have open projects in our workspace
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		openProjExists = false;
		// The loop stops at the first open project.
		for(int i=0; !openProjExists && i<projects.length; i++){
			if(projects[i].isOpen()) openProjExists = true;
		}
		if(!openProjExists){
			pages = new IGenericRecorderPage[1];
			pages[0] = new SocketRecorderNoProjectsPage(wizard, SocketRecorderNoProjectsPage.class.getName());
			String projectName = SocketRecorderPlugin.getResourceString("SocketRecorderLaunchWizard.DEFAULT_PROJECT_NAME");
			((SocketRecorderNoProjectsPage)pages[0]).setInitialProjectName(projectName);
			return pages;
		}		
		
		// With an open project present, the inherited pages are used unchanged.
		return super.getWizardPages(wizard);
	}
}
