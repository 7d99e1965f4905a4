package com.ibm.rational.test.lt.result2stats.internal.store.migrate;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterFolderHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableStatsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A logical placeholder between a SD descriptor and folder (either a counter folder or the CounterTree)
 */
public class MigrationFolder extends MigrationCounterElement<ICounterFolderHandle> {

	/**
	 * Children and counters are searched linearly. The same list order is kept as the creation
	 * order.
	 */
	private final List<MigrationFolder> children = new ArrayList<MigrationFolder>();
	private final List<MigrationCounter> counters = new ArrayList<MigrationCounter>();

	/** Creates a root folder */
	protected MigrationFolder(MigrationTerm rootTerm) {
		// A root folder has no parent and a null handle. Its subfolders and counters are added to
		// the store with a null parent handle.
		super(null, rootTerm, null);
	}

	/**
	 * Creates a new sub folder and register it into the store
	 * @throws PersistenceException 
	 */
	protected MigrationFolder(String name, MigrationFolder parent, IWritableStatsStore store) throws PersistenceException {
		super (parent, name, store.addCounterFolder(name, parent.handle));
	}

	/**
	 * Creates a new sub folder and register it into the store
	 * @throws PersistenceException 
	 */
	protected MigrationFolder(MigrationTerm term, MigrationFolder parent, IWritableStatsStore store) throws PersistenceException {
		super (parent, term, store.addCounterFolder(term.handle, parent.handle));
	}


	/**
	 * This compares getName(), so it also matches a folder named by a term whose name equals the
	 * given string.
	 */
	public MigrationFolder getChild(String name) {
		for (MigrationFolder f : children) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * This compares the stored name object: a String by value, a MigrationTerm by equals. A folder
	 * named by a term is therefore not found by a plain string of the same text.
	 */
	private MigrationFolder _getChild(Object name) {
		for (MigrationFolder f : children) {
			if (f.name.equals(name)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * If a child folder already exists with that name, it is returned.
	 * Otherwise a new child is created and returned.
	 */
	public MigrationFolder getOrCreateChild(String name, IWritableStatsStore store) throws PersistenceException {
		MigrationFolder f = _getChild(name);
		if (f != null) {
			return f;
		}
		f = new MigrationFolder(name, this, store);
		children.add(f);
		return f;
	}

	/**
	 * If a child folder already exists with that term, it is returned.
	 * Otherwise a new child is created and returned.
	 */
	public MigrationFolder getOrCreateChild(MigrationTerm term,
			IWritableStatsStore store) throws PersistenceException {
		MigrationFolder f = _getChild(term);
		if (f != null) {
			return f;
		}
		f = new MigrationFolder(term, this, store);
		children.add(f);
		return f;
	}

	/** Get a direct children counter with the given name (for raw counters only!) */
	public MigrationCounter getCounter(String name) {
		for (MigrationCounter c : counters) {
			if (c.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** Same as getCounter but taking a MigrationTerm as an input */
	public MigrationCounter _getCounter(Object name) {
		for (MigrationCounter c : counters) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Returns null, not the existing counter, when the name is already used. Callers must handle
	 * null.
	 */
	public MigrationCounter createCounter(String name,
			AggregationType type, IWritableStatsStore store) throws PersistenceException {
		if (_getCounter(name) != null) {
			// The counter already exists
			return null;
		}
		MigrationCounter c = new MigrationCounter(name, type, this, store);
		counters.add(c);
		return c;
	}

	/**
	 * As above: null means a counter for this term already exists in this folder.
	 */
	public MigrationCounter createCounter(MigrationTerm term,
			AggregationType type, IWritableStatsStore destination) throws PersistenceException {
		if (_getCounter(term) != null) {
			// The counter already exists
			return null;
		}
		MigrationCounter c = new MigrationCounter(term, type, this, destination);
		counters.add(c);
		return c;
	}

}
