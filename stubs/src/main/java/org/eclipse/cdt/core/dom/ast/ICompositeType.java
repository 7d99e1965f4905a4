/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a struct or union.
 */
package org.eclipse.cdt.core.dom.ast;

public interface ICompositeType extends IBinding, IType {

	int k_struct = IASTCompositeTypeSpecifier.k_struct;
	int k_union = IASTCompositeTypeSpecifier.k_union;

	int getKey() throws DOMException;

	IField[] getFields() throws DOMException;
}
