/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): an ELF file of a project.
 */
package org.eclipse.cdt.core.model;

public interface IBinary extends ICElement {

	boolean isExecutable();

	boolean isSharedLib();

	boolean isObject();
}
