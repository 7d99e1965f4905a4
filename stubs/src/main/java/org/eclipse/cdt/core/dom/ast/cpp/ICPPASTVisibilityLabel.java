/*
 * Stand-in for CDT's C++ syntax tree (org.eclipse.cdt.core, which Maven Central lacks): public:, protected: or private: in a class. The
 * stand-in's reader makes C trees: no node or binding of these kinds.
 */
package org.eclipse.cdt.core.dom.ast.cpp;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;

public interface ICPPASTVisibilityLabel extends IASTDeclaration {

	int v_public = 1;
	int v_protected = 2;
	int v_private = 3;

	int getVisibility();
}
