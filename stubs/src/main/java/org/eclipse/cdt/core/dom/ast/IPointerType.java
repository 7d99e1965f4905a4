/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a pointer type.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IPointerType extends IType {

	IType getType() throws DOMException;
}
