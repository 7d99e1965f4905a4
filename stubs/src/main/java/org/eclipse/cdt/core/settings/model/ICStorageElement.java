/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * a named place where a plug-in keeps a configuration's settings: attributes.
 */
package org.eclipse.cdt.core.settings.model;

public interface ICStorageElement {

	String getAttribute(String name);

	void setAttribute(String name, String value);

	void removeAttribute(String name);
}
