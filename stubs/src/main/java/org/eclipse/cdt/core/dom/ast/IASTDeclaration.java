/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a declaration.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTDeclaration extends IASTNode {
}
