// Stands in for the modeling tool's API (a listener to the tool's code generator); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public abstract class RPCodeGeneratorListener {

	private IRPModelElement codeGenerator;

	/** Registers this listener with the tool's code generator; false when there is none. */
	public boolean connect(IRPModelElement codeGenerator) {
		this.codeGenerator = codeGenerator;
		return codeGenerator != null;
	}

	public abstract String getId();

	/** Called by the tool when a code generation run ends. */
	public abstract void onCodeGenerationCompleted();
}
