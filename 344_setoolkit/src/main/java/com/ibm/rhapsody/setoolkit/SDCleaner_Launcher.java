package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

/**
 * This class is a plugin that attempts to "clean" slanted message lines in sequence diagrams.
 */
 public class SDCleaner_Launcher extends RPUserPlugin {

	/**
	 * Static so that go() can reach the application set by either main or RhpPluginInit; it must
	 * be assigned before go() runs.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;
	
	/**
	 * this is the main function used when running these classes outside of a plugin
	 * @param args
	 */
	public static void main(String[] args) {
		// Standalone runs attach to an already running Rhapsody instance instead of receiving it
		// through the plugin init callback.
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}

	/**
	 * Works on whatever is selected at call time; menu selection and item invocation both end up
	 * here.
	 */
	public static void go() {
		SDCleaner sdc = new SDCleaner(rpApp);
		sdc.cleanSDs();
	}

	@Override
	public void OnMenuItemSelect(String menuItem) {
		go();
	}

	@Override
	public void OnTrigger(String trigger) {
		// do nothing
	}

	@Override
	public boolean RhpPluginCleanup() {
		return false;
	}

	@Override
	public void RhpPluginFinalCleanup() {
		// do nothing
	}

	@Override
	public void RhpPluginInit(IRPApplication rpyApplication) {
		// Assign the Rhapsody application object to a global variable
        rpApp = rpyApplication;
	}

	@Override
	public void RhpPluginInvokeItem() {
		go();
	}
	
	@Override
	public void RhpPluginAfterProjectNew() {
		// do nothing		
	}
	
	@Override
	public void InvokeSpellCheckerSetDictionariesDir(String s) {
		// do nothing		
	}
	
	@Override
	public void InvokeSpellCheckerSetLanguage(String s) {
		// do nothing		
	}
	
	@Override
	public void InvokeSpellCheckerSetDictionariesDir() {
		// do nothing		
	}
	
	@Override
	public void RhpPluginPostSimplifyFinish() {
		// do nothing		
	}
	
	@Override
	public void RhpPluginPostSimplifyFinish(String s) {
		// do nothing		
	}

}
