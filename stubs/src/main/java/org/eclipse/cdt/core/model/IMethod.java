/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a C++ method defined with its body.
 */
package org.eclipse.cdt.core.model;

public interface IMethod extends IMethodDeclaration {
}
