// Stand-in for the Hyades/TPTP loaders' lookup service: objects registered by type and key (a
// hierarchy context by its URI, an agents context by its runtime id's key, other objects by
// themselves), found again by type and key.
package org.eclipse.hyades.loaders.util;

import java.util.HashMap;
import java.util.Map;

public class LookupServiceExtensions {
	private static final LookupServiceExtensions INSTANCE = new LookupServiceExtensions();

	private final Map<Class<?>, Map<Object, Object>> registry = new HashMap<Class<?>, Map<Object, Object>>();

	public static LookupServiceExtensions getInstance() {
		return INSTANCE;
	}

	private static Object key(Object object) {
		if (object instanceof HierarchyContext)
			return ((HierarchyContext) object).getContextURI();
		if (object instanceof AgentsContext)
			return LoadersUtils.getLookUpKey(((AgentsContext) object).getRuntimeId());
		return object;
	}

	private synchronized Map<Object, Object> of(Class<?> type) {
		return registry.computeIfAbsent(type, t -> new HashMap<Object, Object>());
	}

	public synchronized boolean register(HierarchyContext context, Object object) {
		if (object == null)
			return false;
		of(object.getClass()).put(key(object), object);
		return true;
	}

	public synchronized Object locate(HierarchyContext context, Class<?> type, Object key) {
		return of(type).get(key);
	}

	public synchronized boolean deregister(HierarchyContext context, Object object) {
		return object != null && of(object.getClass()).remove(key(object)) != null;
	}

	public synchronized boolean deregister(Object object) {
		return deregister(null, object);
	}

	public synchronized boolean deregister(HierarchyContext context, Class<?> type, Object key) {
		return of(type).remove(key) != null;
	}
}
