package com.ibm.siptools.v11.navigator;

import com.ibm.siptools.v11.core.SipApp;

/**
 * A group node under a SIP application in the project navigator; its children are those of its kind
 * in the application.
 */
public abstract class SipAppItem {

	private final SipApp parent;

	protected SipAppItem(SipApp parent) {
		this.parent = parent;
	}

	public SipApp getParent() {
		return parent;
	}
}
