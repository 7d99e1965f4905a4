/*
 * Converts between a WSDL port's JMS simple properties and a JMS protocol configuration model
 * object. createFromPort reads five named port properties: destination style and JNDI destination
 * name become configuration attributes, and three more go into the context factory list under the
 * JNDI-style keys declared below. sameConfiguration reads the same five port properties back and
 * compares them with a configuration. A separate helper copies a port's target service onto an
 * alias, and another rewrites a URL's parameter separators and names.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Iterator;
import java.util.List;

public final class JMSManipulationUtil {
	/**
	 * Keys for entries in the configuration's context factory list. createFromPort writes them and
	 * sameProperties looks them up, so both must keep the same key and port property pairs or a
	 * configuration built from a port will not match that port.
	 */
	public static final String CONTEXT_FACTORY = "java.naming.factory.initial";	//$NON-NLS-1$
	public static final String PROVIDER_URL = "java.naming.provider.url";	//$NON-NLS-1$
	public static final String CONNECTION_FACTORY_JNDI_NAME = "transport.jms.ConnectionFactoryJNDIName";	//$NON-NLS-1$
	public static final String TARGET_SERVICE = "targetService";	//$NON-NLS-1$

	/**
	 * These four pairs drive adaptURLtoAxisExpectation: the first value is the text searched for
	 * and the second is its replacement.
	 */
	public static final String AND = "&";	//$NON-NLS-1$
	public static final String DOTVIRGULE = ";";	//$NON-NLS-1$
	public static final String DESTINATION_EXPRESSED_BY_WID = "destination";	//$NON-NLS-1$
	public static final String DESTINATION_EXPECTED_BY_AXIS = "jndiDestinationName";	//$NON-NLS-1$
	public static final String CONNECTION_FACTORY_EXPRESSED_BY_WID = "connectionFactory";	//$NON-NLS-1$
	public static final String CONNECTION_FACTORY_EXPECTED_BY_AXIS = "jndiConnectionFactoryName";	//$NON-NLS-1$

	
	private JMSManipulationUtil() {
		super();
	}
	
	
	/**
	 * Appends the three context factory entries in a fixed order: context factory, provider URL,
	 * connection factory name. Each value is whatever the port lookup returns, with no check for
	 * absence.
	 */
	public static JMSProtocolConfiguration createFromPort(WsdlPort portJMS) {
		JMSProtocolConfiguration conf = JmsFactory.eINSTANCE.createJMSProtocolConfiguration();
		conf.setDestinationStyle(UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "destinationStyle"));
		conf.setEndPointAdress(UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "jndiDestinationName"));
		
		String contextFactory = UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "initialContextFactory");
		conf.getContextFactoryInformation().add(UtilsCreationUtil.createSimpleProperty(JMSManipulationUtil.CONTEXT_FACTORY, contextFactory));
		String providerURL = UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "jndiProviderURL");
		conf.getContextFactoryInformation().add(UtilsCreationUtil.createSimpleProperty(JMSManipulationUtil.PROVIDER_URL, providerURL));
		String  connectionFactoryName = UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "jndiConnectionFactoryName");
		conf.getContextFactoryInformation().add(UtilsCreationUtil.createSimpleProperty(JMSManipulationUtil.CONNECTION_FACTORY_JNDI_NAME, connectionFactoryName));
		
		return conf;
	}
	

	/**
	 * The checks run in order (kind, end point, properties), and evaluation stops at the first
	 * mismatch.
	 */
	public static boolean sameConfiguration(JMSProtocolConfiguration conf, WsdlPort portJMS) {
		List propertiesFactory = conf.getContextFactoryInformation();
		String endPoint = conf.getEndPointAdress();
		String kind = conf.getDestinationStyle();
		
		if(JMSManipulationUtil.sameKind(kind, portJMS) &&
		   JMSManipulationUtil.sameEndPoint(endPoint, portJMS) &&
		   JMSManipulationUtil.sameProperties(propertiesFactory, portJMS)) {
			return true;
		}
		
		return false;
	}


	/**
	 * Each port property is paired with its context factory key, as in createFromPort, and
	 * compared with strEquals, so a value missing on both sides counts as equal.
	 */
	private static boolean sameProperties(List propertiesFactory, WsdlPort portJMS) {
		String contextFactory = UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "initialContextFactory");
		String otherContextFactory = UtilsSimpleProperty.getSimpleProperty(propertiesFactory, JMSManipulationUtil.CONTEXT_FACTORY);
		
		String providerURL = UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "jndiProviderURL");
		String otherProviderURL =  UtilsSimpleProperty.getSimpleProperty(propertiesFactory, JMSManipulationUtil.PROVIDER_URL);
		
		String connectionFactoryName = UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "jndiConnectionFactoryName");
		String otherConnectionFactoryName = UtilsSimpleProperty.getSimpleProperty(propertiesFactory, JMSManipulationUtil.CONNECTION_FACTORY_JNDI_NAME);
		
		if(strEquals(contextFactory, otherContextFactory) &&
		   strEquals(providerURL, otherProviderURL) &&
		   strEquals(connectionFactoryName, otherConnectionFactoryName)) {
			return true;
		}
		return false;
		
	}


	/**
	 * Equality that accepts null: two nulls are equal, and null never equals a non-null value.
	 */
	private static boolean strEquals(String value, String other) {
		// if this string isn't null, try equals
		if(value != null)
			return value.equals(other);
		
		// this string is null, if other is also null they are equals, else not
		if(other == null) 
			return true;
		else
			return false;	
	}


	private static boolean sameEndPoint(String endPoint, WsdlPort portJMS) {
		String kindFromPort = UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "jndiDestinationName");
		
		// Unlike strEquals, a missing port value never matches, even when the configuration's end
		// point is also null.
		if(kindFromPort != null)
			return kindFromPort.equals(endPoint);
		else
			return false;
	}


	private static boolean sameKind(String kind, WsdlPort portJMS) {
		String kindFromPort = UtilsSimpleProperty.getSimpleProperty(portJMS.getSimpleProperty(), "destinationStyle");
		
		// Same rule as sameEndPoint: a port without a destination style never matches.
		if(kindFromPort != null)
			return kindFromPort.equals(kind);
		else
			return false;
	}


	/**
	 * Copies the first target service property of the port onto the alias.
	 */
	public static final void setTargetServiceProperty(JMSProtocolAlias jmsAlias, WsdlPort target) {
		// Properties are scanned in list order. Only the first one named targetService is copied,
		// as a new property with the same value, and the loop then stops. With no match, the alias
		// is left unchanged.
		Iterator iter = target.getSimpleProperty().iterator();
		while (iter.hasNext()) {
			SimpleProperty prop = (SimpleProperty) iter.next();
			if(JMSManipulationUtil.TARGET_SERVICE.equals(prop.getName())) {
				jmsAlias.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(JMSManipulationUtil.TARGET_SERVICE, prop.getValue()));
				break;
			}
		}
	}
	
	
	/**
	 * Each step replaces every occurrence anywhere in the string, including inside values, and is
	 * case-sensitive. For example, "destination=Q&connectionFactory=CF" becomes
	 * "destination=Q;connectionFactory=CF", then "jndiDestinationName=Q;connectionFactory=CF",
	 * then "jndiDestinationName=Q;jndiConnectionFactoryName=CF". A null argument throws
	 * NullPointerException.
	 */
	public static final String adaptURLtoAxisExpectation(String URL_INITIAL) {
		String url = URL_INITIAL.replace(JMSManipulationUtil.AND, JMSManipulationUtil.DOTVIRGULE);		
		url = url.replace(JMSManipulationUtil.DESTINATION_EXPRESSED_BY_WID, JMSManipulationUtil.DESTINATION_EXPECTED_BY_AXIS);
		url = url.replace(JMSManipulationUtil.CONNECTION_FACTORY_EXPRESSED_BY_WID, JMSManipulationUtil.CONNECTION_FACTORY_EXPECTED_BY_AXIS);

		return url;
	}
}
