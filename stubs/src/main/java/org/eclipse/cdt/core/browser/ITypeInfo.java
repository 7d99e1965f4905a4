/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): a type that the index knows, with the places where it is declared.
 */
package org.eclipse.cdt.core.browser;

public interface ITypeInfo {

	/** The element kind of the type (ICElement's C_STRUCT, C_TYPEDEF ...). */
	int getCElementType();

	String getName();

	IQualifiedTypeName getQualifiedTypeName();

	ITypeReference[] getReferences();
}
