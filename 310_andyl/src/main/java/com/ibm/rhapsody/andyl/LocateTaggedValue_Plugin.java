/*
 * Plugin entry that opens the tag window for the element selected in Rhapsody each time its menu
 * item is picked. RhpPluginInit must run first, since go() reads the selection through the stored
 * application; the window is built with the plugin flag set, so closing it disposes the frame
 * instead of ending the JVM.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RPUserPlugin;

import javax.swing.UIManager;

public class LocateTaggedValue_Plugin extends RPUserPlugin {

	IRPApplication rpApp;
	IRPModelElement selectedElt;
	
	private void go() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// Do Nothing
		}
		selectedElt=rpApp.getSelectedElement();
		new LocateTaggedValue_Gui(rpApp,true,selectedElt);		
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
