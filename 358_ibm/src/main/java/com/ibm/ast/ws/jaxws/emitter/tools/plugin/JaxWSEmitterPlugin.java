/*
 * Eclipse plug-in activator that keeps a static shared instance and listens for Equinox
 * memory-pressure events. start publishes the instance and registers it twice as an OSGi
 * EventHandler, once for each topic. handleEvent clears the emitter command cache when either
 * topic arrives, and stop clears the shared instance again.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.plugin;

import com.ibm.ast.ws.jaxws.emitter.tools.command.AbstractEmitterCommand;

import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class JaxWSEmitterPlugin extends Plugin implements EventHandler {

    public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter.tools";

    // The shared instance
    private static JaxWSEmitterPlugin plugin;

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
        
        Hashtable<String, String> prop = new Hashtable<String, String>();
        // Each registration carries a single event.topics value, so SERIOUS and CRITICAL memory
        // events need separate service registrations.
        prop.put ("event.topics", "org/eclipse/equinox/events/MemoryEvent/SERIOUS");
        context.registerService(EventHandler.class.getName(), this, prop);
        
        prop = new Hashtable<String, String>();
        prop.put ("event.topics", "org/eclipse/equinox/events/MemoryEvent/CRITICAL");
        context.registerService(EventHandler.class.getName(), this, prop);
    }

    /**
     * Prepare plugin for garbage collection
     */
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
     
    }

    /**
     * Returns the shared instance of this class
     * 
     * @return returns the singleton instance of this class
     */
    public static JaxWSEmitterPlugin getInstance() {
        // Null before start has run and after stop.
        return plugin;
    }
    
    /**
     * 
     * @return true if the com.ibm.ast.ws.jaxws.emitter/debug option is set
     */
    public static boolean isDebugMode() {
        // True only when the platform runs in debug mode and the debug option is exactly the
        // string true.
        return Platform.inDebugMode() && "true".equals(Platform.getDebugOption("com.ibm.ast.ws.jaxws.emitter/debug")); 
    }

  
	public  void handleEvent(Event event) {
		
		// Events that are null or have no topic are ignored.
		if (event == null || event.getTopic() == null) return;
		
		if (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL")
				|| event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")) {
			AbstractEmitterCommand.clearCache();						
		}
		return;	
	}

}
