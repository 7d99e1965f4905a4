package com.ibm.rational.test.lt.models.ws;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.DatamodelPackageImpl;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.XmlsecPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * <em><b>BACKWARD COMPATIBILITY.</b></em>
 *  Allow to convert an EMF model from 7.0.0.1 or from 7.0.1 to the current version.
 * 
 *<br/>
 *<br/><em> <b>HOW to CONVERT</b>:</em> 
 *<br/>public static final boolean isA7001WsdlModel(String wsdlContains) or public static final boolean isa701WsdlModel(String wsdlContains)
 *<br/>Is there to check either the code is a 7.0.0.1 one or 7.0.1 one
 *<br/>
 *<br/>public final static String convert7001WsdlModelTo701Version(String wsdlCodeContainer) is used to apply XML replacement.
 * Replace the &quot;&ltSecurityAlgorithm&gt&lt/SecurityAlgorithm&gt; tags by &ltIChainedAlgorithm&gt&lt/IChainedAlgorithm&gt; tags.
 *<br/>
 *<br/>public final static String convert701WsdlModelToCurrentVersion(String wsdlCodeContainer) is used to apply XML replacement on namespace reference changes
 *<br/>public static final String convert7001PropertyCodeTo701Version(String propertiesCodeContainer) is used to apply XML replacement.
 *<br/>public static final String convert701PropertyCodeToCurrentVersion(String prop) is used to apply XML replacement on namespace reference changes
 * <br/>
 * <br/>loadAndConvertTheEObject_FROM_EMF_7001_MODEL and loadAndConvertTheEObject_FROM_EMF_701_MODEL
 * load the given stream with the old meta definition and transform the loaded objects into the current model.
 * 
 */

public class BackwardCompatibility7001_AND_701 {

	/**
	 * Used to convert an EMF model from 7.0.0.1 to 7.0.1. It is basically string replacement
	 * @param wsdlCodeContainer
	 * @return the XML compatible with the EMF 7.0.1 version
	 */
	
	public final static  String convert7001WsdlModelTo701Version(String wsdlCodeContainer)
	{
		String newOne = wsdlCodeContainer;
		newOne = newOne.replaceAll(START_SECURITY_ALGORITHM_TOKEN_7001,START_SECURITY_ALGORITHM_TOKEN_701);
		newOne = newOne.replaceAll(END_SECURITY_ALGORITHM_TOKEN_7001,END_SECURITY_ALGORITHM_TOKEN_701);
		return newOne;
	}
	/**
	 * <br/>A nice method to know if the EMF model is a 7.0.0.1 one
	 * @param wsdlContains
	 * @return true if the models is a 7.0.0.1 one
	 */
	public final static boolean isA7001WsdlModel(String wsdlContains) {
		if (wsdlContains.indexOf(END_SECURITY_ALGORITHM_TOKEN_7001)==-1 && wsdlContains.indexOf(START_SECURITY_ALGORITHM_TOKEN_7001)==-1){
			return false;
		}
		return true;
	}
	
	/** 
	 * Attribute tokens whose presence marks a 7.0.1 model.
	 */
	private static final String signatureSecurityModel701 = "actorName=";
	private static final String signatureSecurityModel701_2 = "ttl=";
	private static final String signatureSecurityModel701_4 = "xpathPartSelection=";
	private static final String signatureSecurityModel701_5 = "rawKey=";
	private static final String signatureSecurityModel701_6 = "className=";
	private static final String signatureSecurityModel701_7 = "symetricEncodingAlgorithmName=";
	private static final String signatureSecurityModel701_8 = "keyIdentifierType=";
	private static final String signatureWSDLModel_VERSION = "versionContainer=";
	private static final String [] allThe701SignatureToken = {signatureSecurityModel701,signatureSecurityModel701_2,signatureSecurityModel701_4,signatureSecurityModel701_5,signatureSecurityModel701_6,signatureSecurityModel701_7,signatureSecurityModel701_8};
	
	/**
	 * Returns false only when the text contains versionContainer=. Every other input returns true,
	 * even one holding none of the 7.0.1 attribute tokens.
	 */
	public final static boolean isa701WsdlModel(String wsdlContains) {
		// if the model is written using version container attribute then it is newest version
		
		if (wsdlContains.indexOf(signatureWSDLModel_VERSION) != -1){
			return false;
		}
			
			// Any single token is enough, so the order of the array does not change the result.
			for (int extraction=0;extraction<allThe701SignatureToken.length;extraction++)
			{
				if (wsdlContains.indexOf(allThe701SignatureToken[extraction])!=-1)
					return true;
			}
			if (wsdlContains.indexOf("versionContainer= \"7.0.2\"") == -1)
				return true;
			return false;
		
	}
	
	/**
	 * No replacement string contains its own search string, so running this again on converted
	 * text leaves it unchanged.
	 */
	public final static String convert701WsdlModelToCurrentVersion(String wsdlCodeContainer) {
		String newOne = wsdlCodeContainer;
		//1- Move path
		newOne = newOne.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore", "http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore");
		//2- move uri ":"
		newOne = newOne.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec:", "com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec:");
		//3- move uri "=" FOR PROPERTY CODE
		newOne = newOne.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec=", "com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec=");
		
		return newOne;
	}
	
	/**
	 * Moves the datamodel and http namespaces of 7.0.0.1 property code
	 * to the wscore7001 ones.
	 * @param propertiesCodeContainer
	 * @return the converted property code
	 */
	public final static String convert7001PropertyCodeTo701Version(String propertiesCodeContainer)
	{
		// The datamodel patterns end in .ecore, ':' or '=' right after datamodel, so they never
		// touch the longer protocol/http names. The two groups can therefore run in either order.
		// Targets do not contain their search strings, so a second pass changes nothing.
		String newOne = propertiesCodeContainer;
		// MOVE DATAMODEL COMPATIBILITIES
		//1- Move path
		newOne = newOne.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore","http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore");
		//2- move uri ":"
		newOne = newOne.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel:","com.ibm.rational.test.lt.models.wscore7001.datamodel:");
		//3- move uri "=" FOR PROPERTY CODE
		newOne = newOne.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel=","com.ibm.rational.test.lt.models.wscore7001.datamodel=");
		// MOVE HTTP COMPATIBILITIES
		//1- Move path
		newOne = newOne.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore","http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore");
		//2- move uri ":"
		newOne = newOne.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http:","com.ibm.rational.test.lt.models.wscore7001.datamodel.protocol.http:");
		//3- move uri "=" FOR PROPERTY CODE
		newOne = newOne.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http=","com.ibm.rational.test.lt.models.wscore7001.datamodel.protocol.http=");
				
		return newOne;
	}
   /**
   * Applies the 7.0.1 namespace replacements to property code.
   * @param prop
   * @return the converted property code
   */
	public final static String convert701PropertyCodeToCurrentVersion(String prop)
	{
		// Property code uses the same xmlsec forms, including the '=' one, so the WSDL
		// replacements apply unchanged.
		return convert701WsdlModelToCurrentVersion(prop);
	}
	
	
	// CONVERSION FROM 7.0.1 MODEL
	
	/**
	 * Registers the old 7.0.1 xmlsec package.
	 */
	private static final void InitOldEmf_EMF_701_MODEL() throws Exception {
		// The generated EMF init() registers the package in the global package registry. It must
		// run before loading so that references to the old namespace resolve.
		XmlsecPackageImpl.init();
		
	}
	
	/**
	 * Registers the old 7.0.0.1 datamodel and http packages.
	 */
	private static final void InitOldEmf_EMF_7001_MODEL() throws Exception {
		DatamodelPackageImpl.init();
		HttpPackageImpl.init();
	}
	
	private static final EObject[] loadPreviousStuff(InputStream newwsdlInput,String pathInside) throws Exception {
		// Called only after the matching init method, so the old packages are known when the
		// stream is read.
		return EmfUtils.loadAsUriKind(newwsdlInput,pathInside);
		
	}
	
	
	/**
	 * This is the method to load,convert from the old model and returned a model completely usable with the new EMF model
	 * <br/>
	 * <br/>The difference between the 7.0.0.1 and 7.0.1 version can be found in header of this class.
	 * 
	 * @param newwsdlInput
	 * @param kingOfRessource
	 * @return the converted objects
	 * @throws Exception
	 */
	public final static EObject[] loadAndConvertTheEObject_FROM_EMF_7001_MODEL(ByteArrayInputStream newwsdlInput,String kingOfRessource) throws Exception {
			//	1- register the old EMF packages
			InitOldEmf_EMF_7001_MODEL();
			
			
			
			//2- get the previous stuff
			EObject[] obj = loadPreviousStuff(newwsdlInput,kingOfRessource);
			
			EObject[] returned;
			// 3- convert it according to the old model version.
			 returned = convertPreviousObject_EMF_7001_MODEL(obj);
			
			
			return returned;
	}
	
	/**
	 * Here we go from the 7.0.1 model to the current one
	 * @param newwsdlInput
	 * @param kingOfRessource
	 * @return the converted objects
	 * @throws Exception
	 */
	
	public final static EObject[] loadAndConvertTheEObject_FROM_EMF_701_MODEL(ByteArrayInputStream newwsdlInput,String kingOfRessource) throws Exception {
		//	1- register the old EMF packages
		InitOldEmf_EMF_701_MODEL();
		
		
		
		//2- get the previous stuff
		EObject[] obj = loadPreviousStuff(newwsdlInput,kingOfRessource);
		
		EObject[] returned;
		// 3- convert it according to the old model version.
		 returned = convertPreviousObject_EMF_701_MODEL(obj);
		
		
		return returned;
}
	
	/**
	 * Converts in place. Every input object is returned once, in the same order, and only the
	 * security data of containers, XML calls and configurations is rewritten.
	 */
	private final static EObject[] convertPreviousObject_EMF_701_MODEL(EObject[] old)
	{
		List result = new ArrayList();
		for (int index=0;index<old.length;index++)
		{
			if (old[index] instanceof WSDLInformationContainer)
			{
				//needs to update the security configuration.
				WSDLInformationContainer current = (WSDLInformationContainer)old[index];
				SecurityPortStore store = current.getSecurityOperationConfiguration();
				moveSecurityPortConfiguration(store);
			}else if (old[index] instanceof WSMessageCall)
			{
				WSMessageCall call = (WSMessageCall)old[index];
				// Calls whose selected kind is not XML information keep their data as loaded.
				IMessageKindInformation information = call.getMessageKind().getSelected();
				if (information instanceof XmlWebServiceInformation)
				{
					XmlWebServiceInformation info = (XmlWebServiceInformation)information;
					IChainedAlgorithm newONE = transformPreviousVersionOfChainedAlgorithm((com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm)info.getIChainedAlgorithmOLD());
					info.setIChainedAlgorithm(newONE);
					// Clearing the old reference leaves only the converted chain on the
					// information object.
					info.setIChainedAlgorithmOLD(null);
				}
			}else if (old[index] instanceof RPTWebServiceConfiguration){
				RPTWebServiceConfiguration conf = (RPTWebServiceConfiguration)old[index];
				updateSSLFrom701(conf.getSslStore());
				// The algorithm store is replaced by a new key store manager, so anything loaded
				// into it is dropped.
				conf.setAlgoStore(SecurityCreationUtil.createKeyStoreManager());
			}
			result.add(old[index]);
		}
		return (EObject[])result.toArray(new EObject[0]);
	}
	private static void updateSSLFrom701(SSLConfigurationManager sslStore) {
		
		Iterator iter = sslStore.getSSLConfiguration().iterator();
		while (iter.hasNext()){
			SSLConfiguration configuration = (SSLConfiguration)iter.next();
			// A configuration uses the key store exactly when it has a key, overwriting any loaded
			// value.
			configuration.setUseKeyStore((configuration.getKey() != null));
		}
	}
	
	private static void moveSecurityPortConfiguration(SecurityPortStore store)
	{
		// Works on a copy of the list: clearing and refilling the store's own list does not work.
		SecurityPortConfiguration [] configurations = (SecurityPortConfiguration [] )store.getSecurityPortConfiguration().toArray(new SecurityPortConfiguration[0]);
		for (int index=0;index<configurations.length;index++)
		{
			SecurityPortConfiguration current = configurations[index];
			IChainedAlgorithm newONE = transformPreviousVersionOfChainedAlgorithm((com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm)current.getIChainedAlgorithmOLD());
			// The cast selects the Object overload of setIChainedAlgorithm, which clears the
			// reference before the converted chain is set.
			current.setIChainedAlgorithm((Object)null);
			current.setIChainedAlgorithm(newONE);
			
		}
	}
	
	
	
	/**
	 * Transform a previous version of CHAINED ALGORITHM into the current.
	 * @param algorithm
	 * @return the first algorithm of the converted chain, or null
	 */
	private final static IChainedAlgorithm transformPreviousVersionOfChainedAlgorithm(com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm algorithm)
	{
		// algoPREV is the tail of the new chain, algoNEW the node built in this pass, and RETURNED
		// its head.
		com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm algoPREV = null;
		com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm algoNEW = null;
		com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm RETURNED = null;
		if (algorithm == null)
			return null;
		/**
		 * Walks the old chain through getNextprocess and converts each algorithm,
		 * linking the converted ones in the same order.
		 */
		do{
				
				// Old algorithms of any other kind leave algoNEW null and are dropped, and their
				// neighbours are linked directly. For example, TimeStamps -> unknown ->
				// XmlSignature becomes TimeStamps -> XmlSignature.
				if (algorithm instanceof CustomSecurityAlgorithm)
				{
					CustomSecurityAlgorithm customOLD = (CustomSecurityAlgorithm)algorithm;
					com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm algorithmNEW = XmlsecCreationUtil.createCustomSecurityAlgorithm(customOLD.getAlgorithmName());
					algorithmNEW.setClassName(customOLD.getClassName());
					algorithmNEW.getSimpleProperty().addAll(customOLD.getSimpleProperty());
					algoNEW = algorithmNEW;
				}else if (algorithm instanceof TimeStamps){
					TimeStamps tsOLD = (TimeStamps) algorithm;
					com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps ts = XmlsecCreationUtil
							.createTimeStamps(tsOLD.getTtl());
					ts.setActorName( tsOLD.getActorName() );
					ts.setMustUnderstand(tsOLD.isMustUnderstand());
					ts.setUnit(tsOLD.getUnit());
					ts.setUseActor(tsOLD.isUseActor());
					algoNEW = ts;
				}else if (algorithm instanceof UserNameToken){
					UserNameToken token = (UserNameToken) algorithm;
					com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken nameToken = XmlsecCreationUtil.createUserNameToken(token
							.getName(), token.getPassWord());
					nameToken.setUseActor(token.isUseActor());
					nameToken.setUseID(token.isUseID());
					nameToken.setActorName(token.getActorName());
					nameToken.setId(token.getId());
					nameToken.setMustUnderstand(token.isMustUnderstand());
					nameToken.setPasswordType(token.getPasswordType());
					algoNEW = nameToken;
				}else if (algorithm instanceof XMLEncryption){
					XMLEncryption encryptOLD = (XMLEncryption) algorithm;
					com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption encrypt = XmlsecCreationUtil.createXmlEncryption();
					encrypt.setMustUnderstand(encryptOLD.isMustUnderstand());
					encrypt.setUseActor(encryptOLD.isUseActor());
					encrypt.setUseXpathPartSelection(encryptOLD.isUseXpathPartSelection());
					encrypt.setActorName(encryptOLD.getActorName());
					encrypt.setKeyIdentifierType(encryptOLD.getKeyIdentifierType());
					// Key information is rebuilt in the current model. A null or unknown kind
					// gives null.
					encrypt.setKeyInformation(moveKeyInformation(encryptOLD.getKeyInformation()));
					encrypt.setXpathPartSelection(encryptOLD.getXpathPartSelection());
					encrypt.setSymetricEncodingAlgorithmName(encryptOLD.getSymetricEncodingAlgorithmName());
					encrypt.setTransportKeyIdentifier(encryptOLD.getTransportKeyIdentifier());
					algoNEW = encrypt;
				}else if (algorithm instanceof XmlSignature){
					XmlSignature encryptOLD = (XmlSignature) algorithm;
					com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature encrypt = XmlsecCreationUtil.createXmlSignature();
					encrypt.setMustUnderstand(encryptOLD.isMustUnderstand());
					encrypt.setUseActor(encryptOLD.isUseActor());
					encrypt.setUseXpathPartSelection(encryptOLD.isUseXpathPartSelection());
					encrypt.setActorName(encryptOLD.getActorName());
					encrypt.setKeyIdentifierType(encryptOLD.getKeyIdentifierType());
					encrypt.setKeyInformation(moveKeyInformation(encryptOLD.getKeyInformation()));
					encrypt.setXpathPartSelection(encryptOLD.getXpathPartSelection());
					encrypt.setSignatureAlgorithmName(encryptOLD.getSignatureAlgorithmName());
					encrypt.setSignatureCanonicalization(encryptOLD.getSignatureCanonicalization());
					algoNEW = encrypt;
				}
				// For the first converted node the tail and the new node are the same object,
				// which the self-link check below skips.
				if (algoPREV==null)
					algoPREV = algoNEW;
				if (algoNEW != null) 
				{
					if (RETURNED == null)
						RETURNED = algoNEW;
					// never link an algorithm to itself
					if (algoPREV != algoNEW)
						algoPREV.setNextprocess(algoNEW);
					algoPREV = algoNEW;
					// Reset so that a later kind that is not converted cannot link this node a
					// second time.
					algoNEW=null;
				}
				
		}while ((algorithm = algorithm.getNextprocess()) != null );
		
		// Null when the old chain held no algorithm of a convertible kind.
		return RETURNED;
	}
	
	/**
	 * Move from the KeyInformation model version 7.0.1 into the current version
	 * <br/>
	 * If the keyInformation param is null, then null is returned.
	 * @param keyInformation
	 * @return null if the keyInformation parameter is null or of an unknown kind
	 */
	private final static KeyInformation moveKeyInformation(com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation keyInformation)
	{
		KeyInformation info = null;
		// A null argument fails every instanceof test and falls through to null.
		if (keyInformation instanceof RawKey)
		{
			RawKey raws = (RawKey)keyInformation;
			info = XmlsecCreationUtil.createRawKey(raws.getName(),raws.getRawKeyAsBytes());
		}else if (keyInformation instanceof com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.UserNameToken)
		{
			UserNameToken token = (UserNameToken) keyInformation;
			com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken nameToken = XmlsecCreationUtil.createUserNameToken(token
					.getName(), token.getPassWord());
			nameToken.setUseActor(token.isUseActor());
			nameToken.setUseID(token.isUseID());
			nameToken.setActorName(token.getActorName());
			nameToken.setId(token.getId());
			nameToken.setMustUnderstand(token.isMustUnderstand());
			nameToken.setPasswordType(token.getPasswordType());
			info = nameToken;
		}else if (keyInformation instanceof X509Key)
		{
			X509Key xkey = (X509Key)keyInformation;
			info = XmlsecCreationUtil.createX509Key(xkey.getName(),xkey.getPassWord(),xkey.getKeyStoreAliasName());
		}
		return info;
	}

	
	private final static EObject[] convertPreviousObject_EMF_7001_MODEL(EObject[] old)
	{
		List result = new ArrayList();
		for (int index=0;index<old.length;index++)
		{
			if (old[index] instanceof com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall)
			{
				// transfert the messageCall
				com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall oldCall =(com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall)old[index];
				WSMessageCall call = DataModelCreationUtil.createDefaultMessageCall(false);
				call.setAttachments(oldCall.getAttachments());
				call.setOneWay(oldCall.isOneWay());
				call.setThinkTime(oldCall.getThinkTime());
				call.setTimeOut(oldCall.getTimeOut());
				// The WSDL information kind is selected by its implementation name. The casts
				// below depend on that selection.
				call.getMessageKind().setSelected("WsdlWebServiceInformationImpl");
				// Without a WSDL link the port ID is left unset.
				if (oldCall.getWsdlLink() != null){
					WsdlWebServiceInformation info = (WsdlWebServiceInformation)call.getMessageKind().getSelected();
					info.setWsdlPortID(oldCall.getWsdlLink().getWsdlPortID());
				}
				call.setXmlElement(transfertPreviousXmlElement_EMF_7001_MODEL(oldCall.getEnvelope()));
				// The default protocols of the new call are replaced, not merged, with the
				// converted old ones plus an MQ protocol.
				call.getProtocol().clear();
				call.getProtocol().addAll(transfertProtocol(oldCall.getProtocol()));
				result.add(call);
			}else if (old[index] instanceof com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer)
			{
				com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer oldRet = (com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer)old[index];
				WSMessageAnswer answer = DataModelCreationUtil.createMessageAnswer();
				answer.setAttachments(oldRet.getAttachments());
				answer.getMessageKind().setSelected("WsdlWebServiceInformationImpl");
				if (oldRet.getWsdlLink() != null){
					WsdlWebServiceInformation info = (WsdlWebServiceInformation)answer.getMessageKind().getSelected();
					info.setWsdlPortID(oldRet.getWsdlLink().getWsdlPortID());
				}
				answer.setXmlElement(transfertPreviousXmlElement_EMF_7001_MODEL(oldRet.getEnvelope()));
				answer.getSimpleProperty().addAll(oldRet.getSimpleProperty());
				result.add(answer);
			}
			else if (old[index] instanceof com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement)
			{
				// Top-level XML elements are converted the same way as envelopes.
				result.add(transfertPreviousXmlElement_EMF_7001_MODEL(((com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement)old[index])));
			}else if (old[index] instanceof RPTWebServiceConfiguration )
			{ 
				// add the default MQ store to the protocol configurations
				DataModelCreationUtil.configureDefaultStoreForMQ(((RPTWebServiceConfiguration)old[index]).getProtocolConfigurations());
				result.add(old[index]);
			}else{
				result.add(old[index]);
			}
		}
		return (EObject[])result.toArray(new EObject[0]);
	}
	
	
	
	/**
	 * Keeps each protocol object, and HTTP ones get a current-model alias in place of the old one.
	 * An MQ protocol is always appended, so even an empty list yields one entry.
	 */
	private static List transfertProtocol(List protocols)
	{
		List newOne = new ArrayList();
		Iterator iter = protocols.iterator();
		while (iter.hasNext())
		{
			Protocol prot = (Protocol)iter.next();
			if (prot instanceof HttpProtocol)
			{
				HttpProtocol oldProt = (HttpProtocol)prot;
				HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias)oldProt.getProtocolConfigurationAlias();
				com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias newAlias = HttpFactory.eINSTANCE.createHttpCallConfigurationAlias();
				newAlias.setName(alias.getName());
				newAlias.setUrl(alias.getUrl());
				newAlias.getCookies().addAll(alias.getCookies());
				newAlias.getHeaderoptions().addAll(alias.getHeaderoptions());
				// The old SOAP action value becomes a SOAPAction header option.
				newAlias.getHeaderoptions().add(UtilsCreationUtil.createSimpleProperty("SOAPAction",alias.getSoapAction()));
				oldProt.setProtocolConfigurationAlias(newAlias);
			}
			newOne.add(prot);
		}
		newOne.add(ProtocolCreationUtil.createMQProtocol());
		
		return newOne;
	}
	
	
	/** method that does the copy getting from the OLD EMF model version 7.0.0.1 */
	private final static com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement transfertPreviousXmlElement_EMF_7001_MODEL(com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement elt)
	{
		return convert_FROM_7001_EMF_MODEL(elt);
	}
	
	/**
	 * Recursive copy whose depth follows the element tree.
	 */
	private static com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement convert_FROM_7001_EMF_MODEL(com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement elt)
	{
		com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement newOne = DataModelCreationUtil.createXmlElement(elt.getName());
		newOne.setNameSpace(elt.getNameSpace());
		newOne.getXmlElementAttribute().addAll(elt.getXmlElementAttribute());
		newOne.getXmlElementNameSpace().addAll(elt.getXmlElementNameSpace());
		
		
		// Null and empty data values give no text node. Otherwise the text node is added first,
		// before the converted children, and takes over the element's id and regular-expression
		// flag.
		if (elt.getElementDataValue() != null && !"".equals(elt.getElementDataValue()))
		{
			TextNodeElement txtNode = DataModelCreationUtil.createTextNodeElement(elt.getElementDataValue());
			txtNode.setId(elt.getId());
			txtNode.setRegularExpression(elt.isRegularExpression());
			newOne.getChilds().add(txtNode);
		}
		
		for (int index=0;index<elt.getChilds().size();index++){
			newOne.getChilds().add(convert_FROM_7001_EMF_MODEL((com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement)elt.getChilds().get(index)));
		}
		return newOne;
	}
	
	/**
	 * These tokens hold no regex metacharacters, so replaceAll matches them literally.
	 */
	private static final String END_SECURITY_ALGORITHM_TOKEN_7001 ="</SecurityAlgorithm>";
	private static final String END_SECURITY_ALGORITHM_TOKEN_701 ="</IChainedAlgorithm>";
	/**
	 * There is no closing '>', so an opening tag that carries attributes still matches.
	 */
	private static final String START_SECURITY_ALGORITHM_TOKEN_7001 ="<SecurityAlgorithm";
	private static final String START_SECURITY_ALGORITHM_TOKEN_701 ="<IChainedAlgorithm";
	
}
