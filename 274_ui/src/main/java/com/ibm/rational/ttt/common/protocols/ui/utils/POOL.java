package com.ibm.rational.ttt.common.protocols.ui.utils;

import java.util.Locale;

/**
 * The image pools of a plug-in: each pool is a folder of the plug-in's "icons" folder, named after
 * the pool in lower case (icons/obj16, icons/wizban, ...).
 */
public enum POOL {
	OBJ16, ELCL16, DLCL16, ETOOL16, WIZBAN, OVR16;

	/** @return the path of the named image of this pool in its plug-in */
	String path(String imageName) {
		return "icons/" + name().toLowerCase(Locale.ROOT) + "/" + imageName; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
