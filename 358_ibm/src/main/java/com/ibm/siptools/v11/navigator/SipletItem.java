package com.ibm.siptools.v11.navigator;

import com.ibm.siptools.v11.core.SipApp;

/** The group of a SIP application's the siplets (servlets). */
public class SipletItem extends SipAppItem {

	public SipletItem(SipApp parent) {
		super(parent);
	}
}
