/*
 * Entry points that start state machine generation. main attaches to the running application for
 * standalone use, while the plugin callbacks reuse the application handed to RhpPluginInit. Every
 * route calls go, which builds a new GenerateInitialStateMachines and so runs the whole generation
 * on the current selection. The other callbacks do nothing.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class GenerateInitialStateMachines_Launcher extends RPUserPlugin {
	
	static IRPApplication rpApp;
	static IRPProject rpy;
	static GenerateInitialStateMachines theApp;
	
	public static void main(String[] args){
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}
		
	public static void go(){
		theApp = new GenerateInitialStateMachines(rpApp);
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

	public void InvokeSpellCheckerSetDictionariesDir(String s) {

	}

	public void InvokeSpellCheckerSetLanguage(String s) {

	}

	public void InvokeSpellCheckerSetDictionariesDir() {

	}

	public void RhpPluginPostSimplifyFinish() {

	}

	public void RhpPluginPostSimplifyFinish(String s) {

	}

}
