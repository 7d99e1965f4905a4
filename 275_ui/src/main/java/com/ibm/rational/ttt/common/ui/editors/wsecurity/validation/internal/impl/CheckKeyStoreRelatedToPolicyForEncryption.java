/*
 * Validation rule that checks a policy's encryption key settings against the local keystore
 * manager. validate collects the WSDL port information involved and fetches each port's policy as
 * a stream. It hands each stream to getResult, which runs checkStore, and the first non-OK result
 * ends the loop. checkStore resolves the X509 key's keystore alias, then asks a crypto for the
 * named certificate and private key. Only when the key has no name does it parse the policy to
 * decide whether a key was required. Three protected hooks pick the use flag, the key entry and
 * the policy requirement, so subclasses reuse the whole flow for other key roles.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.OMAndPolicyParserUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.apache.axiom.om.OMElement;
import org.apache.neethi.Policy;
import org.apache.ws.security.components.crypto.Crypto;

/**
 *  check that there is a keystore configuration where the private key
 *  can be used.
 */
public class CheckKeyStoreRelatedToPolicyForEncryption implements IValidationRule {

	/**
	 *  return true if the chained algorithm is a PolicyAlgorithm
	 */
	public boolean applyTo(IChainedAlgorithm args) {
		return args instanceof PolicyAlgorithm;
	}

	public String getTitle() {
		return WSSEVALIDMSG.CHECK_POLICY_KEYSTORES_ENCRYPTION;
	}

	/**
	 *  for each input of the policy check that there is a keystore entry that can be found
	 *  and that the keystore contains the certificate.
	 */
	public final IValidationResult validate(IChainedAlgorithm args, 
			KeystoreManager local,ValidationConfiguration conf) {
		// The cast relies on applyTo having accepted the argument; any other IChainedAlgorithm
		// throws ClassCastException here.
		PolicyAlgorithm algo = (PolicyAlgorithm) args;
		PolicyMdl mdl =algo.getPolicy();
		PolicyConfiguration  conf_ = mdl.getPolicyConfiguration();

		InputStream policyStream = null;
		// Global analysis tests both the call side (true) and the receive side (false) for every
		// port it collects; otherwise only one side is tested, chosen by conf.forCALL.
		if(conf.GLOBAL_ANALYZIZ){
			//------------------- In the case of global analysis
			//               --> if there is no wsdl , jumps
			//               --> for each port extract the policy 
			//               --> run the test script 
			//------------------------------------------------------------
			WsdlPortInformation[] allThePortInformation = PolicyAnalyzisUtil.getAllWsdlPortIdInvolved(null, conf);
			// No port involved means there is no policy to test, so the rule passes.
			if(allThePortInformation.length==0){
				return IValidationResult.OK_RESULT;
			} else {
				for(int index=0;index < allThePortInformation.length;index++){
					policyStream= PolicyAnalyzisUtil.getPolicyFor(allThePortInformation[index], mdl);
					IValidationResult res= getResult(policyStream, mdl, extractKeyInformation(conf_),local,true);
					if(IValidationResult.OK_RESULT.equals(res)){
						//------------- check the other direction
						policyStream= PolicyAnalyzisUtil.getPolicyFor(allThePortInformation[index], mdl);
						res= getResult(policyStream, mdl, extractKeyInformation(conf_),local,false);
						if(IValidationResult.OK_RESULT.equals(res)){//try next 
							continue;
						} else {//end not ok 
							return res;
						}
					} else {//end not ok 
						return res;
					}
				}
				// Reached only when every port passed both checks.
				return IValidationResult.OK_RESULT;
			}
		}
		// Outside global analysis, the port is looked up in the WSDL store by conf.wsdlPortId and
		// narrows the ports examined.
		WsdlPort port = WSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlPortById(conf.wsdlPortId);
		WsdlPortInformation[] allThePortInformation = PolicyAnalyzisUtil.getAllWsdlPortIdInvolved(port,conf);
		if(allThePortInformation.length==0){
			return IValidationResult.OK_RESULT;
		} else {
			for(int index=0;index < allThePortInformation.length;index++){
				// forCALL true tests the policy as for an outgoing call, false as for a receive;
				// either way the first failing port's result is returned.
				if(conf.forCALL){//create a call
					policyStream= PolicyAnalyzisUtil.getPolicyFor(allThePortInformation[index], mdl);
					IValidationResult res= getResult(policyStream, mdl, extractKeyInformation(conf_),local,true);
					if(IValidationResult.OK_RESULT.equals(res)){
						//--ok
						continue;
					} else {//end not ok 
						return res;
					}
				} else {//create a receive
					policyStream= PolicyAnalyzisUtil.getPolicyFor(allThePortInformation[index], mdl);
					IValidationResult res= getResult(policyStream, mdl, extractKeyInformation(conf_),local,false);
					if(IValidationResult.OK_RESULT.equals(res)){
						continue;
					} else {//end not ok 
						return res;
					}
				}
			}
			// Reached only when every port passed.
			return IValidationResult.OK_RESULT; 
		}
	}

	/**
	 *  check the store configured in the policy model; info and forCALLExport are not used.
	 */
	private IValidationResult getResult(InputStream pol,PolicyMdl mdl,KeyInformation info,
			KeystoreManager local,boolean forCALLExport){
		try{
			// The key entry and the use flag are read again from the model's policy configuration
			// through the overridable hooks, so a subclass changes which key is checked.
			IValidationResult result= checkStore(pol,mdl,extractKeyInformation(mdl.getPolicyConfiguration()),local,useKeyInformation(mdl.getPolicyConfiguration()));
			if(IValidationResult.OK_RESULT.equals(result)) {
				return IValidationResult.OK_RESULT;
			} else {
				return result;
			}
		}catch(Exception e1){
			// Any exception escaping checkStore, such as one from a null policy configuration, is
			// logged and becomes a POLICY_ERROR_REFER_TO_LOG result instead of propagating.
			LoggingUtil.INSTANCE.error(getClass(),e1);
			return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_REFER_TO_LOG);
		}
	}
	
	/**
	 * Hook for whether the policy uses this key role, here encryption; when false, checkStore
	 * accepts without looking at the key.
	 */
	protected boolean useKeyInformation(PolicyConfiguration pol){
		return pol.isUseEncryption();
	}
	/**
	 * Hook for the key entry of this role, here the encryption store.
	 */
	protected KeyInformation extractKeyInformation(PolicyConfiguration  conf){
		return conf.getEncryptionstore();
	}
	/**
	 *  verify each key store entry that should be found
	 *  1-  check that the key store is in the list and so can
	 *      be managed
	 *  2-  check that the key store contains the certificate and the private key
	 *      that we are looking for
	 */
	private final IValidationResult checkStore(InputStream pol,PolicyMdl mdl,KeyInformation info,KeystoreManager local,boolean useit){
		// Anything other than an X509Key, or a role that is switched off, passes without any
		// keystore access.
		if(info instanceof X509Key && useit){
            X509Key k = (X509Key) info;
            if(keyHasName(k)){
                String aliasName = k.getKeyStoreAliasName();
                // The keystore alias must be registered in the manager; otherwise the result is
                // NO_STORE_FOR_POLICY.
                KeyStoreConfiguration stConf =local.getKeyStoreConfiguration(aliasName);
                if(stConf ==null){
                	return new ValidationResult(3, WSSEVALIDMSG.NO_STORE_FOR_POLICY);
            	} else {
            		//---------- need to verify that public key certificate could be acessible
        			try{
        				// Builds a crypto over the keystore of this alias; the certificate and
        				// private key lookups below use the key's own name, not the keystore
        				// alias.
        				Crypto crypt = CryptoIdentifierTypeUtil.createNEWCustomCryptoAndDoNotStore(local, k.getKeyStoreAliasName());
            			String nameAlias = k.getName().getValue();
            			// A null password object throws a NullPointerException here, which the
            			// outer catch reports as ERROR_WHEN_ACCESSING_THE_KEYSTORE.
            			String paswordPrivateKey = k.getPassWord().getValue();
        				X509Certificate[] all = crypt.getCertificates(nameAlias);
        				// Only a null array is rejected; a non-null empty array goes on to the
        				// private key check.
        				if(all ==null){
        					return new ValidationResult(3, WSSEVALIDMSG.THE_STORE_HAS_NO_CERTIFICATS);
        				} else {
        					//------------------  Check if private key  is accessible
                			try{
                				// A null key and any throwable from this lookup both give
                				// THE_STORE_HAS_NO_PRIVATEKEYACCESSIBLE, and the throwable is also
                				// logged.
                				PrivateKey keyP = crypt.getPrivateKey(nameAlias, paswordPrivateKey);
                				if(keyP == null){
                					return new ValidationResult(3, WSSEVALIDMSG.THE_STORE_HAS_NO_PRIVATEKEYACCESSIBLE);
                				}
                			}catch(Throwable e){
                				LoggingUtil.INSTANCE.error(getClass(), e);
            					return new ValidationResult(3, WSSEVALIDMSG.THE_STORE_HAS_NO_PRIVATEKEYACCESSIBLE);
                			}
        				}
        				
        			}  catch(Throwable e){
        				LoggingUtil.INSTANCE.error(getClass(),e);
        				return new ValidationResult(3, WSSEVALIDMSG.ERROR_WHEN_ACCESSING_THE_KEYSTORE);
        			}
            	}
            } else {
                // Without a key name, the entry is an error only when the policy itself demands a
                // key for this role.
                if(doNeedToHaveAKeyHere(pol,mdl)) {
                	return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_AKEY_IS_REQUIRED);
                }
            }
        }
		// Reached when the role is off, the key is not X509, the named key passed both lookups, or
		// no key is demanded.
		return IValidationResult.OK_RESULT;
	}
	/**
	 * Reads the policy once into a string so it can be parsed and then re-read from fresh byte
	 * streams; a policy with only transport binding assertions never needs a key. Any read or
	 * parse failure is logged and answered false, so such a policy does not raise the key-required
	 * error.
	 */
	private boolean doNeedToHaveAKeyHere(InputStream pol,PolicyMdl mdl){
		try {
			String str = OMAndPolicyParserUtil.getStreamAsString(pol);
			OMElement elt = OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(new ByteArrayInputStream(str.getBytes("UTF-8")));
			Policy pol2 = OMAndPolicyParserUtil.parsePolicy(elt);
			boolean goOn = PolicyAnalyzisUtil.containsNonTransportBindingAssertions(pol2);
			if(goOn) {
				return doContainKeyRequirmentForContext(new ByteArrayInputStream(str.getBytes("UTF-8")));
			} else {
				return false;
			}
		} catch (Exception e){
			e.printStackTrace();
			LoggingUtil.INSTANCE.error(CheckKeyStoreRelatedToPolicyForEncryption.class, e);
		}
		return false;
	}
	/**
	 * Hook for whether the policy text requires a keystore for this role, here an encryption
	 * keystore.
	 */
	protected boolean doContainKeyRequirmentForContext(InputStream str){
		return PolicyAnalyzisUtil.requireAnEncryptionKeyStore(str);
	}
	private boolean keyHasName(X509Key k) {
		// A name that is null, holds a null value or holds an empty string counts as no name.
		if(k.getName() == null || k.getName().getValue() == null || "".equals(k.getName().getValue())){
			return false;
		} else {
			return true;
		}
	}
}
