/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a struct, union or class with its members.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTCompositeTypeSpecifier extends IASTDeclSpecifier {

	int k_struct = 1;
	int k_union = 2;
	int k_last = k_union;

	int getKey();

	IASTName getName();

	IASTDeclaration[] getMembers();
}
