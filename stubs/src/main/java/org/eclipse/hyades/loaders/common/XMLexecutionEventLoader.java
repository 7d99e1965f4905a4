// Stand-in for the Hyades/TPTP fragment loader of an execution event of a test log: it is given the
// element's attributes, children and text one after another (initialize, addAttribute, startChild,
// addCharacters, endChild), then places the event it has made (id, name, text, owner, time) in the
// execution history of its context (addYourselfInContext): under the event that parentId names, at
// the top of the history for ROOT or none.
package org.eclipse.hyades.loaders.common;

import org.eclipse.hyades.loaders.util.HierarchyContext;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;

public abstract class XMLexecutionEventLoader<E extends TPFExecutionEvent> {
	protected HierarchyContext context;
	protected E event;
	protected String parentId;

	/** @return a new event of the loader's kind */
	protected abstract E createEvent();

	public void initialize(HierarchyContext ctx, String parentTag) {
		context = ctx;
		event = createEvent();
		parentId = null;
	}

	public void addAttribute(String name, String value) {
		switch (name) {
		case "id": event.setId(value); break; //$NON-NLS-1$
		case "name": event.setName(value); break; //$NON-NLS-1$
		case "text": event.setText(value); break; //$NON-NLS-1$
		case "ownerId": event.setOwnerId(value); break; //$NON-NLS-1$
		case "eventType": event.setEventType(value); break; //$NON-NLS-1$
		case "parentId": parentId = value; break; //$NON-NLS-1$
		case "timestamp": event.setTimestamp(Long.parseLong(value)); break; //$NON-NLS-1$
		default:
		}
	}

	public void startChild(String tag) {
	}

	public void endChild(String tag) {
	}

	public void addCharacters(char[] buffer, int start, int length) {
	}

	public void addYourselfInContext() {
		TPFExecutionHistory history = context.getExecutionHistory();
		TPFExecutionEvent parent = parentId == null || "ROOT".equals(parentId) ? null : find(history, parentId); //$NON-NLS-1$
		if (parent != null)
			parent.getChildren().add(event);
		else
			history.getExecutionEvents().add(event);
	}

	private static TPFExecutionEvent find(TPFExecutionHistory history, String id) {
		for (java.util.Iterator<?> it = org.eclipse.emf.ecore.util.EcoreUtil.getAllContents(history, false); it.hasNext();) {
			Object o = it.next();
			if (o instanceof TPFExecutionEvent && id.equals(((TPFExecutionEvent) o).getId()))
				return (TPFExecutionEvent) o;
		}
		return null;
	}
}
