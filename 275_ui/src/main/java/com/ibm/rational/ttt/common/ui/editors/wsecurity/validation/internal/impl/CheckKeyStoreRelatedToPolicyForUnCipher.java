/*
 * Reuses the whole encryption check for deciphering. The three hooks switch to the uncryption use
 * flag, the uncryption key entry and the policy's uncipher keystore requirement, and the title
 * changes. The inherited validation flow and results are unchanged.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

import java.io.InputStream;

/**
 *  Exactly the same but for uncipher.
 */
public class CheckKeyStoreRelatedToPolicyForUnCipher  extends CheckKeyStoreRelatedToPolicyForEncryption {

	public CheckKeyStoreRelatedToPolicyForUnCipher(){
	}
	public String getTitle() {
		return WSSEVALIDMSG.CHECK_POLICY_KEYSTORES_UNCRYPTION;
	}
	protected boolean useKeyInformation(PolicyConfiguration pol){
		// When uncryption is off in the policy configuration, the inherited checkStore accepts
		// without touching the keystore.
		return pol.isUseUncryption();
	}
	protected KeyInformation extractKeyInformation(PolicyConfiguration  conf){
		return conf.getUncryptionstore();
	}
	protected boolean doContainKeyRequirmentForContext(InputStream str){
		return PolicyAnalyzisUtil.requireAnUnCipherKeyStore(str);
	}

}
