/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the actions of key strokes.
 */
package org.eclipse.gef;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.bindings.keys.KeyStroke;

public class KeyHandler {

	private final Map<KeyStroke, IAction> actions = new HashMap<KeyStroke, IAction>();
	private KeyHandler parent;

	public void put(KeyStroke keystroke, IAction action) {
		actions.put(keystroke, action);
	}

	public void remove(KeyStroke keystroke) {
		actions.remove(keystroke);
	}

	/** The action of a key stroke, here or in the parent. */
	public IAction getAction(KeyStroke keystroke) {
		IAction action = actions.get(keystroke);
		return action != null || parent == null ? action : parent.getAction(keystroke);
	}

	public KeyHandler setParent(KeyHandler parent) {
		this.parent = parent;
		return this;
	}
}
