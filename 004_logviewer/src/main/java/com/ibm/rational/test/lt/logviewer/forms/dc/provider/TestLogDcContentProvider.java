/*
 * Supplies a JFace tree over an execution history for data correlation. The top level lists the
 * START events of a root type chosen from the result's test type. Outside a test, only start
 * events are shown, and invocation events are followed into their invoked histories. Inside a
 * test, only events with data correlation on themselves or below are kept. getParent inverts these
 * rules, and getApproachingObject maps any event, grouped element or history to the nearest node
 * the tree shows.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import com.ibm.rational.test.lt.logviewer.forms.dc.EventDataCorrelationContext;
import com.ibm.rational.test.lt.logviewer.util.TestLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionType;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.jface.viewers.Viewer;

public class TestLogDcContentProvider implements ITreeDcContentProvider {
	private static final Object[] NO_CHILDREN = new Object[0];
	private final EventDataCorrelationContext extensionsProvider;
	/**
	 * Start event type shown at the top level. It is set only by inputChanged with a non-null
	 * input and is read by getElements and getParent, so the input must be set before those run.
	 */
	private String rootEventType;

	public TestLogDcContentProvider(EventDataCorrelationContext extensionsProvider) {
		this.extensionsProvider = extensionsProvider;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		TPFExecutionHistory history = (TPFExecutionHistory) newInput;
		if (history != null) {
			TPFExecutionResult result = history.getExecutionResult();
			rootEventType = getRootStartType(result.getType());
		}
	}

	/**
	 * Maps the result's test type to the top-level start type: a single test shows its test
	 * starts, a compound scenario shows its compound test starts, and any other type shows user
	 * group starts.
	 */
	private static String getRootStartType(String testType) {
		if ("com.ibm.rational.test.lt.lttest".equals(testType))
			return "com.ibm.rational.test.lt.testStart";
		if ("com.ibm.rational.test.common.schedule.ScenarioTestsuite".equals(testType))
			return "com.ibm.rational.test.lt.compoundTestStart";
		return "com.ibm.rational.test.lt.usrGroupStart";
	}

	public Object[] getElements(Object element) {
		TPFExecutionHistory history = (TPFExecutionHistory) element;
		if (element == null)
			return NO_CHILDREN;
		return collectAllStartEventChildren(history.getExecutionEvents(), rootEventType).toArray();
	}

	/**
	 * Depth-first search that stops at each START event of the wanted type (any type when
	 * eventType is null) and adds it. Invocation events are followed into their invoked history,
	 * and every other event, including START events of other types, is searched through its
	 * children. Example: with type testStart, a scheduleStart node is descended into and a
	 * testStart below it is collected, but nothing under that testStart is.
	 */
	private List<TPFTypedEvent> collectAllStartEventChildren(List<TPFExecutionEvent> events, String eventType) {
		ArrayList<TPFTypedEvent> result = new ArrayList<TPFTypedEvent>();
		for (TPFExecutionEvent event : events) {
			if ((event instanceof TPFTypedEvent)
					&& TPFExecutionType.START_LITERAL.equals(((TPFTypedEvent) event).getType())
					&& (eventType == null || eventType.equals(((TPFTypedEvent) event).getEventType()))) {
				result.add((TPFTypedEvent) event);
			} else if (event instanceof TPFInvocationEvent) {
				TPFInvocationEvent ie = (TPFInvocationEvent) event;
				TPFExecutionHistory execHistory = ie.getInvokedExecutionResult().getExecutionHistory();
				if (execHistory != null) {
					result.addAll(collectAllStartEventChildren(execHistory.getExecutionEvents(), eventType));
				}
			} else {
				result.addAll(collectAllStartEventChildren(event.getChildren(), eventType));
			}
		}
		return result;
	}

	/**
	 * Unlike collectAllStartEventChildren, this looks only at the given level and takes START
	 * events of any type. It descends only through invocation events into the invoked history,
	 * never into ordinary children.
	 */
	private List<TPFTypedEvent> collectStartEventChildren(List<TPFExecutionEvent> events) {
		ArrayList<TPFTypedEvent> result = new ArrayList<TPFTypedEvent>();
		for (TPFExecutionEvent event : events) {
			if ((event instanceof TPFTypedEvent)
					&& TPFExecutionType.START_LITERAL.equals(((TPFTypedEvent) event).getType())) {
				result.add((TPFTypedEvent) event);
			} else if (event instanceof TPFInvocationEvent) {
				TPFInvocationEvent ie = (TPFInvocationEvent) event;
				TPFExecutionHistory execHistory = ie.getInvokedExecutionResult().getExecutionHistory();
				if (execHistory != null) {
					result.addAll(collectStartEventChildren(execHistory.getExecutionEvents()));
				}
			}
		}
		return result;
	}

	/**
	 * Boolean form of collectStartEventChildren that stops at the first hit.
	 */
	private boolean hasStartEventChildren(List<TPFExecutionEvent> events) {
		for (TPFExecutionEvent event : events) {
			if ((event instanceof TPFTypedEvent)
					&& TPFExecutionType.START_LITERAL.equals(((TPFTypedEvent) event).getType())) {
				return true;
			} else if (event instanceof TPFInvocationEvent) {
				TPFInvocationEvent ie = (TPFInvocationEvent) event;
				TPFExecutionHistory execHistory = ie.getInvokedExecutionResult().getExecutionHistory();
				if (execHistory != null && hasStartEventChildren(execHistory.getExecutionEvents())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks the event itself as well as every container, so a testStart event counts as being
	 * under a test node.
	 */
	private boolean isUnderTestNode(TPFExecutionEvent event) {
		for (EObject o = event; o != null; o = o.eContainer()) {
			if (o instanceof TPFTypedEvent
					&& "com.ibm.rational.test.lt.testStart".equals(((TPFTypedEvent) o).getEventType()))
				return true;
		}
		return false;
	}

	/**
	 * True if the event or any descendant has data correlation. The search is depth-first and
	 * stops at the first hit.
	 */
	private boolean isVisible(TPFExecutionEvent event) {
		if (extensionsProvider.hasDataCorrelation(event)) {
			return true;
		}
		for (TPFExecutionEvent child : event.getChildren()) {
			if (isVisible(child))
				return true;
		}
		return false;
	}

	/**
	 * Inside a test, only children that have correlated data somewhere below them are shown.
	 * Outside a test, only start events are shown, including those reached through invocations.
	 */
	public Object[] getChildren(Object element) {
		if (element instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent) element;
			List<TPFExecutionEvent> children = event.getChildren();
			if (isUnderTestNode(event)) {
				return filterChildren(children).toArray();
			} else {
				return collectStartEventChildren(children).toArray();
			}
		}
		return NO_CHILDREN;
	}

	private ArrayList<TPFExecutionEvent> filterChildren(List<TPFExecutionEvent> children) {
		ArrayList<TPFExecutionEvent> ret = new ArrayList<TPFExecutionEvent>();
		for (TPFExecutionEvent child : children) {
			if (isVisible(child))
				ret.add(child);
		}
		return ret;
	}

	/**
	 * Applies the same rules as getChildren without building arrays, so the expand arrow matches
	 * the children shown.
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent) element;
			if (isUnderTestNode(event)) {
				for (TPFExecutionEvent child : event.getChildren()) {
					if (isVisible(child))
						return true;
				}
				return false;
			}
			return hasStartEventChildren(event.getChildren());
		}
		return false;
	}

	/**
	 * Inverse of getChildren for three kinds of node. Root start events map to the first execution
	 * history found by walking up event parents. Nodes inside a test, other than the test start
	 * itself, map to their direct parent. Anything else maps to its nearest START container,
	 * replaced by that container's history when the container is a schedule start.
	 */
	public Object getParent(Object child) {
		if (child instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent) child;
			if (rootEventType.equals(event.getEventType())) {
				do {
					if (event.getExecutionHistory() != null) {
						return event.getExecutionHistory();
					}
					event = event.getParent();
				} while (event != null);
				return null;
			}
			if (isUnderTestNode(event) && !"com.ibm.rational.test.lt.testStart".equals(event.getEventType())) {
				return event.getParent();
			}
			for (EObject parent = event.eContainer(); parent != null; parent = parent.eContainer()) {
				if (parent instanceof TPFTypedEvent
						&& TPFExecutionType.START_LITERAL.equals(((TPFTypedEvent) parent).getType())) {
					if ("com.ibm.rational.test.lt.scheduleStart".equals(((TPFTypedEvent) parent).getEventType()))
						return ((TPFTypedEvent) parent).getExecutionHistory();
					return parent;
				}
			}
		}
		return null;
	}

	/**
	 * Nearest container that is a user group, user, test or schedule start, or null if there is
	 * none.
	 */
	private TPFTypedEvent getSpecialParent(TPFExecutionEvent event) {
		for (EObject parent = event.eContainer(); parent != null; parent = parent.eContainer()) {
			if (parent instanceof TPFTypedEvent) {
				TPFTypedEvent te = (TPFTypedEvent) parent;
				if ("com.ibm.rational.test.lt.usrGroupStart".equals(te.getEventType())
						|| "com.ibm.rational.test.lt.userStart".equals(te.getEventType())
						|| "com.ibm.rational.test.lt.testStart".equals(te.getEventType())
						|| "com.ibm.rational.test.lt.scheduleStart".equals(te.getEventType())) {
					return te;
				}
			}
		}
		return null;
	}

	/**
	 * Unwraps grouped elements and occurrences to their event, then climbs to a node this tree
	 * shows. Example: for an event inside a test with no correlated data below it, the method
	 * recurses through its containers until one is visible or the testStart itself is reached,
	 * which is returned as is.
	 */
	public Object getApproachingObject(Object object) {
		if (object instanceof TestElement)
			object = ((TestElement) object).getPrimary();
		if (object instanceof EventOccurrence)
			object = ((EventOccurrence) object).getEvent();
		if (object instanceof TPFExecutionEvent) {
			TPFExecutionEvent event = (TPFExecutionEvent) object;
			if ("com.ibm.rational.test.lt.usrGroupStart".equals(event.getEventType())
					|| "com.ibm.rational.test.lt.userStart".equals(event.getEventType())
					|| "com.ibm.rational.test.lt.testStart".equals(event.getEventType()))
				return event;
			TPFTypedEvent specialParent = getSpecialParent(event);
			// When the event is outside any start node, or its nearest one is a schedule start,
			// the owning history stands in.
			if (specialParent == null
					|| "com.ibm.rational.test.lt.scheduleStart".equals(specialParent.getEventType())) {
				return TestLogUtil.getParentHistory(event);
			} else if ("com.ibm.rational.test.lt.testStart".equals(specialParent.getEventType())) {
				if (isVisible(event))
					return event;
				return getApproachingObject(event.eContainer());
			}
			// At this point the nearest special container is a user group or user start.
			return specialParent;
		} else if (object instanceof TPFExecutionHistory) {
			// A history is resolved through the object that contains it.
			return getApproachingObject(((TPFExecutionHistory) object).eContainer());
		}
		return null;
	}
}
