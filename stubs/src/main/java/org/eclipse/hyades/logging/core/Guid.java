// Stand-in for the Hyades/TPTP globally unique id generator (org.eclipse.hyades.logging.core.Guid):
// 32 upper-case hex digits taken from a random UUID.
package org.eclipse.hyades.logging.core;

import java.util.UUID;

public class Guid {
	private final String value = generate();

	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String toString() { return value; }
}
