/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a variable.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IVariable extends IBinding {

	IType getType() throws DOMException;
}
