/*
 * Validates the UsernameToken setup of a policy algorithm by fetching, for each WSDL port
 * involved, the policy XML that PolicyAnalyzisUtil derives from the algorithm's PolicyMdl. Each
 * policy is re-read from its UTF-8 bytes into an OMElement and then into a neethi Policy. A parse
 * failure is logged and ends validation with POLICY_ERROR_REFER_TO_LOG. Only policies whose raw
 * text contains the substring UsernameToken go to check, and the first non-OK result from check is
 * returned. validate relies on applyTo having admitted only PolicyAlgorithm, because its cast is
 * unchecked.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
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

import org.apache.axiom.om.OMElement;
import org.apache.neethi.Policy;

public class CheckUserNameTokenForPolicy implements IValidationRule {

	@Override
	public boolean applyTo(IChainedAlgorithm algorithm) {
		// validate casts without testing the type, so it must only receive algorithms for which
		// this method returned true.
		return algorithm instanceof PolicyAlgorithm;
	}

	@Override
	public String getTitle() {
		return WSSEVALIDMSG.CHECK_POLICY_USERNAMETOKEN_CONFIGURATION_CONSISTANCY;
	}

	@Override
	public IValidationResult validate(IChainedAlgorithm algorithm, KeystoreManager manager, ValidationConfiguration configuration) {
		PolicyAlgorithm algo =(PolicyAlgorithm)  algorithm;
		PolicyMdl policyMdl = algo.getPolicy();
		// here check the validity of the policy
		if (configuration.GLOBAL_ANALYZIZ ){ // GLOBAl ANALYSIS
			InputStream policyStream = null;
			WsdlPortInformation[] allThePortInformation = PolicyAnalyzisUtil.getAllWsdlPortIdInvolved(null, configuration);
			// With no ports involved there is no policy to inspect, so the rule passes.
			if (allThePortInformation.length==0){
				return IValidationResult.OK_RESULT;
			}else{
				for (int index =0; index  < allThePortInformation.length ; index++){
					policyStream = PolicyAnalyzisUtil.getPolicyFor(allThePortInformation[index], policyMdl);
					// The stream is read fully into text so that the same content can be both
					// parsed and searched for UsernameToken.
					String policyXml = OMAndPolicyParserUtil.getStreamAsString(policyStream);
					OMElement policyElement = null;
					try {
						// Only the parse step is guarded; exceptions from getPolicyFor or
						// getStreamAsString are not caught here and reach the caller.
						policyElement = OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(new ByteArrayInputStream(policyXml.getBytes("UTF-8")));
				   } catch (Exception e) {
						LoggingUtil.INSTANCE.error(CheckUserNameTokenForPolicy.class, e);
						return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_REFER_TO_LOG); 
					}
					Policy policy = OMAndPolicyParserUtil.parsePolicy(policyElement);
					
					// This is a plain substring test on the XML, so any occurrence of
					// UsernameToken selects the policy. The Policy object is built whether or not
					// it is then checked.
					boolean goOn =policyXml.contains("UsernameToken") ;   // check if it is existing
					if (goOn){
						IValidationResult result =check (policy,policyMdl);
						if (!IValidationResult.OK_RESULT.equals(result)){  // for this step of the rule, there is no more things to succeed
							return result;
						}
					}
				}
				return IValidationResult.OK_RESULT;
				
			}
		}else{ // STANDARD ANALYSIS
			// Resolves the configured port id through the singleton WSDL store and passes the port
			// to getAllWsdlPortIdInvolved.
			WsdlPort port = WSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlPortById(configuration.wsdlPortId);
			WsdlPortInformation[] allThePortInformation = PolicyAnalyzisUtil.getAllWsdlPortIdInvolved(port, configuration);
			if (allThePortInformation.length==0){
				return IValidationResult.OK_RESULT;
			}else{
				for (int index =0; index  < allThePortInformation.length ; index++){
					InputStream policyStream = PolicyAnalyzisUtil.getPolicyFor(allThePortInformation[index], policyMdl);
					String policyXml = OMAndPolicyParserUtil.getStreamAsString(policyStream);
					OMElement policyElement = null;
					try {
						policyElement = OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(new ByteArrayInputStream(policyXml.getBytes("UTF-8")));
				   } catch (Exception e) {
						LoggingUtil.INSTANCE.error(CheckUserNameTokenForPolicy.class, e);
						return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_REFER_TO_LOG); 
					}
					Policy policy = OMAndPolicyParserUtil.parsePolicy(policyElement);
					
					boolean goOn =policyXml.contains("UsernameToken") ;   // check if it is existing
					if (goOn){
						IValidationResult result =check (policy,policyMdl);
						if (!IValidationResult.OK_RESULT.equals(result)){  // for this step of the rule, there is no more things to succeed
							return result;
						}
					}
				}
				return IValidationResult.OK_RESULT;
			}
		}

	
	}

	/**
	 * Returns OK_RESULT for every policy, so validate reports a non-OK result only when parsing
	 * fails.
	 */
	private IValidationResult check(Policy policy, PolicyMdl policyMdl) {
		// no token specific verification is done yet
		return IValidationResult.OK_RESULT;
	}


	
}
