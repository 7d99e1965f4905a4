/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a type given by its name (a typedef).
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTNamedTypeSpecifier extends IASTDeclSpecifier {

	IASTName getName();
}
