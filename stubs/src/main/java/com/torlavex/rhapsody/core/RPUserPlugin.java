// Stands in for the modeling tool's API (the base of a Java plug-in that the tool loads and calls back); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public abstract class RPUserPlugin {

	/** Called once when the tool loads the plug-in, with the running application. */
	public abstract void RhpPluginInit(IRPApplication rpyApplication);

	/** Called when the user invokes the plug-in's tool entry. */
	public abstract void RhpPluginInvokeItem();

	/** Called when the user picks one of the plug-in's menu entries. */
	public abstract void OnMenuItemSelect(String menuItem);

	/** Called on a trigger that the plug-in registered for. */
	public abstract void OnTrigger(String trigger);

	/** Called before the tool unloads the plug-in; true lets the tool go on unloading it. */
	public abstract boolean RhpPluginCleanup();

	public abstract void RhpPluginFinalCleanup();

	public void RhpPluginAfterProjectNew() {
	}

	public void RhpPluginPostSimplifyFinish() {
	}

	public void RhpPluginPostSimplifyFinish(String stage) {
	}

	public void InvokeSpellCheckerSetDictionariesDir() {
	}

	public void InvokeSpellCheckerSetDictionariesDir(String dictionariesDir) {
	}

	public void InvokeSpellCheckerSetLanguage(String language) {
	}
}
