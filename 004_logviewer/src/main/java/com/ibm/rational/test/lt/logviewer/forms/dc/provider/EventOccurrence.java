/*
 * Pairs one execution event with the stack of events it was reached through, and links it to the
 * TestElement that groups it. TestElement.addRealization sets that link, and getParentOccurrence
 * relies on it to climb the grouped tree.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class EventOccurrence implements IAdaptable {
	/**
	 * Shared empty list from Collections.emptyList for occurrences that have no ancestors. The
	 * list is immutable, so adding to it throws.
	 */
	public static final List<TPFExecutionEvent> EMPTY_STACK = Collections.emptyList();
	private final TPFExecutionEvent event;
	private final List<TPFExecutionEvent> executionStack;
	private TestElement staticElement;

	public EventOccurrence(TPFExecutionEvent event, List<TPFExecutionEvent> executionStack) {
		this.event = event;
		this.executionStack = executionStack;
	}

	public TPFExecutionEvent getEvent() {
		return event;
	}

	public List<TPFExecutionEvent> getExecutionStack() {
		return executionStack;
	}

	public TestElement getStaticElement() {
		return staticElement;
	}

	public void setStaticElement(TestElement staticElement) {
		this.staticElement = staticElement;
	}

	/**
	 * The static element must be set before this is called. Walks the event's model containers
	 * upward, and at each execution-event ancestor looks for a realization of the parent element
	 * that wraps that exact object. Returns null at a top-level element or when nothing matches.
	 */
	public EventOccurrence getParentOccurrence() {
		TestElement parentElement = staticElement.getParent();
		if (parentElement == null)
			return null;
		for (EObject parent = event.eContainer(); parent != null; parent = parent.eContainer()) {
			if (parent instanceof TPFExecutionEvent) {
				Iterator<EventOccurrence> iterator = parentElement.getRealizations().iterator();
				while (iterator.hasNext()) {
					EventOccurrence occ = iterator.next();
					if (occ.getEvent() == parent)
						return occ;
				}
			}
		}
		return null;
	}

	/**
	 * Hands out the wrapped event when the requested type is its class or a supertype of it, and
	 * null otherwise.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter.isAssignableFrom(event.getClass())) {
			return event;
		}

		return null;
	}

}
