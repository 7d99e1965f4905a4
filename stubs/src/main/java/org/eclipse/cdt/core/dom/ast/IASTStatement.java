/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a statement.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTStatement extends IASTNode {
}
