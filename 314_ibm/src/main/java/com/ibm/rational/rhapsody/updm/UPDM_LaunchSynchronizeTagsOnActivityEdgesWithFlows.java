/*
 * Hooks a tag-synchronizing routine into Rhapsody, either as a standalone program through main,
 * which attaches to the running application, or as a plugin whose menu and invoke callbacks call
 * go. Both paths keep the application and a single worker in static fields, so go only works after
 * main or RhpPluginInit has set theApp.
 */
package com.ibm.rational.rhapsody.updm;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class UPDM_LaunchSynchronizeTagsOnActivityEdgesWithFlows extends RPUserPlugin
{
	static IRPApplication rpApp;
	static IRPProject rpy;

	static UPDM_SynchronizeTagsOnActivityEdgesWithFlows theApp;

	public static void main (String[] args)
	{
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		theApp = new UPDM_SynchronizeTagsOnActivityEdgesWithFlows(rpApp);
		go();
	}

	public static void go ()
	{
		theApp.go();
	}
	
	public void OnMenuItemSelect (String menuItem)
	{
		go();
	}

	public void OnTrigger (String trigger) {	}
	
	public boolean RhpPluginCleanup()
	{
		return false;
	}
	
	public void RhpPluginFinalCleanup() {	}
	
	public void RhpPluginInit(IRPApplication rpyApplication)
	{
		rpApp = rpyApplication;
		theApp = new UPDM_SynchronizeTagsOnActivityEdgesWithFlows(rpApp);
	}
	
	public void RhpPluginInvokeItem()
	{
		go();
	}
	
	public void RhpPluginAfterProjectNew () { 	}
	
}
