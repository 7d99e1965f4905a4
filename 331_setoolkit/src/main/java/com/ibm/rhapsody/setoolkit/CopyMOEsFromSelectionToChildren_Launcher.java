/*
 * Runs the base-to-derived copy of CopyMOES on the current selection. It works both as a
 * standalone program and as a Rhapsody plugin. main attaches to the running application and copies
 * once. As a plugin, RhpPluginInit stores the application and each menu selection repeats the
 * copy.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class CopyMOEsFromSelectionToChildren_Launcher extends RPUserPlugin {
	/**
	 * The fields are static so that the static go and the instance callbacks share them.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;
	   
	public static void main(String [] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
	    go();			
	}
	
	private static void go() {
		CopyMOES cpy = new CopyMOES(rpApp);
		cpy.copyMOEsToChildrenFromSelection();
	}
	
	public void OnMenuItemSelect(String menuItem) {
		go();
	}
	
	   public void OnTrigger(String trigger) { }
	   public boolean RhpPluginCleanup() {return false;}
	   public void RhpPluginFinalCleanup() { } 
	   public void RhpPluginInit(IRPApplication rpyApplication) {
			// Only rpApp is set here; rpy is assigned only in main.
			rpApp = rpyApplication;
	   }
	   public void RhpPluginInvokeItem() { }
	   public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) { }
	   public void InvokeSpellCheckerSetLanguage(String language) { }
	   public void InvokeSpellCheckerSetDictionariesDir() { }
	   public void RhpPluginPostSimplifyFinish() { }
	   public void RhpPluginPostSimplifyFinish(String option) { }

}
