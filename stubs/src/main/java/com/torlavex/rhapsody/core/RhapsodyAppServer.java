// Stands in for the modeling tool's API (the application server that hands out the running tool); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public class RhapsodyAppServer {

	/**
	 * The running tool: the stand-in's application whose model was opened last, else the one loaded from the
	 * model file that the system property rhapsody.model names.
	 */
	public static IRPApplication getActiveRhapsodyApplication() {
		return RhapsodyModel.active();
	}
}
