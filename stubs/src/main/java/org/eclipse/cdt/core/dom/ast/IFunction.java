/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a function.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IFunction extends IBinding {

	IFunctionType getType() throws DOMException;

	IParameter[] getParameters() throws DOMException;
}
