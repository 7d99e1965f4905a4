/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the actions of an editor, by their ids.
 */
package org.eclipse.gef.ui.actions;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;

public class ActionRegistry {

	private final Map<Object, IAction> actions = new LinkedHashMap<Object, IAction>();

	/** Registers the action under its id. */
	public void registerAction(IAction action) {
		actions.put(action.getId(), action);
	}

	public void removeAction(IAction action) {
		actions.remove(action.getId());
	}

	public IAction getAction(Object key) {
		return actions.get(key);
	}

	public Iterator<IAction> getActions() {
		return actions.values().iterator();
	}

	/** Disposes of the actions that hold resources. */
	public void dispose() {
		for (IAction action : actions.values()) {
			if (action instanceof WorkbenchPartAction) ((WorkbenchPartAction) action).dispose();
		}
		actions.clear();
	}
}
