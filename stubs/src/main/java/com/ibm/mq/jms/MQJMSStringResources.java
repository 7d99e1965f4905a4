// Stand-in for the MQ JMS provider's message texts (com.ibm.mq.jms.MQJMSStringResources): an MQ
// queue manager is a server that can't be had here; these are the texts of its client's messages.
package com.ibm.mq.jms;

import com.ibm.jms.JMSStringResources;

public class MQJMSStringResources extends JMSStringResources {
}
