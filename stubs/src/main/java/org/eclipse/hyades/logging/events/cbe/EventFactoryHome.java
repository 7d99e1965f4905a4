// Stand-in for the Hyades/TPTP event factory home: hands out one event factory per name.
package org.eclipse.hyades.logging.events.cbe;

import java.util.HashMap;
import java.util.Map;

public class EventFactoryHome {
	private final Map<String, EventFactory> factories = new HashMap<String, EventFactory>();

	public synchronized EventFactory getEventFactory(String name) {
		EventFactory factory = factories.get(name);
		if (factory == null) {
			factory = new EventFactory();
			factories.put(name, factory);
		}
		return factory;
	}
}
