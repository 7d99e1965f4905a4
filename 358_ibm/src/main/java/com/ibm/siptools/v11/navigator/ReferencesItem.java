package com.ibm.siptools.v11.navigator;

import com.ibm.siptools.v11.core.SipApp;

/** The group of a SIP application's the EJB, resource, message destination and service references. */
public class ReferencesItem extends SipAppItem {

	public ReferencesItem(SipApp parent) {
		super(parent);
	}
}
