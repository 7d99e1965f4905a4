/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a struct or union, whose children are its fields.
 */
package org.eclipse.cdt.core.model;

public interface IStructure extends IDeclaration, IParent {

	IField[] getFields() throws CModelException;

	IMethodDeclaration[] getMethods() throws CModelException;

	boolean isUnion();

	boolean isStruct();
}
