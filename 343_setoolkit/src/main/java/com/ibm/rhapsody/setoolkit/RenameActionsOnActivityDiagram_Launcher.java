package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class RenameActionsOnActivityDiagram_Launcher extends RPUserPlugin 
{
	/**
	 * Static so that main, go and the plugin callbacks share one application. go() reads rpApp, so
	 * RhpPluginInit or main must set it first.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;
	static RenameActionsOnActivityDiagram theApp;
	
	public static void main(String[] args) 
	{
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication(); 	   // IRPApplication
		rpy = rpApp.activeProject();
		go();
	}
	
	// Call the appropriate application when debugging run main(), which is not
	// entry point for the plugin when using the plugin by itself (not from toolkit).
	public static void go() {
		// Each call runs a complete renaming pass inside the constructor. theApp only keeps the
		// most recent instance.
		theApp = new RenameActionsOnActivityDiagram ( rpApp );
	}
	/**
	 * Called by Rhapsody - menu select.
	 */
	
	public void OnMenuItemSelect(String menuItem) 
	{
		go();
	}

	public void OnTrigger(String trigger)
	{
	}


	public boolean RhpPluginCleanup()
	{
		return false;
	}
	
	public void RhpPluginFinalCleanup()
	{
	}
	/**
	 * retrieves pointer to Rhapsody Application
	 */

	public void RhpPluginInit(IRPApplication rpyApplication) 
	{
		// Stored here so that later menu selections or Tools->Run invocations can call go().
		rpApp = rpyApplication;
	}

	// Called when the Tools->Run... option in the Rhapsody menus is used
	public void RhpPluginInvokeItem()
	{
		go();
	}
	
	public void RhpPluginAfterProjectNew(){
		
	}

	/*
	   *  This function is for internal use only.
	   */
	  public void InvokeSpellCheckerSetDictionariesDir(String s) {
	  }
	  /*
	   *  This function is for internal use only.
	   */
	  public void InvokeSpellCheckerSetLanguage(String s) {
	  }
	  /*
	   *  This function is for internal use only.
	   */
	  public void InvokeSpellCheckerSetDictionariesDir() {
	  }
	  /*
	   * It is invoked when simplify and checkout processes on a multi-user project are finished.
	   */
	  public void RhpPluginPostSimplifyFinish() {
	  }
	  /*
	   * It is invoked when simplify and checkout processes on a multi-user project are finished.
	   * The input argument is the name of the StandardSettings file that was used.
	   */
	  public void RhpPluginPostSimplifyFinish(String s1) {
	  }
}
