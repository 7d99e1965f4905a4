/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a function defined with its body.
 */
package org.eclipse.cdt.core.model;

public interface IFunction extends IFunctionDeclaration {
}
