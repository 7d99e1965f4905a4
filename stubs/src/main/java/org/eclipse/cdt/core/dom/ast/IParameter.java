/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a parameter.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IParameter extends IVariable {
}
