/*
 * Package-private connector for publish-subscribe. It gets a topic connection factory from the
 * vendor adapter and opens one topic connection in the constructor. Each createSender call opens a
 * new topic session, resolves the topic by name and wraps both in a TopicSender. No reply
 * destination or SSL socket factory is supported here.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import java.util.HashMap;

import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;

import org.apache.axis.components.jms.JMSVendorAdapter;

/**
 * @par controlled by ConnectorConfigurationUtil
 */
        class JMSTopicConnector implements IJMSConnector {
            TopicConnectionFactory tcf=null;
            TopicConnection tc=null;
            JMSVendorAdapter adapter = null;
            private HashMap connector;

            public JMSTopicConnector(HashMap cfProps,JMSVendorAdapter adapter,HashMap connectorConfiguration,String username,String password) throws Exception {
                tcf = adapter.getTopicConnectionFactory(cfProps);               
                this.adapter = adapter;
                // The no-credential connection is used only when both username and password are
                // null.
                if (username == null && password == null) {
                    tc = tcf.createTopicConnection();
                } else {
                    tc = tcf.createTopicConnection(username, password);
                }
                connector =connectorConfiguration;
            }

            /**
             * @see com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector#stop()
             */
            public void stop() throws Exception {
                // Stopping pauses delivery on the connection shared by every sender made here; it
                // does not close the connection.
                tc.stop();
            }

            /**
             * @see com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector#createSender(java.lang.String)
             */
            public IJMSSender createSender(String destination) throws Exception {
        		// Each sender gets its own non-transacted, auto-acknowledge topic session.
        		TopicSession session = tc.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
                Topic queue =adapter.getTopic(session, destination);
                 return new TopicSender(tc,session,queue,connector);
                	
            }
        }
