/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a function's type.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IFunctionType extends IType {

	IType getReturnType();

	IType[] getParameterTypes();
}
