/*
 * Checks that an encryption step's symmetric algorithm and key transport algorithm work with its
 * X.509 key. For XMLEncryption the symmetric URI is read directly; for EncryptedKeyAlgorithm it is
 * derived from the key size. A fresh symmetric key is generated through KeysTool. When the key
 * names both a keystore alias and a key name, the first certificate's public key initialises the
 * transport cipher, which must then encrypt the generated key bytes. A missing alias or name means
 * the test cannot run, so the rule passes; each failure is logged and mapped to its own
 * WSSEVALIDMSG message.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

import java.security.InvalidKeyException;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.ws.security.WSSConfig;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.util.WSSecurityUtil;

/**
 * filter to take either encrypeted Key size required , or the encoding Algorithm used
 */
public class EncryptionSymAlgorithmNameValidator implements IValidationRule {

	@Override
	public boolean applyTo(IChainedAlgorithm algorithm) {
		// Signatures are left out because only these two encryption steps carry both a symmetric
		// algorithm and a transport key identifier.
		if (algorithm instanceof XMLEncryption||
		    algorithm instanceof EncryptedKeyAlgorithm
		)   {
			return true;
		}
		return false;
	}


	public EncryptionSymAlgorithmNameValidator() {
	}


	@Override
	public String getTitle() {
		return WSSEVALIDMSG.CHECK_ENC_SYM_ALGO_NAME;
	}

	@Override
	public IValidationResult validate(IChainedAlgorithm algorithm, KeystoreManager manager, ValidationConfiguration conf) {
		// KeysTool.extractKey gives the XMLEncryption's key information or the
		// EncryptedKeyAlgorithm's X509Key.
		KeyInformation keyInformation = KeysTool.extractKey(algorithm);
		
		String algorithmName = null;
		String keyEncAlgo = null;
		if (algorithm instanceof XMLEncryption) {
			XMLEncryption enc = (XMLEncryption) algorithm;
			algorithmName = enc.getSymetricEncodingAlgorithmName().getValue();
			keyEncAlgo = enc.getTransportKeyIdentifier().getValue() ;
		} else if (algorithm instanceof EncryptedKeyAlgorithm) {
			EncryptedKeyAlgorithm enc = (EncryptedKeyAlgorithm) algorithm;
			// A key size other than 128, 192 or 256 makes extractEncodingAlgorithm throw
			// UnsupportedOperationException before the try block, so it reaches the caller instead
			// of becoming a ValidationResult.
			algorithmName = extractEncodingAlgorithm(enc.getKeySize());
			keyEncAlgo = enc.getTransportKeyIdentifier().getValue() ;
		} 
		// test the algorithmname
		try {
			// Generating a key shows the JCE can produce one for the URI. Its encoded bytes are
			// what the transport cipher later has to encrypt, for example 32 bytes for aes256-cbc.
			KeyGenerator generator = KeysTool.getEncryptionKeyGenerator(algorithmName);
			SecretKey symmetricKey = generator.generateKey();
			byte[] ephemeralKey = symmetricKey.getEncoded();
			if (keyInformation instanceof X509Key){
				X509Key x509Key = ((X509Key)keyInformation) ;
				// Without a keystore alias or a key name there is no certificate to test against,
				// so this rule passes. KeyStoreEncryptionAndSignatureValidator is the rule that
				// reports those gaps.
				if (StrTool.isNull(x509Key.getKeyStoreAliasName())){
					return IValidationResult.OK_RESULT;
				}else{   // this test is possible
					if ((x509Key.getName()==null) || (StrTool.isNull(x509Key.getName().getValue()))){
					  return IValidationResult.OK_RESULT;
					}else{
						
						try {
							// The Crypto is built from the keystore manager for this alias without
							// being stored, and the certificates for the key name are read from
							// it; only the first certificate's public key is tested.
							Crypto crypt = CryptoIdentifierTypeUtil. createNEWCustomCryptoAndDoNotStore(manager,  x509Key.getKeyStoreAliasName()); // here we create a real crypto from the name 
							String nameAlias = x509Key.getName().getValue();
							X509Certificate[] certificates = crypt.getCertificates(nameAlias);
							X509Certificate first = certificates[0]; 
							// aes with this keysize can be used Check if the transport cipher is ok
							// get cipher for key transport algorithm
							WSSConfig.setAddJceProviders(true); // this allows to add jce providers
							WSSConfig.getDefaultWSConfig();
							Cipher cipher=WSSecurityUtil.getCipherInstance(keyEncAlgo);
							try {
								cipher.init(Cipher.ENCRYPT_MODE, first.getPublicKey());
							} catch (InvalidKeyException e) {
								LoggingUtil.INSTANCE.error(getClass(), e);
								return new ValidationResult(3, WSSEVALIDMSG.ERROR_WHEN_EXECUTION_OF_RULE_RELATED_TO_KEYS_INVALID_KEY_EXCEPTION); 
							}
										
							int blockSize = cipher.getBlockSize() ;
							// A positive block size smaller than the generated key is reported as
							// a weak public key, for example a 16-byte block against a 32-byte
							// AES-256 key. A block size of 0 skips this test and leaves the
							// outcome to doFinal.
							if (blockSize > 0 && blockSize < ephemeralKey.length) {
								return new ValidationResult(3, WSSEVALIDMSG.ERROR_WHEN_EXECUTION_OF_RULE_RELATED_TO_KEYS_PUBLIC_KEY_IS_WEAK_EXCEPTION); 
							}
							try {
								// Actually encrypting the key bytes catches failures the size test
								// misses; the ciphertext is discarded.
								cipher.doFinal(ephemeralKey);
							} catch (Exception e) {
								LoggingUtil.INSTANCE.error(getClass(), e);
								ValidationResult result = new ValidationResult(3, WSSEVALIDMSG.ERROR_WHEN_EXECUTION_OF_RULE_RELATED_TO_KEYS_DO_FINAL_CIPHER_EXCEPTION); 
								return result;
							}
						  }catch (Throwable e) {
							LoggingUtil.INSTANCE.error(getClass(), e);
							return new ValidationResult(3, WSSEVALIDMSG.ERROR_WHEN_EXECUTION_OF_RULE_RELATED_TO_KEYS); 
						  }
			  
					}
				}
			}
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			return new ValidationResult(3, WSSEVALIDMSG.ERROR_WHEN_EXECUTION_OF_RULE_RELATED_TO_KEYS); 
		}
		// Key information that is not an X509Key, including null, passes once key generation
		// succeeds.
		return IValidationResult.OK_RESULT;
	}




	/**
	 * Maps an EncryptedKeyAlgorithm key size to the AES-CBC URI that
	 * KeysTool.getEncryptionKeyGenerator recognises, so 192 gives aes192-cbc.
	 */
	private String extractEncodingAlgorithm(int keySize){ 
		if (keySize==128){
			return 	"http://www.w3.org/2001/04/xmlenc#aes128-cbc" ;
		}
		if (keySize==192){
			return 	"http://www.w3.org/2001/04/xmlenc#aes192-cbc" ;
		}
		if (keySize==256){
			return 	"http://www.w3.org/2001/04/xmlenc#aes256-cbc" ;
		}
		throw new UnsupportedOperationException();
	}

}
