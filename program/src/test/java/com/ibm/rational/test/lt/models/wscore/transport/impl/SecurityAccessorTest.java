/*
 * Checks how SecurityAccessor picks the algorithm chain and key store manager for one side of a
 * request. As the assertion messages use them, side 1 is the data sent and side 2 the data
 * received. An XML message transformation's own chain counts only while its sent XmlTransformation
 * is active. A SOAP transformation's own chain and key store count only on a side whose override
 * flag is set; otherwise the assertion messages attribute the answer to its port, which gives null
 * here.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;

import org.junit.jupiter.api.Test;

/** The security chain and key store that a request of the later message model is secured with, by side. */
class SecurityAccessorTest {

	/**
	 * Puts a TimeStamps chain on the first data-sent transformation and makes that transformation
	 * active. The default XML call must hold at least one data-sent entry, or get(0) throws. The
	 * chain is returned so that the tests can check identity with assertSame.
	 */
	private static TimeStamps secureDataSent(Request request) {
		XmlTransformation sent = (XmlTransformation) request.getMessageTransformation().getDataSent().get(0);
		TimeStamps chain = XmlsecCreationUtil.createTimeStamps(60);
		sent.setIChainedAlgorithm(chain);
		sent.setActive(true);
		return chain;
	}

	@Test
	void anXmlRequestUsesTheChainOfASideOnlyWhenItIsActive() {
		Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
		XmlMessageTransformation transformation = (XmlMessageTransformation) request.getMessageTransformation();
		TimeStamps chain = secureDataSent(request);
		assertSame(chain, SecurityAccessor.extractAlgorithmToUseFor(transformation, 1));
		assertNull(SecurityAccessor.extractAlgorithmToUseFor(transformation, 2), "the data received has none");
		((XmlTransformation) transformation.getDataSent().get(0)).setActive(false);
		assertNull(SecurityAccessor.extractAlgorithmToUseFor(transformation, 1));
	}

	@Test
	void aSoapRequestUsesItsOwnSecurityOnlyOnTheSideThatOverridesItsPorts() {
		Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
		SoapMessageTransformation transformation = MessageFactory.eINSTANCE.createSoapMessageTransformation();
		// The request now holds the SOAP transformation, and secureDataSent secures the data sent
		// of whatever transformation the request holds; the assertSame further down relies on
		// this.
		MessageUtil.setTransformationXML(request, transformation);
		TimeStamps chain = secureDataSent(request);
		KeystoreManager local = SecurityCreationUtil.createKeyStoreManager();
		// Without the override flag, the transformation's own chain and key store are not used,
		// even though the chain is set and active. The second argument is null here, and both
		// lookups answer null.
		assertNull(SecurityAccessor.extractAlgorithmToUseFor(transformation, null, 1), "its port's, and it has none");
		assertNull(SecurityAccessor.extractKeyStoreManagerToUseFor(transformation, null, local, 1));

		// eSet turns on the override for the data sent only. Side 2, the data received, still
		// answers null for the key store, which shows that the flag is kept per side.
		transformation.eSet(MessagePackage.Literals.SOAP_MESSAGE_TRANSFORMATION__OVERRIDE_FOR_DATA_SENT, true);
		assertSame(chain, SecurityAccessor.extractAlgorithmToUseFor(transformation, null, 1));
		assertSame(local, SecurityAccessor.extractKeyStoreManagerToUseFor(transformation, null, local, 1));
		assertNull(SecurityAccessor.extractKeyStoreManagerToUseFor(transformation, null, local, 2), "the data received keeps its port's");
	}
}
