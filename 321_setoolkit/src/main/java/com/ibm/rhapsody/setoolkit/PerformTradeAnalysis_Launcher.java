/*
 * Starts the trade study in one of two ways. A standalone main attaches to the running
 * application, while plugin init stores the application it is given. Menu selection and item
 * invocation both route to go, which needs rpApp already set. The other plugin callbacks do
 * nothing.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class PerformTradeAnalysis_Launcher extends RPUserPlugin {

	/**
	 * These are static so that the application captured by main or by plugin init is visible to
	 * the static go method.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;
	static PerformTradeAnalysis theApp;
	
	// If this is a stand alone this will be the main routine called
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		
		go();
		
	}
	
	public static void go() {
		theApp = new PerformTradeAnalysis(rpApp);
	}

	@Override
	public void OnMenuItemSelect(String menuItem) {
			go();
	}

	@Override
	public void OnTrigger(String trigger) {
	}

	@Override
	public boolean RhpPluginCleanup() {
		return false;
	}

	@Override
	public void RhpPluginFinalCleanup() {
	}

	@Override
	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
	}

	@Override
	public void RhpPluginInvokeItem() {
		go();
	}

	@Override
	public void RhpPluginAfterProjectNew() {
	}

	@Override
	public void InvokeSpellCheckerSetDictionariesDir(String s) {
	}

	@Override
	public void InvokeSpellCheckerSetLanguage(String s) {
	}

	@Override
	public void InvokeSpellCheckerSetDictionariesDir() {
	}

	@Override
	public void RhpPluginPostSimplifyFinish() {
	}

	@Override
	public void RhpPluginPostSimplifyFinish(String s) {
	}

}
