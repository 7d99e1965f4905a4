/*
 * A container that raises no start or stop events of its own, takes its history ids from its
 * parent and rolls up verdicts by pass-through; the shorter constructors fill in an id from
 * Generator.getId() and an empty name.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.util.Generator;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class Container extends KContainer {

	// Constructors
	public Container(IContainer parent, String name, String id) {
		super(parent, name, id);
	}

	public Container(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}

	public Container(IContainer parent) {
		this(parent, "");
	}

	@Override
	public String nextHistoryId() {
		// A root container with no parent yields null; otherwise each call takes the parent's next
		// id.
		return getParent() != null ? getParent().nextHistoryId(): null;
	}

	@Override
	public TypedEvent getStartEvent() {
		return null;
	}

	@Override
	public TypedEvent getStopEvent() {
		return null;
	}

	@Override
	public boolean rollUpVerdicts() {
		return passThroughRollUp();
	}
}
