/*
 * Builds a ConnectPorts run against the active application, either from main as a standalone
 * program or from the plugin menu and invoke callbacks. The static application handle must be set,
 * by main or by RhpPluginInit, before go() reads it. The remaining plugin callbacks do nothing.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class ConectPorts_Launcher extends RPUserPlugin { 
  static IRPApplication rpApp;
  static IRPProject rpy;
  static ConnectPorts theApp;
	public ConectPorts_Launcher() {
		super();
	}
	public static void main(String[] args) {
		// main fills the static handles itself because no plugin init call runs in standalone use.
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}
  public static void go() {
    theApp = new ConnectPorts(rpApp);
  }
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
		// Writes the static field through this, so the handle is shared by every launcher instance
		// and by go().
		this.rpApp = rpyApplication;
	}
	public void RhpPluginInvokeItem() {
		go();
	}
	public void RhpPluginAfterProjectNew() {
	}
  public void InvokeSpellCheckerSetDictionariesDir(String dirName) { }
  public void InvokeSpellCheckerSetLanguage(String locName) {  }
  public void InvokeSpellCheckerSetDictionariesDir() { }
  public void RhpPluginPostSimplifyFinish() { }
  public void RhpPluginPostSimplifyFinish(String toDirectory) { }
}
