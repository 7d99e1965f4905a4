package com.ibm.ast.ws.jaxws.emitter.util;

/**
 * Java names as JAX-WS maps them.
 */
public final class JavaUtil {

	private JavaUtil() {
	}

	/** "a.b.C" gives "a.b"; a class in the default package gives "". */
	public static String getPackageNameFromClassName(String className) {
		int dot = className.lastIndexOf('.');
		return dot < 0 ? "" : className.substring(0, dot); //$NON-NLS-1$
	}

	/** "a.b.C" gives "C". */
	public static String getSimpleClassNameFromQualifiedName(String className) {
		return className.substring(className.lastIndexOf('.') + 1);
	}

	/** JAX-WS's default target namespace: "com.example.ws" gives "http://ws.example.com/". */
	public static String getNamespaceFromPackage(String packageName) {
		StringBuilder namespace = new StringBuilder("http://"); //$NON-NLS-1$
		String[] parts = packageName.split("\\."); //$NON-NLS-1$
		for (int i = parts.length - 1; i >= 0; i--) {
			namespace.append(parts[i]);
			if (i > 0) {
				namespace.append('.');
			}
		}
		return namespace.append('/').toString();
	}
}
