/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a type of the language (int, char, ...).
 */
package org.eclipse.cdt.core.dom.ast;

public interface IBasicType extends IType {
}
