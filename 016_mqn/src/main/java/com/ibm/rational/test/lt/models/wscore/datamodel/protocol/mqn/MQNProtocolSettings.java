package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * How the MQ native client reaches its queue manager: address, port, channel and name, local or
 * not, with a user name and password (basic, or in an MQCSP structure) or not, and the client's
 * configuration properties.
 * @model
 */
public interface MQNProtocolSettings extends EObject {
	String getQueueManagerAdress();
	void setQueueManagerAdress(String value);
	int getQueueManagerPort();
	void setQueueManagerPort(int value);
	String getQueueManagerChannel();
	void setQueueManagerChannel(String value);
	String getQueueManagerName();
	void setQueueManagerName(String value);
	boolean isUseLocalQueueManager();
	void setUseLocalQueueManager(boolean value);
	boolean isUseBasicAuth();
	void setUseBasicAuth(boolean value);
	boolean isUseMQSCPAuth();
	void setUseMQSCPAuth(boolean value);
	/** @model containment="true" */
	BasicAuthentification getBasicAuthentication();
	void setBasicAuthentication(BasicAuthentification value);
	/** @model type="ExtendedSimpleProperty" containment="true" */
	EList<ExtendedSimpleProperty> getConfigProperties();
}
