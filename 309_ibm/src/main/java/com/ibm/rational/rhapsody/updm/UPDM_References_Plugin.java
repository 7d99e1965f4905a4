/*
 * Plugin entry point that opens the references window for the element selected when the menu item
 * is chosen.
 */
package com.ibm.rational.rhapsody.updm;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RPUserPlugin;

import javax.swing.UIManager;

public class UPDM_References_Plugin extends RPUserPlugin {

	IRPApplication rpApp;
	IRPModelElement selectedElt;

	private void go() {
		try {

			// Set System L&F
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		} catch (Exception e) {
		}

		// The selection is read at click time, so each menu use shows the references of the
		// current element.
		selectedElt = rpApp.getSelectedElement();
		// Passing true makes closing the window dispose the frame rather than exit. No reference
		// to the dialog is kept.
		new UPDM_References_Gui(rpApp, true, selectedElt);
	}

	@Override
	public void OnMenuItemSelect(String menuItem) {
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
	}

	@Override
	public void RhpPluginInvokeItem() {

	}

	public void RhpPluginAfterProjectNew() {

	}

}
