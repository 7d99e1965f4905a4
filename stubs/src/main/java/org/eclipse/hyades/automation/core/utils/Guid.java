// Stand-in for the Hyades/TPTP automation utilities' globally unique id: the same 32 upper-case hex
// digits of a random UUID as the logging Guid stand-in.
package org.eclipse.hyades.automation.core.utils;

public class Guid {
	private final String value = org.eclipse.hyades.logging.core.Guid.generate();

	@Override
	public String toString() {
		return value;
	}
}
