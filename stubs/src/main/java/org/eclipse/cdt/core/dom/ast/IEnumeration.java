/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): an enum.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IEnumeration extends IBinding, IType {

	IEnumerator[] getEnumerators();
}
