/*
 * Starts the allocation consistency checker either as a standalone program or as a Rhapsody
 * plugin. The two paths share static fields. main attaches to the active Rhapsody application,
 * while RhpPluginInit stores the supplied application and OnMenuItemSelect starts a run. Both
 * paths end in go, which reads the current selection, sets the look and feel, and builds the GUI
 * on the Swing event thread. go needs rpApp to be set first.
 */
package com.ibm.rhapsody.setoolkit.allocationConsistencyCheck;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AllocationConsistencyCheck_Launcher extends RPUserPlugin {
	static IRPApplication rpApp;
	static IRPProject rpy;
	static IRPModelElement selection;
	/**
	 * Stays false when started through main, so the GUI then exits the JVM when its window closes.
	 */
	static boolean runAsPlugin = false;
	

	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	} 
	

	
	public static void go() {
		selection = rpApp.getSelectedElement();

		try {
			// If Nimbus is not installed the loop changes nothing; the Windows look and feel is
			// tried only when an exception is thrown.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (Exception e) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception e2) {
			}
		}
					
		// Fixes the selection at scheduling time for the later Runnable.
		final IRPModelElement selected = selection;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
					new AllocationConsistencyCheck_Gui(rpApp,runAsPlugin, selected);
			}
		});

	}
	
	@Override
	public void OnMenuItemSelect(String menuItem) {
		// Set before go so that the window only disposes itself on close instead of ending the
		// host.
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
	public void RhpPluginPostSimplifyFinish(String option) {
		
	}

}
