/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a field of a struct or union.
 */
package org.eclipse.cdt.core.model;

public interface IField extends IVariableDeclaration {
}
