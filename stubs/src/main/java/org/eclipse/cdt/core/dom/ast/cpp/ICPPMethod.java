/*
 * Stand-in for CDT's C++ syntax tree (org.eclipse.cdt.core, which Maven Central lacks): a method. The
 * stand-in's reader makes C trees: no node or binding of these kinds.
 */
package org.eclipse.cdt.core.dom.ast.cpp;

import org.eclipse.cdt.core.dom.ast.IFunction;

public interface ICPPMethod extends IFunction, ICPPBinding {
}
