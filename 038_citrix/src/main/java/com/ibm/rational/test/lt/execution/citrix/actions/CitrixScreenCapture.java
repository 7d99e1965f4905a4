package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Captures an area of the session: the test log gets the hash code of its bitmap.
 */
public class CitrixScreenCapture extends CitrixAction {

	private final int x, y, width, height;

	public CitrixScreenCapture(IContainer parent, String name, int x, int y, int width, int height) {
		super(parent, name);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	protected void play() {
		String hash = getSession().screenHashCode(x, y, width, height);
		reportMessage(getName() + ": " + hash, 0); //$NON-NLS-1$
	}
}
