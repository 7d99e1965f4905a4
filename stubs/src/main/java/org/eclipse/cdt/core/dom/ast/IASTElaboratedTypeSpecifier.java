/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a type named with its keyword: struct S, union U, enum E.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTElaboratedTypeSpecifier extends IASTDeclSpecifier {

	int k_enum = 0;
	int k_struct = 1;
	int k_union = 2;
	int k_last = k_union;

	int getKind();

	IASTName getName();
}
