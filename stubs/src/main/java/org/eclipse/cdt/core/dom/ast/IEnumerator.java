/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): one value of an enum.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IEnumerator extends IBinding {

	IType getType() throws DOMException;
}
