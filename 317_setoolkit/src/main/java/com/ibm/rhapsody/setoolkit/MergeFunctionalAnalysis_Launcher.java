/*
 * Starts the merge, either as a standalone program or as a Rhapsody plugin. main connects to the
 * running Rhapsody application and calls go(false). The plugin receives the application in
 * RhpPluginInit and calls go(true) when its menu item or invoke callback fires. rpApp is static
 * and shared, so in plugin mode RhpPluginInit must run before go. The remaining callbacks do
 * nothing.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.setoolkit.FunctionalAnalysisMerger.MergeFunctionalAnalysis;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class MergeFunctionalAnalysis_Launcher extends RPUserPlugin {
	static IRPApplication rpApp = null;
	static IRPProject rpy = null;
	/**
	 * Holds the most recent run; its constructor performs the whole merge.
	 */
	static MergeFunctionalAnalysis theApp = null;

	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		// rpy is set only here, so it stays null on the plugin path.
		rpy = rpApp.activeProject();
		go(false);
	}

	public static void go(boolean runAsPlugin) {
		theApp = new MergeFunctionalAnalysis(rpApp, runAsPlugin);
	}

	public MergeFunctionalAnalysis_Launcher() {
		super();
	}

	public void OnMenuItemSelect(String menuItem) {
		go(true);
	}

	public void OnTrigger(String trigger) {
		return;
	}

	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {
		return;
	}

	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
	}

	public void RhpPluginInvokeItem() {
		go(true);
	}

	public void RhpPluginAfterProjectNew() {
		return;
	}

	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {
		return;
	}

	public void InvokeSpellCheckerSetLanguage(String language) {
		return;
	}

	public void InvokeSpellCheckerSetDictionariesDir() {
		return;
	}

	public void RhpPluginPostSimplifyFinish() {
		return;
	}

	public void RhpPluginPostSimplifyFinish(String stage) {
		return;
	}
}
