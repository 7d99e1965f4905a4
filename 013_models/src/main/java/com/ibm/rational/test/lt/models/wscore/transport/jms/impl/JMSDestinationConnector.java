/*
 * Connector that finds its connection factory and destinations by JNDI name instead of through the
 * vendor adapter. The constructor builds an InitialContext from the factory properties, looks up
 * the factory and opens one connection. createSender then opens a new session per sender on that
 * shared connection. It hands the session to a DefaultSender together with the looked-up
 * destination and, if configured, the looked-up reply destination.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import java.util.HashMap;
import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.axis.components.jms.JMSVendorAdapter;

/**
 * @par controlled by ConnectorConfigurationUtil
 */
 
public class JMSDestinationConnector implements IJMSConnector {
    protected ConnectionFactory tcf=null;
    protected Connection tc=null;
    protected HashMap connector =null;
    protected JMSVendorAdapter adapter = null;
    protected String optionalResponseQueue;

    /**
     * Kept for the connector's lifetime because createSender resolves destination names through
     * it.
     */
    private Context context;

	public static final String CONNECTION_FACTORY_JNDI_NAME = "transport.jms.ConnectionFactoryJNDIName"; //$NON-NLS-1$

	public JMSDestinationConnector(HashMap cfProps, JMSVendorAdapter adapter, HashMap connectorConfiguration, String username, String password,String optionalResponseQueue,SSLSocketFactory optionalSSlSocketFactory) throws Exception {

		String jndiName = (String) cfProps.get(CONNECTION_FACTORY_JNDI_NAME);

		// A missing or blank name, for example "  ", fails with IllegalArgumentException before
		// any JNDI work is done.
		if (jndiName == null || jndiName.trim().length() == 0) {
			throw new IllegalArgumentException("noCFName"); //$NON-NLS-1$
		}

		// Every factory property, the JNDI name key included, becomes part of the JNDI
		// environment. A null key or value in cfProps makes this Hashtable copy throw
		// NullPointerException.
		Hashtable environment = new Hashtable(cfProps);

		context = new InitialContext(environment);
		tcf = (ConnectionFactory) context.lookup(jndiName);

		// Credentials are passed whenever either one is non-null, even if the other is null.
		if (username == null && password == null) {
			tc = tcf.createConnection();
		} else {
			tc = tcf.createConnection(username, password);
		}

		this.adapter = adapter;
		this.optionalResponseQueue =optionalResponseQueue;
		connector = connectorConfiguration;
	}

    /**
     * @see com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector#stop()
     */
    public void stop() throws Exception {
        tc.stop();
    }

    /**
     * @see com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector#createSender(java.lang.String)
     */
    public IJMSSender createSender(String destination) throws Exception {
        // Each sender gets its own non-transacted, auto-acknowledge session on the shared
        // connection.
        Session session = tc.createSession(false,Session.AUTO_ACKNOWLEDGE );

        // The destination argument is a JNDI name, and the lookup result must be a JMS Destination
        // or the cast fails.
        Destination queue =(Destination)context.lookup(destination);
        if ( optionalResponseQueue != null){
            return new DefaultSender(tc,session,queue,connector,(Destination)context.lookup(optionalResponseQueue));  
        }
        else{
            return new DefaultSender(tc,session,queue,connector,null);
        }
    }
}
