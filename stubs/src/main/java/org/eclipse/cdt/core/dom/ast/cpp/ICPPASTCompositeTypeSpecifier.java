/*
 * Stand-in for CDT's C++ syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a class. The
 * stand-in's reader makes C trees: no node or binding of these kinds.
 */
package org.eclipse.cdt.core.dom.ast.cpp;

import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;

public interface ICPPASTCompositeTypeSpecifier extends IASTCompositeTypeSpecifier {

	int k_class = IASTCompositeTypeSpecifier.k_last + 1;

	IASTDeclaration[] getDeclarations(boolean includeInactive);
}
