/*
 * Validation rule that checks that a policy's security token service settings are filled in.
 * validate collects the WSDL port information involved, reads each port's policy into a string and
 * parses it into a Policy. The first port whose policy has an STS element is handed to check, and
 * its result ends the rule, so later ports are not examined. check looks at the issued token's
 * issuer endpoint and metadata exchange address. For each one present, it requires the matching
 * remote service in the policy model with a non-empty URL. Read or parse failures become a
 * POLICY_ERROR_REFER_TO_LOG result.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.IRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.SOAStsUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.OMAndPolicyParserUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.axiom.om.OMElement;
import org.apache.neethi.Policy;
import org.apache.ws.secpolicy.model.IssuedToken;

public class CheckSTSConfigurationForPolicy implements IValidationRule {

	public boolean applyTo(IChainedAlgorithm args) {
		return args instanceof PolicyAlgorithm;
	}

	public String getTitle() {
		return WSSEVALIDMSG.CHECK_POLICY_STS_CONFIGURATION_CONSISTANCY;
	}

	public IValidationResult validate(IChainedAlgorithm args,
			KeystoreManager local, ValidationConfiguration conf) {
		// The cast relies on applyTo having accepted the argument.
		PolicyAlgorithm algo = (PolicyAlgorithm) args;
		PolicyMdl mdl =algo.getPolicy();

		// Global analysis collects ports with a null port, while the other branch looks the port
		// up by conf.wsdlPortId; both branches then run the same loop.
		if(conf.GLOBAL_ANALYZIZ){
			InputStream policyStream = null;
			WsdlPortInformation[] allThePortInformation = PolicyAnalyzisUtil.getAllWsdlPortIdInvolved(null, conf);
			// No port involved means there is nothing to check, so the rule passes.
			if(allThePortInformation.length==0){
				return IValidationResult.OK_RESULT;
			} else {
				//-- extract policy with sts element for ONE and ONLY ONE port information
				for(int index=0;index < allThePortInformation.length;index++){
					try{
						policyStream= PolicyAnalyzisUtil.getPolicyFor(allThePortInformation[index], mdl);
						// The stream is read once into a string, and parsing works on a byte
						// stream made from its UTF-8 bytes.
						String str = OMAndPolicyParserUtil.getStreamAsString(policyStream);
						OMElement elt = null;
						Policy pol = null;
						try{
							elt = OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(new ByteArrayInputStream(str.getBytes("UTF-8")));
							pol = OMAndPolicyParserUtil.parsePolicy(elt);
						}catch(Exception e){
							LoggingUtil.INSTANCE.error(CheckSTSConfigurationForPolicy.class, e);
							// A policy that cannot be parsed stops the whole rule with an error
							// rather than skipping to the next port.
							return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_REFER_TO_LOG);
						}
						if(PolicyAnalyzisUtil.hasSts(pol)){
							// Only the first port with an STS element is checked; its result, OK
							// or not, is returned at once.
							return check(pol,mdl);
						} else {
							continue;
						}
					}catch(Exception e){
						LoggingUtil.INSTANCE.error(PolicyCreationUtil.class, e);
						// Exceptions from fetching or reading the policy, or thrown by check, are
						// logged and reported the same way as a parse failure.
						return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_REFER_TO_LOG);
					}
				}
			}
			// Reached when no port's policy holds an STS element.
			return IValidationResult.OK_RESULT;
		} else {
			WsdlPort port = WSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlPortById(conf.wsdlPortId);
			WsdlPortInformation[] allThePortInformation = PolicyAnalyzisUtil.getAllWsdlPortIdInvolved(port,conf);
			if(allThePortInformation.length==0){
				return IValidationResult.OK_RESULT;
			} else {
				//-- extract policy with sts element for ONE and ONLY ONE port information
				for(int index=0;index < allThePortInformation.length;index++){
					InputStream policyStream = null;
					try{
						policyStream= PolicyAnalyzisUtil.getPolicyFor(allThePortInformation[index], mdl);
						String str = OMAndPolicyParserUtil.getStreamAsString(policyStream);
						OMElement elt = null;
						Policy pol = null;
						try{
							elt = OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(new ByteArrayInputStream(str.getBytes("UTF-8")));
							pol = OMAndPolicyParserUtil.parsePolicy(elt);
						}catch(Exception e){
							LoggingUtil.INSTANCE.error(CheckSTSConfigurationForPolicy.class, e);
							return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_REFER_TO_LOG);
						}
						if(PolicyAnalyzisUtil.hasSts(pol)){
							// Same first-match rule as in global analysis.
							return check(pol,mdl);
						} else {
							continue;
						}
					}catch(Exception e){
						LoggingUtil.INSTANCE.error(PolicyCreationUtil.class, e);
						return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_REFER_TO_LOG);
					}
				}
			}
			return IValidationResult.OK_RESULT;
		}
	 }
	
	/**
	 *  check the sts url required are filled
	 */
	private IValidationResult check(Policy pol,PolicyMdl mdl)throws Exception {
		IssuedToken stat = PolicyAnalyzisUtil.getSts(pol);
		// A policy without an issued token has nothing to verify, so it passes.
		if(stat!=null){
			// The issuer endpoint is checked before the metadata exchange address, so a policy
			// lacking both URLs reports NO_STS_URL. Any exception while turning the endpoint
			// expression into a URL propagates to validate, which reports
			// POLICY_ERROR_REFER_TO_LOG.
			if(stat.getIssuerEpr() !=null){
				//-- should have an url
				SOAStsUtil.getUrlFromExpression(stat.getIssuerEpr().toString());
				IRemoteService ss = mdl.getStsservice();
				// A missing STS service, or one whose URL is null or empty, fails with NO_STS_URL.
				if(ss==null ){
					return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_NO_STS_URL);
				} else {
					if(hasName(ss.getUrl())){
						//-- ok
					} else {
						return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_NO_STS_URL);
					}
				}
			} 
			// Checked independently of the issuer endpoint and reached only when that check passed
			// or was not needed.
			if(stat.getIssuerMex()!=null){
				//-- should have url
				SOAStsUtil.getUrlFromExpression(stat.getIssuerMex().toString());
				IRemoteService ss = mdl.getMexservice();
				// A missing metadata exchange service, or one with a null or empty URL, fails with
				// NO_MEX_URL.
				if(ss==null ){
					return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_NO_MEX_URL);
				} else {
					if(hasName(ss.getUrl())){
						//-- ok
					} else {
						return new ValidationResult(3, WSSEVALIDMSG.POLICY_ERROR_NO_MEX_URL);
					}
				}
			}
		}
		return IValidationResult.OK_RESULT;
	}
	private boolean hasName(ReferencedString key) {
		// A null reference, a null value and an empty string all count as no URL.
		if(key ==null || key.getValue() == null || "".equals(key.getValue())){
			return false;
		} else {
			return true;
		}
		
	}
}
