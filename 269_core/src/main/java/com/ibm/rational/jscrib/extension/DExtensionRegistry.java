// JScrib, the report writer (the program's own): the extensions of each extensible class;
// the objects of the class take them when they are made.
package com.ibm.rational.jscrib.extension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DExtensionRegistry {
	private static final Map<Class<?>, List<IDExtension>> extensions = new HashMap<Class<?>, List<IDExtension>>();

	public static synchronized void addExtension(IDExtension ext, Class<? extends DExtensible> target) {
		List<IDExtension> l = extensions.get(target);
		if (l == null) {
			extensions.put(target, l = new ArrayList<IDExtension>());
		}
		l.add(ext);
	}

	/** Removes the extension, and its methods from the existing objects of the class. */
	public static synchronized void removeExtension(IDExtension ext, Class<? extends DExtensible> target) {
		List<IDExtension> l = extensions.get(target);
		if (l != null) {
			l.remove(ext);
		}
		DExtensible.uninstallAll(ext, target);
	}

	static synchronized List<IDExtension> getExtensions(Class<?> target) {
		List<IDExtension> l = extensions.get(target);
		return l == null ? new ArrayList<IDExtension>() : new ArrayList<IDExtension>(l);
	}
}
