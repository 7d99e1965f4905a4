package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;

import org.eclipse.emf.common.util.EList;

/**
 * Alias whose simple properties are contained, so they are owned by and removed with it.
 */
public interface JMSProtocolAlias extends ProtocolConfigurationAlias
{
	  /**
	   * Returns the value of the '<em><b>Simple Property</b></em>' containment reference list.
	   */
	EList getSimpleProperty();

}
