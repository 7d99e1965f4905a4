/*
 * Builds an MQ protocol configuration from the simple properties of a WSDL port. The
 * connectionFactory property is parsed into a client channel, a queue manager address and port,
 * and a queue manager name. The targetService, replyDestination and destination properties are
 * copied across when present. Any property the port lacks leaves the matching field at its model
 * default.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.StringTokenizer;

public final class MQManipulationUtil {
	public static final String CONTEXT_FACTORY = "java.naming.factory.initial";
	public static final String PROVIDER_URL = "java.naming.provider.url";
	private static final String CONNECTION_FACTORY_JNDI_NAME ="transport.jms.ConnectionFactoryJNDIName";
	
	private MQManipulationUtil() {
	}

	public static MQProtocolConfiguration createFromPort(WsdlPort portMQ) {
		// connectionFactory/destination/replyDestination/targetService
		MQProtocolConfiguration conf = MqFactory.eINSTANCE.createMQProtocolConfiguration();
		conf.setUseSOAPoverMQ(true);
		conf.setMQMessageDescriptor(MqFactory.eINSTANCE.createMQMessageDescriptor());
		
		String connectionFactory = UtilsSimpleProperty.getSimpleProperty(portMQ.getSimpleProperty(), "connectionFactory");
		// A null connectionFactory becomes an empty string, so the loop runs zero times. The value
		// is read as name(value) pairs: splitting on ')' and then on '(' turns
		// clientConnection(host:1414)connectQueueManager(QM1) into clientConnection/host:1414 and
		// connectQueueManager/QM1. A name with no '(' part gets a null value and is skipped.
		StringTokenizer tokenizer = new StringTokenizer(connectionFactory != null ? connectionFactory : "", ")", false);

		while (tokenizer.hasMoreElements()) {
			String token = tokenizer.nextToken();
			StringTokenizer propTokenizer = new StringTokenizer(token, "(", false);

			if (propTokenizer.hasMoreElements()) {
				String propName = propTokenizer.nextToken();
				String propValue = null;

				if (propTokenizer.hasMoreElements()) {
					propValue = propTokenizer.nextToken();
				}

				if (propValue != null) {
					if (propName.equalsIgnoreCase("clientChannel")) {
						conf.setRemoveClientChannel(propValue);
					}
					if (propName.equalsIgnoreCase("clientConnection")) {
						// host:1414 gives address host and port 1414. A value with no colon, or
						// with more than one, is stored whole as the address and leaves the port
						// unset. A port that does not parse as an int also leaves the port unset,
						// but the address is kept.
						String[] address = propValue.split(":");
						if(address.length==2){
							conf.setRemoteQueueManagerAdress(address[0]);
							try{
								conf.setRemoteQueueManagerPort(Integer.parseInt(address[1]));	
							}catch(Exception ex){
								
							}
						}
						else{
							conf.setRemoteQueueManagerAdress(propValue);							
						}

					}
					if (propName.equalsIgnoreCase("connectQueueManager")) {
						conf.setSendQueueManagerName(propValue);
					}
				}
			}

		}		
		
		String targetService = UtilsSimpleProperty.getSimpleProperty(portMQ.getSimpleProperty(), "targetService");
		if(targetService!=null){
			conf.setTargetService(targetService);
		}

		String replyDestination = UtilsSimpleProperty.getSimpleProperty(portMQ.getSimpleProperty(), "replyDestination");
		if(replyDestination!=null){
			conf.setReplyToQueueName(replyDestination);
		}
		
		String destination = UtilsSimpleProperty.getSimpleProperty(portMQ.getSimpleProperty(), "destination");
		if(destination!=null){
			// Q1@QM1 gives send queue Q1, and the part after '@' is dropped. An '@' at index 0
			// fails the test, so the whole value is kept.
			if(destination.indexOf("@")>0){
				String[] destinationValues = destination.split("@");
				conf.setSendQueueName(destinationValues[0]);
			}
			else {
				conf.setSendQueueName(destination);
			}
		}
		
		
		
		return conf;
	}

}
