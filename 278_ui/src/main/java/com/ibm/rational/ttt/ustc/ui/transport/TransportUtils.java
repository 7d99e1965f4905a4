/*
 * Classifies a JMS configuration by the JNDI initial context factory property found in its context
 * factory information.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

public class TransportUtils {

	/**
	 * The first property named java.naming.factory.initial with one of the two recognised values
	 * decides the kind. Other values are skipped and the scan continues, and if nothing matches
	 * the result is PROTOCOL.JMS.
	 */
	public static PROTOCOL getJMSKind(JMSProtocolConfiguration conf) {
		EList context = conf.getContextFactoryInformation();
		for (Iterator it = context.iterator(); it.hasNext();) {
			SimpleProperty sp = (SimpleProperty) it.next();
			if ("java.naming.factory.initial".equals(sp.getName())) { //$NON-NLS-1$
				if ("org.jnp.interfaces.NamingContextFactory".equals(sp.getValue())) { //$NON-NLS-1$
					return PROTOCOL.JMS_JBOSS;
				}
				else  if ( "com.ibm.websphere.naming.WsnInitialContextFactory".equals(sp.getValue())) { //$NON-NLS-1$
					return PROTOCOL.JMS_WEBSHPERE;
				}
			}
		}
		return PROTOCOL.JMS;
	}
}
