/*
 * Reuses the whole encryption check for signing. The three hooks switch to the signature use flag,
 * the signature key entry and the policy's signature keystore requirement, and the title changes.
 * validate, the keystore lookups and the results stay the inherited ones.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

import java.io.InputStream;

/**
 *  Exactly the same but for signature.
 */
public class CheckKeyStoreRelatedToPolicyForSignature  extends CheckKeyStoreRelatedToPolicyForEncryption {

	public CheckKeyStoreRelatedToPolicyForSignature(){
	}
	public String getTitle() {
		return WSSEVALIDMSG.CHECK_POLICY_KEYSTORES_SIGNATURE;
	}
	protected boolean useKeyInformation(PolicyConfiguration pol){
		// When signature is off in the policy configuration, the inherited checkStore accepts
		// without touching the keystore.
		return pol.isUseSignature();
	}
	protected boolean doContainKeyRequirmentForContext(InputStream str){
		return PolicyAnalyzisUtil.requireASignatureKeyStore(str);
	}
	protected KeyInformation extractKeyInformation(PolicyConfiguration  conf){
		return conf.getSignaturestore();
	}

}
