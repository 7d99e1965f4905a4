/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): writes types as C does.
 */
package org.eclipse.cdt.core.dom.ast;

public class ASTTypeUtil {

	/** The type as C writes it: "int", "char *", "struct S"; a typedef by its name. */
	public static String getType(IType type) {
		if (type instanceof ITypedef) return ((ITypedef) type).getName();
		return type == null ? "" : type.toString();
	}

	/** The type; a typedef by its name, or by the type that it names when resolveTypedefs. */
	public static String getType(IType type, boolean resolveTypedefs) {
		try {
			while (resolveTypedefs && type instanceof ITypedef) type = ((ITypedef) type).getType();
		} catch (DOMException e) {
			// the typedef by its name
		}
		return getType(type);
	}

	public static String[] getParameterTypeStringArray(IFunctionType type) {
		IType[] types = type.getParameterTypes();
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) names[i] = getType(types[i]);
		return names;
	}
}
