package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Types a text in the session, a key a character.
 */
public class CitrixText extends CitrixAction {

	private final String text;

	public CitrixText(IContainer parent, String name, String text) {
		super(parent, name);
		this.text = text;
	}

	protected void play() {
		getSession().typeText(text);
	}
}
