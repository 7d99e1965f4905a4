/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * a value of a build property: its id.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IBuildPropertyValue {

	String getId();
}
