/*
 * Keeps a shared registry of JMS connectors, keyed first by a context object and then by
 * configuration name, so a connector bound under a context can be fetched again later. The public
 * methods are synchronized on INSTANCE, which guards the plain HashMaps inside.
 */
package com.ibm.rational.test.lt.models.wscore.transport.http.impl;

import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector;

import java.util.HashMap;
import java.util.Map;

public final class JMSTransporterMapUtil {

	public static final JMSTransporterMapUtil INSTANCE = new JMSTransporterMapUtil();
	
	/**
	 * A null context is ignored, and binding a name already present under the same context
	 * replaces the earlier connector.
	 */
	public synchronized void bindJMSConnector(final Object vt, final IJMSConnector connector, final String nameConfiguration) {
		insertJMSConnectorIntoContext(vt, connector, nameConfiguration);
	}
	
	/**
	 * Returns null for a null context, an unknown context or an unknown name.
	 */
	public synchronized IJMSConnector getConnector(final Object vt, final String nameConfiguration)
	{
		if(vt == null)
			return null;
		final IJMSConnector connector = getConnectorFromMap(vt, nameConfiguration);
		if(connector == null)
			return null;
		return connector;
	}
	
	private IJMSConnector getConnectorFromMap(final Object context, final String name){
		if(contextMap.get(context) == null)
			return null;
		return contextMap.get(context).get(name);
	}
	
	private void insertJMSConnectorIntoContext(final Object context, final IJMSConnector connector, final String nameConfiguration){
		if(context == null)
			return;
		if(contextMap.get(context) == null)
			contextMap.put(context, new HashMap<String, IJMSConnector>());
		
		contextMap.get(context).put(nameConfiguration, connector);
	}
	


	// Context -> configuration name -> connector
	private Map<Object ,Map<String, IJMSConnector> > contextMap = new HashMap<Object, Map<String, IJMSConnector>>();
}
