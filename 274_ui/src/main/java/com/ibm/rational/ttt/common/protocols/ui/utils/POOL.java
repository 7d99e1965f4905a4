package com.ibm.rational.ttt.common.protocols.ui.utils;

/**
 * Icon folders of a plug-in under icons/; each location ends with '/' so that a file name is
 * appended to it.
 */
public enum POOL {
	OBJ16("obj16/"), //$NON-NLS-1$
	OVR16("ovr16/"), //$NON-NLS-1$
	WIZBAN("wizban/"), //$NON-NLS-1$
	ELCL16("elcl16/"), //$NON-NLS-1$
	DLCL16("dlcl16/"), //$NON-NLS-1$
	ETOOL16("etool16/"); //$NON-NLS-1$

	private final String location;

	private POOL(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
