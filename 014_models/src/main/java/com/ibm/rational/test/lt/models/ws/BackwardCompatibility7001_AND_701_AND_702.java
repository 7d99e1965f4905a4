/*
 * Migrates stored web-service test models from older saved forms toward the current model, in two
 * ways. One way rewrites namespace URIs, prefixes and tag names in the raw XML text with chained
 * replaceAll calls. The other loads the old text as EMF objects and rebuilds or patches them as
 * new-model objects. The is... methods search a WSDL model's text for marker substrings, so a
 * caller can pick which convert... chain to run. The loadAndConvert... entry points first run the
 * old packages' init methods, which lets EMF's package registry resolve the old namespace URIs,
 * then load the stream through EmfUtils, then map the loaded root objects; all members are static
 * and keep no mutable state.
 */
package com.ibm.rational.test.lt.models.ws;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement;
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
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.untranslated.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl.SoapMessageTransformationImpl;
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
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Holds only static helpers, and the class has package visibility, so every caller sits in this
 * package.
 */
class BackwardCompatibility7001_AND_701_AND_702 {
	// util pour l'ancien model wsdl 7001
	
	public static final String convert7001WsdlModelTo701Version(String wsdlContent){
		// Renames the opening and closing SecurityAlgorithm tags to IChainedAlgorithm. The opening
		// pattern stops before '>', so tags with attributes are caught too: '<SecurityAlgorithm
		// a="1">x</SecurityAlgorithm>' becomes '<IChainedAlgorithm a="1">x</IChainedAlgorithm>'.
		// Neither pattern holds a regex metacharacter, so replaceAll acts as a plain replace here.
		wsdlContent = wsdlContent.replaceAll("<SecurityAlgorithm", START_SECURITY_ALGORITHM_TOKEN_701);
		wsdlContent = wsdlContent.replaceAll("</SecurityAlgorithm>", END_SECURITY_ALGORITHM_TOKEN_701);		
		return wsdlContent;
	}
	
	/**
	 * True when either SecurityAlgorithm tag, opening or closing, appears anywhere in the text;
	 * this is a plain substring search, so a match inside a text value counts too.
	 */
	public static final boolean isA7001WsdlModel(String wsdlContent){
		return !(wsdlContent.indexOf(END_SECURITY_ALGORITHM_TOKEN_7001) == -1 && wsdlContent.indexOf(START_SECURITY_ALGORITHM_TOKEN_7001) == -1 );
	}
	
	// util pour l'ancien model wsdl 701
		
	public final static boolean isa701WsdlModel(String wsdlContent){
		// The exclusions run in this order: text marked 7.0.2, text carrying the 7001 tags, and
		// text with any versionContainer attribute are all reported as not 701. Text that passes
		// all three exclusions is reported as 701.
		if (isa702WsdlModel(wsdlContent))
			return false;
		if (isA7001WsdlModel(wsdlContent))
			return false;
		if (wsdlContent.indexOf(signatureWSDLModel_VERSION) != -1)
			return false;
		for(int loop = 0; loop < allThe701SignatureToken.length; loop ++){
			if (wsdlContent.indexOf(allThe701SignatureToken[loop]) != -1){
				return true;
			}
		}	
		return true;
	}
	
	public static final boolean isa702WsdlModel(String wsdlContent){
		// Matches only the exact text versionContainer="7.0.2"; another value, or spacing such as
		// versionContainer = "7.0.2", does not match. Because indexOf is used, the pattern needs
		// no regex quoting.
		if (wsdlContent.indexOf(signatureWSDLModel_VERSION + '\"' + "7.0.2" + '\"')!=-1)
			return true;
		return false;
	}
	// code qui va permettre d'identifier si le model de donnée est un model 701
	
	
	private final static String signatureSecurityModel701 = "actorName=";
	/**
	 * Each marker includes its trailing '=', so it matches an attribute name and not a bare word
	 * in text content.
	 */
	private final static String signatureSecurityModel701_2 = "ttl=";
	private static final String signatureSecurityModel701_4 = "xpathPartSelection=";
	private static final String signatureSecurityModel701_5 = "rawKey=";
	private static final String signatureSecurityModel701_6 = "className=";
	private static final String signatureSecurityModel701_7 = "symetricEncodingAlgorithmName=";
	private static final String signatureSecurityModel701_8 = "keyIdentifierType=";
	/**
	 * isa702WsdlModel appends the quoted 7.0.2 value to this attribute name, while isa701WsdlModel
	 * treats any occurrence at all as not 701.
	 */
	private final static String signatureWSDLModel_VERSION = "versionContainer=";
	
	
	/**
	 * Attribute-name markers that isa701WsdlModel searches for one by one.
	 */
	private final static String allThe701SignatureToken[] =  {
			signatureSecurityModel701,
			signatureSecurityModel701_2,
			signatureSecurityModel701_4,
			signatureSecurityModel701_5,
			signatureSecurityModel701_6,
			signatureSecurityModel701_7,
			signatureSecurityModel701_8
	};
	
	
	/**
	 * Serves as a replaceAll pattern, where its dots match any character; the literal declaration
	 * still matches as written, and the quotes and slashes are literal.
	 */
	private final static String SIGNATURE702WSDLMODEL = "xmlns:com.ibm.rational.test.lt.models.wscore.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore\"";
	
	
	/**
	 * The 7001 pair is what isA7001WsdlModel looks for, and the 701 pair is what
	 * convert7001WsdlModelTo701Version writes in its place.
	 */
	private final static String END_SECURITY_ALGORITHM_TOKEN_7001 = "</SecurityAlgorithm>";
	private final static String END_SECURITY_ALGORITHM_TOKEN_701 = "</IChainedAlgorithm>";
	
	
	private final static String START_SECURITY_ALGORITHM_TOKEN_7001 = "<SecurityAlgorithm";
	private final static String START_SECURITY_ALGORITHM_TOKEN_701 = "<IChainedAlgorithm";
	
	
	public final static String convert701WsdlModelTo702BackwardVersion(
			String wsdlContent) {
		// Moves the security references into the backward701 xmlsec namespace: the xmlsec ecore
		// URI, and the 'datamodel.security' names followed by ':' or '='. After this they resolve
		// against the backward701 xmlsec classes imported here.
		wsdlContent = wsdlContent.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore");
		wsdlContent = wsdlContent.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.security:"
				, "com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec:");
		wsdlContent = wsdlContent.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.security="
				, "com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec=");
		
		
		// Then moves the core datamodel declaration and the 'datamodel:' type prefixes to
		// backward702. The prefix pattern needs ':' right after 'datamodel', so
		// 'datamodel.security' names already rewritten above are left alone.
		wsdlContent = wsdlContent.replaceAll(SIGNATURE702WSDLMODEL
					, "xmlns:com.ibm.rational.test.lt.models.wscore.backward702.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore\"");
		wsdlContent = wsdlContent.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel:"
				, "com.ibm.rational.test.lt.models.wscore.backward702.datamodel:");
		
		return wsdlContent;
	}
	
	public final static String convert702WsdlModelToCurrentVersion(
			String wsdlContent) {
		// Points the core datamodel declaration and the WSDLInformationContainer type prefix at
		// the configuration namespace, and moves the xmlsec ecore URI out of datamodel.
		wsdlContent = wsdlContent.replaceAll(SIGNATURE702WSDLMODEL
				, "xmlns:com.ibm.rational.test.lt.models.wscore.configuration=\"http:///com/ibm/rational/test/lt/models/wscore/configuration.ecore\"");
		wsdlContent = wsdlContent.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel:WSDLInformationContainer"
				, "com.ibm.rational.test.lt.models.wscore.configuration:WSDLInformationContainer");
		
		wsdlContent = wsdlContent.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore");
		return wsdlContent;
	}
	
	public final static String convert702BackwardWsdlModelToCurrentVersion(
			String wsdlContent) {
		// Makes the same renames as convert702WsdlModelToCurrentVersion, but matches the
		// backward702 declaration and prefix that convert701WsdlModelTo702BackwardVersion writes,
		// so 701 text can go through both in sequence.
		wsdlContent = wsdlContent.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.backward702.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.configuration=\"http:///com/ibm/rational/test/lt/models/wscore/configuration.ecore\"");
		wsdlContent = wsdlContent.replaceAll("com.ibm.rational.test.lt.models.wscore.backward702.datamodel:WSDLInformationContainer"
				, "com.ibm.rational.test.lt.models.wscore.configuration:WSDLInformationContainer");
		
		wsdlContent = wsdlContent.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore");
		return wsdlContent;
	}
	
	
	
	// util pour le code 701
	
	public static final String convert7001PropertyCodeTo701Version(String codeData701) {
		// on gere les référence au model 701
		String modifierData = codeData701.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore");
		
		// Together with the ecore URI rewrite above, points the 'datamodel' prefixes, in both ':'
		// and '=' forms, and the http protocol URI and prefixes at the wscore7001 namespace.
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel:"
				, "com.ibm.rational.test.lt.models.wscore7001.datamodel:");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel="
				, "com.ibm.rational.test.lt.models.wscore7001.datamodel=");
		
		modifierData = modifierData.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore");
		
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http:"
				, "com.ibm.rational.test.lt.models.wscore7001.datamodel.protocol.http:");
		
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http="
				, "com.ibm.rational.test.lt.models.wscore7001.datamodel.protocol.http=");
		
		
		// 701 jms
		modifierData = modifierData.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore/protocol/jms.ecore");
		
		// JMS references go to the protocol.jms namespace, not to wscore7001.
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms:"
				, "com.ibm.rational.test.lt.models.wscore.protocol.jms:");
		
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms="
				, "com.ibm.rational.test.lt.models.wscore.protocol.jms=");
		// The 7001 text then goes through the whole 701-to-702 rewrite, so 7001 code ends up with
		// both sets of renames applied.
		return convert701PropertyCodeTo702Version(modifierData);
	}
	
	
	public static String convert701PropertyCodeTo702Version(String modifierData) {
		// Order matters. The return rewrite runs first and moves the core datamodel declaration
		// and 'datamodel:' prefixes to backward702. After it, the configuration rewrite acts only
		// through its ecore URI and algoStore patterns, and the call rewrite finds its core
		// patterns already used up.
		modifierData = convert702RPTRETURNModelTo800Model(modifierData);
		modifierData = convert702RPTCONFIGURATIONModelTo800Model(modifierData);
		modifierData = convert702RPTCALLModelTo800Model(modifierData);
		
		// on gere la référence au model 701_security
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.security.xmlsec=\"http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.backward701.security.xmlsec=\"http:///com/ibm/rational/test/lt/models/wscore/backward701/datamodel/security/xmlsec.ecore\"");
		// Worked chain: a 702 prefix 'wscore.datamodel.security.xmlsec:' becomes
		// 'wscore.security.xmlsec:' in the return rewrite above, and then
		// 'wscore.backward701.security.xmlsec:' here. The rewritten declaration now has
		// 'backward701' between 'wscore' and 'security', so this pattern cannot match it again.
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.security.xmlsec:"
				, "com.ibm.rational.test.lt.models.wscore.backward701.security.xmlsec:");
		
		
		return modifierData;
	}

	public static String convert702PropertyCodeTo800(String modifierData) {
		// Picks one rewrite by the type names found, checked in this order: WSMessageCall, then
		// RPTWebServiceConfiguration, then WSMessageAnswer. Text that names both a call and an
		// answer gets only the call rewrite, and text with none of the names also gets the call
		// rewrite.
		if (modifierData.indexOf("WSMessageCall")!=-1)
			modifierData = convert702RPTCALLModelTo800Model(modifierData);
		else if (modifierData.indexOf("RPTWebServiceConfiguration")!=-1)
			modifierData = convert702RPTCONFIGURATIONModelTo800Model(modifierData);
		else if (modifierData.indexOf("WSMessageAnswer")!=-1)
			modifierData = convert702RPTRETURNModelTo800Model(modifierData);
		else 
			modifierData = convert702RPTCALLModelTo800Model(modifierData);
		return modifierData;
	}
	
	public static String convert702BackwardPropertyCodeTo800(String modifierData) {
		// Dispatches like convert702PropertyCodeTo800, but the configuration case strips the
		// backward702 declaration first, and text naming none of the three types is returned
		// unchanged.
		if (modifierData.indexOf("WSMessageCall")!=-1)
			modifierData = convert702RPTCALLModelTo800Model(modifierData);
		else if (modifierData.indexOf("RPTWebServiceConfiguration")!=-1)
			modifierData = convert702RPTCONFIGURATIONBACKWARDModelTo800Model(modifierData);
		else if (modifierData.indexOf("WSMessageAnswer")!=-1)
			modifierData = convert702RPTRETURNModelTo800Model(modifierData);
		return modifierData;
	}
	
	
	/**
	 * Registers the backward701 xmlsec package so 701 security elements can be loaded.
	 */
	private static final void InitOldEmf_EMF_701_MODEL() throws Exception{
		XmlsecPackageImpl.init();
	}
	
	
	/**
	 * Registers the 7001 datamodel and http packages; both are needed, because 7001 calls hold
	 * HTTP protocol aliases as well as core elements.
	 */
	private static final void InitOldEmf_EMF_7001_MODEL() throws Exception{
		DatamodelPackageImpl.init();
		HttpPackageImpl.init();
	}
	
	
	/**
	 * Passes the stream and resource kind straight to EmfUtils.loadAsUriKind; any load failure
	 * propagates as an exception.
	 */
	private static final EObject[] loadPreviousStuff(InputStream inputStream,
			String kindOfRessource) throws Exception {
		
		EObject[] obj = EmfUtils.loadAsUriKind(inputStream, kindOfRessource);
		return obj;
	}
	
	
	
	/**
	 * Runs in the order init, load, convert, and returns one object per loaded root, in the same
	 * order.
	 */
	public static final EObject[] loadAndConvertTheEObject_TO702MODEL_FROM_EMF_7001_MODEL(ByteArrayInputStream inputStream,
			String kingOfRessource) throws Exception {
		
		InitOldEmf_EMF_7001_MODEL();

		EObject[] obj = loadPreviousStuff(inputStream, kingOfRessource);
		
		EObject[] returned = convertPreviousObject_EMF_7001_MODEL(obj);
		
		return returned;
	}


	

	/**
	 * Registers both the backward701 xmlsec package and the backward702 datamodel package, because
	 * 701 text rewritten by convert701WsdlModelTo702BackwardVersion refers to both namespaces.
	 */
	public static final EObject[] loadAndConvertTheEObject_TO702MODEL_FROM_EMF_701_MODEL(
			ByteArrayInputStream inputStream, String kingOfRessource) throws Exception {
		InitOldEmf_EMF_701_MODEL();
		com.ibm.rational.test.lt.models.wscore.backward702.datamodel.impl.DatamodelPackageImpl.init();
		EObject[] obj = loadPreviousStuff(inputStream, kingOfRessource);
		EObject[] returned = convertPreviousObject_EMF_701_MODEL(obj);
		
		return returned;
	}

	/**
	 * Registers the backward702 datamodel package, loads the stream, then converts the loaded
	 * roots into the current model.
	 */
	public static final EObject[] loadAndConvertTheEObject_TO800MODEL_FROM_EMF_702_MODEL(
			ByteArrayInputStream inputStream, String kingOfRessource) throws Exception {
		com.ibm.rational.test.lt.models.wscore.backward702.datamodel.impl.DatamodelPackageImpl.init();
		
		EObject[] obj = loadPreviousStuff(inputStream, kingOfRessource);
		
		EObject[] returned = convertPreviousObject_EMF_702_MODEL(obj);
		
		return returned;
	}
	
	private static EObject[] convertPreviousObject_EMF_702_MODEL(EObject[] obj) {
		// Only obj[0] is converted, so roots after the first are not in the result, and the load
		// must yield at least one object.
		return new EObject[]{convertFrom702Model(obj[0])};
	}
	

	
	
	
	
	/**
	 * Patches 701 roots in place. WSDL containers get their port security chains rebuilt, XML-kind
	 * calls move their old chain into the new chain field, and web-service configurations get SSL
	 * flags set and a new algorithm store; other objects pass through.
	 */
	private static final EObject[] convertPreviousObject_EMF_701_MODEL(EObject[] old){
		List<EObject> result = new ArrayList<EObject>();
		for (int loop = 0; loop < old.length; loop ++){
			if (old[loop] instanceof WSDLInformationContainer){
				WSDLInformationContainer current = (WSDLInformationContainer)old[loop];
				SecurityPortStore store = current.getSecurityOperationConfiguration();
				moveSecurityPortConfiguration(store);
			} else if (old[loop] instanceof WSMessageCall) {
				WSMessageCall call = (WSMessageCall)old[loop];
				// Only calls whose selected kind is XmlWebServiceInformation carry an old chain
				// here; calls of other kinds are passed on unchanged.
				IMessageKindInformation information = call.getMessageKind().getSelected();
				if (information instanceof XmlWebServiceInformation){
					XmlWebServiceInformation info = (XmlWebServiceInformation)information;
					IChainedAlgorithm newONE = transformPreviousVersionOfChainedAlgorithm((com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm) info.getIChainedAlgorithmOLD());
					info.setIChainedAlgorithm(newONE);
					// Clearing the old field after the copy leaves the rebuilt chain as the only
					// chain on the info.
					info.setIChainedAlgorithmOLD(null);
				}
			} else if (old[loop] instanceof RPTWebServiceConfiguration){
				RPTWebServiceConfiguration conf = (RPTWebServiceConfiguration)old[loop];
				updateSSLFrom701(conf.getSslStore());
				// Replaces the algorithm store with a new key store manager, discarding whatever
				// the 701 configuration held.
				conf.setAlgoStore(SecurityCreationUtil.createKeyStoreManager());
			}
			// Each input object is added whatever its type, so the output keeps the input's length
			// and order.
			result.add(old[loop]);
		}
		return (EObject[]) result.toArray(new EObject [0]);
	}

	private static void updateSSLFrom701(SSLConfigurationManager sslStore) {
		Iterator iter = sslStore.getSSLConfiguration().iterator();
		while(iter.hasNext()){
			SSLConfiguration configuration = (SSLConfiguration)iter.next();
			// The key-store flag follows whether a key is set: a configuration with a key gets
			// true, and one without gets false.
			configuration.setUseKeyStore(configuration.getKey() != null);
		}
		
	}

	private static void moveSecurityPortConfiguration(SecurityPortStore store) {
		// Works on an array snapshot of the store's list; each port configuration stays in the
		// store and only its chain is replaced.
		SecurityPortConfiguration configuration[] = (SecurityPortConfiguration [])store.getSecurityPortConfiguration().toArray(new SecurityPortConfiguration[0]);
		for (int loop = 0; loop < configuration.length; loop ++){
			SecurityPortConfiguration current = configuration[loop];
			IChainedAlgorithm newONE = transformPreviousVersionOfChainedAlgorithm((com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm) current.getIChainedAlgorithmOLD());
			// Resets the field through the Object-typed overload before the typed set installs the
			// rebuilt chain.
			current.setIChainedAlgorithm((Object)null);
			current.setIChainedAlgorithm(newONE);
		}
	}
	
	// reconstruit la chaine d'algorithmes avec les classes du model courant, les types inconnus sont ignores
	private static IChainedAlgorithm transformPreviousVersionOfChainedAlgorithm(com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm algorithm) {
		// current holds the node built in this pass, first is the head that is returned, and
		// paramAlgo is the last node linked so far.
		IChainedAlgorithm current = null, first = null, paramAlgo = null;
		if (algorithm == null)
			return null;
		// Walks the old chain through getNextprocess and stops at the first null link.
		do {
			if (algorithm instanceof CustomSecurityAlgorithm) {
				CustomSecurityAlgorithm customOLD = (CustomSecurityAlgorithm) algorithm;
				com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm algorithmNEW = XmlsecCreationUtil.createCustomSecurityAlgorithm(customOLD.getAlgorithmName());
				algorithmNEW.setClassName(customOLD.getClassName());
				EList list = algorithmNEW.getSimpleProperty();
				// Adds the old property objects themselves to the new list, not copies of them.
				list.addAll(customOLD.getSimpleProperty());
				current = algorithmNEW;
			} else if (algorithm instanceof TimeStamps) {
				TimeStamps timeStampsOLD = (TimeStamps) algorithm;
				com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps stamps = XmlsecCreationUtil
						.createTimeStamps(timeStampsOLD.getTtl());
				stamps.setActorName(timeStampsOLD.getActorName());
				stamps.setMustUnderstand(timeStampsOLD.isMustUnderstand());
				stamps.setUnit(timeStampsOLD.getUnit());
				stamps.setUseActor(timeStampsOLD.isUseActor());
				current = stamps;
			} else if (algorithm instanceof UserNameToken) {
				UserNameToken userNameTokenOLD = (UserNameToken) algorithm;
				
				com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken nameToken = XmlsecCreationUtil
						.createUserNameToken(userNameTokenOLD.getName(),
								userNameTokenOLD.getPassWord());
				nameToken.setUseActor(userNameTokenOLD.isUseActor());
				nameToken.setUseID(userNameTokenOLD.isUseID());
				nameToken.setActorName(userNameTokenOLD.getActorName());
				nameToken.setId(userNameTokenOLD.getId());
				nameToken.setMustUnderstand(userNameTokenOLD.isMustUnderstand());
				nameToken.setPasswordType(userNameTokenOLD.getPasswordType());
				current = nameToken;
			}  else if (algorithm instanceof XMLEncryption) {
				XMLEncryption encryptOLD = (XMLEncryption) algorithm;
				com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption encrypt = XmlsecCreationUtil.createXmlEncryption();
				encrypt.setMustUnderstand(encryptOLD.isMustUnderstand());
				encrypt.setUseActor(encryptOLD.isUseActor());
				encrypt.setUseXpathPartSelection(encryptOLD.isUseXpathPartSelection());
				encrypt.setActorName(encryptOLD.getActorName());
				encrypt.setKeyIdentifierType(encryptOLD.getKeyIdentifierType());
				// Key information is rebuilt by moveKeyInformation, and a key kind it does not map
				// becomes null.
				encrypt.setKeyInformation(moveKeyInformation(encryptOLD.getKeyInformation()));
				encrypt.setXpathPartSelection(encryptOLD.getXpathPartSelection());
				encrypt.setSymetricEncodingAlgorithmName(encryptOLD.getSymetricEncodingAlgorithmName());
				encrypt.setTransportKeyIdentifier(encryptOLD.getTransportKeyIdentifier());
				current = encrypt;
			}  else if (algorithm instanceof XmlSignature) {
				XmlSignature encryptOLD = (XmlSignature) algorithm;
				com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature encrypt = XmlsecCreationUtil.createXmlSignature();
				encrypt.setMustUnderstand(encryptOLD.isMustUnderstand());
				encrypt.setUseActor(encryptOLD.isUseActor());
				encrypt.setUseXpathPartSelection(encryptOLD.isUseXpathPartSelection());
				encrypt.setActorName(encryptOLD.getActorName());
				encrypt.setKeyIdentifierType(encryptOLD.getKeyIdentifierType());
				encrypt.setKeyInformation(moveKeyInformation(encryptOLD.getKeyInformation()));
				encrypt.setXpathPartSelection(encryptOLD.getXpathPartSelection());
				// Mirrors the encryption branch, but carries the signature algorithm name and
				// canonicalization instead of the symmetric and transport key settings.
				encrypt.setSignatureAlgorithmName(encryptOLD.getSignatureAlgorithmName());
				encrypt.setSignatureCanonicalization(encryptOLD.getSignatureCanonicalization());
				current = encrypt;
			} 
			
			// Worked example: old chain Custom, then an unmapped type, then TimeStamps. Pass 1
			// builds C', sets paramAlgo and first to C', and links nothing. Pass 2 builds nothing,
			// so current stays null and is skipped. Pass 3 builds T' and links C' to T', giving C'
			// -> T'. If the head is unmapped, paramAlgo stays null until the first mapped node.
			if (paramAlgo == null)
				paramAlgo = current;
			
			if (current != null ){
				if (first == null)
					first = current;
				// paramAlgo equals current only on the first built node, so that node is never
				// linked to itself.
				if (paramAlgo != current)
					paramAlgo.setNextprocess(current);
				paramAlgo = current;
				// Resetting current means an unmapped type in the next pass leaves it null, so
				// that pass is skipped instead of reusing the previous node.
				current = null;
			}
		} while((algorithm = algorithm.getNextprocess()) != null);
		return first;
	}
	
	/**
	 * Maps the three known old key kinds to current ones; null, or any other kind, yields null.
	 */
	private static KeyInformation moveKeyInformation( com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.KeyInformation keyInformation) {
		Object  result = null;
		if (keyInformation instanceof RawKey){
			RawKey  raws = (RawKey)keyInformation;
			// The raw key is carried over as its name and byte form.
			result = XmlsecCreationUtil.createRawKey(raws.getName(), raws.getRawKeyAsBytes());
		} else if (keyInformation instanceof UserNameToken) {
			UserNameToken userNameTokenOLD = (UserNameToken) keyInformation;
			com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken nameToken = XmlsecCreationUtil
					.createUserNameToken(userNameTokenOLD.getName(),
							userNameTokenOLD.getPassWord());
			nameToken.setUseActor(userNameTokenOLD.isUseActor());
			nameToken.setUseID(userNameTokenOLD.isUseID());
			nameToken.setActorName(userNameTokenOLD.getActorName());
			nameToken.setId(userNameTokenOLD.getId());
			nameToken.setMustUnderstand(userNameTokenOLD.isMustUnderstand());
			nameToken.setPasswordType(userNameTokenOLD.getPasswordType());
			result = nameToken;
		} else if(keyInformation instanceof X509Key) {
			X509Key xkey = (X509Key) keyInformation;
			result = XmlsecCreationUtil.createX509Key(xkey.getName(), xkey.getPassWord(),
					xkey.getKeyStoreAliasName());
		}
		return (KeyInformation)result;
	}

	/**
	 * Builds new 702 objects for 7001 calls, answers and XML elements, adjusts 702 configurations
	 * in place, and passes everything else through, giving exactly one output per input, in order.
	 */
	private static final EObject[] convertPreviousObject_EMF_7001_MODEL(EObject[] old){
		List<EObject> result = new ArrayList<EObject>();
		for (int loop = 0; loop < old.length; loop ++){
			if (old[loop] instanceof MessageCall){
				MessageCall oldCall = (MessageCall)old[loop];
				WSMessageCall call = DataModelCreationUtil.createDefaultMessageCall(false);
				call.setAttachments(oldCall.getAttachments());
				call.setOneWay(oldCall.isOneWay());
				call.setThinkTime(oldCall.getThinkTime());
				call.setTimeOut(oldCall.getTimeOut());
				// Picks the WSDL kind by its implementation class name; the casts below rely on
				// getSelected then returning a WsdlWebServiceInformation.
				call.getMessageKind().setSelected(
						"WsdlWebServiceInformationImpl");
				// Without a WSDL link, the port ID keeps its default.
				if (oldCall.getWsdlLink() != null) {
					WsdlWebServiceInformation info = (WsdlWebServiceInformation) call
							.getMessageKind().getSelected();
					info.setWsdlPortID(oldCall.getWsdlLink().getWsdlPortID());
				}

				call.setXmlElement(transfertPreviousXmlElement_EMF_7001_MODEL(oldCall
						.getEnvelope()));
				// The default protocols are cleared first, so the call holds only the old
				// protocols plus the MQ protocol that transfertProtocol appends.
				call.getProtocol().clear();
				call.getProtocol().addAll(transfertProtocol(oldCall.getProtocol()));
				result.add(call);
			} else if (old[loop] instanceof MessageAnswer){
				MessageAnswer oldRet = (MessageAnswer)old[loop];
				WSMessageAnswer answer = DataModelCreationUtil.createMessageAnswer();
				answer.setAttachments(oldRet.getAttachments());
				answer.getMessageKind().setSelected(
						"WsdlWebServiceInformationImpl");
				if (oldRet.getWsdlLink() != null) {
					WsdlWebServiceInformation info = (WsdlWebServiceInformation) answer
							.getMessageKind().getSelected();
					info.setWsdlPortID(oldRet.getWsdlLink().getWsdlPortID());
				}

				answer.setXmlElement(transfertPreviousXmlElement_EMF_7001_MODEL(oldRet
						.getEnvelope()));
				// Adds the old property objects themselves to the new answer.
				answer.getSimpleProperty().addAll(oldRet.getSimpleProperty());
				result.add(answer);
			} else if (old[loop] instanceof XmlElement){
				// A standalone 7001 element is converted recursively, children included.
				result.add(transfertPreviousXmlElement_EMF_7001_MODEL((XmlElement)old[loop]));
			}  else if (old[loop] instanceof RPTWebServiceConfiguration){
				// A configuration found in 7001 data is kept, but a default MQ store is added to
				// its protocol configurations.
				DataModelCreationUtil.configureDefaultStoreForMQ(((RPTWebServiceConfiguration)old[loop]).getProtocolConfigurations());
				result.add(old[loop]);
			} else {
				result.add(old[loop]);
			}
		}
		return (EObject[]) result.toArray(new EObject [0]);
	}
	
	/**
	 * Keeps every protocol in order, gives each HTTP protocol a new-model alias, and appends one
	 * new MQ protocol. For example, [http, jms] becomes [http with new alias, jms, mq], and an
	 * empty list becomes [mq].
	 */
	private static List transfertProtocol(List protocols){
		List newOne = new ArrayList();
		Iterator iter = protocols.iterator();
		while (iter.hasNext()){
			Protocol prot = (Protocol)iter.next();
			if (prot instanceof HttpProtocol){
				HttpProtocol oldProt = (HttpProtocol)prot;
				// The alias is cast to the 7001 HTTP alias type, so HTTP protocols here are
				// expected to come from 7001 data.
				HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias)oldProt.getProtocolConfigurationAlias();
				com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias newAlias = HttpFactory.eINSTANCE.createHttpCallConfigurationAlias();
				
				newAlias.setName(alias.getName());
				newAlias.setUrl(alias.getUrl());
				newAlias.getCookies().addAll(alias.getCookies());
				newAlias.getHeaderoptions().addAll(alias.getHeaderoptions());
				// The old SOAPAction value becomes an ordinary header option named SOAPAction,
				// added after the copied options.
				newAlias.getHeaderoptions().add(UtilsCreationUtil.createSimpleProperty("SOAPAction", alias.getSoapAction()));
				
				oldProt.setProtocolConfigurationAlias(newAlias);
			}	
			newOne.add(prot);
		}
		newOne.add(ProtocolCreationUtil.createMQProtocol());
		return newOne;
	}
	

	private static com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement transfertPreviousXmlElement_EMF_7001_MODEL(
			XmlElement envelope) {
		return convert_FROM_7001_EMF_MODEL(envelope);
	}


	/**
	 * Copies name, namespace, attributes and namespace declarations, then puts a non-empty data
	 * value first as a TextNodeElement child, then recurses into each child. For example,
	 * <a>text<b/></a> gives a with children [text node 'text', b].
	 */
	private static com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement convert_FROM_7001_EMF_MODEL(XmlElement elt) {
		com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement newOne = DataModelCreationUtil.createXmlElement(elt.getName());
		newOne.setNameSpace(elt.getNameSpace());
		newOne.getXmlElementAttribute().addAll(elt.getXmlElementAttribute());
		newOne.getXmlElementNameSpace().addAll(elt.getXmlElementNameSpace());
		
		// Null and empty values make no text node, so the id and regular-expression flag of such
		// an element are not carried over.
		if ((elt.getElementDataValue() != null) && !("".equals(elt.getElementDataValue()))){
			TextNodeElement txtNode = DataModelCreationUtil.createTextNodeElement(elt.getElementDataValue());
			txtNode.setId(elt.getId());
			txtNode.setRegularExpression(elt.isRegularExpression());
			newOne.getChilds().add(txtNode);
		}
		
		for (int loop = 0; loop < elt.getChilds().size(); loop ++){
			// Each child is cast to the 7001 XmlElement, and recursion goes as deep as the element
			// tree.
			newOne.getChilds().add(convert_FROM_7001_EMF_MODEL((XmlElement) elt.getChilds().get(loop)));
		}
		return newOne;
	}


	/**
	 * Points the backward702 declaration and RPTWebServiceConfiguration prefix at the
	 * configuration namespace, then applies the plain 702 configuration rewrite for the remaining
	 * URIs.
	 */
	private final static String convert702RPTCONFIGURATIONBACKWARDModelTo800Model(String modifierData){
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.backward702.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.configuration=\"http:///com/ibm/rational/test/lt/models/wscore/configuration.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.backward702.datamodel:RPTWebServiceConfiguration"
				, "com.ibm.rational.test.lt.models.wscore.configuration:RPTWebServiceConfiguration");
	
		return convert702RPTCONFIGURATIONModelTo800Model(modifierData);
	}
	
	/**
	 * Moves the configuration declaration and type prefix to the configuration namespace, moves
	 * the http, jms, mq and xmlsec ecore URIs out of datamodel, and strips the algoStore
	 * attribute.
	 */
	private final static String convert702RPTCONFIGURATIONModelTo800Model(String modifierData){
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.configuration=\"http:///com/ibm/rational/test/lt/models/wscore/configuration.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel:RPTWebServiceConfiguration"
				, "com.ibm.rational.test.lt.models.wscore.configuration:RPTWebServiceConfiguration");
			

		modifierData = modifierData.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore/protocol/http.ecore");
		modifierData = modifierData.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore/protocol/jms.ecore");
		modifierData = modifierData.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore/protocol/mq.ecore");
		
		// on gere les security 
		modifierData = modifierData.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore"
				, "http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore");

		// Deletes only the exact text algoStore="/" and leaves the space before it; other
		// algoStore values stay.
		modifierData = modifierData.replaceAll("algoStore=\"/\""
				, "");

		return modifierData;
		
	}
	/**
	 * Moves the core datamodel declaration and 'datamodel:' prefixes to backward702, and the mime,
	 * http, jms, mq and xmlsec declarations and prefixes to their new namespaces.
	 */
	private final static String convert702RPTCALLModelTo800Model(String modifierData){
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.backward702.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore\"");
		// The colon pattern leaves the 'datamodel.mime', 'datamodel.protocol' and
		// 'datamodel.security' names alone, because a dot follows 'datamodel' there; the later
		// pairs rewrite those.
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel:"
				, "com.ibm.rational.test.lt.models.wscore.backward702.datamodel:");
		
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.mime=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.message.mime=\"http:///com/ibm/rational/test/lt/models/wscore/message/mime.ecore\"");
		// With no trailing ':', this pattern rewrites every remaining occurrence of the dotted
		// mime package name, not just type prefixes; the http, jms and mq pairs below work the
		// same way.
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.mime"
				, "com.ibm.rational.test.lt.models.wscore.message.mime");
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.protocol.http=\"http:///com/ibm/rational/test/lt/models/wscore/protocol/http.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http"
				, "com.ibm.rational.test.lt.models.wscore.protocol.http");
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.protocol.jms=\"http:///com/ibm/rational/test/lt/models/wscore/protocol/jms.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms"
				, "com.ibm.rational.test.lt.models.wscore.protocol.jms");
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.protocol.mq=\"http:///com/ibm/rational/test/lt/models/wscore/protocol/mq.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq"
				, "com.ibm.rational.test.lt.models.wscore.protocol.mq");
		
		// on gere les security 
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.security.xmlsec=\"http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore\"");
		// Runs after the declaration rewrite above, whose output already has the new xmlsec name
		// followed by '=', so only the type prefixes are changed here.
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec:"
				, "com.ibm.rational.test.lt.models.wscore.security.xmlsec:");

		return modifierData;
	}
	/**
	 * Makes the same replacements, in the same order, as convert702RPTCALLModelTo800Model.
	 */
	private final static String convert702RPTRETURNModelTo800Model(String modifierData){
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.backward702.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel:"
				, "com.ibm.rational.test.lt.models.wscore.backward702.datamodel:");
		
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.mime=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.message.mime=\"http:///com/ibm/rational/test/lt/models/wscore/message/mime.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.mime"
				, "com.ibm.rational.test.lt.models.wscore.message.mime");
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.protocol.http=\"http:///com/ibm/rational/test/lt/models/wscore/protocol/http.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http"
				, "com.ibm.rational.test.lt.models.wscore.protocol.http");
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.protocol.jms=\"http:///com/ibm/rational/test/lt/models/wscore/protocol/jms.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms"
				, "com.ibm.rational.test.lt.models.wscore.protocol.jms");
		
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.protocol.mq=\"http:///com/ibm/rational/test/lt/models/wscore/protocol/mq.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq"
				, "com.ibm.rational.test.lt.models.wscore.protocol.mq");
		
		// on gere les security 
		modifierData = modifierData.replaceAll("xmlns:com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec=\"http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore\""
				, "xmlns:com.ibm.rational.test.lt.models.wscore.security.xmlsec=\"http:///com/ibm/rational/test/lt/models/wscore/security/xmlsec.ecore\"");
		modifierData = modifierData.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec:"
				, "com.ibm.rational.test.lt.models.wscore.security.xmlsec:");
		return modifierData;
	}
	
	/**
	 * Maps a 702 call to a current Request, a 702 answer to a current Response, and a 702 XML
	 * element to a current XML element; any other object is returned as given.
	 */
	public static EObject convertFrom702Model(EObject object) {
		if (object instanceof WSMessageCall) {
			WSMessageCall message = (WSMessageCall) object;
			Request query = null;
			MessageKind kind = message.getMessageKind();
			IMessageKindInformation info = kind.getSelected();
			// WSDL-kind calls become default SOAP requests, and every other kind is handled as
			// XmlWebServiceInformation.
			if (info instanceof WsdlWebServiceInformation) {
				WsdlWebServiceInformation wsdlInfo = (WsdlWebServiceInformation) info;
				query = com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil.createDefaultMessageCall(false);
				query.setThinkTime(message.getThinkTime());
				query.setTimeOut(message.getTimeOut());
				SoapMessageTransformationImpl transfo = (SoapMessageTransformationImpl) (Object) query
						.getMessageTransformation();
				transfo.setWsdlPortId(wsdlInfo.getWsdlPortID());

				// construction de la transformation des données envoyées
				XmlTransformation dataSent =
					(XmlTransformation) transfo.getDataSent().get(0);
				// Index 0 of the sent and received lists is used, so the default call must bring
				// at least one transformation on each side.
				XmlTransformation dataReceived =
					(XmlTransformation) transfo.getDataReceived().get(0);
				IChainedAlgorithm referenceSent = wsdlInfo
						.getCall();
				// The chain objects from the old info are set directly on the new transformations,
				// and each side is active as the matching local-security flag says.
				dataSent.setIChainedAlgorithm(referenceSent);
				dataSent.setActive(wsdlInfo.isUseLocalSecurityForCall());
				IChainedAlgorithm referenceReturned = wsdlInfo
						.getReturn();
				dataReceived.setIChainedAlgorithm(referenceReturned);
				dataReceived.setActive(wsdlInfo.isUseLocalSecurityForReturn());
				
				// The old element is rebuilt in the current XML model by moveXmlElement before
				// being set as the content.
				XmlContent content = (XmlContent)MessageUtil.getXmlContentIfExist(query);
				content.setXmlElement(moveXmlElement(message.getXmlElement()));
				Attachments attach = message.getAttachments();
				AttachmentContent contentAtt = (AttachmentContent)MessageUtil.getAttachmentContentIfExist(query);
				contentAtt.setAttachments(attach);
				List protocolList = message.getProtocol();
				List newOne = query.getProtocol();
				// The default protocols are cleared first, so only the old call's protocols
				// remain.
				newOne.clear();
				newOne.addAll(protocolList);
			} else {
				XmlWebServiceInformation xmlInfo = (XmlWebServiceInformation) info;
				// XML-kind calls become default XML requests, with no WSDL port to carry over.
				query = com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil.createDefaultXmlMessageCall();
				query.setThinkTime(message.getThinkTime());
				query.setTimeOut(message.getTimeOut());

				XmlMessageTransformation transfo = (XmlMessageTransformation) query
						.getMessageTransformation();

				// construction de la transformation des données envoyées
				XmlTransformation dataSent =
					(XmlTransformation) transfo.getDataSent().get(0);
				XmlTransformation dataReceived =
					(XmlTransformation) transfo.getDataReceived().get(0);

				IChainedAlgorithm referenceSent = xmlInfo
						.getIChainedAlgorithm();
				dataSent.setIChainedAlgorithm(referenceSent);
				// This kind has no local-security flag, so a side is active exactly when it has a
				// chain.
				dataSent.setActive( referenceSent != null);
				
				IChainedAlgorithm referenceReturn = xmlInfo.getReturn();
				dataReceived.setIChainedAlgorithm(referenceReturn);
				dataReceived.setActive(referenceReturn != null);
				
				XmlContent content = (XmlContent)MessageUtil.getXmlContentIfExist(query);
				content.setXmlElement(moveXmlElement(message.getXmlElement()));
				Attachments attach = message.getAttachments();
				AttachmentContent contentAtt = (AttachmentContent)MessageUtil.getAttachmentContentIfExist(query);
				contentAtt.setAttachments(attach);
				List protocolList = message.getProtocol();
				List newOne = query.getProtocol();
				newOne.clear();
				newOne.addAll(protocolList);
			}
			return query;
		} else if (object instanceof WSMessageAnswer) {
			WSMessageAnswer returned = (WSMessageAnswer) object;
			// A default XML answer is created, and its XML, attachment and property contents are
			// filled from the old answer.
			Response response = com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil.createDefaultXmlMessageAnswer();
			XmlContent content = (XmlContent)MessageUtil.getXmlContentIfExist(response);
			content.setXmlElement(moveXmlElement(returned.getXmlElement()));
			Attachments attach = returned.getAttachments();
			AttachmentContent contentAtt = (AttachmentContent)MessageUtil.getAttachmentContentIfExist(response);
			contentAtt.setAttachments(attach);
			PropertyContent contentP = (PropertyContent)MessageUtil.getPropertyContentIfExist(response);
			List propiL = returned.getSimpleProperty();
			List propilNEW = contentP.getSimpleProperty();
			// The default properties are replaced by the old answer's property objects.
			propilNEW.clear();
			propilNEW.addAll(propiL);
			return response;
		} else if (object instanceof com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement) {
			// A standalone 702 element converts through the same text round trip as message
			// contents.
			return moveXmlElement((com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement) object);
		}
		return object;
	}

	/**
	 * Converts through text: serializes the old element, renames its backward702 XmlElement and
	 * TextNodeElement prefixes and namespace declaration to the xml package, then deserializes the
	 * edited text. It uses String.replace, so these patterns are literal, unlike the replaceAll
	 * patterns elsewhere in the class.
	 */
	private static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement moveXmlElement(
			com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement element) {
		if (element == null)
			return null;
		String result = null;
		try {
			result = EmfUtils.serializeEObject(element);
		} catch (Exception e) {
			// A serialization failure is logged and not rethrown.
			LoggingUtil.INSTANCE.error(BackwardCompatibility7001_AND_701_AND_702.class,e);
		}
		String pattern = "com.ibm.rational.test.lt.models.wscore.backward702.datamodel:XmlElement" ;
		String replace = "com.ibm.rational.test.lt.models.wscore.xml:XmlElement" ;
		result = result.replace(pattern, replace) ;
		pattern = "xmlns:com.ibm.rational.test.lt.models.wscore.backward702.datamodel=\"http:///com/ibm/rational/test/lt/models/wscore/backward702/datamodel.ecore\"" ;
		replace = "xmlns:com.ibm.rational.test.lt.models.wscore.xml=\"http:///com/ibm/rational/test/lt/models/wscore/xml.ecore\"";
		result = result.replace(pattern, replace) ;
		pattern = "com.ibm.rational.test.lt.models.wscore.backward702.datamodel:TextNodeElement" ;
		replace = "com.ibm.rational.test.lt.models.wscore.xml:TextNodeElement" ;
		result = result.replace(pattern, replace) ;
		try {
			return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) EmfUtils
				.deserializeEObject(result);
		} catch (Exception e) {
			// A deserialization failure is logged, and the element converts to null.
			LoggingUtil.INSTANCE.error(BackwardCompatibility7001_AND_701_AND_702.class,e);
			return null;
		}
	}
		
}
