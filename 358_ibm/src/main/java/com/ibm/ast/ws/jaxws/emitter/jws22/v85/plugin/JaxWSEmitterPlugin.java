/*
 * Eclipse plugin activator that keeps a static reference to the running instance between start and
 * stop. It registers itself as an OSGi event handler for two Equinox memory-event topics. It also
 * offers a static check for a debug option.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.plugin;

import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class JaxWSEmitterPlugin extends Plugin implements EventHandler {
	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter.jws22.v85"; //$NON-NLS-1$

	// The shared instance
	private static JaxWSEmitterPlugin plugin;


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds, so getInstance returns null until startup
		// completes.
		plugin = this;

		// The same handler is registered twice, once per topic, and each registration gets its own
		// property table holding one topic.
		Hashtable<String, String> prop = new Hashtable<String, String>();
		prop.put(EventConstants.EVENT_TOPIC,
				"org/eclipse/equinox/events/MemoryEvent/SERIOUS"); //$NON-NLS-1$
		context.registerService(org.osgi.service.event.EventHandler.class
				.getName(), this, prop);

		prop = new Hashtable<String, String>();
		prop.put(EventConstants.EVENT_TOPIC,
				"org/eclipse/equinox/events/MemoryEvent/CRITICAL"); //$NON-NLS-1$
		context.registerService(org.osgi.service.event.EventHandler.class
				.getName(), this, prop);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so getInstance no longer hands out the instance while it shuts
		// down.
		plugin = null;
		super.stop(context);

	}


	public static JaxWSEmitterPlugin getInstance() {
		return plugin;
	}


	/**
	 * @return true if the plugin is in debug mode and the debug option is turned on
	 */
	public static boolean isDebugMode() {
		// A missing option gives null, which fails the equals check, so debug output needs both
		// platform debug mode and the option set to exactly "true".
		return Platform.inDebugMode() && "true".equals(Platform.getDebugOption("com.ibm.ast.ws.jaxws.emitter/debug"));
	}


	public void handleEvent(Event event) {

		// Events without a topic are ignored; topics are matched by exact string against the two
		// registered values.
		if (event != null && event.getTopic() != null) {
			if (event.getTopic()
					.equals(
							"org/eclipse/equinox/events/MemoryEvent/CRITICAL")) //$NON-NLS-1$
			{

			} else if (event.getTopic()
					.equals(
							"org/eclipse/equinox/events/MemoryEvent/SERIOUS")) //$NON-NLS-1$
			{

			}
		}

	}
}
