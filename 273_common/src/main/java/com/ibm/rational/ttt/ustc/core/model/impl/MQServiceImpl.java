/*
 * Implements an MQ end point's service: its protocol configuration is a non-containment reference
 * read and written through EMF's reflective eGet and eSet with the MQSERVICE descriptors, while
 * its calls and history come from ServiceImpl.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.ustc.core.model.MQService;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link MQService}. */
public class MQServiceImpl extends XmlServiceImpl implements MQService {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.MQSERVICE;
	}

	public ProtocolConfigurationAliasStore getConfiguration() {
		return (ProtocolConfigurationAliasStore) eGet(UstcModelPackage.Literals.MQSERVICE__CONFIGURATION, true);
	}

	public void setConfiguration(ProtocolConfigurationAliasStore value) {
		eSet(UstcModelPackage.Literals.MQSERVICE__CONFIGURATION, value);
	}
}
