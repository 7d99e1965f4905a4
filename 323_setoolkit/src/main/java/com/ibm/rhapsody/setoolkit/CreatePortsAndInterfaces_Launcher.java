/*
 * Starts port and interface generation either as a standalone program or as a Rhapsody plugin.
 * Standalone, it attaches to the running application and takes the recursion flag from the
 * "recursive" system property. As a plugin, the application is handed over at init, recursive
 * stays empty (non-recursive), and each menu or invoke call runs go(). Every run builds a fresh
 * CreatePortsAndInterfaces, whose constructor does all the work.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class CreatePortsAndInterfaces_Launcher extends RPUserPlugin {

	static IRPApplication rpApp;
	static IRPProject rpy;

	static CreatePortsAndInterfaces theApp;

	static String recursive = "";

	public static void main(String[] args) {

		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();

		boolean debugMode = false;

		if (debugMode)
			System.setProperty("recursive", "true");
		else
			recursive = System.getProperty("recursive", "");

		go();

	}

	public static void go() {
		theApp = new CreatePortsAndInterfaces(rpApp, recursive);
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
	}

	public void RhpPluginInvokeItem() {
		go();
	}

	public void RhpPluginAfterProjectNew() {
	}

	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {
	}

	public void InvokeSpellCheckerSetLanguage(String language) {
	}

	public void InvokeSpellCheckerSetDictionariesDir() {
	}

	public void RhpPluginPostSimplifyFinish() {
	}

	public void RhpPluginPostSimplifyFinish(String option) {
	}

}
