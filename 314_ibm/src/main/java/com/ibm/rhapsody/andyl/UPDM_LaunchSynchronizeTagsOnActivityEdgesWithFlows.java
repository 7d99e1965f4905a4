/*
 * Starts the tag synchronization either standalone through main, which attaches to the running
 * Rhapsody application, or as a Rhapsody plugin through RhpPluginInit. Both paths keep the
 * application in static fields and build the worker object that go, the menu handler and the
 * invoke handler all call.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class UPDM_LaunchSynchronizeTagsOnActivityEdgesWithFlows extends
		RPUserPlugin {
	static IRPApplication rpApp = null;
	// the Rhapsody project
	static IRPProject rpy = null;


	static UPDM_SynchronizeTagsOnActivityEdgesWithFlows theApp;
	/**
	 * Main method
	 * 
	 * @param args arguments for the app
	 */
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		theApp = new UPDM_SynchronizeTagsOnActivityEdgesWithFlows(rpApp);

		go();

	}

	/** Run the program */
	public static void go() {
		// theApp must already be built by main or RhpPluginInit, otherwise this call throws a
		// NullPointerException.
		theApp.go();
	}

	public void OnMenuItemSelect(String menuItem) {
		go();

	}

	public void OnTrigger(String trigger) {


	}

	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {
	}

	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
		theApp = new UPDM_SynchronizeTagsOnActivityEdgesWithFlows(rpApp);
	}

	public void RhpPluginInvokeItem() {
		go();

	}

	public void RhpPluginAfterProjectNew() {
	}

}
