/*
 * Nodes of descriptor trees: a child links itself into its parent's child list as it is built, so
 * a tree grows only through the constructor. Every read of a child list is done under a lock on
 * that list, and getChildren hands out a snapshot copy, so callers can go through children while
 * other threads add new ones. A lookup by name either matches the raw name exactly or prefers an
 * exact non-wildcard child over the first wildcard child. A path is rebuilt each time by walking
 * up through the parents to the root.
 */
package com.ibm.rational.test.lt.execution.stats.descriptor.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The descriptor trees' nodes. Children keep the order they were added in; the definition may be
 * replaced.
 */
public class Descriptor<D> implements IDescriptor<D> {
	public static final String WILDCARD = "*"; //$NON-NLS-1$

	private final String rawName;
	private final boolean wildcard;
	private final Descriptor<D> parent;
	private final List<IDescriptor<D>> children = new ArrayList<IDescriptor<D>>();
	private D definition;

	/** A root. */
	public Descriptor(D definition) {
		this(null, "", false, definition); //$NON-NLS-1$
	}

	/** A child, added to its parent. */
	public Descriptor(Descriptor<D> parent, String rawName, boolean wildcard, D definition) {
		this.parent = parent;
		this.rawName = rawName;
		this.wildcard = wildcard;
		this.definition = definition;
		// A root has a null parent, so only children are linked. The fields are set before the
		// add, so a reader that locks the list and finds this node sees them set.
		if (parent != null) {
			synchronized (parent.children) {
				parent.children.add(this);
			}
		}
	}

	@Override
	public String getName() {
		// A wildcard's raw name is its dictionary; a wildcard declared on "Page" is named "*".
		return wildcard ? WILDCARD : rawName;
	}

	@Override
	public String getRawName() {
		return rawName;
	}

	@Override
	public boolean isWildcard() {
		return wildcard;
	}

	@Override
	public D getDefinition() {
		return definition;
	}

	public void setDefinition(D definition) {
		this.definition = definition;
	}

	@Override
	public IDescriptor<D> getParent() {
		return parent;
	}

	@Override
	public List<IDescriptor<D>> getChildren() {
		synchronized (children) {
			// The copy is made under the lock, so the returned list stays as it was when children
			// are added later.
			return Collections.unmodifiableList(new ArrayList<IDescriptor<D>>(children));
		}
	}

	@Override
	public boolean hasChildren() {
		synchronized (children) {
			return !children.isEmpty();
		}
	}

	@Override
	public IDescriptor<D> getDirectChild(String name) {
		synchronized (children) {
			for (IDescriptor<D> c : children) {
				// This compares raw names, so a wildcard on "Page" is found by "Page" and not by
				// "*".
				if (c.getRawName().equals(name))
					return c;
			}
		}
		return null;
	}

	@Override
	public IDescriptor<D> resolveDirectChild(String name) {
		synchronized (children) {
			IDescriptor<D> wild = null;
			// An exact non-wildcard match wins even when a wildcard comes first. With children [*
			// on Page, Home], "Home" gives Home and "Other" gives the wildcard. Only the first
			// wildcard is kept.
			for (IDescriptor<D> c : children) {
				if (c.isWildcard()) {
					if (wild == null)
						wild = c;
				} else if (c.getRawName().equals(name)) {
					return c;
				}
			}
			return wild;
		}
	}

	@Override
	public DescriptorPath getPath() {
		if (parent == null)
			return DescriptorPath.ROOT;
		// Each wildcard above adds "*" rather than its dictionary, so resolved names do not appear
		// in this path.
		return parent.getPath().append(getName());
	}

	@Override
	public String toString() {
		return getPath().toString();
	}
}
