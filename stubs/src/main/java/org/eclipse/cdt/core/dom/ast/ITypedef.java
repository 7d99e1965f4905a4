/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a typedef.
 */
package org.eclipse.cdt.core.dom.ast;

public interface ITypedef extends IBinding, IType {

	IType getType() throws DOMException;
}
