// Stands in for the modeling tool's API (the base of a model check that a plug-in adds to the tool's checker); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public abstract class RPExternalCheck {

	private IRPExternalCheckRegistry registry;

	/** Adds this check to the registry's checks; false when there is no registry. */
	public boolean connect(IRPExternalCheckRegistry registry) {
		if (registry == null) {
			return false;
		}
		this.registry = registry;
		((RhapsodyModel.CheckRegistry) registry).checks.add(this);
		return true;
	}

	/** Takes this check out of the registry it was connected to. */
	public boolean disconnect() {
		if (registry == null) {
			return false;
		}
		((RhapsodyModel.CheckRegistry) registry).checks.remove(this);
		registry = null;
		return true;
	}

	/** Checks one element of the metaclasses named by getMetaclasses(); false adds it to the failed ones. */
	public abstract boolean check(IRPModelElement elementToCheck, IRPCollection failedElements);

	public abstract void doExit();

	public abstract boolean getCompleteness();

	public abstract String getDomain();

	/** The metaclasses, comma separated, whose elements the tool hands to check(). */
	public abstract String getMetaclasses();

	public abstract String getName();

	public abstract String getSeverity();

	public abstract boolean getShouldCallFromCG();
}
