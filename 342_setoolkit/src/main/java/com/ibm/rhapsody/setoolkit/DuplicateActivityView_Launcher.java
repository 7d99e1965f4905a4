/*
 * Starts the activity-view duplication either standalone, with main attaching to the running
 * Rhapsody application, or as a plugin whose menu item or invoke callback calls go. Both paths
 * build a DuplicateActivityView from the stored application, and its constructor does all the
 * work.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class DuplicateActivityView_Launcher extends RPUserPlugin {

    /**
     * Static so that main, go and the plugin callbacks share the application set by main or
     * RhpPluginInit; go needs one of them to run first.
     */
    static IRPApplication rpApp;
    static IRPProject rpy;
    static DuplicateActivityView theApp;

    //--------------------------------------------------------------------------

    public static void main(String[] args) {

        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();

        go();
    }

    //--------------------------------------------------------------------------
    
    public static void go() {
        // Each call builds a new instance that performs a whole duplication; theApp keeps only the
        // latest.
        theApp = new DuplicateActivityView(rpApp);
    }
    
   //--------------------------------------------------------------------------

    public DuplicateActivityView_Launcher() {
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

    public void RhpPluginInit(com.torlavex.rhapsody.core.IRPApplication rpyApplication) {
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
