/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core, which Maven Central lacks): the specifiers and type before the declarators.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTDeclSpecifier extends IASTNode {

	int sc_unspecified = 0;
	int sc_typedef = 1;
	int sc_extern = 2;
	int sc_static = 3;
	int sc_auto = 4;
	int sc_register = 5;
	int sc_mutable = 6;

	int getStorageClass();

	boolean isConst();

	boolean isVolatile();

	boolean isInline();
}
