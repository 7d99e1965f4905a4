// JScrib, the report writer (the program's own): an object whose work on the items of a
// document is done by "doMethod(ItemClass, DExtensible, Object)" methods, found by the item's class
// (or its nearest superclass) on the object itself and on the extensions installed in it.
package com.ibm.rational.jscrib.extension;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DExtensible {
	private static final List<WeakReference<DExtensible>> instances = new ArrayList<WeakReference<DExtensible>>();
	private final Map<Class<?>, Object[]> methods = new LinkedHashMap<Class<?>, Object[]>();

	public DExtensible() {
		installDoMethods(this);
		synchronized (instances) {
			instances.removeIf(r -> r.get() == null);
			instances.add(new WeakReference<DExtensible>(this));
		}
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (Class<?> c = getClass(); c != null && DExtensible.class.isAssignableFrom(c); c = c.getSuperclass()) {
			types.add(0, c);
		}
		for (Class<?> c : types) {
			for (IDExtension ext : DExtensionRegistry.getExtensions(c)) {
				ext.updateExtensible(this);
			}
		}
	}

	/** Takes the object's doMethod methods: each one works on the items of its first parameter's class. */
	public void installDoMethods(Object owner) {
		for (Method m : owner.getClass().getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if ("doMethod".equals(m.getName()) && p.length == 3 && p[1] == DExtensible.class && p[2] == Object.class //-NLS-1$
					&& !(owner == this && p[0] == Object.class)) {
				methods.put(p[0], new Object[] { owner, m });
			}
		}
	}

	void uninstallDoMethods(Object owner) {
		methods.values().removeIf(o -> o[0] == owner);
	}

	static void uninstallAll(IDExtension ext, Class<?> target) {
		synchronized (instances) {
			for (WeakReference<DExtensible> r : instances) {
				DExtensible e = r.get();
				if (e != null && target.isInstance(e)) {
					e.uninstallDoMethods(ext);
				}
			}
		}
	}

	/**
	 * Calls the doMethod of the item's class, or of its nearest superclass or interface.
	 * @return whether one was found
	 */
	public boolean doMethod(Object item, Object arg) {
		for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
			Object[] m = methods.get(c);
			for (int i = 0; m == null && i < c.getInterfaces().length; i++) {
				m = methods.get(c.getInterfaces()[i]);
			}
			if (m != null) {
				try {
					((Method) m[1]).invoke(m[0], item, this, arg);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					Throwable t = e.getCause();
					throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
				}
				return true;
			}
		}
		return false;
	}
}
