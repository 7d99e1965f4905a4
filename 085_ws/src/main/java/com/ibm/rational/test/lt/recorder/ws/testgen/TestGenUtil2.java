/*
 * Turns one recorded HTTP request/response pair into a web service call model for a load test.
 * createWebServiceCallFromHttpPacket rebuilds the call URL and finds candidate WSDL ports by URL
 * and SOAP action. SOAMessageContentDecoder then reads each body, decrypting it when a WSDL
 * security algorithm applies and parsing it as XML when small enough, which decides between an
 * XML, text or binary message. createHttpProtocol then builds the HTTP protocol with
 * authentication, proxy and SSL settings, and registers or reuses named configurations in the
 * test's WebServiceConfiguration. Static state persists across calls, so initialize should run
 * before a generation pass and complete after it, to log the skipped calls.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.core.ws.prefs.WSPrefs;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.util.WebServicesCreationUtil;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlSecurityAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.ScalabilityConstants;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.HttpSameUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecuritySameUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.XMLUtil;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.TransportMessageReaderUtil;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.ZipUtil;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenSSLConnectionPacket;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLInformation;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpKerberosAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpHeader;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.utils.MessageContentDecoder;
import com.ibm.rational.test.lt.ui.ws.wizards.WSNTSMSG;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xml.security.Init;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.w3c.dom.Document;

/**
 * SOA testgen utility
 * 
 */
@SuppressWarnings({"unchecked","rawtypes"})
public final class TestGenUtil2 {
	private static final String SOAP_ACTION = "SOAPAction";
	private static final String CONTENT_TYPE = "Content-Type";
	// Compared against parameters that have been trimmed and lowercased, so this constant must
	// stay lowercase for getSoapActionStyle and getSoapAction to match a SOAP 1.2 style action
	// parameter.
	private static final String ACTION_PARAMETER = "action=";
	private static final String COOKIE = "Cookie";
	private static final String EQUAL = "=";
	private static final String MULTIPART = "multipart";
	private static final String DIME = "dime";
	private static final String XOP_CONTENT_TYPE = "application/xop+xml";
	// Same value as APPLICATION_DIME: this one is matched with contains in getAttachmentKind,
	// while APPLICATION_DIME is matched with startsWith when the body is actually parsed.
	private static final String DIME_CONTENT_TYPE = "application/dime";
	private static final String UNKNOWN_METHOD = "Unknown Method";
	private static final String XML_ELEMENT_NAME_BODY = "Body";
	private static final String APPLICATION_DIME = "application/dime";
	// A Content-Type starting with this value is kept as a header option in filterCallHeaders even
	// when HTTPUtil does not accept the Content-Type name.
	private static final String APPLICATION_URLENCODED =  "application/x-www-form-urlencoded";
	
	
	// Upper bound for the " (n)" suffixes tried when an SSL or HTTP configuration alias is already
	// taken by a different configuration; suffixes run from 2 up to one below this value.
	private static final int MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME = 100000;
	
	// Supplies the domain, user and password triple for NTLM and Kerberos, keyed by an alias or
	// proxy address; it is shared by every call of a run and cleared by initialize.
	private static PasswordProvider passwordProvider = new PasswordProvider();
	private static List<String> unsupportedSchemaNotified = new ArrayList<String>();
	// Descriptions of the calls that were not generated; complete logs each one and initialize
	// empties the list.
	private static List<String> skippedCalls = new ArrayList<String>();
	// Caches recorder configurations by recorder id, so the context is asked at most once per id
	// between two initialize calls, including ids it does not know.
	private static Map<Short,RecorderConfiguration> recorderConfigurations = new HashMap<Short,RecorderConfiguration>();
	// Filled with the connection ids of calls whose response status was 200; initialize empties
	// it.
	private static List<Long> connectedConnections = new ArrayList<Long>();

	
	
	

	/**
	 * Gets the portable path of the WSDL found at the given workspace path
	 * @param path relative path of the wsdl in the workspace
	 */
	public static String createWsdlFromPath(String path) throws Exception {
		// Resolves the workspace file and its WSDL container, and returns the portable path, which
		// is the form that getWsdlPortsByCallUrlAndSoapAction compares against the configured WSDL
		// list. A null container raises an exception whose message names the path.
		IFile file = WSRecorderUtil.getIFileFromWorkspaceResourcePath(path);
		WSDLInformationContainer container = 
			WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null);
		if (container!=null){
			return container.getWsdl().getResourceProxy().getPortablePath();
		}
		else{
			throw new Exception(Activator.getResourceString("WSTestGen.ERROR_WSDL_NOT_FOUND", new Object[]{path}));
		}
	}
	

	// The four request factories share the same defaults: a two-way call, timeout and think time
	// read from WSPrefs, and HTTP as the selected protocol. The think time is later overwritten
	// with the recorded value in createWebServiceCallFromHttpPacket.
	private static Request createTextCall(LTTest test) {
		Request msg = DataModelCreationUtil.createDefaultTextMessageCall();
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime")); 
		msg.setSelectedProtocol("HTTP");
		return msg;
	}

	
	private static Request createBinaryCall(LTTest test) {
		Request msg = DataModelCreationUtil.createDefaultBinaryMessageCall();
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime")); 
		msg.setSelectedProtocol("HTTP");
		return msg;
	}

	
	private static Request createXMLCall(LTTest test) {
		Request msg = DataModelCreationUtil.createDefaultXmlMessageCall();
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime")); 
		msg.setSelectedProtocol("HTTP");
		return msg;
	}
	// Unlike the other factories, this one fills the XML content with an envelope generated from
	// the port's operation. The main method then replaces that envelope with the recorded one, so
	// the generated envelope only matters if that replacement is skipped.
	private static Request createWSDLCall(WsdlPort wsdlPort, LTTest test) {

		Request msg = DataModelCreationUtil.createMessageCall(wsdlPort,null);
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime")); 
		msg.setSelectedProtocol("HTTP");
		XmlContent content = MessageUtil.getXmlContentIfExist(msg);
		content.setXmlElement(EnvelopeCreationUtil.createEnveloppeForMethodCall(wsdlPort.getWsdlOperation()));
		return msg;
	}

	/**
	 * Builds the attachments from all parts but the first one
	 * @param all
	 * @param attachmentKind
	 * @return
	 */
	private static Attachments populateAttachmentsFrom(AbstractAttachment[] all, String attachmentKind) {
		// Index 0 is skipped because the first part of a multipart or DIME body is read as the
		// message content by SOAMessageContentDecoder.getContentsStream. An array with zero or one
		// element therefore gives an empty Attachments of the given kind.
		Attachments attachments = MimeFactory.eINSTANCE.createAttachments();
		attachments.setKind(attachmentKind);
		
		EList abstractAttachments = attachments.getAbstractAttachment();
		for (int index = 1; index < all.length; index++){
			abstractAttachments.add(all[index]);
		}
		return attachments;
		
	}
	
	/**
	 * 
	 * @param port
	 * @return
	 */
	private static WSDLInformationContainer getContainer(WsdlPort port) {
		// The lookup uses the port's unique id in the shared WSDL store; the result may be null,
		// and the decoder constructor checks for that before decrypting.
		WSDLStore wsdlStore = 
			WSDLInformationContainerManager.getInstance().getWsdlStore();
		return wsdlStore.getWsdlInformationContainerFor(port.getUniqueID());
	}
	

	/**
	 * @param port
	 * @return
	 */
	private static IChainedAlgorithm getCallSecurityAlgorithm(WsdlPort port) {
		// A null port gives a null algorithm, which makes SOAMessageContentDecoder skip decryption
		// for the call body.
		if (port == null) return null;
		WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
		return WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForCall(port,wsdlStore);
	}

	/**
	 * @param port
	 * @return
	 */
	private static IChainedAlgorithm getRespSecurityAlgorithm(WsdlPort port) {
		// Same as getCallSecurityAlgorithm but for the response direction; a null port again means
		// no decryption.
		if (port == null) return null;
		WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
		return WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForReturn(port,wsdlStore);
	}

	/**
	 * shall return list of WsdlPort
	 * @param url
	 * @param soapAction
	 * @return
	 */
	private static List<WsdlPort> getWsdlPorts(String url, String soapAction, boolean isSoapActionSoap12Style, List<String> wsdlPathes) {
		// With an empty configured WSDL list, no port is found and the call is later generated as
		// a plain XML, text or binary call.
		List<WsdlPort> wsdlPorts = new ArrayList<WsdlPort>();
		if (!wsdlPathes.isEmpty()) {
			getWsdlPortsByCallUrlAndSoapAction(url, soapAction, isSoapActionSoap12Style, wsdlPathes, wsdlPorts);
		}
		return wsdlPorts;
	}

	/**
	 * @param contentType
	 * @return
	 */
	private static String getAttachmentKind(String contentType) {

		// The DIME check runs last, so it wins when both markers appear. For example,
		// "multipart/related; type=application/xop+xml" gives XOP, "application/dime" gives DIME,
		// and anything else gives MIME.
		String attachmentKind = "MIME";
		if (contentType.contains(XOP_CONTENT_TYPE)){
			attachmentKind = "XOP";
		}
		if (contentType.contains(DIME_CONTENT_TYPE)){
			attachmentKind = "DIME";
		}
		return attachmentKind;
	}

	/**
	 * @param callProperties
	 * @return
	 */
	private static boolean isThisKeepAlive(List<SimpleProperty> callProperties) {
		// The Connection header takes priority and Proxy-Connection is read only when Connection
		// is absent. The names are matched ignoring case and the value must equal keep-alive
		// ignoring case, so "keep-alive, Upgrade" does not count.
		boolean keepAlive = false;
		String connection = getValueOfSimpleProperty("Connection",callProperties);
		if(connection == null) {
			connection = getValueOfSimpleProperty("Proxy-Connection",callProperties);
		}
		if (connection!=null && "keep-alive".equalsIgnoreCase(connection)){
			keepAlive = true;
		}
		return keepAlive;
	}
	
	/**
	 * should we filter this text node?
	 * @param txtNodeValue
	 */
	public static boolean needToFilterThisTextNode(String txtNodeValue) {
		// Returns true for null, or for text that starts with a line break followed only by space
		// characters. For example, "\r\n    " and "\n" are true, while "\n\t" (a tab), "   " (no
		// leading break) and "\r\nabc" are false.
		if (txtNodeValue == null) return true;
		if (txtNodeValue.startsWith("\r\n") || txtNodeValue.startsWith("\n")) {
			// try to check if what remains after \r\n is space 
			int idx = txtNodeValue.startsWith("\r\n")?2:1;
			for (int i = idx; i < txtNodeValue.length(); i++) {
				if (txtNodeValue.charAt(i) != ' ') {
					return false;
				}
			}
			return true;			
		}
		else {
			return false;
		}
		
	}

	/**
	 * searchs any text nodes which are likely nonsignificant
	 * @param target
	 * @return
	 */
	private static TextNodeElement[] searchBadTextNodes(XmlElement target) {
		// Matches are collected into a list and returned as an array, so that the caller removes
		// nodes after the traversal ends rather than while the tree is being visited. A null
		// target yields an empty array.
		if (target == null) return new TextNodeElement[0];
		final List<TextNodeElement> allBad = new ArrayList<TextNodeElement>();
		DataModelRecursion.TreeElementVisitor visit = new DataModelRecursion.TreeElementVisitor() {
			public void visit(TreeElement element) {
				if (element instanceof TextNodeElement) {
					TextNodeElement tn = (TextNodeElement) element;
					if (needToFilterThisTextNode(tn.getText())) {
						allBad.add((TextNodeElement) element);
					}
				}
			}
			public void finishVisit(TreeElement element) {}
		};
		DataModelRecursion.visitTreeElement(target, visit);
		return allBad.toArray(new TextNodeElement[0]);
	}




	/**
	 * a good pattern is:
	 * <?xml version="1.0"?><soap:Envelope xmlns:soap="http://www.w3.org/2001/12/soap-envelope" soap:encodingStyle="http://www.w3.org/2001/12/soap-encoding">
  <soap:Body xmlns:m="blahblah.urn:demo">
  <Encoding>UTF-8</Encoding>
   <m:GetLastTradePriceResponse>
      <m:Price>34.5</m:Price>
   </m:GetLastTradePriceResponse>
  </soap:Body>
  </soap:Envelope>But recording often contains extra \r\n and spaces in text nodes,
  so the text nodes made only of a line break followed by spaces are removed
	 * @param envelope
	 */
	protected static void filterBadRecordedCharactersInTexts(XmlElement envelope) {
		// Every node that searchBadTextNodes returns already passes the same space-only check
		// repeated below, so each collected node is detached from its parent. A null envelope
		// results in no change.
		TextNodeElement[] tab = searchBadTextNodes(envelope);
		boolean doRemoveElt = true;
		
		for (int i = 0; i < tab.length; i++) {
			TextNodeElement elt = tab[i];
			String txt = elt.getText();
			if (txt == null) txt = "";
			int idx = txt.startsWith("\r\n")? 2 : 1;
			for (int j = idx; j < txt.length(); j++) {
				if (txt.charAt(j) != ' ') {
					doRemoveElt = false;
					break;
				}
			}
			if (doRemoveElt == true) {
				TreeElement parent = elt.getParent();
				EList<?> list = parent.getChilds();
				// Removing the node from its parent's child list takes it out of the envelope that
				// is later stored as the message content.
				list.remove(elt);
			}
		}
	}

	// A null path means no keystore and returns null. A path under the workspace location is
	// turned into a workspace-relative member. For example, workspace /ws and path
	// /ws/proj/keys/a.p12 give proj/keys/a.p12. Any other path is mapped through its file URI and
	// accepted only when exactly one existing workspace file matches. If nothing is found, the
	// problem is logged and an exception is thrown.
	private static KeyConfiguration createKeyConfiguration(String pathString,  String password) throws Exception {
		if(pathString != null) {
			IPath path = Path.fromOSString(pathString);
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			if(workspaceRoot != null) {
				IPath workspacePath = workspaceRoot.getLocation();
				IResource resource = null;
				if(workspacePath.isPrefixOf(path)) { 	// get a relative workspace path
					path = path.makeRelative();
					path = path.removeFirstSegments(workspacePath.segmentCount());
					resource = workspaceRoot.findMember(path);
				}
				else { // try to get a file
					File f = new File(pathString);
					IFile[] files = workspaceRoot.findFilesForLocationURI(f.toURI());
					if(files.length ==1 && files[0].exists()) {
						resource = files[0];
					}
				}
				
				if(resource != null) {
					ResourceProxy proxy = ResourceProxyUtil.createResourceProxy(resource);
					return SecurityCreationUtil.createKeyStore(proxy, password);
					
				}
				else {
					String[] params = new String[] {pathString, workspacePath.toOSString()};
					Log.log(Activator.getDefault(), "RPWF0083E_FILE_NOT_FOUND", params);
					throw new Exception(Activator.getResourceString("WSTestGen.ERROR_KEYSTORE_NOT_FOUND", params));
				}
			}
			else {
				Log.log(Activator.getDefault(), "RPWF0084E_ERROR_WORKSPACE_NOT_FOUND");
				throw new Exception(Activator.getResourceString("WSTestGen.ERROR_WORKSPACE_NOT_FOUND"));

			}
		}
		else {
			return null;
		}
	}
	
	
	// Splits on ';' and then on '='. For example, "a=1; b=x=y; c; d=" gives a→1, b→x=y (everything
	// after the first '='), and d→ an empty value, while c is dropped because it has no '='. A
	// repeated name keeps its last value.
	private static Map<String, String> getCookies(String headerValue){
		Map<String, String> cookies = new HashMap<String, String>();
		String[] pairs = headerValue.trim().split(";");
		for(int i=0;i<pairs.length;i++){
			String[] p = pairs[i].trim().split("=");
			
			if(p.length == 2){
				cookies.put(p[0], p[1]);
			}
			else{
				// the value itself contains '=': keep everything after the first one
				int indexOf =pairs[i].trim().indexOf("=");
				if(indexOf > 0){
					cookies.put(p[0], pairs[i].trim().substring(indexOf + 1));
				}
			}
		}
		return cookies;
	}
	
	// Cookie headers are merged into one map, so a later header overrides the same cookie name,
	// and are then emitted as cookie objects. Other headers become header options when HTTPUtil
	// accepts the name. Content-Type is also kept for REST calls whose Content-Type carries an
	// action parameter, and for URL-encoded form bodies.
	private static void filterCallHeaders(EList headerOptions, EList retCookies, List<SimpleProperty> callProperties, boolean isRest) {
		boolean isSoapActionSoap12Style = getSoapActionStyle(callProperties);
		Map<String, String>cookies = new HashMap<String, String>();
		for(SimpleProperty x: callProperties) {
			String name = x.getName();
			String value = x.getValue();
			if(name.equalsIgnoreCase(COOKIE)){
				cookies.putAll(getCookies(x.getValue()));
				continue;
			}
			if ( isRest && isSoapActionSoap12Style && CONTENT_TYPE.equalsIgnoreCase(name)) {
				headerOptions.add(x);
				continue;
			}
			if(HTTPUtil.acceptablePropertyName(name)) {
				headerOptions.add(x);
			}else if(CONTENT_TYPE.equalsIgnoreCase(x.getName()) && x.getValue() != null && x.getValue().startsWith(APPLICATION_URLENCODED)) {
				headerOptions.add(x);
			}
		}
		// Cookies come out in hash map order, not in the order they were recorded.
		for(String s : cookies.keySet()){
			retCookies.add(ProtocolCreationUtil.createCookie(s, cookies.get(s)));
			}
	}
	
	
	

	// Returns the value of the first property whose name matches ignoring case, or null when there
	// is none; names must not be null.
	private static String getValueOfSimpleProperty(String headerField, List<SimpleProperty> simpleProperties)
	{
		for (Iterator iterator = simpleProperties.iterator(); iterator.hasNext();) {
			SimpleProperty x = (SimpleProperty) iterator.next();
			if(x.getName().equalsIgnoreCase(headerField))
			{
				return x.getValue();
			}
		}
		return null;
	}
	
	/**
	 * @param callProperties
	 * @return
	 */
	private static boolean getSoapActionStyle(List<SimpleProperty> callProperties) {
		// Reads the Content-Type among the recorded headers and applies the string overload below.
		String contentType = getValueOfSimpleProperty(CONTENT_TYPE,callProperties);
		return getSoapActionStyle(contentType);

	}
	/**
	 * @param contentType
	 * @return
	 */
	private static boolean getSoapActionStyle(String contentType) {
		// True when any parameter after the media type starts with "action=". For example,
		// "application/soap+xml; charset=utf-8; action=urn:Op" gives true, while "text/xml;
		// charset=utf-8", a bare media type or null give false.
		if (contentType != null) {
			String[] parameters = contentType.split(";");
			if (parameters.length > 1) {
				for(int i=1;i<parameters.length;i++){
					if (parameters[i].trim().toLowerCase().startsWith(ACTION_PARAMETER)) {
						return true;
					}
				}
			}
			else {
				return false;
			}
		}
		return false;
	}

	/**
	 * @param soapAction
	 * @return
	 */
	private static String getSoapAction(String soapAction, String contentType) {
		// The SOAPAction header value is preferred. When it is null or empty, the action parameter
		// of the Content-Type is used, and the last such parameter wins because the loop does not
		// stop at the first. Surrounding double quotes are then removed, so "\"urn:Op\"" becomes
		// urn:Op.
		if ((soapAction == null || soapAction.length()==0) && contentType!=null) {
			String[] parameters = contentType.split(";");
			if (parameters.length > 1) {
				for(int i=1;i<parameters.length;i++){
					if (parameters[i].trim().toLowerCase().startsWith(ACTION_PARAMETER)) {
						soapAction = parameters[i].trim().substring(ACTION_PARAMETER.length());
					}
				}
			}
		}
		if (soapAction != null && soapAction.length()!=0) {
			if (soapAction.charAt(0) == '"' && soapAction.charAt(soapAction.length() - 1) == '"') {
				soapAction = soapAction.substring(1, soapAction.length() - 1);
			}
		}

		return soapAction;
	}


	/**
	 * @param url
	 * @param soapAction
	 * @param wsdlPathes
	 * @param wsdlPorts
	 */
	private static void getWsdlPortsByCallUrlAndSoapAction(String url, String soapAction, boolean isSoapActionSoap12Style, List<String> wsdlPathes, List<WsdlPort> wsdlPorts) {
		// Walks every container in the shared WSDL store, but only searches the WSDLs whose
		// portable path appears in the configured list; matches accumulate in wsdlPorts.
		WSDLInformationContainerManager containerManager = WSDLInformationContainerManager.getInstance();
		WSDLStore store = containerManager.getWsdlStore();
		EList wsdlInformationContainers = store.getWSDLInformationContainer();
		if(wsdlInformationContainers != null) {
			for (Iterator it = wsdlInformationContainers.iterator(); it.hasNext();) {
				WSDLInformationContainer wsdlInformationContainer = (WSDLInformationContainer) it.next();
				Wsdl wsdl = wsdlInformationContainer.getWsdl();
				if (wsdlPathes.contains(wsdl.getResourceProxy().getPortablePath())) {
					getWsdlPortsByCallUrlAndSoapAction(wsdl,url,soapAction, isSoapActionSoap12Style, wsdlPorts);
				}
			}
		}
	}

	/**
	 * @param wsdl
	 * @param url
	 * @param soapAction
	 * @param wsdlPorts
	 */
	private static void getWsdlPortsByCallUrlAndSoapAction(Wsdl wsdl, String url, String soapAction, boolean isSoapActionSoap12Style, List<WsdlPort> wsdlPorts) {
		// Descends into each binding of the WSDL; the operation level decides matches.
		EList wsdlBindings = wsdl.getWsdlBinding();
		if(wsdlBindings != null) {
			for (Iterator it = wsdlBindings.iterator(); it.hasNext();) {
				WsdlBinding wsdlBinding = (WsdlBinding) it.next();
				getWsdlPortsByCallUrlAndSoapAction(wsdlBinding,url,soapAction, isSoapActionSoap12Style, wsdlPorts);
			}
		}
	}

	/**
	 * @param wsdlBinding
	 * @param url
	 * @param soapAction
	 * @param wsdlPorts
	 */
	private static void getWsdlPortsByCallUrlAndSoapAction(WsdlBinding wsdlBinding, String url, String soapAction, boolean isSoapActionSoap12Style, List<WsdlPort> wsdlPorts) {
		// Only operations that pass mayMatchSoapAction contribute ports.
		EList wsdlOperations = wsdlBinding.getWsdlOperation();
		for (Iterator it = wsdlOperations.iterator(); it.hasNext();) {
			WsdlOperation wsdlOperation = (WsdlOperation) it.next();
			// Each matching operation is tried with the URL as recorded and again without a
			// default port. A port found by both passes is listed once.
			if	( mayMatchSoapAction(wsdlOperation, soapAction, isSoapActionSoap12Style) ) {
				getWsdlPortsByCallUrlAndSoapAction(wsdlOperation,url,wsdlPorts);
				getWsdlPortsByCallUrlAndSoapActionWithoutDefaultValues(wsdlOperation,url,wsdlPorts);
			}
		}
	}

	
	private static void getWsdlPortsByCallUrlAndSoapActionWithoutDefaultValues(WsdlOperation wsdlOperation, String url, List<WsdlPort> wsdlPorts) {
		try{
			//Test if we have a port number then check if it is the default port if yes retry
			//Exemple http://host:80 with http://host
			URL url_with_default_port = new URL(url);
			if (url_with_default_port.getPort() == 80){
				url = url_with_default_port.toString();
				url = url.replace(":"+"80", "");
			}
			else if (url_with_default_port.getPort() == 443){
				url = url_with_default_port.toString();
				url = url.replace(":"+"443", "");
				
			}
		}catch(MalformedURLException e){
			LoggingUtil.INSTANCE.error(TestGenUtil2.class, e);
		}
		getWsdlPortsByCallUrlAndSoapAction(wsdlOperation, url, wsdlPorts);
	}

	/**
	 * @param wsdlOperation
	 * @param url
	 * @param wsdlPorts
	 */
	private static void getWsdlPortsByCallUrlAndSoapAction(WsdlOperation wsdlOperation, String url, List<WsdlPort> wsdlPorts) {
		// A nonzero CallUrlCaseSensitiv preference makes the comparison ignore case, and zero
		// makes it exact. Ports already in the list are not added twice, which is what
		// de-duplicates the two passes of the caller.
		EList ports = wsdlOperation.getWsdlPort();
		boolean preferenceForTheEqualIgnoreCase = WSPrefs.getDefault().getInt("CallUrlCaseSensitiv")==0?false:true;
		if (ports != null) {
			for (Iterator it = ports.iterator(); it.hasNext();) {
				WsdlPort port = (WsdlPort) it.next();
				if (preferenceForTheEqualIgnoreCase == true) {
					if (port.getWsdlCallUrl().equalsIgnoreCase(url) && !wsdlPorts.contains(port)) {
						wsdlPorts.add(port);
					}
				}
				else {
					if (port.getWsdlCallUrl().equals(url) && !wsdlPorts.contains(port)) {
						wsdlPorts.add(port);
					}
				}
			}
		}
	}

	
	private static void createServerConnectionVariable(LTTest test, WebServiceCall wscall) {
		Protocol protocol = wscall.getCall().getSelectedProtocol();
		if (protocol.getProtocolConfigurationAlias() instanceof HttpCallConfigurationAlias) {
			HttpCallConfigurationAlias conf = (HttpCallConfigurationAlias) protocol.getProtocolConfigurationAlias();
			String url = conf.getURL();
		
			String port_host = null;
			String serverconnectionvarname = "Host:Port_";
			if(url != null && !url.isEmpty()) {
				if(url.startsWith("https")) {
					port_host = url.substring(8);
				}
				else {
					port_host = url.substring(7);
				}
				port_host = port_host.split("/")[0];
				serverconnectionvarname = serverconnectionvarname + port_host;
			}
			if (port_host == null) return;
			CBVarContainer cont = LTVarUtil.getInstance().getContainer(test, WSNTSMSG.SERVERCONNECTION_VARCONTAINER);
			CBVar var = LTVarUtil.getInstance().getVar(cont, serverconnectionvarname, port_host);
			
			RPTAdaptation adaptation = wscall.getRPTAdaptation(conf.getUrl());
			Substituter substituter = CbdataFactory.eINSTANCE.createSubstituter();
			substituter.setDataSource(var);
			String URL = conf.getURL();
			int offset = 7;
			if(URL.startsWith("https"))
				offset = 8;
			int length = port_host.length();
			substituter.setOffset(offset);
			substituter.setLength(length);
			substituter.setSubstitutedAttribute("HTTP Url");
			substituter.setName("HTTP Url");
			substituter.setSubstitutedString(URL.substring(offset,offset + length));
			adaptation.getSubstituters().add(substituter);
		}
	}


	/**
	 * @param wsdlOperation
	 * @param soapAction
	 * @return
	 */
	private static boolean mayMatchSoapAction(WsdlOperation wsdlOperation, String soapAction, boolean isSoapActionSoap12Style) {
		// The binding's SOAP version must agree with the style derived from the Content-Type, so a
		// SOAP 1.2 style request never matches a SOAP 1.1 binding.
		boolean bindingVersion = SOAPUtil.isSOAP12Case(wsdlOperation.getWsdlBinding());
		if	( bindingVersion != isSoapActionSoap12Style ) {
			return false;
		}
		String wsdlOperationSoapAction = getSoapAction(wsdlOperation);
		if ( (soapAction == null && wsdlOperationSoapAction == null) ||
			 (soapAction == null && wsdlOperationSoapAction != null && wsdlOperationSoapAction.equals(""))  ||
			 (wsdlOperationSoapAction == null && soapAction != null && soapAction.equals(""))  ||
			 ((soapAction != null && wsdlOperationSoapAction != null) &&
			  (soapAction.equals(wsdlOperationSoapAction) || soapAction.endsWith(wsdlOperationSoapAction) || wsdlOperationSoapAction.endsWith(soapAction))) ) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * @param wsdlOperation
	 * @return
	 */
	private static String getSoapAction(WsdlOperation wsdlOperation) {
		// The operation's SOAP action is stored as a simple property under this key; null when
		// absent.
		return UtilsSimpleProperty.getSimpleProperty(wsdlOperation.getSimpleProperty(), "WSDLOPERATIONPROPERTY_SOAP_ACTION_URI");
	}

	/**
	 * @param wsdlPorts
	 * @param envelope
	 * @return
	 */
	private static WsdlPort findWsdlPortThanksToEnvelope(List wsdlPorts, XmlElement envelope, String callString) throws Exception{

		// A single candidate is returned without looking at the envelope. Otherwise the first
		// child element named Body is located, and its first element's name is compared with each
		// port's operation name, returning the first match or null. A missing Body or an empty
		// Body (or any other failure) is logged and rethrown with callString in the message.
		if (wsdlPorts.size() == 1) return (WsdlPort)wsdlPorts.get(0) ;
		try{
			XmlElement body = null;
			EList childs = envelope.getChilds();
			for(Iterator it = childs.iterator(); it.hasNext();) {
				TreeElement element = (TreeElement)it.next();
				if(element instanceof XmlElement){
					body = (XmlElement) element;
					if(body.getName().equals(XML_ELEMENT_NAME_BODY)){
						break;
					}
					else {
						body=null;
					}
				}
			}
			if(body == null) throw new Exception("no body!!!");
			XmlElement actionElement = null;
			childs = body.getChilds();
			for(Iterator it = childs.iterator(); it.hasNext();) {
				TreeElement element = (TreeElement)it.next();
				if(element instanceof XmlElement) {
					actionElement = (XmlElement) element;
					break;
				}
			}
			if(actionElement == null) throw new Exception("no element in body!!!");
			String operationName = actionElement.getName();
			for(Iterator it = wsdlPorts.iterator(); it.hasNext();) {
				WsdlPort port = (WsdlPort)it.next();
				String s = port.getWsdlOperation().getName();
				if(s.equals(operationName)){
					return port;
				}
			}
			return null;
		}catch(Exception e){
			String[] params = new String[] {callString};
			Log.log(Activator.getDefault(), "RPWF0085E_PROBLEM_WITH_OPERATION_NAME", params);
			throw new Exception(Activator.getResourceString("WSTestGen.PROBLEM_WITH_OPERATION_NAME", params));
		}

	}


	/**
	 * @param wsdls
	 * @return
	 */
	public static List<WsdlPort> findSecureWsdl(String[] wsdls) {
		// Keeps the ports whose call URL starts with https.
		return searchPorts(wsdls,"https");
	}
	// Keeps the ports whose call URL starts with http but not https.
	public static List<WsdlPort> findUnsecureWsdl(String[] wsdls) {
		return searchPorts(wsdls,"http");
	}



	/**
	 * @param wsdls
	 * @param toBeSearched
	 * @return
	 */
	private static List<WsdlPort> searchPorts(String[] wsdls, String toBeSearched) {
		// WSDL paths that do not resolve to a container are skipped. Any search value other than
		// "http" or "https" matches nothing. Ports keep their order by WSDL, binding and
		// operation, without duplicates.
		List<WsdlPort> retPorts = new ArrayList<WsdlPort>();
		Wsdl wsdl;
		WSDLInformationContainer container;
		IFile file;
		for (int i = 0; i < wsdls.length; i++) {
			file = WSRecorderUtil.getIFileFromWorkspaceResourcePath(wsdls[i]);
			container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null);
			if (container != null) {
				wsdl = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null).getWsdl();
				EList wsdlBindings = wsdl != null ? wsdl.getWsdlBinding() : null;
				if (wsdlBindings != null) {

					for (Iterator itbinding = wsdlBindings.iterator() ; itbinding.hasNext() ; ) {
						WsdlBinding wsdlBinding = (WsdlBinding) itbinding.next();
						EList wsdlOperations = wsdlBinding.getWsdlOperation();
						if (wsdlOperations!=null) {
							for (Iterator itope = wsdlOperations.iterator() ; itope.hasNext() ; ) {
								WsdlOperation wsdlOperation = (WsdlOperation) itope.next();
								EList wsdlPorts = wsdlOperation.getWsdlPort();
								if (wsdlPorts != null) {
									for (Iterator it = wsdlPorts.iterator();
									it.hasNext();) {
										WsdlPort  port = (WsdlPort)it.next();
										if(toBeSearched.equals("http")){
											if(port.getWsdlCallUrl() != null && port.getWsdlCallUrl().startsWith("http") && !port.getWsdlCallUrl().startsWith("https")){
												if(!retPorts.contains(port)) retPorts.add(port);
											}
										}else if(toBeSearched.equals("https")){
											if(port.getWsdlCallUrl() != null && port.getWsdlCallUrl().startsWith("https")) {
												if ( ! retPorts.contains(port) ) retPorts.add(port);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return retPorts;
	}



	/**
	 * @param e
	 * @return
	 */
	public static String getMessage(Throwable e) {
		// Walks the cause chain until a throwable with a message is found. For example, a wrapper
		// without a message around an IOException("disk full") yields "disk full". A null
		// throwable, or a chain with no message at all, yields the UNKNOWN_ERROR resource text.
		if (e==null) {
			return Activator.getResourceString("WSTestGen.UNKNOWN_ERROR");
		}
		String message = e.getLocalizedMessage();
		if (message!=null) {
			return message;
		}
		else {
			message = e.getMessage();
			if (message!=null) {
				return message; 
			}
			else {
				message = getMessage(e.getCause());
				if (message!=null) {
					return message; 
				}
				else {
					return Activator.getResourceString("WSTestGen.UNKNOWN_ERROR");
				}
			}
		}
	}

	/**
	 * @param test
	 * @return
	 */
	public static IProject getProjectFromTest(LTTest test) {
		// Segment 1 of the test's resource URI is taken as the project name. For example,
		// platform:/resource/Proj/tests/t.testsuite gives Proj.
		ResourceImpl file = (ResourceImpl) ((EObject)test.getTest()).eResource();
		URI uri = file.getURI();
		String p = uri.segment(1);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(p);
		if ( project == null ) {
			Log.log(Activator.getDefault(), "RPWF0130W_PROJECT_NOT_FOUND", uri.toString());
		}
		return project;
	}

	/**
	 * @param test
	 * @return
	 */
	public static String getTestSuiteFileNameFromTest(LTTest test) {
		// A platform:/resource/Proj/t.testsuite URI gives /Proj/t.testsuite, and a file URI gives
		// its OS path as a Path string. Other schemes, or platform URIs not under /resource, give
		// null.
		String strPath = null;
		
		ResourceImpl file = (ResourceImpl) ((EObject)test.getTest()).eResource();
		URI uri = file.getURI();
		if ( uri == null ) {
			return null;
		}
		
		String strURI = uri.toString();
		if ( "platform".equals(uri.scheme()) ) {
			if ( strURI.startsWith("platform:/resource")) {
				strPath = strURI.substring("platform:/resource".length());
			}
		}
		else if ( "file".equals(uri.scheme()) ) {
			Path path = new Path(uri.toFileString());
			strPath = path.toString();
		}
		return strPath;
	}

	// Same keep-alive rule as the property-list overload, but the headers are read directly from
	// the recorded message.
	private static boolean isThisKeepAlive(IBasicHttpMessage basicHttp) {
		boolean keepAlive = false;

		String connection = SOAMessageContentDecoder.getHeader(basicHttp, "Connection");
		if(connection == null) {
			connection = SOAMessageContentDecoder.getHeader(basicHttp, "Proxy-Connection");
		}
		if (connection!=null && "keep-alive".equalsIgnoreCase(connection)){
			keepAlive = true;
		}
		return keepAlive;
	}

	private static void populateAttachment(String contentType, String locationValue, InputStream is, Message message) {
		// Only multipart or DIME bodies carry attachments. A multipart body is parsed with the
		// content type normalised by HTTPUtil. A DIME body is parsed only when the type starts
		// with application/dime, so a type that merely contains "dime" gets no attachments. I/O
		// errors are logged and leave the message without attachments.
		if ( contentType != null && (contentType.toLowerCase().startsWith(MULTIPART) || contentType.toLowerCase().contains(DIME)) ) {
			if ( contentType != null && contentType.toLowerCase().startsWith(MULTIPART) ) {
				try {
					String ct = HTTPUtil.parseContentType(contentType);
					AbstractAttachment[] all = 
						TransportMessageReaderUtil.getAttachmentsFromStreamForMime(is,ct);

					AttachmentContent content = MessageUtil.getAttachmentContentIfExist(message);

					content.setAttachments(populateAttachmentsFrom(all,getAttachmentKind(contentType)));

				} catch (IOException e1) {
					LoggingUtil.INSTANCE.error(TestGenUtil2.class, e1);
				}

			}
			else if ( contentType != null && contentType.toLowerCase().startsWith(APPLICATION_DIME) ) {
				try {
					AbstractAttachment[] all = 
						TransportMessageReaderUtil.getAttachmentsFromStreamForDime(is);

					AttachmentContent content = MessageUtil.getAttachmentContentIfExist(message);
					content.setAttachments(populateAttachmentsFrom(all,getAttachmentKind(contentType)));
				} catch (IOException e1) {
					LoggingUtil.INSTANCE.error(TestGenUtil2.class, e1);
				}

			}
		}
	}


	// Produces one property per header in recorded order; repeated headers stay as separate
	// properties.
	private static List<SimpleProperty>convertHeaders2properties(List<IHttpHeader> headers) {
		List<SimpleProperty> res = new ArrayList<SimpleProperty>();
		for(IHttpHeader header : headers) {
			res.add(UtilsCreationUtil.createSimpleProperty(header.getKey(), header.getValue()));
		}
		return res;
	}


	/**
	 * Extract the current configuration number according to the connection
	 * @param keepAlive
	 * @param connectionId
	 * @param transportConf
	 */
	private static int extractCurrentConfigurationToUsedAccordingToSocketNumber(boolean keepAlive, long connectionId, Map<String,String> transportConf)
	{
		// Without keep-alive, every call shares index 0. With keep-alive, each new connection id
		// gets the map size plus one. For example, id 17 gets 1, then id 42 gets 2, then id 17
		// again gets 1. The index ends up in the alias name, giving each kept-alive connection its
		// own configuration.
		if (keepAlive==false){
			return  0;
		}


		String stocketMarker = String.valueOf(connectionId);
		if(transportConf.get(stocketMarker) != null)
		{
			return Integer.valueOf(transportConf.get(stocketMarker));
		}
		else
		{
			int index = transportConf.size()+1;
			transportConf.put(stocketMarker, String.valueOf(index));
			return index;
		}

	}		


	/**
	 * Creates an HTTP protocol from an ITestGeneratorContext with the given soap action (null means no specified value)
	 * @param context
	 *            The versioned ITestGeneratorContext
	 * @param soapAction
	 *            soap action that need to be set
	 * @return the protocol created, or null for a CONNECT request.
	 * @throws Exception
	 */
	private static Protocol createHttpProtocol(ITestGeneratorContext context, 
			List<SimpleProperty> callProperties,
			IHttpPacket packet,
			IHttpAuthPacket connectionAuthentication,
			IHttpAuthPacket proxyAuthentication,
			IHttpBasicAuthPacket packetAuthentication,
			URL packetUrl,
			String soapAction,
			boolean isRest,
			String method,
			int indexForTransportConf,
			Proxy throughProxy,
			Map<String,String> oldToNewResources,
			String nameofTheWorkingTransformer
	) throws Exception {
		// The test-level configuration is shared by all calls of the test, so the aliases chosen
		// here must stay consistent across calls.
		TestGeneratorConfiguration testgenConfig = context.getConfiguration();
		LTTest test = context.getStack().getTest();
		// The Host header, when present, replaces the host and port of the connection URL, so the
		// generated URL uses the name the client sent rather than the address it connected to.
		String hostname = SOAMessageContentDecoder.getHeader(packet.getRequest(), "Host");
		if(hostname != null) {
			/*
			 * The Host header may hold a port and may be an IPV6 address
			 * (bracketed when a port follows), so it is parsed by hand.
			 */
			int port = packetUrl.getPort();
			// -1 means the URL has no explicit port, so the scheme default (80 or 443) is used
			// unless the Host header supplies one.
			if(port == -1) 
				port = packetUrl.getDefaultPort();
			int firstPortPos = hostname.indexOf(':');
			int lastPortPos = hostname.lastIndexOf(':');
			if(lastPortPos != -1) { // there is a port
				// "myhost:8080" gives host myhost and port 8080. "[1080::8:800:200C:417A]:8888"
				// gives the address without brackets and port 8888. An unbracketed IPv6 address
				// keeps the whole header as the host. A non-numeric port makes Integer.valueOf
				// throw, which leaves this method.
				if(firstPortPos == lastPortPos) { // only one ':' in the URL host name IPV6 have 2 (at least)
					port = Integer.valueOf(hostname.substring(lastPortPos + 1));
					hostname = hostname.substring(0, lastPortPos);
				}
				else { // probably an IPV6 address with a port e.g. [1080::8:800:200C:417A]:8888
					if(hostname.charAt(0) == '[' && hostname.charAt(lastPortPos - 1) == ']') {
						port = Integer.valueOf(hostname.substring(lastPortPos + 1));
						hostname = hostname.substring(1, lastPortPos - 1);						
					}
				}
			}
			// The rebuilt URL keeps the recorded scheme and file part.
			packetUrl = new URL(packetUrl.getProtocol(), hostname, port, packetUrl.getFile());
		}
		String urlString = packetUrl.toString();

		Protocol protocol = ProtocolCreationUtil.createHTTPProtocol(urlString, soapAction);
		
		
		/* replace HTTP/1.xx if needed by the recorded value */
		String httpVersion = packet.getRequest().getHttpVersion();
		
		// "HTTP/1.1" becomes version 1.1 on the protocol; other version strings leave the default
		// in place.
		if (httpVersion != null && protocol instanceof HttpProtocol && httpVersion.startsWith("HTTP/")) { //$NON-NLS-1$
			String v = httpVersion.substring("HTTP/".length()); //$NON-NLS-1$
			((HttpProtocol)protocol).setVersion(v);
		}
		
		/* 
		 * The alias name of the HTTP call configuration is built from host, port
		 * and the connection index, so that different connections to the same
		 * URL get different configurations.
		 */
		URL url = packetUrl;
		int port = url.getPort();
		if(port>0) 
			port = port;
		else 
			port = url.getDefaultPort();
			
		String hostAndPortAliasName = url.getHost()+":"+port+":"+indexForTransportConf;

		EList options = test.getOptions();
		// Created and added to the test options on the first call that needs it; later calls find
		// and reuse it.
		WebServiceConfiguration conf = BehaviorUtil.findClassTypeInList(options, WebServiceConfiguration.class);
		if (conf == null) {
			conf = WebServicesCreationUtil.createDefaultWebServiceConfiguration();
			options.add(conf);
		}

		// Keep-alive is read from the request headers; it forces a dedicated configuration below.
		boolean keepAlive = isThisKeepAlive(callProperties);

		short retCode = packet.getResponse().getStatusCode();
		if ( retCode == 200 ) {
			connectedConnections.add(Long.valueOf(packet.getConnectionId()));
		}

		// Configuring HTTP authentication options if any
		BasicAuthentification basicAuthentification = null;
		NTLMAuthentification ntlmAuthentification = null;
		KerberosAuthentification kerberosAuthentication = null;

		// Basic credentials captured from the request become a BasicAuthentification for the call
		// configuration.
		if (packetAuthentication != null){
			basicAuthentification = ProtocolCreationUtil.createBasicAuthentification(
					packetAuthentication.getUser(),
					packetAuthentication.getPassword());

		}

		// For NTLM, the negotiated values are copied with null replaced by "". The password
		// provider, keyed by the alias name, returns the authenticated domain, user and password
		// at indexes 0, 1 and 2. Kerberos uses the same provider with no user and the boolean set
		// to true.
		if (connectionAuthentication != null) {
			if (connectionAuthentication instanceof IHttpNtlmAuthPacket){
				ntlmAuthentification = ProtocolCreationUtil.createNTLMAuthentification();
				IHttpNtlmAuthPacket auth = (IHttpNtlmAuthPacket) connectionAuthentication;
				ntlmAuthentification.setNegDomainName(NonNull(auth.getNegotiatedDomain()));
				ntlmAuthentification.setNegHostName(NonNull(auth.getNegotiatedHost()));
				ntlmAuthentification.setAutHostName(NonNull(auth.getAuthenticatedHost()));
				String data[] = passwordProvider.getData(NonNull(auth.getAuthenticatedDomain()), auth.getAuthenticatedUser(), false, hostAndPortAliasName);
				ntlmAuthentification.setAutDomainName(data[0]);
				ntlmAuthentification.setAutUserName(data[1]);
				ntlmAuthentification.setAuthPassWord(data[2]);
			}
			else if (connectionAuthentication instanceof IHttpKerberosAuthPacket){
				kerberosAuthentication = ProtocolCreationUtil.createKerberosAuthentification();
				String[] data = passwordProvider.getData(
						NonNull(((IHttpKerberosAuthPacket)connectionAuthentication).getAuthenticatedDomain()),
						null, 
						true, 
						hostAndPortAliasName
				);

				kerberosAuthentication.setRealm(data[0]);
				kerberosAuthentication.setUserName(data[1]);
				kerberosAuthentication.setPassword(data[2]);                
			}
			else {
				// An unknown authentication type is only reported as a warning; the call is still
				// generated without it.
				context.logMessage(LogMessageSeverity.WARNING, "Unknwon type of authentication: "+connectionAuthentication.getClass().getName());
			}
		}

		String clientCertificatePath = null;
		String clientCertificatePass = null;

        // The recorder id is looked up in the cache first. An id the context does not know falls
        // back to a default socks proxy configuration, and either result is cached for the rest of
        // the run.
        RecorderConfiguration recorderConfiguration = recorderConfigurations.get(packet.getRecorderId());
        if ( recorderConfiguration==null ) {		
			try {
				recorderConfiguration = context.getRecorderConfiguration(packet.getRecorderId());
			} catch(IndexOutOfBoundsException e) {
				// this recorder id is not found -> use the default one
				recorderConfiguration = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.proxy.socksProxy");
			}
	        recorderConfigurations.put(new Short(packet.getRecorderId()),recorderConfiguration);
        }
		
		com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy proxy = null;
		// Only an HTTP-type proxy produces a proxy model; direct and SOCKS connections produce
		// none. A missing proxy host name is replaced by a placeholder and reported as an error.
		if ( !throughProxy.equals(Proxy.NO_PROXY) && throughProxy.type().equals(Proxy.Type.HTTP) ) {
			String proxyHostName = ((InetSocketAddress)throughProxy.address()).getHostName();
			int proxyPort = ((InetSocketAddress)throughProxy.address()).getPort();
			if ( proxyHostName==null ) {
				proxyHostName = "TODO";
				
				context.logMessage(LogMessageSeverity.ERROR, "Null hostname in proxy");
			}
			proxy = ProtocolCreationUtil.createProxy(proxyHostName, proxyPort);
		}		
		
		// Client certificates are only looked up for the http and socks proxy recorder types, by
		// the host and port of the call URL. A path listed in oldToNewResources is replaced by its
		// mapped location.
		if ( "com.ibm.rational.test.lt.recorder.proxy.httpProxy".equals(recorderConfiguration.getType()) ||  
		"com.ibm.rational.test.lt.recorder.proxy.socksProxy".equals(recorderConfiguration.getType()) ) {
	        
	        SSLInformation sslClientCertificates = new SSLInformation(recorderConfiguration.getObfuscatedList(IProxyOptionDefinitions.sslClientCertificates), false);
			sslClientCertificates.initialize();
			
			clientCertificatePath = sslClientCertificates.getCertificatePath(packetUrl.getHost(), packetUrl.getPort());
			clientCertificatePass = sslClientCertificates.getCertificatePass(packetUrl.getHost(), packetUrl.getPort());
			
			if ( clientCertificatePath != null && oldToNewResources.containsKey(clientCertificatePath)  ) {
				clientCertificatePath = oldToNewResources.get(clientCertificatePath);
			}
		}
		
		BasicAuthentification basicProxyAuthentification = null;
		NTLMAuthentification ntlmProxyAuthentification = null;
		// Proxy NTLM credentials come from the password provider keyed by "proxyhost:port"; proxy
		// basic credentials are taken from the recorded packet.
		if (proxyAuthentication != null) {
			if (proxyAuthentication instanceof IHttpNtlmProxyAuthPacket){
				ntlmProxyAuthentification = ProtocolCreationUtil.createNTLMAuthentification();
				IHttpNtlmProxyAuthPacket auth = (IHttpNtlmProxyAuthPacket) proxyAuthentication;
				ntlmProxyAuthentification.setNegDomainName(NonNull(auth.getNegotiatedDomain()));
				ntlmProxyAuthentification.setNegHostName(NonNull(auth.getNegotiatedHost()));

				ntlmProxyAuthentification.setAutHostName(NonNull(auth.getAuthenticatedHost()));
				String proxyAddress = proxy.getAdresse()+":"+proxy.getPort();
				String[] data = passwordProvider.getData(NonNull(auth.getAuthenticatedDomain()), auth.getAuthenticatedUser(), false, proxyAddress);
				ntlmProxyAuthentification.setAutDomainName(data[0]);
				ntlmProxyAuthentification.setAutUserName(data[1]);
				ntlmProxyAuthentification.setAuthPassWord(data[2]);
			} else {
				if(proxyAuthentication instanceof IHttpBasicProxyAuthPacket) {
					IHttpBasicProxyAuthPacket basicProxyAuth = (IHttpBasicProxyAuthPacket)proxyAuthentication;
					basicProxyAuthentification = ProtocolCreationUtil.createBasicAuthentification(
						basicProxyAuth.getUser(), basicProxyAuth.getPassword());
				}
				else {
					context.logMessage(LogMessageSeverity.WARNING, "Unknwon type of proxy-authentication: "+proxyAuthentication.getClass().getName());
				}
			}
		}
		
		// Configuring SSL options if needed
		SSLConnection sslConnection = null;
		// SSL settings are built only for https URLs, under the same host:port:index alias as the
		// HTTP configuration.
		if (url.getProtocol().equalsIgnoreCase("https")){
			String sslAliasName = hostAndPortAliasName;			
			// look in the model the ssl entries store for a similar entry
			SSLConfigurationManager sslStore = conf.getConfiguration().getSslStore();
			// When no SSL configuration exists under the alias, the new one is added. An existing
			// one that equals the new one is reused, and nothing is added. A different one starts
			// the suffix search below.
			SSLConfiguration existingSSLConfiguration = sslStore.getSSLConfiguration(sslAliasName);

			// A null truststore or certificate path makes createKeyConfiguration return null, i.e.
			// no key configuration.
			String clientTrustStorePath = testgenConfig.getString(ISoaTestgenOptionDefinitions.clientTruststorePath);
			String clientTrustStorePass = testgenConfig.getString(ISoaTestgenOptionDefinitions.clientTruststorePass);

			SSLConfiguration sslConfiguration = SecurityCreationUtil.createSSLConfiguration(sslAliasName,
					// Client truststore
					createKeyConfiguration(clientTrustStorePath, clientTrustStorePass),
					// Client certificate
					createKeyConfiguration(clientCertificatePath, clientCertificatePass));
			// With no truststore path, every server certificate is trusted; the client keystore is
			// used only when a certificate path was found.
			sslConfiguration.setAlwaysTrueTrustStore(new Boolean(clientTrustStorePath==null));
			sslConfiguration.setUseKeyStore(new Boolean(clientCertificatePath != null));

			// see if we have an already existing SSL configuration
			if ( existingSSLConfiguration == null ) {
				// No -> simply adding it
				sslStore.getSSLConfiguration().add(sslConfiguration);
			} 
			else {
				// Yes -> then we must ensure that this one is equal to the one we are trying to save.
				if ( !SecuritySameUtil.equals(existingSSLConfiguration, sslConfiguration) ) {
					// we must find another non used alias name
					int i;
					// Tries "alias (2)", "alias (3)" and so on. The first free name receives the
					// new configuration, while a name holding an equal configuration is reused.
					// For example, if "h:443:0" holds a different setup and "h:443:0 (2)" is free,
					// the new setup is stored there.
					for ( i=2 ; i<MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME ; i++ ) { 
						String otherAliasName = sslAliasName + " (" + i + ")";
						existingSSLConfiguration = sslStore.getSSLConfiguration(otherAliasName);
						if ( existingSSLConfiguration == null )  {
							sslConfiguration.setAlias(otherAliasName);
							sslStore.getSSLConfiguration().add(sslConfiguration);
							break;
						} 
						else {
							// alias name already used: checking if we could keep the existing configuration
							sslConfiguration.setAlias(otherAliasName);
							if ( SecuritySameUtil.equals(existingSSLConfiguration, sslConfiguration) ) break;
						}
					}
					// Reaching the bound logs a warning with the alias last tried.
					if ( i==MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME) {
						// no free alias name was found
						Log.log(Activator.getDefault(), "RPWF0082W_NO_FREE_ALIAS_NAME", sslConfiguration.getAlias() );
					}
				}
			}
			// The connection refers to the SSL configuration only by alias, whether it was newly
			// added or reused.
			sslConnection = ProtocolCreationUtil.createSSLConnection(sslConfiguration.getAlias());
		}
		
		
		// CONNECT requests return null, but only after any SSL configuration has already been
		// registered; the caller then drops the call.
		if (method != null && "CONNECT".equalsIgnoreCase(method.trim())) {
			return null;
		}
		
		String aliasName = null;
		// With no keep-alive, authentication, proxy, SSL or custom transformer, the protocol's
		// default alias is used and no configuration is stored.
		if (!keepAlive && basicAuthentification == null && ntlmAuthentification == null 
				&& kerberosAuthentication == null && proxy == null && sslConnection == null && nameofTheWorkingTransformer == null) {
			aliasName = protocol.getProtocolConfigurationAlias().getName();	
		}else{
			HttpCallConfiguration httpCallConfiguration = ProtocolCreationUtil.createHttpCallConfiguration();
			
			//set custom adapter
			if(nameofTheWorkingTransformer != null){
				// The custom adapter class is set from the configured transformation class name.
				httpCallConfiguration.getCustomClassAdapter().setUseCustomClass(nameofTheWorkingTransformer != null ? true : false );
				httpCallConfiguration.getCustomClassAdapter().setClassName(nameofTheWorkingTransformer);
			}

			// if keepAlive is activated, close should not.
			httpCallConfiguration.getConnectionType().setKeepAlive(keepAlive);

			// Basic Authentification
			httpCallConfiguration.setBasicAuthentification(basicAuthentification);
			httpCallConfiguration.setUseBasicAuth(basicAuthentification != null);
			// NTLM Authentification
			httpCallConfiguration.setNTLMAuthentification(ntlmAuthentification);
			httpCallConfiguration.setUseNTLMAuth(ntlmAuthentification != null);
			// Kerberos Authentification
			httpCallConfiguration.setKerberosAuthentification(kerberosAuthentication);
			httpCallConfiguration.setUseKerberosAuth(kerberosAuthentication != null);

			// Proxy
			if (proxy != null) { 
				httpCallConfiguration.setProxy(proxy);
				httpCallConfiguration.setUseProxy(true);
				
				// set proxy authentications if any...
				if(ntlmProxyAuthentification != null) {
					proxy.setUseNTLMAuth(true);					
					proxy.setNTLMAuthentification(ntlmProxyAuthentification);
				}
				
				if(basicProxyAuthentification != null) {
					proxy.setUseBasicAuth(true);
					proxy.setBasicAuthentification(basicProxyAuthentification);
				}
			}			
			

			// NTLM Authentification
			httpCallConfiguration.setNTLMAuthentification(ntlmAuthentification);

			// SSL
			if(sslConnection != null){
				httpCallConfiguration.setSSLConnection(sslConnection);
				httpCallConfiguration.setUseSSLConnection(true);
			}

			// create the new or re-use an existing configuration
			ProtocolConfigurationStoreManager protocolConfigurations = conf.getConfiguration().getProtocolConfigurations();
			// Same reuse rule as for SSL, except that a non-HTTP configuration under the same name
			// also counts as a conflict. aliasName ends up as the name actually used.
			ProtocolConfiguration existingProtocolConfiguration = protocolConfigurations.getConfiguration(hostAndPortAliasName);
			aliasName = hostAndPortAliasName;
			// see if we have an already existing protocol configuration
			if ( existingProtocolConfiguration == null ) {
				// No -> simply adding it
				protocolConfigurations.addProtocolConfiguration(aliasName, httpCallConfiguration);
			} 
			else {
				// Yes -> then we must ensure that this one is equal to the one we are trying to save.
				if ( !( existingProtocolConfiguration instanceof HttpCallConfiguration ) ||
						!HttpSameUtil.equals((HttpCallConfiguration)existingProtocolConfiguration, httpCallConfiguration) ) {
					// we must find another non used alias name
					int i;
					// The suffix search is the same as for SSL. It stops at the first free name
					// (adding the configuration there) or at a name holding an equal HTTP
					// configuration (reusing it).
					for ( i=2 ; i<MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME ; i++ ) { 
						aliasName = hostAndPortAliasName + " (" + i + ")";
						existingProtocolConfiguration = protocolConfigurations.getConfiguration(aliasName);
						if ( existingProtocolConfiguration == null )  {
							protocolConfigurations.addProtocolConfiguration(aliasName, httpCallConfiguration);
							break;
						} 
						else {
							// alias name already used: checking if we could keep the existing configuration
							if ( existingProtocolConfiguration instanceof HttpCallConfiguration &&
									HttpSameUtil.equals((HttpCallConfiguration)existingProtocolConfiguration, httpCallConfiguration) ) break;
						}
					}
					if ( i==MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME) {
						// no free alias name was found
						Log.log(Activator.getDefault(), "RPWF0082W_NO_FREE_ALIAS_NAME", aliasName );
					}
				}
			}
			// Persists the WebServiceConfiguration so that newly added SSL and HTTP configurations
			// are kept.
			conf.saveModel();
		}

		// The alias links the call to the chosen configuration name and carries its URL, SOAP
		// action, method, headers and cookies.
		HttpCallConfigurationAlias protocolAlias = (HttpCallConfigurationAlias) ProtocolCreationUtil.createHTTPProtocolConfigurationAlias(aliasName, packetUrl.toString(), soapAction);

		// Filtering fills the alias's header options and cookies from the recorded request
		// headers.
		filterCallHeaders(protocolAlias.getHeaderoptions(), protocolAlias.getCookies(), callProperties, isRest);

		protocol.setProtocolConfigurationAlias(protocolAlias);

		return protocol;
	}

	
	
	/**
	 * Decodes the content of a recorded HTTP message, decrypting it when a
	 * security algorithm applies and parsing it as XML when possible.
	 */
	private static class SOAMessageContentDecoder extends MessageContentDecoder {
		/**
		 * The parsed body, when it was small enough and well-formed; null otherwise.
		 */
		private Document doc = null;
		/**
		 * Set only when a security algorithm was applied in the constructor; it then replaces the
		 * recorded body for every stream getter.
		 */
		private byte[] decryptedData = null;
		/**
		 * Starts true and drops to false for an oversized or unparsable body. An empty body stays
		 * true with a null document, so getEnvelope returns null.
		 */
		private boolean isXml = false;
		private final long lengthMaxForXML;
		
		/**
		 * A multipart body yields its first part, and a DIME body its first record; any other body
		 * is returned unchanged. This pairs with populateAttachmentsFrom, which skips the first
		 * part.
		 */
		private static InputStream getContentsStream(String contentType, InputStream streamData) throws Exception {
			InputStream retStream=null;
			if ( contentType != null && contentType.toLowerCase().startsWith(MULTIPART) ) {
				String ct = parseContentType(contentType);
				retStream = TransportMessageReaderUtil.getFirstAttachmentsStreamFromStreamForMime(streamData,ct);
			}
			else if ( contentType != null && contentType.toLowerCase().startsWith(APPLICATION_DIME) ) {
				retStream = TransportMessageReaderUtil.getFirstAttachmentStreamFromStreamForDime(streamData);
			}
			else {
				retStream = streamData;
			}
			return retStream;
		}
		
		/**
		 * Returns a new stream on the content: the decrypted data if any,
		 * otherwise the first part of a multipart or DIME body, or the raw body.
		 */
		public InputStream getNewInputStream() throws Exception {
			// Decrypted bytes are returned as they are, because processAlgorithm already read them
			// from the first-part stream.
			InputStream stream;
			if (hasContent()) {
				if (decryptedData!=null) {
					stream = new ByteArrayInputStream(decryptedData);
				}
				else {
					stream = super.getNewRawInputStream();
					stream = getContentsStream(getContentType(), stream);
				}
			}
			else {
				stream = new ByteArrayInputStream(new byte[0]);
			}
			return stream;
		}

		/**
		 * Unlike getNewInputStream, this returns the whole body with every part when nothing was
		 * decrypted; the caller parses attachments from it.
		 */
		@Override
		public InputStream getNewRawInputStream() {
			InputStream stream;
			if (!hasContent() || decryptedData==null) {
				stream = super.getNewRawInputStream();
			}
			else {
				stream = new ByteArrayInputStream(decryptedData);
			}
			return stream;
			
		}

		/**
		 * Returns the same array as decryptedData rather than a copy when decryption happened.
		 */
		@Override
		public byte[] getNewRawInputBA() throws IOException {
			byte[] res;
			if (!hasContent() || decryptedData==null) {
				res = super.getNewRawInputBA();
			} else {
				res = decryptedData;
			}
			return res;
		}
		/**
		 * A new XmlElement tree is built from the document on every call; null when nothing was
		 * parsed.
		 */
		public XmlElement getEnvelope() {
			XmlElement envelope = null;
			if (doc != null) {
				envelope = SerializationUtil.createXmlElement(doc.getDocumentElement());
			}
			return envelope;
		}
		
		public boolean isXml() {
			return isXml;
		}
		
		/**
		 * Uses the limit for sent XML; the response decoder passes the limit for received XML
		 * through the other constructor.
		 */
		public SOAMessageContentDecoder(IBasicHttpMessage packet, ITestGeneratorContext context, WsdlPort wsdlPort, WsdlPortInformation info, IChainedAlgorithm algo) throws Exception {
			this(packet, context, wsdlPort, info, algo, ScalabilityConstants.getInstance().getLengthForMAX_SIZE_MESSAGE_XML_SENT());
		}

		/**
		 * The superclass must be built first so that hasContent and getContentType work.
		 * Decryption runs only when a port, an algorithm and a container are all present. It must
		 * happen before parsing, because getNewInputStream then serves the decrypted bytes.
		 */
		public SOAMessageContentDecoder(IBasicHttpMessage packet, ITestGeneratorContext context, WsdlPort wsdlPort, WsdlPortInformation info, IChainedAlgorithm algo, long lengthMax) throws Exception {
			super(packet, context);
			lengthMaxForXML = lengthMax;
			Init.init();
			if (wsdlPort != null) {
				WSDLInformationContainer container = TestGenUtil2.getContainer(wsdlPort);
				if ( algo != null && container != null) {
					InputStream stream = getNewInputStream();
					try {
						String ct = packet.getContentType();
						// Registers the WSDL policy with the container's keystore on the algorithm
						// before the body is processed.
						WsdlSecurityAlgorithmUtil.addIntoPolicyAlgorithm(null,info,null,container.getKeyStore(),algo);
						decryptedData = TestGenUtil2.processAlgorithm(algo, stream,TestGenUtil2.getCharsetNameFromContentType(ct),container.getKeyStore(), 2);
					} finally {
						stream.close();
					}
				}
			}
			isXml = true;
			doc = null;
			if (hasContent()) {
				InputStream stream = getNewInputStream();
				// countBytes consumes the stream, so a fresh stream is opened for parsing. A body
				// over the limit is never parsed and becomes text or binary.
				int count = ZipUtil.countBytes(stream);
				if(count > lengthMaxForXML){
					// too large to be parsed as XML
					stream.close();
					isXml = false;
				}else{
					stream = getNewInputStream();
					try {
		 				doc = XMLUtil.cleanStreamToDocument(stream);
					}catch (Exception e) {
						isXml = false;
					}
					stream.close();
				}
			}
		}
		
	}
	/**
	 * Create a webservice call (with return) from an HTTP packet
	 * @param context
	 * @param packet
	 * @param open the connection packet
	 * @param thinkTime The requested thinkTime
	 * @return This method return null if the webservice call can not be created e.g. if a problem occurs 
	 */
	public static WebServiceCall createWebServiceCallFromHttpPacket(
			ITestGeneratorContext context, 
			IHttpPacket packet,
			IOpenConnectionPacket open,
			IHttpAuthPacket authentication,
			IHttpAuthPacket proxyAuthentication,
			IHttpBasicAuthPacket packetAuthentication,
			long thinkTime,
			Map<String,String> transportConf,
			Proxy throughProxy,
			Map<String,String> oldToNewResources,
			boolean isAutoDC_ENABLED
	) throws Exception, UnsupportedEncodingException {
		final URL callUrl;

		
		String sprotocol = "http";
		if ( open instanceof IOpenSSLConnectionPacket) sprotocol = "https";
		String filePart = null;
		try {
			URL requestUrl = new URL(packet.getRequest().getRequestURI());
			filePart = requestUrl.getFile();
		} catch(MalformedURLException e) {
			filePart = packet.getRequest().getRequestURI();
		}
		callUrl = new URL(sprotocol, open.getRemoteHost(), open.getRemotePort(), filePart);
		
		LTTest test = context.getStack().getTest();
		
		TestGeneratorConfiguration testgenConfig = context.getConfiguration();
		
		// sets the default for no binaries
		Boolean doNotGenerateBinaryCalls = testgenConfig.getBoolean(ISoaTestgenOptionDefinitions.doNotGenerateBinaryCalls, false);
		

		List<String> wsdlPathes = testgenConfig.getList(ISoaTestgenOptionDefinitions.wsdlList);
		// A missing WSDL list becomes empty, which disables port matching.
		if (wsdlPathes == null) wsdlPathes = Collections.emptyList();
		
		
		
		String restMethod = packet.getRequest().getMethod();
		// A request without a method is given the UNKNOWN_METHOD text, which later becomes the
		// alias's HTTP method.
		if ( restMethod==null ) restMethod = UNKNOWN_METHOD;
		String callContentType = packet.getRequest().getContentType();
		String charset = getCharsetNameFromContentType(callContentType);
		boolean isSoapActionSoap12Style = getSoapActionStyle(callContentType);
		

		// The SOAP action comes from the SOAPAction header, or else from the Content-Type action
		// parameter, with quotes removed.
		String soapAction = getSoapAction(SOAMessageContentDecoder.getHeader(packet.getRequest(), SOAP_ACTION),callContentType);
		List<WsdlPort> wsdlPorts = getWsdlPorts(callUrl.toString(),soapAction, isSoapActionSoap12Style, wsdlPathes);
		
		// take the first matching port; it may be refined from the envelope below
		WsdlPort wsdlPort= null;
		// The first candidate follows the store, binding and operation order; it may be replaced
		// from the envelope below.
		if(wsdlPorts.size()>0){
			wsdlPort = wsdlPorts.get(0);
		}
		
		SOAMessageContentDecoder callDecoder = null;
		// A known port also selects the port's input security algorithm, so an encrypted request
		// is decrypted before it is parsed.
		if(wsdlPort != null){
			callDecoder  = new SOAMessageContentDecoder(packet.getRequest(), context, wsdlPort, wsdlPort.getIn(), getCallSecurityAlgorithm(wsdlPort));
		}else{
			callDecoder  = new SOAMessageContentDecoder(packet.getRequest(), context, null, null, null);
		}
		Request request = null;
		
		// was going to create a WebServiceCall
		if(callDecoder.isXml()) {
			// Body kinds are tried in order: XML, then text, then binary.
			XmlElement envelopeCall = callDecoder.getEnvelope();
			
			// remove bad characters from the envelope:
			filterBadRecordedCharactersInTexts(envelopeCall);
			// Without a SOAP action, many operations can match, so the first element in the Body
			// picks the operation. When no port has that operation name, wsdlPort becomes null and
			// a plain XML call is generated. Otherwise the action is taken from the WSDL
			// operation.
			if ( (wsdlPort != null) && (soapAction == null || soapAction.length() == 0) ) {
				// Make one more attempt to find wsdlPort from envelope
				wsdlPort = findWsdlPortThanksToEnvelope(wsdlPorts, envelopeCall, "");
				if ( wsdlPort != null ){
					soapAction = getSoapAction(wsdlPort.getWsdlOperation());
				}
			}
			if ( wsdlPort != null ) {
				request = createWSDLCall(wsdlPort, test);
				//set this transformation class name
				SoapMessageTransformation transformation = (SoapMessageTransformation)request.getMessageTransformation();
				transformation.setWsdlPortId(wsdlPort.getUniqueID());

			}
			else{
				// Without a port, the request is a generic XML call using the XML transformation.
				request = createXMLCall(test);
				MessageUtil.setTransformationXML(request);
			}
			XmlContent content = MessageUtil.getXmlContentIfExist(request);
			// The recorded and filtered envelope replaces whatever envelope the factory put there.
			content.setXmlElement(envelopeCall);

		}	

		else if(callDecoder.isText()){
			// Text content is capped at the MAX_SIZE scalability length, using the charset from
			// the Content-Type, UTF-8 by default.
			request = createTextCall(test);
			InputStream stream = callDecoder.getNewInputStream();	
			MessageUtil.setTextContent(request, stream,charset, ScalabilityConstants.getInstance().getLengthForMAX_SIZE());
			try {
				stream.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		else {
			// The skip is recorded with the content type and URL, and complete logs it later.
			if ( doNotGenerateBinaryCalls ) {
				skippedCalls.add((callContentType==null?"No content type":callContentType + " at: " + callUrl.toString() )); 
				return null;
			}
			else {
				request = createBinaryCall(test);
				InputStream stream = callDecoder.getNewInputStream();
				
				MessageUtil.setBinaryContent(request,stream);
				try {
					stream.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			
			}
		}

		// was going to create a response.
		boolean keepAlive = TestGenUtil2.isThisKeepAlive(packet.getRequest());
		

		// The response decoder uses the port's output algorithm and the limit for received XML.
		SOAMessageContentDecoder respDecoder = null;
		if(wsdlPort != null){
				respDecoder = new SOAMessageContentDecoder(packet.getResponse(), context, wsdlPort, wsdlPort.getOut(), getRespSecurityAlgorithm(wsdlPort), ScalabilityConstants.getInstance().getLengthForMAX_SIZE_MESSAGE_XML_RECEIVED());
		}else{
				respDecoder = new SOAMessageContentDecoder(packet.getResponse(), context, null, null, null, ScalabilityConstants.getInstance().getLengthForMAX_SIZE_MESSAGE_XML_RECEIVED());
		}
		
		// if not a text nor a xml message, skipping...
		if ( !respDecoder.isXml() && !respDecoder.isText() && doNotGenerateBinaryCalls ) {
			// A binary response is skipped when binary calls are disabled, even when the request
			// was XML or text.
			skippedCalls.add((respDecoder.getContentType()==null?"No content type":respDecoder.getContentType() + " at: " + callUrl.toString()));
			return null;
		}
		
		// check if this error code is filtered out
		String filterPacketOnStatus = testgenConfig.getString(ISoaTestgenOptionDefinitions.filterPacketOnStatus, "404");
		// Status codes come from a comma-separated option, defaulting to "404", and are compared
		// as exact strings. For example, "404,500" filters both codes.
		List<String> filterReturnCode = new ArrayList<String>(Arrays.asList(filterPacketOnStatus.split(",")));
		short retCode = packet.getResponse().getStatusCode();
		if (filterReturnCode.contains(""+retCode)) {
			skippedCalls.add("Status code "+retCode+" at: "+callUrl.toString()); 
			return null;
		}
		
		// check if generateAuthFailures OFF and we have a authentication failure
		if ( retCode == 401 || retCode == 407 ) {
			// A 401 or 407 response is skipped unless generateAuthFailures is on.
			boolean generateAuthFailures = testgenConfig.getBoolean(ISoaTestgenOptionDefinitions.generateAuthFailures, false);
			if ( !generateAuthFailures ) {
				skippedCalls.add("Authentication failure status code "+retCode+" at: "+callUrl.toString()); 
				return null;
			}
		}
		
		String nameOfTheTransformer = context.getConfiguration().getString(ISoaTestgenOptionDefinitions.transformationClassName);
		// For SOAP 1.2 style, no SOAP action is passed because the action travels in the
		// Content-Type. A call without a WSDL port is treated as REST. The configuration index
		// comes from the keep-alive connection map.
		Protocol protocol = createHttpProtocol(context, convertHeaders2properties(packet.getRequest().getHeaders()),
			packet,
			authentication,
			proxyAuthentication,
			packetAuthentication,
			callUrl,
			isSoapActionSoap12Style?null:soapAction,
			/* isRest */ wsdlPort == null,
			restMethod,
			extractCurrentConfigurationToUsedAccordingToSocketNumber(keepAlive, packet.getConnectionId(), transportConf),
			throughProxy,
			oldToNewResources,
			nameOfTheTransformer
		);
		if(protocol == null) {
			// no protocol created (CONNECT request)
			return null;
		}
		// we may have a customized soap action
		request.replaceProtocol(protocol);

		HttpCallConfigurationAlias httpcca = (HttpCallConfigurationAlias)protocol.getProtocolConfigurationAlias();
		// The recorded method, or UNKNOWN_METHOD, is stored on the alias.
		httpcca.setHttpMethod(restMethod);
		// The raw stream holds every part of the body, so the attachments are parsed from the
		// whole multipart or DIME body.
		InputStream stream = callDecoder.getNewRawInputStream();
		populateAttachment(callContentType, callDecoder.getLocationValue(), stream, request);
		stream.close();
		// The recorded think time replaces the preference default set by the factory.
		request.setThinkTime((int) thinkTime);

		Response response = null;

		if(respDecoder.isXml()){
			response = DataModelCreationUtil.createDefaultXmlMessageAnswer();
			MessageUtil.setXmlContent(response,respDecoder.getEnvelope());
		}
		else if(respDecoder.isText()){
			response = DataModelCreationUtil.createDefaultTextMessageAnswer();
			InputStream stream1 = respDecoder.getNewInputStream(); 
			// Response text is capped at the received-items scalability length, using the
			// response's own charset.
			MessageUtil.setTextContent(response, stream1,getCharsetNameFromContentType(respDecoder.getContentType()), ScalabilityConstants.getInstance().getLengthForMAX_SIZE_MESSAGE_ITEMS_RECEIVED());
			stream1.close();
		}
		else{
			if ( doNotGenerateBinaryCalls ) return null;
			response = DataModelCreationUtil.createDefaultBinaryMessageAnswer();
			InputStream stream1 = respDecoder.getNewInputStream(); 
			MessageUtil.setBinaryContent(response, stream1);
			stream1.close();
		}
		// Recorded response headers are stored as properties, plus a Status property holding the
		// status code.
		if ( response!= null ) {
			PropertyContent content = MessageUtil.getPropertyContentIfExist(response);
			content.getSimpleProperty().addAll(convertHeaders2properties(packet.getResponse().getHeaders()));
			content.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty("Status",""+retCode));
			        
			InputStream stream1 = respDecoder.getNewRawInputStream();
			populateAttachment(respDecoder.getContentType(), respDecoder.getLocationValue(), stream1, response);

			stream1.close();
		}
		
		// The call owns the request and, when present, the response as its single return.
		WebServiceCall webServiceCall = WebservicesFactory.eINSTANCE.createWebServiceCall();
		webServiceCall.setCall(request);
		
		if ( response != null ) {
			WebServiceReturn webServiceReturn = WebservicesFactory.eINSTANCE.createWebServiceReturn();
			webServiceReturn.setReturned(response);
			webServiceCall.getMultiReceive().add(webServiceReturn);
			// Data correlation adaptations are created only when auto correlation is enabled and
			// the system property does not turn them off.
			if (isAutoDC_ENABLED && !doContainNORPTAdaptationCreation()){
				WebServicesCreationUtil.createRPTAdaptations(webServiceReturn);
			}
		}
		
		//Perform the DC at this level to cover the 2 scenarios NO Mltireceive or 1 WebServiceReturn
		if (isAutoDC_ENABLED && !doContainNORPTAdaptationCreation())
			WebServicesCreationUtil.createRPTAdaptations(webServiceCall);
		// The server connection variable depends only on isAutoDC_ENABLED, not on the system
		// property.
		if (isAutoDC_ENABLED)
			TestGenUtil2.createServerConnectionVariable(test, webServiceCall);
		// Saving the model is the last step before the assembled call is returned.
		webServiceCall.saveModel();
		

		return webServiceCall;
	}

	/**
	 * @param algo
	 * @param is
	 * @param charset 
	 * @param keyStore 
	 * @param callMode mode passed to the security algorithm
	 * @return
	 * @throws Exception
	 */
	private static byte[] processAlgorithm(IChainedAlgorithm algo, InputStream is, String charset, KeystoreManager keyStore, int callMode) throws Exception {
		// Reads the body as a string with the given charset, capped at MAX_SIZE, and always closes
		// the stream. The algorithm result is then re-encoded as UTF-8 whatever the source charset
		// was, and these bytes become the decoder's content.
		String retString;
		try {
			retString = MessageUtil.getStringValue(is, charset, ScalabilityConstants.getInstance().getLengthForMAX_SIZE());
		} finally {
			is.close();
		}
		retString =  WsdlSecurityAlgorithmUtil.processAlgorithm(algo,retString,keyStore,callMode);
		return retString.getBytes("UTF-8");

	}

	// All state in this class is static, so this must run before each generation run; otherwise
	// skipped calls, cached recorder configurations and passwords carry over from the previous
	// run.
	public static void initialize() {
		skippedCalls.clear();
		passwordProvider.clear();
		unsupportedSchemaNotified.clear();
		connectedConnections.clear();
		recorderConfigurations.clear();
	}
	// Logs one warning per skipped call collected since the last initialize.
	public static void complete() {
		for (String s : skippedCalls) {
			Log.log(Activator.getDefault(), "RPWF0122W_SKIPPING_CALL", s);
		}
	}
	// Turns null into "" for the NTLM and Kerberos fields, which are set from these values
	// directly.
	private final static String NonNull(String s) {
		return (s==null)?"":s;
	}
	
	public final static String RPT_NO_CREATION = "RPTNOSOARPTADAPTATIONCREATION";
	// True when the system property is set to anything other than exactly "false". For example,
	// "1" or "FALSE" both disable adaptation creation, because the comparison is case-sensitive.
	public static boolean doContainNORPTAdaptationCreation(){
    	if(System.getProperty(RPT_NO_CREATION) != null && ! System.getProperty(RPT_NO_CREATION).equals("false")){
    		return true;
    	}
    	return false;
		
	}
	
	private static final String CHARSET_PARAMETER = "charset=";
	
	/**
	 * @param contentType
	 * @return
	 */
	private static String getCharsetNameFromContentType(String contentType) {
		// Returns the first charset parameter after the media type, with its value's case kept and
		// quotes removed when it starts with one. For example, "text/xml; charset=\"ISO-8859-1\""
		// gives ISO-8859-1. A null type, or one without a charset, gives UTF-8.
		if (contentType != null) {
			String[] parameters = contentType.split(";");
			if (parameters.length > 1) {
				for(int i=1;i<parameters.length;i++){
					if (parameters[i].trim().toLowerCase().startsWith(CHARSET_PARAMETER)) {
						String charset = parameters[i].trim().substring(CHARSET_PARAMETER.length());
						if(charset.startsWith("\"")){
							charset = charset.substring(1, charset.length()-1);
						}
						return charset;
					}
				}
			}
			
		}
		return "UTF-8";
	}
}
