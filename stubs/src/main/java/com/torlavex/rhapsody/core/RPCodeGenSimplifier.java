// Stands in for the modeling tool's API (the base of a code-generation simplifier that a plug-in adds); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public abstract class RPCodeGenSimplifier {

	private IRPCodeGenSimplifiersRegistry registry;

	/** Adds this simplifier to the registry's simplifiers; false when there is no registry. */
	public boolean connect(IRPCodeGenSimplifiersRegistry registry) {
		if (registry == null) {
			return false;
		}
		this.registry = registry;
		((RhapsodyModel.SimplifiersRegistry) registry).simplifiers.add(this);
		return true;
	}

	public boolean disconnect() {
		if (registry == null) {
			return false;
		}
		((RhapsodyModel.SimplifiersRegistry) registry).simplifiers.remove(this);
		registry = null;
		return true;
	}

	public abstract void beginSimplification();

	public abstract void simplify(IRPModelElement source, IRPModelElement clone, String text);

	public abstract void postSimplify(IRPModelElement source, IRPModelElement clone, String text);

	public abstract void endSimplification();

	public abstract void doAbort();

	public abstract void doExit();
}
