/*
 * Models one level of a tree of element hosts that is filled in during test generation. Each stack
 * appends elements to its host, tracks think time through a ThinkTime, and keeps at most one open
 * sub-stack. Adding a host element opens a sub-stack seeded with this stack's think time. Adding a
 * later element, or popping, closes that sub-stack and merges its think time back. The allowed
 * generator ids are narrowed to those the parent also allows, and getInnermostStack descends
 * through open sub-stacks that allow a given id.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalStack {

	protected final CBElementHost host;
	protected final LocalStack parentStack;
	protected final Set<String> allowedTestGenerators;
	protected final boolean isPrivate;
	protected final boolean breakable;
	protected ThinkTime thinkTime;
	protected LocalStack currentSubStack;
	protected boolean popped;

	public LocalStack(CBElementHost host, LocalStack parentStack, Set<String> allowedTestGenerators, boolean isPrivate,boolean breakable) {
		this.host = host;
		this.parentStack = parentStack;
		this.isPrivate = isPrivate;
		// Copies the set, then intersects it with the parent's, e.g. {a,b} under a parent allowing
		// {b,c} leaves {b}.
		this.allowedTestGenerators = new HashSet<String>(allowedTestGenerators);
		if (parentStack != null) {
			this.allowedTestGenerators.retainAll(parentStack.allowedTestGenerators);
		}
		this.breakable=breakable;
		this.thinkTime = new ThinkTime();
	}

	/**
	 * add element to current structure
	 * @param elt is the element to add
	 */
	public void add(CBActionElement elt, long timestamp,boolean hasThinkTime) {
		// Closing the open sub-stack first merges its think time before this stack's timestamp
		// moves on.
		popAnySubStack();
		host.getElements().add(elt);
		thinkTime.updateLastTimestamp(timestamp,hasThinkTime);
	}
	
	public void add(CBElementHost element, LocalStack associatedStack, long timestamp,boolean hasThinkTime) {
		popAnySubStack();
		host.getElements().add((CBActionElement) element);
		thinkTime.updateLastTimestamp(timestamp,hasThinkTime);
		// The new sub-stack's think time is updated from this stack's, after this stack's
		// timestamp has been recorded.
		associatedStack.thinkTime.updateThinkTime(thinkTime);
		// The previous sub-stack was already cleared above, so this becomes the only open one.
		currentSubStack = associatedStack;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public void popAnySubStack() {
		if (currentSubStack != null) {
			subStackPopped(currentSubStack);
		}
	}

	void subStackPopped(LocalStack subStack) {
		// Notices from a stack that is no longer the open sub-stack are ignored, so its think time
		// is not merged twice.
		if (subStack != currentSubStack) return;
		currentSubStack = null;
		thinkTime.updateThinkTime(subStack.thinkTime);
	}

	public CBElementHost getHost() {
		return host;
	}

	public boolean isCurrent() {
		// The root is always current; any other stack is current only if its host is the parent's
		// last element and the parent is itself current.
		if (parentStack == null) return true;
		if (host == parentStack.getLastElement() && parentStack.isCurrent()) return true;
		return false;
	}
	public boolean isPopped() {
		return popped;
	}

	public boolean isBreakable() {
		return breakable;
	}
	
	public CBActionElement getLastElement() {
		List<?> children = host.getElements();
		if (children.isEmpty()) return (CBActionElement) host;
		return (CBActionElement) children.get(children.size() - 1);
	}

	public LocalStack getParentStack() {
		return parentStack;
	}
	
	/**
	 * force pop
	 * @param timestamp used to compute time between the last action of the current structure and the next action of the parent structure
	 * @return the parent structure
	 */
	@Deprecated
	public LocalStack pop(long timestamp) {
		// The sub-stack is closed before this stack's last timestamp is set and the parent is
		// notified, so think time folds upward in order.
		popAnySubStack();
		thinkTime.updateLastTimestamp(timestamp, false);
		popped = true;
		// The parent clears its open sub-stack and merges this stack's think time.
		parentStack.subStackPopped(this);
		return parentStack;
	}
	
	/**
	 * force pop
	 * @return the previous structure in the structure stack 
	 */
	public LocalStack pop() {
		popAnySubStack();
		popped = true;
		parentStack.subStackPopped(this);
		return parentStack;
	}

	public RootStack popToRootStack(long timestamp) {
		// Pops one level per call, recursing until RootStack's override ends the chain.
		return pop().popToRootStack(timestamp);
	}

	public long getElapsedTime(long startTimestamp) {
		return thinkTime.getElapsedTime(startTimestamp);
	}

	public LTTest getTest() {
		// Delegates up the parents until the root returns its test.
		return parentStack.getTest();
	}

	public LocalStack getInnermostStack(String testGeneratorId) {
		// promote only for current stack
		if (currentSubStack != null  && !currentSubStack.isPopped()  &&  currentSubStack.allowedTestGenerators.contains(testGeneratorId)) {
			return currentSubStack.getInnermostStack(testGeneratorId);
		}
		return this;
	}
}
