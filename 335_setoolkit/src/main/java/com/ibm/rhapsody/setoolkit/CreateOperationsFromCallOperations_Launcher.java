/*
 * Starts the call-operation-to-operation conversion for the element selected in a running
 * Rhapsody, either from main or from a plugin menu item. Both paths store the application in
 * shared static fields and then call go, which picks a look and feel, reads the current selection
 * and hands it to the App class on the Swing event thread.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CreateOperationsFromCallOperations_Launcher extends RPUserPlugin 
{
	static IRPApplication rpApp;
	static IRPProject rpy;
	static boolean runAsPlugin = false;
	static IRPModelElement e = null;

	public static void main(String[] args) 
	{
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		runAsPlugin = true;
		go();
	}
	public static void go() {
		try {
			// Set the Nimbus L&F if installed
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} 
		catch (Exception e) {
			// Reached only if setting Nimbus threw; a failure here is ignored and the default look
			// and feel stays.
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception ex) {
			}
			// If Nimbus is not available, you can set the GUI to another look and feel.
		}
		e  = rpApp.getSelectedElement();
		// The anonymous Runnable can only capture a final local, so the static field's current
		// value is copied here.
		final IRPModelElement selected = e;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new CreateOperationsFromCallOperations_App(rpApp, runAsPlugin, selected);
			}
		});		
	}
	
	@Override
	public void OnMenuItemSelect(String menuItem) {
		go();
	}
	@Override
	public void InvokeSpellCheckerSetDictionariesDir(String dictPath) {}
	@Override
	public void InvokeSpellCheckerSetLanguage(String lang) {}
	@Override
	public void InvokeSpellCheckerSetDictionariesDir() {}
	@Override
	public void OnTrigger(String trigger) {}
	@Override
	public boolean RhpPluginCleanup() {return false;}
	@Override
	public void RhpPluginFinalCleanup() {}
	@Override
	public void RhpPluginInit(IRPApplication rpyApplication) {
		runAsPlugin = true;
		rpApp = rpyApplication;
	}
	@Override
	public void RhpPluginInvokeItem() {}
	@Override
	public void RhpPluginPostSimplifyFinish() {}
	@Override
	public void RhpPluginPostSimplifyFinish(String s) {}
}
