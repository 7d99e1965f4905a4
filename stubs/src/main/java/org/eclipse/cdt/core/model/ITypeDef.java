/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a typedef.
 */
package org.eclipse.cdt.core.model;

public interface ITypeDef extends IDeclaration {

	String getTypeName();
}
