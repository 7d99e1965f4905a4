/*
 * Stand-in for the data tools' (a host's) relational schema center extensions plug-in: the table
 * wizard's messages (%1, %2 are placeholders).
 */
package com.ibm.etools.rsc.extensions;

import java.util.Map;

public class RSCExtensionsPlugin {

	private static final Map<String, String> strings = Map.of(
			"RSC_NEWTBLWIZARD_NULLPKCOL_UI_", "Column %1 allows nulls, so it cannot be in the primary key.", //$NON-NLS-1$ //$NON-NLS-2$
			"RSC_NEWTBLWIZARD_PKCOLTYPE_UI_", "Column %1 is of type %2, which cannot be in the primary key.", //$NON-NLS-1$ //$NON-NLS-2$
			"RSC_NEWTBLWIZARD_ADDPK_EXC_", "The primary key could not be added: %1", //$NON-NLS-1$ //$NON-NLS-2$
			"RSC_NEWTBLWIZARD_ADDNMGRP_EXC_", "The key's columns could not be added: %1"); //$NON-NLS-1$ //$NON-NLS-2$

	public static String getString(String key) {
		return strings.getOrDefault(key, key);
	}
}
