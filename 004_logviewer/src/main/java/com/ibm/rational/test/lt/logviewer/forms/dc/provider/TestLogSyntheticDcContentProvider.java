/*
 * Builds a synthetic tree of test log execution events for a data correlation viewer. When the
 * input changes, the user group start events become the root elements. Each element is then
 * expanded lazily by one of three branches chosen from its primary event. User groups list the
 * test start events beneath them, following invoked execution histories. Elements with data
 * correlation list their realizations. Others list descendants that carry data correlation or
 * contain it, with loop iterations flattened into the execution stack. getApproachingObject maps a
 * raw event back to its tree node by walking up the containing events and matching owner ids level
 * by level.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import com.ibm.rational.test.lt.logviewer.forms.dc.EventDataCorrelationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionType;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.jface.viewers.Viewer;

public class TestLogSyntheticDcContentProvider implements ITreeDcContentProvider {

	private static final Object NO_CHILDREN[] = new Object[0];
	
	private final EventDataCorrelationContext extensionsProvider;
	/**
	 * Root elements, rebuilt in inputChanged and set to null when the input is null; getElements
	 * dereferences this for any non-null argument, so a non-null history must have been set first.
	 */
	private TestElementList userGroups;
	
	public TestLogSyntheticDcContentProvider(EventDataCorrelationContext extensionsProvider) {
		this.extensionsProvider = extensionsProvider;
	}
	
	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The same input, including null to null, keeps the existing root list instead of
		// rebuilding it.
		if(oldInput == newInput) {
			return;
		}
		
		// Any non-null input that is not an execution history fails with ClassCastException here.
		final TPFExecutionHistory history = (TPFExecutionHistory) newInput;
		if(history != null) {
			userGroups = new TestElementList();
			collectUserGroups(history.getExecutionEvents(), userGroups);
		} else {
			userGroups  = null;
		}
	}
	
	/**
	 * Depth-first search that stops descending at each user group start, so a user group nested
	 * under another is not added as a root; every root starts with an empty execution stack.
	 */
	private void collectUserGroups(List<TPFExecutionEvent> events, TestElementList result) {
		for(TPFExecutionEvent event : events) {
			if(event instanceof TPFTypedEvent && "com.ibm.rational.test.lt.usrGroupStart".equals(event.getEventType())) {
				result.add(new EventOccurrence(event, EventOccurrence.EMPTY_STACK), null);
			} else {
				collectUserGroups(event.getChildren(), result);
			}
		}
	}
	
	public Object[] getElements(Object element) {
		if(element == null) {
			return NO_CHILDREN;
		}
		
		// The argument itself is ignored; the roots always come from the last input set.
		return userGroups.toArray();
	}

	public Object[] getChildren(Object element) {
		if(element instanceof TestElement) {
			final TestElement te = (TestElement) element;
			// The user group test comes first, so a user group with data correlation still lists
			// its tests rather than its realizations; hasChildren repeats these three branches and
			// must stay in step with them.
			if(te.getPrimary() instanceof TPFTypedEvent && "com.ibm.rational.test.lt.usrGroupStart".equals(te.getPrimary().getEventType())) {
				return te.getVirtualChildren(userGroupChildProvider).toArray();
			} else if(extensionsProvider.hasDataCorrelation(te.getPrimary())) {
				return te.getRealizations().toArray();
			} else {
				return te.getVirtualChildren(regularElementChildProvider).toArray();
			}
		}
		return NO_CHILDREN;
	}


	public boolean hasChildren(Object element) {
		if(element instanceof TestElement) {
			final TestElement te = (TestElement) element;
			if(te.getPrimary() instanceof TPFTypedEvent && "com.ibm.rational.test.lt.usrGroupStart".equals(te.getPrimary().getEventType())) {
				return te.hasVirtualChildren(userGroupChildProvider);
			} else if(extensionsProvider.hasDataCorrelation(te.getPrimary())) {
				return ! te.getRealizations().isEmpty();
			} else {
				return te.hasVirtualChildren(regularElementChildProvider);
			}
		}
		return false;
	}

	public Object getParent(Object child) {
		// An occurrence's parent is the static element it belongs to.
		if(child instanceof EventOccurrence) {
			return ((EventOccurrence) child).getStaticElement();
		}
		if(child instanceof TestElement) {
			final TestElement te = (TestElement) child;
			return te.getParent();
		}
		return null;
	}
	
	
	private IChildProvider userGroupChildProvider = new IChildProvider() {
		
		// Stops at the first test start found; invocation events are searched through their
		// invoked history instead of their own children.
		private boolean hasTests(List<TPFExecutionEvent> events) {
			for(TPFExecutionEvent event : events) {
				if(event instanceof TPFTypedEvent && "com.ibm.rational.test.lt.testStart".equals(event.getEventType())) {
					return true;
				} else if(event instanceof TPFInvocationEvent) {
					final TPFInvocationEvent ie = (TPFInvocationEvent) event;
					final TPFExecutionHistory execHistory = ie.getInvokedExecutionResult().getExecutionHistory();
					if(execHistory != null) {
						if(hasTests(execHistory.getExecutionEvents())) {
							return true;
						}
					}
				} else {
					if(hasTests(event.getChildren())) {
						return true;
					}
				}
			}
			return false;
		}

		// Typed START events other than test starts are pushed onto the stack. Invocations pass
		// the stack through unchanged. For example, user group, start A, start B, test start T
		// yields T with stack [A, B].
		private void collectTests(List<TPFExecutionEvent> events, ArrayList<EventOccurrence> ret, List<TPFExecutionEvent> parentStack) {
			for(TPFExecutionEvent event : events) {
				if(event instanceof TPFTypedEvent && "com.ibm.rational.test.lt.testStart".equals(event.getEventType())) {
					ret.add(new EventOccurrence(event, parentStack));
				} else if(event instanceof TPFInvocationEvent) {
					final TPFInvocationEvent ie = (TPFInvocationEvent) event;
					final TPFExecutionHistory execHistory = ie.getInvokedExecutionResult().getExecutionHistory();
					if(execHistory != null) {
						collectTests(execHistory.getExecutionEvents(), ret, parentStack);
					}
				} else {
					List<TPFExecutionEvent> currentStack = parentStack;
					if(event instanceof TPFTypedEvent && TPFExecutionType.START_LITERAL.equals(((TPFTypedEvent) event).getType())) {
						// Copied so that additions for one branch never leak into siblings sharing
						// parentStack or into the shared empty stack.
						currentStack = new ArrayList<TPFExecutionEvent>(currentStack);
						currentStack.add(event);
					}
					collectTests(event.getChildren(), ret, currentStack);
				}
			}
		}

		public boolean hasChildren(TPFExecutionEvent event) {
			return hasTests(event.getChildren());
		}

		public Collection<EventOccurrence> getChildren(TPFExecutionEvent event) {
			ArrayList<EventOccurrence> ret = new ArrayList<EventOccurrence>();
			collectTests(event.getChildren(), ret, EventOccurrence.EMPTY_STACK);
			return ret;
		}
	};

	/**
	 * Chooses the user group or regular provider by event type only, for getApproachingTestElement
	 * to rebuild the child lists it searches.
	 */
	private IChildProvider compositeChildProvider = new IChildProvider() {

		private IChildProvider getChildProvider(TPFExecutionEvent event) {
			if(event instanceof TPFTypedEvent && "com.ibm.rational.test.lt.usrGroupStart".equals(event.getEventType())) {
				return userGroupChildProvider;
			} else {
				return regularElementChildProvider;
			}
		}
		
		public boolean hasChildren(TPFExecutionEvent event) {
			return getChildProvider(event).hasChildren(event);
		}

		public Collection<EventOccurrence> getChildren(TPFExecutionEvent event) {
			return getChildProvider(event).getChildren(event);
		}
	};
	
	
	/**
	 * True when the event itself or any descendant has data correlation; in the worst case this
	 * walks the whole subtree on every call.
	 */
	private boolean isVisible(TPFExecutionEvent event) {
		if(extensionsProvider.hasDataCorrelation(event)) {
			return true;
		}
		
		for(TPFExecutionEvent child : event.getChildren()) {
			if(isVisible(child)) {
				return true;
			}
		}
		
		return false;
	}

	private IChildProvider regularElementChildProvider = new IChildProvider() {
		private void collectVisibleEvents(List<TPFExecutionEvent> events, ArrayList<EventOccurrence> ret, List<TPFExecutionEvent> parentStack) {
			for(TPFExecutionEvent event : events) {
				// Non-loop events are not descended into here; an invisible one is dropped
				// together with its subtree.
				if(isDynamicElement(event)) {
					// Loop iterations are flattened; they only appear in the execution stack
					List<TPFExecutionEvent> currentStack = parentStack;
					currentStack = new ArrayList<TPFExecutionEvent>(currentStack);
					currentStack.add(event);
					collectVisibleEvents(event.getChildren(), ret, currentStack);
				} else {
					if(isVisible(event))  {
						ret.add(new EventOccurrence(event, parentStack));
					}
				}
			}
		}
		
		private boolean isDynamicElement(TPFExecutionEvent event) {
			return "com.ibm.rational.test.lt.loopIterationStart".equals(event.getEventType());
		}
		
		// Checks the direct children with isVisible and does not flatten loop iterations the way
		// getChildren does.
		public boolean hasChildren(TPFExecutionEvent event) {
			for(TPFExecutionEvent child : event.getChildren()) {
				if(isVisible(child)) {
					return true;
				}
			}
			return false;
		}

		public Collection<EventOccurrence> getChildren(TPFExecutionEvent event) {
			ArrayList<EventOccurrence> ret = new ArrayList<EventOccurrence>();
			collectVisibleEvents(event.getChildren(), ret, EventOccurrence.EMPTY_STACK);
			return ret;
		}
	};
	
	
	/**
	 * Returns the realization whose event is this exact instance, else the test element, or null;
	 * a history resolves through its EMF container.
	 */
	public Object getApproachingObject(Object object) {
		if(object instanceof TPFExecutionEvent) {
			final TPFExecutionEvent event = (TPFExecutionEvent) object;
			TestElement testElement = getApproachingTestElement(event);
			if(testElement != null) {
				for(EventOccurrence occ : testElement.getRealizations()) {
					if(occ.getEvent() == event) {
						return occ;
					}
				}
			}
			return testElement;
		}
		if(object instanceof TPFExecutionHistory) {
			return getApproachingObject(((TPFExecutionHistory) object).eContainer());
		}
		return null;
	}
	
	/**
	 * Tries the nearest ancestor event first and moves outward. For each ancestor it resolves that
	 * ancestor's own tree element recursively, falling back to the root user groups, then matches
	 * child ids against this event's owner id. An event with no ancestor event yields null.
	 */
	private TestElement getApproachingTestElement(TPFExecutionEvent event) {
		TPFExecutionEvent parent = getParentEvent(event);
		while(parent != null) {
			final TestElement parentElement = getApproachingTestElement(parent);
			TestElementList list;
			if(parentElement != null) {
				list = parentElement.getVirtualChildren(compositeChildProvider);
			} else {
				list = userGroups;
			}
			
			for(TestElement childElement : list.getElements()) {
				if(childElement.getId().equals(event.getOwnerId())) {
					return childElement;
				}
			}
			
			parent = getParentEvent(parent);
		}
		
		return null;
	}
	
	/**
	 * Skips containers that are not execution events, returning the nearest enclosing event or
	 * null.
	 */
	private static TPFExecutionEvent getParentEvent(TPFExecutionEvent event) {
		EObject parent = event.eContainer();
		while(parent != null) {
			if(parent instanceof TPFExecutionEvent) {
				return (TPFExecutionEvent) parent;
			}
			parent = parent.eContainer();
		}
		return null;
	}

}
