package com.ibm.siptools.v11.navigator;

import com.ibm.siptools.v11.core.SipApp;

/** The group of a SIP application's the main servlets of the servlet selections. */
public class SipMainServletItem extends SipAppItem {

	public SipMainServletItem(SipApp parent) {
		super(parent);
	}
}
