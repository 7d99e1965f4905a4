/*
 * Extends the protocol model type, adding only a JMS string constant.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

public interface JMSProtocol extends Protocol
{
	  String JMS = "JMS"; //$NON-NLS-1$
}
