/*
 * Connector for point-to-point messaging through the vendor adapter. The constructor gets a queue
 * connection factory, gives it an SSL socket factory by reflection when it is the MQ class, and
 * opens one queue connection. createSender opens a queue session on that connection per sender and
 * chooses the sender type. A reply queue name with the MQ factory yields an MQQeueSender, with
 * MQ_NONE meaning no reply queue; any other case yields a QueueSender.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import com.ibm.rational.test.lt.models.wscore.transport.impl.MQTransporterImpl;
import com.ibm.rational.test.lt.models.wscore.transport.mq.impl.MQQeueSender;

import java.lang.reflect.Method;
import java.util.HashMap;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.net.ssl.SSLSocketFactory;

import org.apache.axis.components.jms.JMSVendorAdapter;

/**
 * @par controlled by ConnectorConfigurationUtil
 */

public class JMSQueueConnector implements IJMSConnector {
    protected QueueConnectionFactory tcf=null;
    protected QueueConnection tc=null;
    protected HashMap connector =null;
    protected JMSVendorAdapter adapter = null;
    protected String optionalResponseQueue;

    /**
     * @return boolean
     */
    public boolean isMQFactory(){
        // Compared by exact class name, so a null factory or a subclass of the MQ factory does not
        // count.
        if ( tcf != null && tcf.getClass().getName().equals("com.ibm.mq.jms.MQQueueConnectionFactory")){ //$NON-NLS-1$
            return true;
        }
        
        return false;
    }

    public JMSQueueConnector(HashMap cfProps, JMSVendorAdapter adapter, HashMap connectorConfiguration, String username, String password,String optionalResponseQueue,SSLSocketFactory optionalSSlSocketFactory) throws Exception {
        tcf = adapter.getQueueConnectionFactory(cfProps);
        if (optionalSSlSocketFactory != null){
            Object[] args = new Object[1];
            args[0] = optionalSSlSocketFactory;
            Class[] paramTypes = new Class[1];
            // The setter is found with a single Object parameter, so getMethod throws
            // NoSuchMethodException unless the factory declares setSSLSocketFactory(Object)
            // exactly.
            paramTypes[0] = Class.forName("java.lang.Object"); //$NON-NLS-1$
            Method method =null;
            // only the MQ factory is given the SSL socket factory, by reflection
            if ( isMQFactory()){
                method= tcf.getClass().getMethod("setSSLSocketFactory", paramTypes); //$NON-NLS-1$
                method.invoke(tcf,args);
            }
        }
        // The no-credential connection is used only when both username and password are null.
        if (username == null && password == null) {
            tc = tcf.createQueueConnection();
        } else {
            tc = tcf.createQueueConnection(username, password);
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
        // Each sender gets its own non-transacted, auto-acknowledge session on the shared queue
        // connection.
        QueueSession session = tc.createQueueSession(false,Session.AUTO_ACKNOWLEDGE );
        Queue queue =adapter.getQueue(session, destination);
        if ( optionalResponseQueue != null){
            // For a non-MQ factory the reply name is always resolved as a queue, MQ_NONE included.
            if( !isMQFactory()){
                return new com.ibm.rational.test.lt.models.wscore.transport.jms.impl.QueueSender(tc,session,queue,connector,adapter.getQueue(session, optionalResponseQueue));
            }
            else if ( optionalResponseQueue.equals( MQTransporterImpl.MQ_NONE))
            {
                // MQ_NONE means no fixed reply queue is resolved, and null is passed in its place.
                return new MQQeueSender(tc,session,queue,connector,null);            	
            }
            else{
                return new MQQeueSender(tc,session,queue,connector,adapter.getQueue(session, optionalResponseQueue));
            }
        }
        else{
        	
            // With no reply queue name, a QueueSender is used even for the MQ factory.
            return new com.ibm.rational.test.lt.models.wscore.transport.jms.impl.QueueSender(tc,session,queue,connector,null);
        }
    }
}
