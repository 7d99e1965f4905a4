package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Clicks a mouse button at a point of the session.
 */
public class CitrixClick extends CitrixAction {

	private final int button;
	private final int x;
	private final int y;

	public CitrixClick(IContainer parent, String name, int button, int x, int y) {
		super(parent, name);
		this.button = button;
		this.x = x;
		this.y = y;
	}

	protected void play() {
		getSession().click(button, x, y);
	}
}
