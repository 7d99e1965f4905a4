/*
 * Starts the Allocation Wizard either as a standalone program through main or as a Rhapsody plugin
 * through its menu callback. Both paths end in go, which reads the current selection from the
 * shared static application, sets the Swing look and feel and opens the wizard on the event
 * dispatch thread. The static runAsPlugin flag tells the wizard whether closing its window should
 * end the process.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AllocationWizard_Launcher extends RPUserPlugin {
	
	/**
	 * Set by main or by RhpPluginInit; it must be set before go runs.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;	
	
	static IRPModelElement elt;
	
	/**
	 * Stays false on the main path, so closing a standalone window exits the JVM.
	 */
	static boolean runAsPlugin = false;
	
	//**************************************************************************************
	public static void main(String[] args) {

		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		go();

	}
	
	//********************************************************************************************
	public static void go() {
		

		elt = rpApp.getSelectedElement();


		try {
			// Nimbus is used if it is installed; otherwise the default look and feel stays, and
			// the Windows one is tried only if setting Nimbus throws.
			for (UIManager.LookAndFeelInfo info : UIManager
					.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (Exception e) {

			try {
				UIManager
						.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception e2) {
			}
		}


		// The selection is read before invokeLater and passed as a final local, so the wizard uses
		// the element that was selected when go ran.
		final IRPModelElement selected = elt;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new AllocationWizard_Gui(rpApp, runAsPlugin, selected);
			}
		});

	}//go
	
	//****************************************************************************************
	// Called when the user selects a menu item in Rhapsody.
	public void OnMenuItemSelect(String menuItem) {
		
		// Set before go so the wizard disposes of its frame on close instead of exiting the host.
		runAsPlugin = true;
		
		go();
	}
	
	//****************************************************************************************
	public void OnTrigger(String trigger) {

	}
	
	//****************************************************************************************
	// Called when the plugin is unloaded.
	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {
		
	}

	//****************************************************************************************
	// Called when the plugin is loaded.
	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
		
	}
	

	//****************************************************************************************
	public void RhpPluginInvokeItem() {
		runAsPlugin = true;
		
	}

	//****************************************************************************************
	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {
		

	}

	public void InvokeSpellCheckerSetLanguage(String language) {
		

	}

	public void InvokeSpellCheckerSetDictionariesDir() {
		

	}

	public void RhpPluginPostSimplifyFinish() {
		

	}
	public void RhpPluginPostSimplifyFinish(String message) {
		

	}



}
