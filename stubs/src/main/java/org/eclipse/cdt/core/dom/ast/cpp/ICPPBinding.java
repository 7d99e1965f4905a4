/*
 * Stand-in for CDT's C++ syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a binding with a qualified name. The
 * stand-in's reader makes C trees: no node or binding of these kinds.
 */
package org.eclipse.cdt.core.dom.ast.cpp;

import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.DOMException;

public interface ICPPBinding extends IBinding {

	String[] getQualifiedName() throws DOMException;
}
