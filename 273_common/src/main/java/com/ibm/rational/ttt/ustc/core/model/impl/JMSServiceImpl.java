/*
 * Implements a JMS end point's service: its protocol configuration is a non-containment reference
 * read and written through EMF's reflective eGet and eSet with the JMSSERVICE descriptors, while
 * its calls and history come from ServiceImpl.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.ustc.core.model.JMSService;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link JMSService}. */
public class JMSServiceImpl extends XmlServiceImpl implements JMSService {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.JMSSERVICE;
	}

	public ProtocolConfigurationAliasStore getConfiguration() {
		return (ProtocolConfigurationAliasStore) eGet(UstcModelPackage.Literals.JMSSERVICE__CONFIGURATION, true);
	}

	public void setConfiguration(ProtocolConfigurationAliasStore value) {
		eSet(UstcModelPackage.Literals.JMSSERVICE__CONFIGURATION, value);
	}
}
