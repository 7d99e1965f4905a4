/*
 * Feeds a JFace tree viewer lazily from a test execution log, fetching one child or one child
 * count at a time as the viewer asks. The viewer and its root input come from inputChanged, which
 * must run before any update call. An execution history or execution result shows the history's
 * events. An invocation event shows at most one child, the execution result it invoked, and any
 * other execution event shows its own children. getParent skips the history level, so a top-level
 * event's parent is the execution result, matching the path the tree shows.
 */
package com.ibm.rational.test.lt.logviewer.forms.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class TestLogEventsLazyContentProvider implements
		ILazyTreeContentProvider, IContentProvider {

	/**
	 * Set by inputChanged; updateElement and updateChildCount use it, so they need inputChanged to
	 * have run first.
	 */
	private TreeViewer viewer;
	private Object input;

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = (TreeViewer) viewer;
		this.input = newInput;
	}

	public Object getParent(Object element) {
		// The input is the tree root, so it reports no parent and the walk up stops here.
		if (element == input) {
			return null;
		}
		Object parent = ((EObject) element).eContainer();
		// Histories never appear as tree nodes, so an event held by a history reports the
		// history's execution result as its parent.
		if (parent instanceof TPFExecutionHistory) {
			TPFExecutionHistory history = ((TPFExecutionHistory) parent);
			parent = history.getExecutionResult();
		}
		return parent;
	}

	public void updateElement(Object parent, int index) {
		Object child = getChild(parent, index);
		// Setting the child's count right after placing it lets the viewer show an expand arrow
		// without asking for the child's children yet.
		viewer.replace(parent, index, child);
		viewer.setChildCount(child, getChildCount(child));
	}

	public void updateChildCount(Object element, int currentChildCount) {
		int count = getChildCount(element);
		// The viewer is told only when the count has changed, which avoids needless updates of
		// rows it already knows.
		if (count != currentChildCount) {
			viewer.setChildCount(element, count);
		}
	}

	private Object getChild(Object parentElement, int index) {
		if (parentElement instanceof TPFExecutionHistory) {
			TPFExecutionHistory history = (TPFExecutionHistory) parentElement;
			return history.getExecutionEvents().get(index);
		}
		// Assumes the result has a history; the viewer only asks for an index here when
		// getChildCount gave a count above zero, and a null history gives zero.
		if (parentElement instanceof TPFExecutionResult) {
			TPFExecutionResult executionResult = (TPFExecutionResult) parentElement;
			return executionResult.getExecutionHistory().getExecutionEvents()
					.get(index);
		}
		// Tested before the general execution-event case, so an element that passes both tests
		// gets the single-child treatment.
		if (parentElement instanceof TPFInvocationEvent) {
			TPFInvocationEvent invocationEvent = (TPFInvocationEvent) parentElement;
			// An invocation event reports at most one child, so only index 0 is valid.
			if (index > 0) {
				throw new IllegalStateException();
			}
			return invocationEvent.getInvokedExecutionResult();
		}
		if (parentElement instanceof TPFExecutionEvent) {
			TPFExecutionEvent executionEvent = (TPFExecutionEvent) parentElement;
			return executionEvent.getChildren().get(index);
		}
		throw new IllegalStateException();
	}

	private int getChildCount(Object element) {
		if (element instanceof TPFExecutionHistory) {
			TPFExecutionHistory history = (TPFExecutionHistory) element;
			return history.getExecutionEvents().size();
		}
		if (element instanceof TPFExecutionResult) {
			TPFExecutionResult executionResult = (TPFExecutionResult) element;
			// A result without a history has no events, so it shows as a leaf.
			if (executionResult.getExecutionHistory() == null) {
				return 0;
			}
			return executionResult.getExecutionHistory().getExecutionEvents()
					.size();
		}
		if (element instanceof TPFInvocationEvent) {
			TPFInvocationEvent invocationEvent = (TPFInvocationEvent) element;
			// One child when the invoked result is present, for example a call into another test,
			// and none otherwise.
			return invocationEvent.getInvokedExecutionResult() != null ? 1 : 0;
		}
		if (element instanceof TPFExecutionEvent) {
			TPFExecutionEvent executionEvent = (TPFExecutionEvent) element;
			return executionEvent.getChildren().size();
		}
		// Any other element type is a leaf.
		return 0;
	}

}
