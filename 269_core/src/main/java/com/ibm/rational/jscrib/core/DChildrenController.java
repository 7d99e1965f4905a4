// JScrib, the report writer's document model (the program's own): the rules of which items a container
// accepts as children, by class.
package com.ibm.rational.jscrib.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DChildrenController {
	private static final Map<Class<?>, List<Class<?>>> rules = new LinkedHashMap<Class<?>, List<Class<?>>>();

	/** Lets instances of the parent class hold instances of the child class. */
	public static synchronized void installChildRule(Class<?> parent, Class<?> child) {
		List<Class<?>> l = rules.get(parent);
		if (l == null) {
			rules.put(parent, l = new ArrayList<Class<?>>());
		}
		if (!l.contains(child)) {
			l.add(child);
		}
	}

	public static void addChildClass(Class<?> parent, Class<?> child) {
		installChildRule(parent, child);
	}

	/** @return the container classes that have a rule */
	public static synchronized Class<?>[] getParents() {
		return rules.keySet().toArray(new Class<?>[0]);
	}

}
