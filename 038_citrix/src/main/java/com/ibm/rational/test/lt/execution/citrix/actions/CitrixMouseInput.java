package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Sends a sequence of mouse events (a drag: a button down, moves, the button up) to the session,
 * each {kind, button, x, y} with the kinds of CXExecutionSession.
 */
public class CitrixMouseInput extends CitrixAction {

	private final int[][] events;

	public CitrixMouseInput(IContainer parent, String name, int[][] events) {
		super(parent, name);
		this.events = events;
	}

	protected void play() {
		getSession().playMouse(events);
	}
}
