/*
 * Starts the project setup in one of two ways. Standalone, main attaches to the running Rhapsody
 * application. As a plugin, RhpPluginInit stores the application and a menu selection runs the
 * setup. Both paths share the static rpApp field, so the plugin path depends on RhpPluginInit
 * running before OnMenuItemSelect.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

/**
 * Launch the CreateHarmonyProject "plugin" from within Rhapsody
 */
public class CreateHarmonyProjectLauncher extends RPUserPlugin {

	static IRPApplication rpApp;
	static IRPProject rpy;

	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}
	
	/**
	 * Each call builds a new CreateHarmonyProject whose constructor does all the work, so the
	 * instance itself is discarded.
	 */
	private static void go() {
		new CreateHarmonyProject(rpApp);
	}

	public void OnMenuItemSelect(String menuItem) {
		go();
	}

	public void OnTrigger(String trigger) {
		// Do nothing
		
	}

	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {
		// Not used
		
	}

	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
	}

	public void RhpPluginInvokeItem() {
		// Not used - do nothing.
	}

	public void InvokeSpellCheckerSetDictionariesDir(String s) {
		// Do nothing
		
	}

	public void InvokeSpellCheckerSetLanguage(String s) {
		// Do nothing
		
	}

	public void InvokeSpellCheckerSetDictionariesDir() {
		// Do nothing
		
	}

	public void RhpPluginPostSimplifyFinish() {
		// Do nothing
		
	}

	public void RhpPluginPostSimplifyFinish(String s) {
		// Do nothing
		
	}

}
