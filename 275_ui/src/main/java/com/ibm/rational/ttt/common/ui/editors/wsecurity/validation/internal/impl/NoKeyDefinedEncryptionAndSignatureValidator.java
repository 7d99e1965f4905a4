/*
 * Requires every XML encryption or signature step to declare key information and fails with
 * NO_KEY_DEFINED when it is absent. applyTo restricts the rule to those two types, and the private
 * extractKey reads getKeyInformation from whichever one is given.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

public class NoKeyDefinedEncryptionAndSignatureValidator implements IValidationRule {

	@Override
	// those 2 first types of algorithms need to have a key
	public boolean applyTo(IChainedAlgorithm algorithm) {
		if (algorithm instanceof XMLEncryption||
			algorithm instanceof XmlSignature 
		)   {
			return true;
		}
		return false;
	}

	@Override
	public IValidationResult validate(IChainedAlgorithm algorithm, KeystoreManager manager, ValidationConfiguration conf ) {
		// Unlike KeysTool.extractKey, this copy has no EncryptedKeyAlgorithm case, which matches
		// the types applyTo admits.
		KeyInformation keyInformation = extractKey(algorithm);
		// Only presence is checked here; keystore entries behind the key are tested by
		// KeyStoreEncryptionAndSignatureValidator.
		if (keyInformation==null){
			return new ValidationResult(3 , WSSEVALIDMSG.NO_KEY_DEFINED  ); 
		}
		return IValidationResult.OK_RESULT;

	}
	
	private KeyInformation  extractKey(IChainedAlgorithm algorithm){
		if (algorithm instanceof XmlSignature){
			return (( XmlSignature) algorithm).getKeyInformation(); 
		}else if ((algorithm instanceof XMLEncryption)){
			return (( XMLEncryption) algorithm).getKeyInformation(); 
		}
		// Any other type yields null, which validate reports as no key defined.
		return null;
	}

	public NoKeyDefinedEncryptionAndSignatureValidator() {
	}


	@Override
	public String getTitle() {
		return WSSEVALIDMSG.CHECK_THAT_KEY_IS_DEFINED;
	}
	
}
