/*
 * Starts the consistency check either standalone, where main attaches to the running Rhapsody
 * application, or as a plugin, where RhpPluginInit stores the application and a menu selection
 * triggers go. go reads the current selection, tries the Nimbus look and feel, and creates the
 * check window on the Swing event thread. The static runAsPlugin flag is passed to the window and
 * decides what closing it does.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ActivityViewConsistencyCheck_Launcher extends RPUserPlugin {
	static IRPApplication rpApp;
	static IRPProject rpy;
	static IRPModelElement selection;
	static boolean runAsPlugin = false;
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}
	public static void go() {

		selection = rpApp.getSelectedElement();
		try {
			// The Windows look and feel is tried only if setting Nimbus throws; if Nimbus is
			// simply not installed, the default stays.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}           
		} catch (Exception e) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception ex) { }
		}       
		// Capturing the selection in a final local fixes the value for the queued task, even if go
		// runs again before that task does.
		final IRPModelElement selected = selection;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ActivityViewConsistencyCheck_Gui(rpApp, runAsPlugin, selected);            
			}
		});
	}

	public void OnMenuItemSelect(String menuItem) {
		// Set before go so that closing the window disposes it instead of exiting the hosting
		// process.
		runAsPlugin = true;
		ActivityViewConsistencyCheck_Launcher.go();
	}



	public void OnTrigger(String trigger) {
		// do nothing
	}

	public boolean RhpPluginCleanup() {
		// do nothing
		return false;
	}

	public void RhpPluginFinalCleanup() {
		// do nothing

	}

	public void RhpPluginInit(IRPApplication rpyApplication) {
		runAsPlugin = true;
		rpApp = rpyApplication;
	}

	public void RhpPluginInvokeItem() {
		// do nothing

	}


	

	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {
		
	}

	
	public void InvokeSpellCheckerSetLanguage(String language) {
		
	}


	public void InvokeSpellCheckerSetDictionariesDir() {
		
	}



}
