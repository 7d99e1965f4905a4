// Stand-in for the Hyades/TPTP loader utilities: the lookup key of an agent's runtime id.
package org.eclipse.hyades.loaders.util;

public class LoadersUtils {
	/** @return the key under which the objects of the runtime id are looked up ("" for none) */
	public static String getLookUpKey(String runtimeId) {
		return runtimeId == null ? "" : runtimeId; //$NON-NLS-1$
	}
}
