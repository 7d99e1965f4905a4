/*
 * Creates EMF policy model objects with default settings and fills their STS and MEX remote
 * services from a policy file. createPolicyMdl builds a PolicyMdl with a resource proxy and a
 * configuration that has encryption, signature and uncryption switched off and empty X509 keys,
 * then calls setServicesFromPolicy. That method parses the file behind the proxy. If the policy
 * holds an issued token, it creates or updates the STS and MEX services from the token's issuer
 * endpoints. Exceptions there are logged, not thrown.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.IRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.OMAndPolicyParserUtil;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;

import java.io.File;
import java.io.FileInputStream;

import org.apache.axiom.om.OMElement;
import org.apache.neethi.Policy;
import org.apache.ws.secpolicy.model.IssuedToken;

public class PolicyCreationUtil {
	
	/**
	 * With an empty portable path, setServicesFromPolicy reads no file, so the model keeps its
	 * defaults.
	 */
	public static PolicyMdl createPolicyMdl (){
		return createPolicyMdl("", 0);
	}
	
	private static PolicyConfiguration createPolicyConfiguration(){
		PolicyConfiguration conf = PolicyFactory.eINSTANCE.createPolicyConfiguration();
		conf.setUseEncryption(false);
		conf.setUseSignature(false);
		conf.setUseUncryption(false);
		conf.setEncryptionstore(XmlsecCreationUtil.createX509Key("", "", ""));
		conf.setUncryptionstore(XmlsecCreationUtil.createX509Key("", "", ""));
		conf.setSignaturestore(XmlsecCreationUtil.createX509Key("", "", ""));
		return conf;
	}
	
	/**
	 * The service gets its own fresh PolicyMdl. The path of that model is empty, so building it
	 * reads no file and creates no further services.
	 */
	public static PolicyRemoteService createRemoteService (String url,
			String transportConfiguration){
		PolicyRemoteService service = PolicyFactory.eINSTANCE.createPolicyRemoteService();
		service.setPolicyMdl(createPolicyMdl());
	    service.setUrl(new ReferencedStringImpl(url));
	    service.setUseProof(false);
	    service.setKeyInformation(XmlsecCreationUtil.createX509Key("", "", ""));
	    service.setTransportConfiguration(new ReferencedStringImpl(transportConfiguration));
	    return service;
	}
	
	public static PolicyRemoteService createRemoteService () {
	    return createRemoteService("", "");
	}
	
	/**
	 * The STS and MEX services are cleared before setServicesFromPolicy runs, so that method
	 * creates new services rather than updating existing ones.
	 */
	public static PolicyMdl createPolicyMdl(String portablePathResourceProxy, long timeStampResource){
		PolicyMdl mdl = PolicyFactory.eINSTANCE.createPolicyMdl();
		mdl.setResourceProxy(AdaptationCreationUtil.createResourceProxy(portablePathResourceProxy, timeStampResource));
		PolicyConfiguration conf = createPolicyConfiguration();
		mdl.setPolicyConfiguration(conf);
		mdl.setUseMEXService(false);
		mdl.setUseSTSService(false);
		mdl.setStsservice(null);
		mdl.setMexservice(null);
		setServicesFromPolicy(mdl);
		return mdl;
	}
	

	
	
	public static void setServicesFromPolicy(PolicyMdl mdl){
		
		try {
		
		// An empty portable path means there is no policy file; the model is left unchanged.
		if (!"".equals(mdl.getResourceProxy().getPortablePath())){
			File file = ResourceProxyResolverAccess.getResourceResolver().getFile(mdl.getResourceProxy());
			FileInputStream in = new FileInputStream(file);
			Policy pol;
			try {
				OMElement elt = OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(in);
				pol = OMAndPolicyParserUtil.parsePolicy(elt);
			} finally {
				in.close();
			}
			if (PolicyAnalyzisUtil.hasSts(pol)){
				IssuedToken token = PolicyAnalyzisUtil.getSts(pol);
				// hasSts can be true while getSts returns null, so the token is checked again
				// here.
				if (token != null) {
					if (token.getIssuerEpr() != null){ 
						 String url = SOAStsUtil.getUrlFromExpression(token.getIssuerEpr().toString());
						IRemoteService stsservice = mdl.getStsservice();
						// Only a missing service is created new; an existing service keeps its
						// other settings and gets just the new URL.
						if (stsservice == null){
							mdl.setStsservice(createRemoteService (url, ""));
						} else {
							stsservice.setUrl(new ReferencedStringImpl(url));
						}
					}
					// The MEX address is handled independently of the issuer address, so either
					// service can be set without the other.
					if (token.getIssuerMex() != null){
						String urlMex = SOAStsUtil.getUrlFromExpression(token.getIssuerMex().toString());
						IRemoteService mexservice = mdl.getMexservice();
						if (mexservice == null){
							mdl.setMexservice(createRemoteService (urlMex, ""));
						} else {
							mexservice.setUrl(new ReferencedStringImpl(urlMex));
						}
					}					
				}
				}
			}
		} catch (Exception e){
		  // Any failure, such as an unresolvable file or an unparsable policy, only gets logged.
		  // Changes made to mdl before the failure stay in place.
		  LoggingUtil.INSTANCE.error(PolicyCreationUtil.class, e);
		}
	}

    
}
