/*
 * Singleton that chooses the connector implementation for a messaging style. It probes the vendor
 * adapter for a queue or topic connection factory. A ClassCastException from the probe selects the
 * JNDI-based destination connector; otherwise a queue or topic connector is built.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import org.apache.axis.components.jms.JMSVendorAdapter;

public class JMSConnectorFactory {

    private JMSConnectorFactory(){
    }
    
    public static final JMSConnectorFactory INSTANCE = new JMSConnectorFactory();

  	/**
  	 * Any style other than "queue", null included, is handled as a topic.
  	 */
  	public IJMSConnector createConnector(String style,HashMap cfProperties,HashMap connectorConfiguration,JMSVendorAdapter adapter,String username,String password,String optionalResponseQueue,SSLSocketFactory optionalSSlSocketFactory) throws Exception{
        boolean needToTryTheDefaultFactory =false;
        if( "queue".equals(style)){ //$NON-NLS-1$
            try{
                // The factory returned here is discarded, because the chosen connector asks the
                // adapter again. Only ClassCastException is caught; any other exception from the
                // probe propagates to the caller.
                adapter.getQueueConnectionFactory(cfProperties);
            }
            catch(ClassCastException cce){
                needToTryTheDefaultFactory=true;
            }
        }
        else{
            try{
                adapter.getTopicConnectionFactory(cfProperties);
            }
            catch(ClassCastException cce){
                needToTryTheDefaultFactory=true;
            }
        }
        if (needToTryTheDefaultFactory){
            // the adapter's factory is unusable: fall back to a JNDI lookup
            return new JMSDestinationConnector(cfProperties, adapter, connectorConfiguration, username, password,optionalResponseQueue,optionalSSlSocketFactory);
        }
        if( "queue".equals(style)){ //$NON-NLS-1$
            return new JMSQueueConnector(cfProperties, adapter, connectorConfiguration, username, password,optionalResponseQueue,optionalSSlSocketFactory);
        }
        else{
            // The topic connector accepts no reply queue or SSL socket factory, so those arguments
            // are dropped for topics.
            return new JMSTopicConnector(cfProperties, adapter, connectorConfiguration, username, password);
        }    
    	
    }

}
