/*
 * Starts the swimlane operation allocation either as a standalone program or as a plugin. main
 * attaches to the running modelling application, takes its active project and calls go(false). In
 * plugin mode, RhpPluginInit stores the application, and a menu selection or item invocation then
 * calls go(true). go reads the element selected at that moment and hands it to a new
 * OperationAllocater, together with the application and the mode flag.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes.OperationAllocater;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class AllocateOperationsFromSwimlanes_Launcher extends RPUserPlugin {

    static IRPApplication rpApp;
    static IRPProject rpy;
    static OperationAllocater theApp;

    public static void main(String[] args) {
        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();
        go(false);
    }

    /**
     * rpApp is a static field shared by both paths, so main or RhpPluginInit must set it before
     * this runs. Each call replaces theApp with a fresh allocater.
     */
    public static void go(boolean runAsPlugin) {
        IRPModelElement e = rpApp.getSelectedElement();
        theApp = new OperationAllocater(rpApp, runAsPlugin, e);
    }

    @Override
    public void OnMenuItemSelect(String menuItem) {
        go(true);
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
        go(true);
    }

    public void RhpPluginAfterProjectNew() {
    }

    public void InvokeSpellCheckerSetDictionariesDir(String dir) {
    }

    public void InvokeSpellCheckerSetLanguage(String language) {
    }

    public void InvokeSpellCheckerSetDictionariesDir() {
    }

    public void RhpPluginPostSimplifyFinish() {

    }

    public void RhpPluginPostSimplifyFinish(String arg) {

    }
}
