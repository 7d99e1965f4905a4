/*
 * Checks that the X.509 key of an encryption, signature or encrypted-key step can be resolved in
 * its keystore. The step must name a keystore alias and a key name. The keystore is then opened
 * through CryptoIdentifierTypeUtil, certificates are looked up under the key name, and the private
 * key is fetched with the key's password. Each missing piece, and any throwable, becomes a
 * ValidationResult with its own WSSEVALIDMSG message, logged where an exception occurred. Key
 * information that is not an X509Key passes unchecked.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.apache.ws.security.components.crypto.Crypto;

public class KeyStoreEncryptionAndSignatureValidator implements IValidationRule {

	@Override
	public boolean applyTo(IChainedAlgorithm algorithm) {
		if (algorithm instanceof XMLEncryption||
			algorithm instanceof XmlSignature ||
			algorithm instanceof EncryptedKeyAlgorithm
		)   {
			return true;
		}
		return false;
	}

	@Override
	public IValidationResult validate(IChainedAlgorithm algorithm, KeystoreManager manager, ValidationConfiguration conf ) {
		KeyInformation keyInformation = KeysTool.extractKey(algorithm);
		if (keyInformation instanceof X509Key){
		  X509Key x509Key = ((X509Key)keyInformation) ;
		  // Unlike EncryptionSymAlgorithmNameValidator, which passes in this case, a missing alias
		  // or key name is a failure here.
		  if (StrTool.isNull(x509Key.getKeyStoreAliasName())){
				return new ValidationResult(3, WSSEVALIDMSG.NO_STORE_FOR_ALGORITHM); 
		  }else{  
			  if ((x509Key.getName()==null) || (StrTool.isNull(x509Key.getName().getValue()))){
				  	return new ValidationResult(3, WSSEVALIDMSG.NO_KEYNAME_FOR_ALGORITHM); 
			  }else{
				  
				  // Anything thrown while opening the store or reading the key name, password or
				  // certificates falls to the outer catch and becomes
				  // ERROR_WHEN_ACCESSING_THE_KEYSTORE.
				  try{
						Crypto crypt = CryptoIdentifierTypeUtil. createNEWCustomCryptoAndDoNotStore(manager,  x509Key.getKeyStoreAliasName()); // here we create a real crypto from the name 
						String nameAlias = x509Key.getName().getValue();
						String paswordPrivateKey = x509Key.getPassWord().getValue();
						X509Certificate[] certificates = crypt.getCertificates(nameAlias);
						// A null array means the store returned no certificates for that name.
						if (certificates==null){
							return new ValidationResult(3, WSSEVALIDMSG.THE_STORE_HAS_NO_CERTIFICATS); 
						}else{
							try{
								// Fetching the private key with the stored password shows that the
								// key exists and that the password opens it. A thrown failure and
								// a null key give the same message.
								PrivateKey privateKey = crypt.getPrivateKey(nameAlias , paswordPrivateKey);
								
								if (privateKey==null){
									return new ValidationResult(3, WSSEVALIDMSG.THE_STORE_HAS_NO_PRIVATEKEYACCESSIBLE); 
								}
							} catch (Throwable e) {
								 LoggingUtil.INSTANCE.error(getClass(), e);
								 return new ValidationResult(3, WSSEVALIDMSG.THE_STORE_HAS_NO_PRIVATEKEYACCESSIBLE); 
							}
						}
				   } catch (Throwable e) {
						 LoggingUtil.INSTANCE.error(getClass(), e);
						 return new ValidationResult(3, WSSEVALIDMSG.ERROR_WHEN_ACCESSING_THE_KEYSTORE); 
				   }
				  
				  
			  }
		  }
		}
		return IValidationResult.OK_RESULT;
	}
	
	
	

	public KeyStoreEncryptionAndSignatureValidator() {
	}


	@Override
	public String getTitle() {
		return WSSEVALIDMSG.CHECK_CERTIFICATE_RULE;
	}


	
}
