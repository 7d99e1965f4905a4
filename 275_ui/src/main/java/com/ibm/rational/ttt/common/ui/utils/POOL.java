package com.ibm.rational.ttt.common.ui.utils;

import java.util.Locale;

/**
 * The image pools of the common UI: each pool is a folder of the plug-in's "icons" folder, named
 * after the pool in lower case (icons/obj16/, icons/wizban/, ...).
 */
public enum POOL {
	OBJ16, OBJ32, OVR16, ELCL16, DLCL16, ETOOL16, DTOOL16, VIEW16, WIZBAN;

	/** @return the folder of this pool under "icons/", ending with a separator */
	public String getLocation() {
		return name().toLowerCase(Locale.ROOT) + "/"; //$NON-NLS-1$
	}
}
