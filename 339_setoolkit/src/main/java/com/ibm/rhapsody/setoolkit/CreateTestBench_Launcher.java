package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class CreateTestBench_Launcher extends RPUserPlugin
{

    static IRPApplication rpApp;
    static IRPProject rpy;
    static CreateTestBench theApp;

    /**
     * This main function allows stand alone operation.
     */
    public static void main(String[] args) {
        
        // Stand-alone runs attach to the Rhapsody application that is already active.
        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();
        
        go();
    }
    
    /**
     * All generation work runs in the CreateTestBench constructor. Each call starts a fresh run on
     * the currently selected element.
     */
    public static void go() {
        theApp = new CreateTestBench(rpApp);
    }
    
    // Support calling this method from Rhapsody's Add-In menu (see below).
    public void OnMenuItemSelect(String menuItem) {
        // The menu item name is ignored, so any item of this plugin starts generation.
        go();
    }

    // Support calling this method with other OnXXX notifications.
    public void OnTrigger(String trigger) {
    }

    // ------------------------------------------------------------------
    // The following 4 functions allow the method to be run from the Rhapsody menu "Tools->Add-Ins".
    //
    public boolean RhpPluginCleanup() {
        return false;
    }

    public void RhpPluginFinalCleanup() {
    }
    
    public void RhpPluginInit(IRPApplication rpyApplication) {
        // Saves the application so that later menu invocations, which take no arguments, can reach
        // it through go().
        rpApp = rpyApplication;
    }
    
    public void RhpPluginInvokeItem() {
        go();
    }

    // ------------------------------------------------------------------
    // The following functions will not be used.
    //
    public void RhpPluginAfterProjectNew() {
    }

    public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {
    }

    public void InvokeSpellCheckerSetLanguage(String language) {
    }

    public void InvokeSpellCheckerSetDictionariesDir() {
    }

    public void RhpPluginPostSimplifyFinish() {
    }
    
    public void RhpPluginPostSimplifyFinish(String value) {
    }

	

}
