/*
 * Rebuilds the Performs dependencies of the selected model element, either standalone or as a
 * plugin. Standalone, main attaches to the running application; as a plugin, RhpPluginInit
 * receives it. Both store it in static fields and create the worker that go runs, so go needs one
 * of them to have run first.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

/**
 * Automatically update the Performs relationships of the selected element,
 * either as a plugin or as a standalone program.
 */
public class UPDM_LaunchPerforms extends RPUserPlugin
{
	
	static IRPApplication rpApp;
	static IRPProject rpy;
	/**
	 * Shared by the standalone and plugin paths; set only by main or RhpPluginInit.
	 */
	static UPDM_Performs theApp;

    public static void main(String[] args)
    {
        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();
        theApp = new UPDM_Performs(rpApp);
        go();
    }    
    
    public static void go()
    {
    	theApp.go();
    }

    
	public void OnMenuItemSelect(String menuItem) {
		go();
	};

	public void OnTrigger(String trigger) {

	}

	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {
	}

	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
		theApp = new UPDM_Performs(rpApp);
	}

	public void RhpPluginInvokeItem() {
		go();    
	};

	public void RhpPluginAfterProjectNew() {
	}

}
