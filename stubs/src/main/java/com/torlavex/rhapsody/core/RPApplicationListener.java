// Stands in for the modeling tool's API (the base of a listener to the application's events); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public abstract class RPApplicationListener {

	private IRPApplication application;

	/** Registers this listener with the application; false when there is none. */
	public boolean connect(IRPApplication application) {
		if (application == null) {
			return false;
		}
		this.application = application;
		((RhapsodyModel.Application) application).listeners.add(this);
		return true;
	}

	public boolean disconnect() {
		if (application == null) {
			return false;
		}
		((RhapsodyModel.Application) application).listeners.remove(this);
		application = null;
		return true;
	}

	public abstract String getId();
}
