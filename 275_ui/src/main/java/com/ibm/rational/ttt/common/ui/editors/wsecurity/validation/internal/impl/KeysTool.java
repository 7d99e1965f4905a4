/*
 * Shared helpers for the validators. One maps an XML Encryption block-cipher URI to an initialised
 * JCE KeyGenerator; the other pulls the key information out of a signature, encryption or
 * encrypted-key step.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;

import javax.crypto.KeyGenerator;

public class KeysTool {
	static KeyGenerator getEncryptionKeyGenerator(String symAlgorimth) throws Exception{
	   KeyGenerator keyGen = null;
       // An AES generator is created first for every URI and replaced only for triple DES. The
       // DESede generator keeps its default size, while the AES ones are initialised to 128, 192
       // or 256 bits.
       keyGen = KeyGenerator.getInstance("AES");
       if(symAlgorimth.equalsIgnoreCase("http://www.w3.org/2001/04/xmlenc#tripledes-cbc")){
    	   keyGen = KeyGenerator.getInstance("DESede");
       }else if(symAlgorimth.equalsIgnoreCase("http://www.w3.org/2001/04/xmlenc#aes128-cbc")){
           keyGen.init(128);
       } else if(symAlgorimth.equalsIgnoreCase("http://www.w3.org/2001/04/xmlenc#aes192-cbc")){
           keyGen.init(192);
       }else if (symAlgorimth.equalsIgnoreCase("http://www.w3.org/2001/04/xmlenc#aes256-cbc")){
		    keyGen.init(256);
	   } else {
			// Matching is case-insensitive, and any URI not listed returns null rather than
			// throwing.
			return null;	
	   }
       return keyGen;
	}
	
/**
 * Returns the key information for signature and encryption steps and the X509Key for
 * EncryptedKeyAlgorithm; any other type, or null, yields null.
 */
public static KeyInformation extractKey(IChainedAlgorithm algorithm) {
	if (algorithm instanceof XmlSignature){
		return (( XmlSignature) algorithm).getKeyInformation(); 
	}else if ((algorithm instanceof XMLEncryption)){
		return (( XMLEncryption) algorithm).getKeyInformation(); 
	}else if(algorithm instanceof EncryptedKeyAlgorithm){
		return ((EncryptedKeyAlgorithm) algorithm).getX509Key() ; 
	}
	return null;
}
}
