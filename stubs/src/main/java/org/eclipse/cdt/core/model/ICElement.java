/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core, which Maven Central lacks): an element of the
 * model, from a project down to the functions and variables of a source file. The kinds are the
 * numbers that the program's callers test.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

public interface ICElement extends IAdaptable {

	int C_PROJECT = 11;
	int C_CCONTAINER = 12;
	int C_BINARY = 14;
	int C_UNIT = 60;
	int C_ENUMERATION = 63;
	int C_NAMESPACE = 61;
	int C_ENUMERATOR = 64;
	int C_CLASS = 65;
	int C_STRUCT = 67;
	int C_UNION = 69;
	int C_METHOD = 70;
	int C_METHOD_DECLARATION = 71;
	int C_FUNCTION_DECLARATION = 73;
	int C_FUNCTION = 74;
	int C_INCLUDE = 75;
	int C_VARIABLE = 76;
	int C_VARIABLE_DECLARATION = 77;
	int C_TYPEDEF = 80;
	int C_TEMPLATE_CLASS = 83;

	int getElementType();

	String getElementName();

	ICElement getParent();

	/** This element or its nearest parent of the given kind; null when there is none. */
	ICElement getAncestor(int ancestorType);

	ICProject getCProject();

	/** The workspace resource of this element or, for an element inside a file, of its file. */
	IResource getResource();

	IResource getUnderlyingResource();

	IPath getPath();

	boolean exists();

	/** Walks this element and, while the visitor asks for them, its children, depth first. */
	void accept(ICElementVisitor visitor) throws org.eclipse.core.runtime.CoreException;
}
