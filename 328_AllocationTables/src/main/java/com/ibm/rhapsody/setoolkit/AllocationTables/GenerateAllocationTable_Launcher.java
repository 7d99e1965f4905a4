/*
 * Rhapsody plugin entry point that starts an allocation-table run, either from main using the
 * active Rhapsody application or from the menu and invoke callbacks using the application passed
 * to RhpPluginInit.
 */
package com.ibm.rhapsody.setoolkit.AllocationTables;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class GenerateAllocationTable_Launcher extends RPUserPlugin{

	static IRPApplication rpApp;
	static IRPProject rpy;
	static GenerateAllocationTable theApp;

	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}
	
	/**
	 * Each call builds a new GenerateAllocationTable, which does all its work in its constructor;
	 * rpApp must already be set by main or RhpPluginInit.
	 */
	public static void go() {
		theApp = new GenerateAllocationTable(rpApp);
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
