// Stands in for the modeling tool's API (a listener to the tool's code generator); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public abstract class RPCodeGeneratorListener {

	public abstract String getId();

	/** Called by the tool when a code generation run ends. */
	public abstract void onCodeGenerationCompleted();
}
