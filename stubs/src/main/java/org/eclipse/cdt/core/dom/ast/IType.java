/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a type.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IType {

	boolean isSameType(IType type);
}
