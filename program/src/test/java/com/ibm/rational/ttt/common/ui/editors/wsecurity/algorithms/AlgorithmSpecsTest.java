/*
 * Plain unit tests, with no workbench, on the algorithm specs' rules. canBeAdded is checked
 * against a context, the current chain head and a flag. It succeeds in the security editor with an
 * empty chain and fails for a response context, for a call that already has a time stamp or a
 * policy, and for a policy where a time stamp exists. clone copies the settings, and a copied
 * encrypted key gets a new name.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec.SECURITY_CONTEXT;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;

import org.junit.jupiter.api.Test;

/**
 * The rules of the security editor's algorithm specs: where an algorithm may be added, and the
 * copies that a paste makes.
 */
class AlgorithmSpecsTest {

	@Test
	void aTimeStampIsAddedOnceToACallAndNeverBesideAPolicy() {
		TimeStampAlgoSpec spec = new TimeStampAlgoSpec();
		assertTrue(spec.canBeAdded(SECURITY_CONTEXT.SECURITY_EDITOR, null, false));
		// The same empty editor chain with the third argument set to true is refused.
		assertFalse(spec.canBeAdded(SECURITY_CONTEXT.SECURITY_EDITOR, null, true));
		assertFalse(spec.canBeAdded(SECURITY_CONTEXT.WSDL_RESP, null, false));
		assertFalse(spec.canBeAdded(SECURITY_CONTEXT.WSDL_CALL, XmlsecCreationUtil.createTimeStamps(5), false));
		assertFalse(spec.canBeAdded(SECURITY_CONTEXT.WSDL_CALL, XmlsecCreationUtil.createPolicyAlgorithm(), false));
		assertFalse(new WSPolicyAlgoSpec().canBeAdded(SECURITY_CONTEXT.WSDL_CALL, XmlsecCreationUtil.createTimeStamps(5), false));
	}

	@Test
	void aCopyKeepsItsSettingsAndACopiedKeyTakesANewName() {
		TimeStamps stamps = XmlsecCreationUtil.createTimeStamps(30);
		stamps.setUnit(TimeStamps.MIN);
		// The clone keeps both the ttl value (30) and the unit (minutes).
		TimeStamps copy = (TimeStamps) new TimeStampAlgoSpec().clone(stamps);
		assertEquals("30", copy.getTtl().getValue());
		assertEquals(TimeStamps.MIN, copy.getUnit());

		EncryptedKeyAlgorithm key = XmlsecCreationUtil.createEncryptedKeyAlgorithm(WSSEMSG.NEW_ENCRYPTED_KEY_DEFAULT_NAME);
		key.setKeySize(128);
		EncryptedKeyAlgorithm keyCopy = (EncryptedKeyAlgorithm) new EncryptedKeyAlgoSpec().clone(key);
		// A key named with the default name is cloned as that name plus "_1"; its key size of 128
		// is copied unchanged.
		assertEquals(WSSEMSG.NEW_ENCRYPTED_KEY_DEFAULT_NAME + "_1", keyCopy.getName().getValue());
		assertEquals(128, keyCopy.getKeySize());
	}
}
