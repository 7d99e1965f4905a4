/*
 * Plugin entry point that runs N2 matrix generation on the current selection. Rhapsody passes in
 * the application through RhpPluginInit, and the menu or invoke-item callbacks then call go().
 * main instead attaches to a running Rhapsody from outside. The state is static, so go() needs
 * rpApp set first, and each run replaces theApp.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class GenerateN2Matrix_Launcher extends RPUserPlugin {
	static IRPApplication rpApp;
	static IRPProject rpy;
	static GenerateN2Matrix theApp;
	
	public static void main(String[] args) {
		// Connecting to active Rhp application, and Get Active Project
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}
	
	/**
	 * All of the work happens in the GenerateN2Matrix constructor; theApp only keeps the last
	 * instance.
	 */
	public static void go() {
		theApp = new GenerateN2Matrix(rpApp);
	}
	
	public void OnMenuItemSelect(String menuItem) {
		go();
	}

	@Override
	public void OnTrigger(String trigger) {}

	@Override
	public boolean RhpPluginCleanup() {
		return false;
	}

	@Override
	public void RhpPluginFinalCleanup() {}

	@Override
	public void RhpPluginInit(IRPApplication rpyApplication) {
		// Only the application is stored here; GenerateN2Matrix reads the active project from it
		// itself.
		rpApp = rpyApplication;
	}

	@Override
	public void RhpPluginInvokeItem() {
		go();
	}

	@Override
	public void RhpPluginAfterProjectNew() {}

	@Override
	public void InvokeSpellCheckerSetDictionariesDir(String s) {}

	@Override
	public void InvokeSpellCheckerSetLanguage(String s) {}

	@Override
	public void InvokeSpellCheckerSetDictionariesDir() {}

	@Override
	public void RhpPluginPostSimplifyFinish() {
		
	}

	@Override
	public void RhpPluginPostSimplifyFinish(String s) {
		
	}
}
