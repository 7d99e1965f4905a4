package com.ibm.siptools.v11.navigator;

import com.ibm.siptools.v11.core.SipApp;

/** The group of a SIP application's the servlet mappings of every servlet selection. */
public class SipMappingItem extends SipAppItem {

	public SipMappingItem(SipApp parent) {
		super(parent);
	}
}
