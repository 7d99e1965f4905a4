/*
 * Opens the references window for the element selected in the modeling tool, either from main as a
 * standalone program or from a plugin menu item. State lives in static fields. main or
 * RhpPluginInit fills the application and the selection, and go then builds the window on the
 * Swing event thread.
 */
package com.ibm.rational.rhapsody.updm;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class UPDM_References_Launcher extends RPUserPlugin {

	static IRPApplication rpApp;
	static IRPProject rpy;
	static IRPModelElement selectedElt;
	static UPDM_References_Gui theGui;

	public static void main(String[] args) {

		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		selectedElt = rpApp.getSelectedElement();

		go();

	}

	public static void go() {

		try {
			// Set Windows L&F
			UIManager.setLookAndFeel(
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		} catch (Exception e) {
		}

		// Copies the static selection into a final local, so the queued task uses the element
		// chosen now even if selectedElt changes before it runs.
		final IRPModelElement selected = selectedElt;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Passing false makes closing the window exit the JVM.
				theGui = new UPDM_References_Gui(rpApp, false, selected);
			}
		});

	}

	@Override
	public void OnMenuItemSelect(String menuItem) {
		selectedElt = rpApp.getSelectedElement();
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
		rpApp = rpyApplication;
		// The selection is read at init, and read again each time the menu item is selected.
		selectedElt = rpApp.getSelectedElement();
	}

	@Override
	public void RhpPluginInvokeItem() {

	}

}
