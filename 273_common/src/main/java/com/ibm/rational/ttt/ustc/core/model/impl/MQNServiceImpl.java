/*
 * Implements a native MQ end point's service: its protocol configuration, a non-containment
 * reference, and its queues, a single string attribute, are read and written through EMF's
 * reflective eGet and eSet with the MQNSERVICE descriptors, while its calls and history come from
 * ServiceImpl.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.ustc.core.model.MQNService;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link MQNService}. */
public class MQNServiceImpl extends XmlServiceImpl implements MQNService {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.MQNSERVICE;
	}

	public ProtocolConfigurationAliasStore getConfiguration() {
		return (ProtocolConfigurationAliasStore) eGet(UstcModelPackage.Literals.MQNSERVICE__CONFIGURATION, true);
	}

	public void setConfiguration(ProtocolConfigurationAliasStore value) {
		eSet(UstcModelPackage.Literals.MQNSERVICE__CONFIGURATION, value);
	}

	public String getQueues() {
		return (String) eGet(UstcModelPackage.Literals.MQNSERVICE__QUEUES, true);
	}

	public void setQueues(String value) {
		eSet(UstcModelPackage.Literals.MQNSERVICE__QUEUES, value);
	}
}
