/*
 * Opens the tag window either standalone, attaching to the running Rhapsody application through
 * main, or as a plugin that rereads the selection on each menu pick. Both paths end in go(), which
 * tries the Windows look and feel and builds the GUI on the Swing event thread.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LocateTaggedValue_Launcher extends RPUserPlugin {
	static IRPApplication rpApp;
	static IRPProject rpy;
	static IRPModelElement selectedElt;
	
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy=rpApp.activeProject();
		selectedElt=rpApp.getSelectedElement();		
		go();
	}

	public static void go() {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			// Do Nothing
		}
		
		// Copying into a final local lets the anonymous Runnable capture the element as it is when
		// go() runs, not whatever the static holds later.
		final IRPModelElement selected = selectedElt;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new LocateTaggedValue_Gui(rpApp, false, selected);
			}
		});
	}	
	
	@Override
	public void OnMenuItemSelect(String menuItem) {
		selectedElt=rpApp.getSelectedElement();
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
		// The selection is captured at init, and read again on each OnMenuItemSelect.
		selectedElt=rpApp.getSelectedElement();
	}

	@Override
	public void RhpPluginInvokeItem() {
		
	}

}
