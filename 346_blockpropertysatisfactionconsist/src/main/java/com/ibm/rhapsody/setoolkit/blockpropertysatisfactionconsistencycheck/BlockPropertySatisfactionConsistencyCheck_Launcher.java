/*
 * Opens the consistency check window, either standalone through main or as a plugin through the
 * tool's menu callback. Both paths share the static application handle and plugin flag, and go
 * reads the current selection and builds the window on the Swing event thread.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class BlockPropertySatisfactionConsistencyCheck_Launcher extends RPUserPlugin {
    static IRPApplication rpApp;
	static IRPProject rpy;
	static IRPModelElement selection;
	/**
	 * Stays false for main; RhpPluginInit and OnMenuItemSelect set it true, so the window disposes
	 * instead of exiting the JVM.
	 */
	static boolean runAsPlugin = false;
	
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}

	public static void go(){
		selection = rpApp.getSelectedElement();
		
		
		// Uses Nimbus when installed; the Windows look and feel is tried only if this throws, and
		// a second failure keeps the default.
		try {
		    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
		        if ("Nimbus".equals(info.getName())) {
		            UIManager.setLookAndFeel(info.getClassName());
		            break;
		        }
		    }
		} catch (Exception e) {
		    try {
		        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		    } catch (Exception ex) {
		    }
		}

		// Final copy for the Runnable, which builds the window later on the event dispatch thread.
		final IRPModelElement selected = selection;
		SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	                new BlockPropertySatisfactionConsistencyCheck_Gui(rpApp, runAsPlugin, selected);
	            }
		   });
		
	}
	
	@Override
	public void OnMenuItemSelect(String menuItem) {
		runAsPlugin = true;
		go();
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

	/**
	 * Stores the host application that go later asks for the selected element.
	 */
	@Override
	public void RhpPluginInit(IRPApplication rpyApplication) {
		runAsPlugin = true;
		rpApp = rpyApplication;
	}

	@Override
	public void RhpPluginInvokeItem() {

		
	}

	@Override
	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {

		
	}

	@Override
	public void InvokeSpellCheckerSetLanguage(String language) {
	
		
	}

	@Override
	public void InvokeSpellCheckerSetDictionariesDir() {
		
	}

	@Override
	public void RhpPluginPostSimplifyFinish() {
		
	}

	@Override
	public void RhpPluginPostSimplifyFinish(String stage) {
		
	}

}
