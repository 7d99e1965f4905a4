/*
 * Plugin entry that keeps the application handle given at init and, on each menu selection, reads
 * the current selection and opens a references window in plugin mode, so closing it only disposes
 * the frame. The window is built directly on the calling thread.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RPUserPlugin;

import javax.swing.UIManager;

public class UPDM_References_Plugin extends RPUserPlugin {
	 IRPApplication rpApp;
	 IRPModelElement selectedElt;
		
	 private void go() {
		 try {
				// Uses the platform's look and feel; errors are ignored.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		 } catch (Exception e) {}
		 // Read at click time, so the window follows the current selection; rpApp must have been
		 // set by RhpPluginInit first.
		 selectedElt = rpApp.getSelectedElement();		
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
