// Stand-in for the Hyades/TPTP loader utilities: the lookup key of an agent's runtime id, the hash
// of a tag or attribute name that loaders switch on (its String hash), and the loaders' log.
package org.eclipse.hyades.loaders.util;

public class LoadersUtils {
	/** @return the key under which the objects of the runtime id are looked up ("" for none) */
	public static String getLookUpKey(String runtimeId) {
		return runtimeId == null ? "" : runtimeId; //$NON-NLS-1$
	}

	/** @return the hash of a tag or attribute name */
	public static int getHashCode(String name) {
		return name.hashCode();
	}

	/** Logs a problem met while loading. */
	public static void log(Throwable e) {
		org.eclipse.core.runtime.Platform.getLog(LoadersUtils.class).log(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, "org.eclipse.hyades.models.hierarchy", String.valueOf(e.getMessage()), e)); //$NON-NLS-1$
	}
}
