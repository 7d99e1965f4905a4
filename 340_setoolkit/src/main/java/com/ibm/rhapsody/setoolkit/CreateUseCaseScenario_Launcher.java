/*
 * Runs CreateUseCaseScenario as a Rhapsody plugin from the menu and invoke callbacks, or from main
 * against the active Rhapsody application. The application used by go comes from main or from
 * RhpPluginInit.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class CreateUseCaseScenario_Launcher extends RPUserPlugin {
	static IRPApplication rpApp;
	static IRPProject rpy;
	static CreateUseCaseScenario theApp = null;

	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}

	/**
	 * Each call builds a new CreateUseCaseScenario, which does all its work in its constructor;
	 * theApp keeps only the latest one.
	 */
	public static void go()
	{
			theApp = new CreateUseCaseScenario(rpApp);
	}

	public void OnMenuItemSelect(String menuItem) { go(); }
	public void OnTrigger(String trigger) {}
	public boolean RhpPluginCleanup() { return false; }
	public void RhpPluginFinalCleanup() {}
	/**
	 * In plugin mode, go reads the rpApp stored here.
	 */
	public void RhpPluginInit(IRPApplication rpyApplication) { rpApp = rpyApplication; }
	public void RhpPluginInvokeItem() { go(); }
	public void RhpPluginAfterProjectNew() {}
	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {}
	public void InvokeSpellCheckerSetLanguage(String language) {}
	public void InvokeSpellCheckerSetDictionariesDir() {}
	public void RhpPluginPostSimplifyFinish() {}
	public void RhpPluginPostSimplifyFinish(String s) {}
}
