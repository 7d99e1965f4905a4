/*
 * Plugin entry point that starts CreateSimulation on the current selection. main attaches to the
 * running application for a standalone run, and RhpPluginInit stores the application when loaded
 * as a plugin. A menu selection or invoke item then calls go, which reads the selection and
 * constructs CreateSimulation to do the work.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class CreateSimulation_Launcher extends RPUserPlugin {
	
	/**
	 * The fields are static, so the static go and the instance callbacks share them; rpApp must be
	 * set by main or RhpPluginInit before go runs.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;
	static CreateSimulation theApp;

	public static void main(String[] args) {
		
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		
		go();
	}
	
	public static void go() {
		
		IRPModelElement elt = rpApp.getSelectedElement();
		theApp = new CreateSimulation(rpApp, elt);
	}
	
	public void OnMenuItemSelect(String menuItem) {
		go();
		
	}

	public void OnTrigger(String trigger) {
		
	}

	/**
	 * Returns false and releases nothing.
	 */
	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {
		
	}

	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
		
	}

	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {
		
	}

	public void InvokeSpellCheckerSetLanguage(String language) {
		
	}

	public void InvokeSpellCheckerSetDictionariesDir() {
		
	}

	public void RhpPluginInvokeItem() {
		go();
		
	}

	public void RhpPluginPostSimplifyFinish() {
		
	}

	public void RhpPluginPostSimplifyFinish(String value) {
		
	}

	public void RhpPluginAfterProjectNew() {
		
	}

}
