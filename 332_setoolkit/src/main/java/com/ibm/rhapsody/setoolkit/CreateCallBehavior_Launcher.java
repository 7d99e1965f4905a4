/*
 * Starts the call-behavior conversion on the selected element, either as a standalone program
 * attached to the running Rhapsody instance through main, or as a user plugin whose menu and
 * invoke hooks call go.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class CreateCallBehavior_Launcher extends RPUserPlugin {
	static IRPApplication rpApp;
	static IRPProject rpy;
	static CreateCallBehavior_Application theApp;

	/**
	 * main fills the static fields itself, so go works without RhpPluginInit having run first.
	 */
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		theApp = new CreateCallBehavior_Application(rpApp);
		go();
	}
	
	/**
	 * theApp is set only by main or RhpPluginInit, so it is null if neither has run yet.
	 */
	public static void go() {
		theApp.go();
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

    /**
     * Only rpApp and theApp are set here; rpy is left as it was.
     */
    public void RhpPluginInit(IRPApplication rpyApplication) {
        rpApp = rpyApplication;
        theApp = new CreateCallBehavior_Application(rpApp);
    }    
    
    public void RhpPluginInvokeItem() {
    	go();
    }
    
	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {
	}

	public void InvokeSpellCheckerSetLanguage(String language) {
	}

	public void InvokeSpellCheckerSetDictionariesDir() {
	}
	
	public void RhpPluginPostSimplifyFinish() {	
	}
	public void RhpPluginPostSimplifyFinish(String stat) {	
	}
}
