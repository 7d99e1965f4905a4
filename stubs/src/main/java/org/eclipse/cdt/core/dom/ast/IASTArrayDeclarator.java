/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): an array's declarator.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTArrayDeclarator extends IASTDeclarator {

	IASTArrayModifier[] getArrayModifiers();
}
