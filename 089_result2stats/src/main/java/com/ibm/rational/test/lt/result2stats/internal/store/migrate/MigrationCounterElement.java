package com.ibm.rational.test.lt.result2stats.internal.store.migrate;

import com.ibm.rational.test.lt.execution.stats.store.write.ICounterTreeHandle;

/**
 * A logical placeholder for elements corresponding to SD descriptors (both folders and counters)
 */
public abstract class MigrationCounterElement <H extends ICounterTreeHandle> implements
		ICounterTreeHandle {

	protected final MigrationFolder parent;

	/** The term name or the raw name. */
	protected final Object name;

	/**
	 * This is null for the root folder, so the root's direct children are registered in the store
	 * with a null parent handle.
	 */
	protected final H handle;

	/**
	 * parent and handle are both null for a root folder.
	 */
	protected MigrationCounterElement(MigrationFolder parent,
			MigrationTerm term, H handle) {
		this.parent = parent;
		this.name = term;
		this.handle = handle;
	}

	protected MigrationCounterElement(MigrationFolder parent, String name,
			H handle) {
		this.parent = parent;
		this.name = name;
		this.handle = handle;
	}

	public MigrationFolder getParent() {
		return parent;
	}

	public H getHandle() {
		return handle;
	}

	/**
	 * name is either a MigrationTerm or a String. Any other type would fail the cast.
	 */
	public String getName() {
		return name instanceof MigrationTerm ? ((MigrationTerm) name).getName()
				: ((String) name);
	}

}
