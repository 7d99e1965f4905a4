package com.ibm.siptools.v11.navigator;

import com.ibm.siptools.v11.core.SipApp;

/** The group of a SIP application's the listeners. */
public class ListenersItem extends SipAppItem {

	public ListenersItem(SipApp parent) {
		super(parent);
	}
}
