/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a field of a struct or union.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IField extends IVariable {

	ICompositeType getCompositeTypeOwner();
}
