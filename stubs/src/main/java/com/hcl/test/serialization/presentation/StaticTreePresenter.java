// Stand-in for the maker's serialization library (com.hcl.test.serialization): a presenter that
// presents each object of a tree with the node presenter registered for its class (or the nearest
// registered super type).
package com.hcl.test.serialization.presentation;

import java.util.LinkedHashMap;
import java.util.Map;

public class StaticTreePresenter implements IPresenter {
	private final Map<Class<?>, INodePresenter> presenters;

	public StaticTreePresenter() {
		this(8);
	}

	/** size: how many classes are expected to be registered. */
	public StaticTreePresenter(int size) {
		presenters = new LinkedHashMap<Class<?>, INodePresenter>(size * 2);
	}

	public void register(Class<?> type, INodePresenter presenter) {
		presenters.put(type, presenter);
	}

	/** The presenter of an object, or null when none is registered for its class. */
	public INodePresenter getNodePresenter(Object object) {
		INodePresenter p = presenters.get(object.getClass());
		if (p != null)
			return p;
		for (Map.Entry<Class<?>, INodePresenter> e : presenters.entrySet()) {
			if (e.getKey().isInstance(object))
				return e.getValue();
		}
		return null;
	}
}
