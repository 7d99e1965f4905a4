/*
 * Checks that the key transport algorithm of an encryption or encrypted-key step is one of the two
 * RSA URIs handled here, and that the JCE can supply a cipher for it. The transport identifier is
 * read from either step type, mapped to a cipher transformation and requested from
 * Cipher.getInstance. The cipher itself is never initialised or used. Unknown URIs, a missing
 * padding and a missing algorithm each map to a distinct WSSEVALIDMSG message.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class MethodToEncryptheKeyEncryptionValidator implements IValidationRule {

	@Override
	public boolean applyTo(IChainedAlgorithm algorithm) {
		if (algorithm instanceof XMLEncryption||
		    algorithm instanceof EncryptedKeyAlgorithm
		)   {
			return true;
		}
		return false;
	}

	@Override
	public IValidationResult validate(IChainedAlgorithm algorithm, KeystoreManager manager, ValidationConfiguration conf  ) {
		// Stays null only for types applyTo rejects, so validate must follow a true result from
		// applyTo.
		String cipherAlgo  = null ;
		if (algorithm instanceof XMLEncryption){
			XMLEncryption enc = (XMLEncryption) algorithm;
			cipherAlgo = enc.getTransportKeyIdentifier().getValue() ;
		}else if (algorithm instanceof EncryptedKeyAlgorithm){
			EncryptedKeyAlgorithm enc = (EncryptedKeyAlgorithm) algorithm;
			cipherAlgo = enc.getTransportKeyIdentifier().getValue() ;	
		}
		try {
			// only checks that the cipher for the transport algorithm is available
			if  (cipherAlgo.equalsIgnoreCase("http://www.w3.org/2001/04/xmlenc#rsa-1_5")){
				Cipher.getInstance("RSA/ /PKCS1PADDING");
			}else if (cipherAlgo.equalsIgnoreCase("http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p")){
				Cipher.getInstance("RSA/ /OAEPPADDING");
			}else{
				return new ValidationResult(3 , WSSEVALIDMSG.UNSUPPORTED_ALGORITHM_FOR_THE_TRANSPORT_KEY_IDENDITIER  ); 	
			}
		} catch (NoSuchPaddingException e) {
			return new ValidationResult(3 , WSSEVALIDMSG.UNSUPPORTED_PADDING_FOR_THE_TRANSPORT_KEY_IDENDITIER  ); 
		} catch (NoSuchAlgorithmException e) {
			return new ValidationResult(3 , WSSEVALIDMSG.NO_SUCH_ALGORITHM_FOR_THE_TRANSPORT_KEY_IDENDITIER  ); 			
		}  // in any other case it should be working 
		return IValidationResult.OK_RESULT;
	}

	@Override
	public String getTitle() {
		return WSSEVALIDMSG.CHECK_CIPHER_USED_WITH_RSA_ALGORITHM;
	}
}
