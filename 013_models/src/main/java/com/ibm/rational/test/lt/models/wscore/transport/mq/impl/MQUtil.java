/*
 * Computes the MQ MCD or USR folder string for a configuration and message descriptor without
 * sending anything. Each method builds the send properties and copies them onto a throwaway
 * MyMessage with null folder overrides. It then reads back the folder that the inherited bytes
 * message computes from those properties. The USR variant removes the explicit MCD and USR entries
 * first, so the folder comes only from the remaining properties.
 */
package com.ibm.rational.test.lt.models.wscore.transport.mq.impl;

import com.ibm.mq.jms.MQJMSStringResources;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.transport.impl.MQTransporterImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * 
 * The purpose of this class is to expose static method for handling getting of
 * the USR folder in the TEST layer
 * 
 */
public class MQUtil {

	
	public static String getMCDFolder(MQProtocolConfiguration conf,
			MQMessageDescriptor mcd, MQProtocolConfigurationAlias alias) throws JMSException {
		String soapAction = null;
		// With no alias, soapAction stays null and is passed on as null.
		if (alias != null)
			soapAction = alias.getSoapAction();
		HashMap properties = MQTransporterImpl.getSendProperties(conf, mcd,
				soapAction);
		// The null overrides make _getMcdFolder fall through to the inherited computation.
		MyMessage message = new MyMessage(new MQJMSStringResources(), null, null);
		setProperties(properties, message);
		return message._getMcdFolder();
	}

	public static String getUSRFolder(MQProtocolConfiguration conf,
			MQMessageDescriptor mcd, String soapAction) throws JMSException {
		HashMap properties = MQTransporterImpl.getSendProperties(conf, mcd,
				soapAction);
		if (properties != null) {
			// On supprime les propriétés MCD et USR pour forcer l'affectation
			// automatique des dossiers MCD et USR
			properties.remove(MQTransporterImpl.PROP_MCD);
			properties.remove(MQTransporterImpl.PROP_USR);
		}
		MyMessage message = new MyMessage(new MQJMSStringResources(), null, null);
		setProperties(properties, message);
		return message._getUsrFolder();
	}
	
	/**
	 * Same as the String overload, with the SOAP action taken from the alias when there is one.
	 */
	public static String getUSRFolder(MQProtocolConfiguration conf,
			MQMessageDescriptor mcd, MQProtocolConfigurationAlias alias) throws JMSException {
		String soapAction = null;
		if (alias != null)
			soapAction = alias.getSoapAction();
		return getUSRFolder(conf, mcd, soapAction);
	}

	
	/**
	 * Copies each map entry through setProperty.
	 */
	private static void setProperties(HashMap properties, Message message) throws JMSException {
		Iterator propertyIter = properties.entrySet().iterator();
		while (propertyIter.hasNext()) {
			Map.Entry property = (Map.Entry) propertyIter.next();
			setProperty((String) property.getKey(),
				property.getValue(), message);
		}
	}
	
	/**
	 * Three reserved names map to JMS header setters, with the value cast to String or byte[]; a
	 * value of another type throws ClassCastException. Any other name becomes an object property,
	 * and a null name is ignored.
	 */
	private static void setProperty(String name, Object value, Message message) throws JMSException {
		if (name == null)
			return;
		if ("transport.jms.jmsCorrelationID".equals(name)) //$NON-NLS-1$
			message.setJMSCorrelationID((String) value);
		else if ("transport.jms.jmsCorrelationIDAsBytes".equals(name)) //$NON-NLS-1$
			message.setJMSCorrelationIDAsBytes((byte[]) value);
		else if ("transport.jms.jmsType".equals(name)) //$NON-NLS-1$
			message.setJMSType((String) value);
		else
			message.setObjectProperty(name, value);
			
	}

}
