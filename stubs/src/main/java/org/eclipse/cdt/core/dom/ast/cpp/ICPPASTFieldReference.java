/*
 * Stand-in for CDT's C++ syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a member access, a.b or p->b. The
 * stand-in's reader makes C trees: no node or binding of these kinds.
 */
package org.eclipse.cdt.core.dom.ast.cpp;

import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTName;

public interface ICPPASTFieldReference extends IASTExpression {

	IASTExpression getFieldOwner();

	IASTName getFieldName();
}
