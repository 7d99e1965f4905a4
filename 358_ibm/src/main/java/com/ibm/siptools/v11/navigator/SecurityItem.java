package com.ibm.siptools.v11.navigator;

import com.ibm.siptools.v11.core.SipApp;

/** The group of a SIP application's the security roles and constraints. */
public class SecurityItem extends SipAppItem {

	public SecurityItem(SipApp parent) {
		super(parent);
	}
}
