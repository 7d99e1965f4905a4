/*
 * Gives two ways to run CreateSystemModel: main fetches the running Rhapsody application from the
 * app server, while the plugin path relies on RhpPluginInit storing the application before a menu
 * selection calls go.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

/**
 * This class enables CreateSystemModel to be run from the java launcher
 * as well as from a Rhapsody menu.
 *
 */
public class CreateSystemModelLauncher extends RPUserPlugin {
	/**
	 * Static, so the standalone and plugin paths share it; go passes whatever value is stored here
	 * at that moment.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;

	public static void main(String[] args) {
		rpApp=RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy=rpApp.activeProject();

		go();
	}

	private static void go() {
		new CreateSystemModel(rpApp);
	}


	/**
	 * Every menu item runs the same tool, since menuItem is not inspected.
	 */
	public void OnMenuItemSelect(String menuItem) {
		go();
	}

	public void OnTrigger(String trigger) {

	}

	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {

	}
	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp=rpyApplication;
	}

	public void RhpPluginInvokeItem() {

	}

	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {

	}

	public void InvokeSpellCheckerSetLanguage(String language) {

	}

	public void InvokeSpellCheckerSetDictionariesDir() {

	}

	public void RhpPluginPostSimplifyFinish() {

	}

	public void RhpPluginPostSimplifyFinish(String value) {

	}


}
