// Stand-in for the Hyades/TPTP loaders' globally unique id (org.eclipse.hyades.loaders.util.Guid):
// the same 32 upper-case hex digits of a random UUID as the logging Guid stand-in.
package org.eclipse.hyades.loaders.util;

public class Guid {
	private final String value = org.eclipse.hyades.logging.core.Guid.generate();

	@Override
	public String toString() {
		return value;
	}
}
