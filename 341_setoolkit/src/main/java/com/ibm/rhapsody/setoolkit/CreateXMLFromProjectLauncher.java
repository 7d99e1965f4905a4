/*
 * Starts the project-to-XML export, either standalone through main, which fetches the running
 * application, or as a plugin, where RhpPluginInit stores the application and a menu item or
 * invocation calls go. The static rpApp must be set before go runs, because go hands it to
 * CreateXMLFromProject, whose constructor opens the dialogs and writes the file.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CreateXMLFromProjectLauncher extends RPUserPlugin {

	static IRPApplication rpApp;
	static IRPProject rpy;
	static CreateXMLFromProject theApp;

	
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}

	public static void go() {
		
		try {
			// If this look and feel can't be loaded, the export still runs with the default one.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e) {
			// ignore
		}
		
		// The export runs later on the Swing event thread, since its constructor opens Swing
		// dialogs.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
	            theApp = new CreateXMLFromProject(rpApp);
			}

		});
		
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

	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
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

	public void RhpPluginPostSimplifyFinish(String value) {
	}

}
