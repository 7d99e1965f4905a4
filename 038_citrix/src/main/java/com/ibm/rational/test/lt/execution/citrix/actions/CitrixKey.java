package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Types a key (its virtual key code) in the session.
 */
public class CitrixKey extends CitrixAction {

	private final int keyId;

	public CitrixKey(IContainer parent, String name, int keyId) {
		super(parent, name);
		this.keyId = keyId;
	}

	protected void play() {
		getSession().typeKey(keyId);
	}
}
