/*
 * Plugin entry point that runs the delegation-port tool against the running application. main
 * attaches to the active application itself, while the plugin path stores the application in
 * RhpPluginInit and runs on a menu selection or an item invoke. Each run builds a new
 * CreateDelegationPorts, whose constructor does the whole job.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class CreateDelegationPorts_Launcher extends RPUserPlugin {
    /**
     * Static so that go can reach it from both main and the plugin callbacks. RhpPluginInit must
     * run before any plugin menu call, or go passes null.
     */
    static IRPApplication rpApp;
    static IRPProject rpy;
    static CreateDelegationPorts theApp;

    public static void main(String[] args) {
        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();
        go();
    }

    public static void go() {
        theApp = new CreateDelegationPorts(rpApp);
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
        // Reports false to the host's cleanup request.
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
