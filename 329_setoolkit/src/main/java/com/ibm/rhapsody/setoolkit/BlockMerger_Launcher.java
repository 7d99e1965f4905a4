/*
 * Starts BlockMerger either as a standalone Java program attached to the running Rhapsody
 * application or as a plugin. main fetches the active application itself and passes false. The
 * plugin callbacks pass true and use the application handed in earlier by RhpPluginInit. go uses
 * the current selection as the merge target.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.setoolkit.BlockMerger.BlockMerger;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class BlockMerger_Launcher extends RPUserPlugin {

	/**
	 * Static so that main, go and the plugin callbacks all share the same application handle.
	 */
	static IRPApplication rpApp;
    static IRPProject rpy;
	/**
	 * Replaced on every go call, so it refers only to the most recent window.
	 */
	static BlockMerger theApp;

	
	/*
	 * Main method used to launch the app as a regular java application.
	 */	
	public static void main(String[] args) {

    	// Get the Rhapsody Application and project. 
		
    	rpApp =	RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();
        BlockMerger_Launcher.go(false); // false => Launch as a regular java app        		
	}

	public static void go(boolean runAsPlugin){
		// May be null, and BlockMerger then reports "Nothing Selected" without opening a window.
		IRPModelElement e = rpApp.getSelectedElement();
	
	    // Simply instantiate the "Real" app.
		theApp = new BlockMerger(rpApp,runAsPlugin,e);
	}
	
	
	
	/*========================================================================================================================*/
	// Rhapsody call backs for plugins.

	@Override
	public void OnMenuItemSelect(String menuItem) {
		// The menu item name is ignored, so every menu entry bound to this plugin opens the
		// merger.
		go(true);
	}
	
	@Override
	public void OnTrigger(String triggerName)
	{
	}

	@Override
	public boolean RhpPluginCleanup()
	{

		return false;
	}

	@Override
	public void RhpPluginFinalCleanup()
	{
	}

	@Override
	public void RhpPluginInit(IRPApplication rpyApplication)
	{
		rpApp = rpyApplication;

	}

	@Override
	public void RhpPluginInvokeItem()
	{
		go(true);

	}
	@Override
	public void InvokeSpellCheckerSetDictionariesDir( String directoryName ) { }
	@Override
	public void InvokeSpellCheckerSetDictionariesDir() { }
	@Override
	public void InvokeSpellCheckerSetLanguage(String language) { }
	@Override
	public void RhpPluginAfterProjectNew() { }
	
	public void RhpPluginPostSimplifyFinish() { }
	public void RhpPluginPostSimplifyFinish( String  targetFilePathName ) { }
	

}
