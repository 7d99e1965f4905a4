/*
 * Groups event occurrences that share an owner id into one tree node, and bases equality and
 * hashing on that id. Children are built lazily: an IChildProvider is asked for the children of
 * each realization, and a TestElementList merges them by owner id.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class TestElement {
	private final String id;
	private final String name;
	private final TestElement parent;
	private List<EventOccurrence> realizations = new ArrayList<EventOccurrence>();
	private TestElementList virtualChildren;

	public TestElement(EventOccurrence eventOccurrence, TestElement parent) {
		id = eventOccurrence.getEvent().getOwnerId();
		name = eventOccurrence.getEvent().getName();
		this.parent = parent;
		// This also points the occurrence back at this element. Because of it, realizations is
		// never empty and getPrimary can always read index zero.
		addRealization(eventOccurrence);
	}

	public void addRealization(EventOccurrence child) {
		// Rejects an occurrence whose owner id differs, so every realization shares one id.
		if (!id.equals(child.getEvent().getOwnerId()))
			throw new IllegalArgumentException();
		realizations.add(child);
		child.setStaticElement(this);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public TestElement getParent() {
		return parent;
	}

	public List<EventOccurrence> getRealizations() {
		return realizations;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof TestElement))
			return false;
		TestElement other = (TestElement) obj;
		return id.equals(other.id);
	}

	public TPFExecutionEvent getPrimary() {
		return realizations.get(0).getEvent();
	}

	/**
	 * The list is built on the first call and then cached, so realizations added later are not
	 * reflected and the provider passed on later calls is ignored. Example: two realizations that
	 * each yield a child with owner id X produce one child element holding two realizations.
	 */
	public TestElementList getVirtualChildren(IChildProvider provider) {
		if (virtualChildren == null) {
			virtualChildren = new TestElementList();
			for (EventOccurrence occurrence : realizations) {
				Collection<EventOccurrence> children = provider.getChildren(occurrence.getEvent());
				for (EventOccurrence child : children) {
					virtualChildren.add(child, this);
				}
			}
		}
		return virtualChildren;
	}

	public boolean hasVirtualChildren(IChildProvider provider) {
		return !getVirtualChildren(provider).isEmpty();
	}
}
