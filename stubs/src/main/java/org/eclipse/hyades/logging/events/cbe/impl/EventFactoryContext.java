// Stand-in for the Hyades/TPTP event factory context: one event factory home per home class name.
package org.eclipse.hyades.logging.events.cbe.impl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.logging.events.cbe.EventFactoryHome;

public class EventFactoryContext {
	private static final EventFactoryContext INSTANCE = new EventFactoryContext();
	private final Map<String, EventFactoryHome> homes = new HashMap<String, EventFactoryHome>();

	public static EventFactoryContext getInstance() { return INSTANCE; }

	public synchronized EventFactoryHome getEventFactoryHome(String homeClassName) {
		EventFactoryHome home = homes.get(homeClassName);
		if (home == null) {
			home = new EventFactoryHome();
			homes.put(homeClassName, home);
		}
		return home;
	}
}
