/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): a function's prototype.
 */
package org.eclipse.cdt.core.model;

public interface IFunctionDeclaration extends IDeclaration {

	/** The parameters' types, as written without their names; none for "(void)". */
	String[] getParameterTypes();

	int getNumberOfParameters();

	String getReturnType();

	/** The name with the parameters' types: "add(int, int)". */
	String getSignature() throws CModelException;
}
