package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class CreateSubPackages_Launcher extends RPUserPlugin { 

	/**
	 * Static so that main and the plugin callbacks share one application handle; go() reads rpApp
	 * from here.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;
	
    /**
     * This is the main entry point that should be called to execute this
     * sample.
     */
    public static void main(String[] args) 
    {
        // Run standalone, this attaches to the Rhapsody instance that is already open rather than
        // starting one.
        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();

		go();


    }
 
    private static void go() {
    	
        // The constructor does the whole operation, so the instance is not kept.
        new CreateSubPackages(rpApp);
  
    }

    /**
     * These callbacks are left empty, so these events have no effect for this plugin.
     */
    public void OnTrigger(java.lang.String bstrTrigger){}
    public void InvokeSpellCheckerSetDictionariesDir(java.lang.String bszVal){}
    public void InvokeSpellCheckerSetLanguage(java.lang.String bszVal){}
    public void InvokeSpellCheckerSetDictionariesDir(){}
    /**
     * This function is called to allow a plugin to release resources. After
     * this function is called, the plugin can no longer be used, and the
     * plugin dll can be deleted, or unloaded.
     */
    public boolean RhpPluginCleanup()
    {
        return false;
    }

    /**
     * This function is called when the DLL/Plugin is unloaded by Rhapsody.
     * Note, that by this time RhpPluginCleanup has already been called.
     */
    public void RhpPluginFinalCleanup() {}


    /**
     * This function is called upon initialization of the plugin
     *
     * @param rpyApplication is an IRPApplication instance that should be used 
     *        for the duration of the plugin life cycle
     *
     * @see com.torlavex.rhapsody.core.IRPApplication
     */
    public void RhpPluginInit(IRPApplication rpyApplication)
    {
        // cache the application for use by the tool
        rpApp = rpyApplication;
    }


    /**
     * This function is called when this user plugin is invoked from the
     * Rhapsody's browser.
     */
    public void RhpPluginInvokeItem() {}


    /**
     * This function is called whenever a menu item that is associated with
     * this user plugin is selected.
     *
     * @param menuItem is a string that holds the name of the menu item that
     *        was selected
     */
    public void OnMenuItemSelect(String menuItem)
    {
    	// Every menu item runs the same operation, whatever its name. This relies on rpApp having
    	// been set in RhpPluginInit.
    	go();
    }

	@Override
	public void RhpPluginPostSimplifyFinish() {		
	}


	@Override
	public void RhpPluginPostSimplifyFinish(String packagePath) {
		
	}

}
