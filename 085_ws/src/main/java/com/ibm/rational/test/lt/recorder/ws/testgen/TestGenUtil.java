/*
 * Turns recorded raw HTTP exchanges into web service call models inside a load test, and offers
 * helpers to find WSDL ports, error messages and workspace locations. The main path is
 * createWebServiceCallFromRawHttp. It parses the header text into name/value properties, undoes
 * chunked and gzip encodings, and matches the URL and SOAP action against ports of the chosen WSDL
 * files. It then classifies each body as XML, text or binary. Finally it builds an HTTP protocol
 * with authentication, proxy and SSL settings stored in the test's shared configuration, and wraps
 * request and response into a saved WebServiceCall. Static fields carry NTLM handshake values,
 * proxy credentials, typed passwords and already-reported schemes from one exchange to the next,
 * so exchanges must be processed in recorded order; reset() clears them between sessions.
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
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.WsdlSecurityAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.MimeOrDimeAttachmentUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.HttpSameUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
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
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.XMLUtil;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.TransportMessageReaderUtil;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.AxisAttachmentUtils;
import com.ibm.rational.test.lt.models.wscore.transport.impl.ClassUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.Base64Util;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.test.lt.provider.ntlm.NtlmAuthenticateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmException;
import com.ibm.rational.test.lt.provider.ntlm.NtlmNegotiateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmParameters;
import com.ibm.rational.test.lt.provider.ntlm.NtlmUtil;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.runtime.ws.data.WSCommonCallData;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.testgen.http.common.core.utils.HttpChunkedInputStream;
import com.ibm.rational.test.lt.testgen.ui.dialog.PasswordPrompt;
import com.ibm.rational.test.lt.ui.ws.wizards.WSNTSMSG;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.axis.attachments.AttachmentPart;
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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Helper methods for the TestGen use case
 *
 */

// TODO commonize with the ws file import http
public final class TestGenUtil {
	
	/**
	 * Used both as a URL scheme prefix and as the selector in searchPorts; because "https" also
	 * starts with "http", callers that mean plain HTTP must exclude the secure prefix explicitly.
	 */
	private static final String HTTP_PROTOCOL = "http";
	private static final String HTTPS_PROTOCOL = "https";
	
	// needed for the soap call mechanism
	private static final String SOAP_ACTION = "SOAPAction";
	/**
	 * Header names are matched case-insensitively by getValueOfSimpleProperty, so "content-type"
	 * in a recording is found with this constant.
	 */
	private static final String CONTENT_TYPE = "Content-Type";
	/**
	 * Its value is read for both request and response and passed down to the content decoders
	 * alongside the body.
	 */
	private static final String LOCATION_VALUE = "Location";
	/**A <code>String</code> holding the character string defining parameter
	 * <code>"charset"</code> which is an HTTP parameter for a ContentType.
	 * */
	private static final String CHARSET_PARAMETER = "charset="; //$NON-NLS-1$
	/**A <code>String</code> holding the character string defining parameter
	 * <code>"action"</code> which is an HTTP parameter for ContentType.
	 * */
	private static final String ACTION_PARAMETER = "action=";
	/**A <code>String</code> holding the character string defining the
	 * content encoding <code>"UTF-8"</code>
	 * */
	private static final String UTF_8 = "UTF-8";

	// gzip handling
	private static final String CONTENT_ENCODING = "Content-Encoding";
	// chunk handling
	private static final String TRANSFER_ENCODING = "Transfer-Encoding";
	/**
	 * Compared with equalsIgnoreCase against the whole header value, so only a header whose entire
	 * value is this word triggers decompression.
	 */
	private static final String GZIP = "gzip";
	/**
	 * Like GZIP, this must be the complete Transfer-Encoding value for the body to be de-chunked
	 * before any other processing.
	 */
	private static final String CHUNKED = "chunked";
	// keep alive handling
	private static final String CONNECTION = "Connection";
	/**
	 * Consulted by isThisKeepAlive only when no Connection header is present.
	 */
	private static final String PROXYCONNECTION = "proxy-connection";
	/**
	 * The Connection (or proxy-connection) value must equal this word ignoring case to count as
	 * keep-alive; a list such as "keep-alive, Upgrade" does not match.
	 */
	private static final String KEEP_ALIVE = "Keep-Alive";
	
	// basic authentification handling
	private static final String AUTHORIZATION = "Authorization";
	/**
	 * Read from the request headers; its scheme decides whether proxy Basic or proxy NTLM
	 * credentials are captured for later configurations.
	 */
	private static final String PROXY_AUTHORIZATION = "Proxy-Authorization";
	/**
	 * The scheme token of an Authorization value is compared to these names ignoring case; NTLM
	 * can also be detected from the decoded message itself by isNTLM.
	 */
	private static final String BASIC = "Basic";
	/**
	 * Only this exact scheme name selects proxy NTLM; the server side also accepts a message whose
	 * decoded bytes start with the NTLM signature.
	 */
	private static final String NTLM = "NTLM";
	
	// cookie handling
	private static final String COOKIE = "Cookie";
	
	/**
	 * Header blocks are split on this sequence in parseHeaders, and a text node starting with it
	 * is a candidate for removal in needToFilterThisTextNode, which then skips its two characters.
	 */
	private static final String EOL_MARKER = "\r\n";
	/**
	 * parseHeaders tells a header line from the request or status line by whether the first space
	 * comes before the first colon.
	 */
	private static final String SPACE = " ";
	/**
	 * Also joins host, port and transport index into the configuration alias, for example
	 * "host:8080:0".
	 */
	private static final String COLON = ":";
	/**
	 * Content-Type parameters are found by splitting on this character and ignoring the first
	 * segment, which is the media type itself.
	 */
	private static final String SEMICOLON = ";";
	/**
	 * Splits each cookie pair in getCookies; values that themselves contain this character are
	 * kept whole through an indexOf fallback.
	 */
	private static final String EQUAL = "=";
	/**
	 * Prefix for a URL reference when canonicalizeUrl rebuilds the URL.
	 */
	private static final String SHARP = "#";
	
	/**
	 * A content type starting with this prefix is treated as a MIME package whose first part is
	 * the body and whose remaining parts become attachments.
	 */
	private static final String MULTIPART = "multipart";
	/**
	 * Lower-case content types containing this word are accepted by populateAttachment's outer
	 * test, but only the APPLICATION_DIME prefix is actually parsed as DIME.
	 */
	private static final String DIME = "dime";
	/**
	 * Prefix that routes a body through the DIME stream reader instead of the MIME one.
	 */
	private static final String APPLICATION_DIME = "application/"+DIME;
	/**
	 * These fragments drive isThisTextBasedOnContentType: a prefix match for text, multipart and
	 * dime, a contains match for xml, http and URL-encoded forms.
	 */
	private static final String TEXT = "text"; //$NON-NLS-1$
	private static final String XML = "xml"; //$NON-NLS-1$
	private static final String HTTP = "http"; //$NON-NLS-1$
	/**
	 * When present anywhere in the content type, the attachment kind becomes XOP, unless
	 * DIME_CONTENT_TYPE is also present.
	 */
	private static final String XOP_CONTENT_TYPE ="application/xop+xml";
	/**
	 * Checked after the XOP type in getAttachmentKind, so it wins when both strings appear.
	 */
	private static final String DIME_CONTENT_TYPE ="application/dime";
	/**
	 * Form-encoded request bodies are treated as text, and their Content-Type header is kept for
	 * replay even when HTTPUtil would reject it.
	 */
	private static final String APPLICATION_URLENCODED = "application/x-www-form-urlencoded"; //$NON-NLS-1$
		
	/**
	 * Name of the pseudo header under which parseHeaders stores the first token of the request or
	 * status line; it is removed from both header lists before they reach the model.
	 */
	private static final String METHOD = "Method"; //$NON-NLS-1$
	/**
	 * Fallback HTTP method recorded on the alias when the request headers had no request line.
	 */
	private static final String UNKNOWN_METHOD = "Unknown Method"; //$NON-NLS-1$ 
	
	/**
	 * Compared case-sensitively with the local name of each element child of the envelope when
	 * searching for the SOAP body.
	 */
	private static final String XML_ELEMENT_NAME_BODY = "Body";

	/**
	 * Upper bound of the " (n)" suffix search used to find a free or identical SSL or protocol
	 * configuration alias.
	 */
	private static final int MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME = 100000; //arbitrary max number

	
	
	//varialables used to store negotiated (NTLM) values
	private static String negotiatedDomain = ""; //$NON-NLS-1$
	/**
	 * Filled from an NTLM negotiate message carried by a 401 exchange and copied into the NTLM
	 * authentication built when the following authenticate message is processed, so it must
	 * outlive a single call.
	 */
	private static String negotiatedHost = ""; //$NON-NLS-1$

	// variables used to store authenticated values (for a session)
	private static String authenticatedHost = ""; //$NON-NLS-1$
	/**
	 * Domain, host and user decoded from the latest server authenticate message (the domain also
	 * from a Kerberos message); the domain and user form the key used to look up or store the
	 * typed password.
	 */
	private static String authenticatedDomain = ""; //$NON-NLS-1$
	/**
	 * Empty string rather than null is kept in these fields so the domain and user lookup key can
	 * be concatenated safely.
	 */
	private static String authenticatedUser = ""; //$NON-NLS-1$
	/**
	 * Cleared by reset().
	 */
	private static String authenticatedPassword = ""; //$NON-NLS-1$

	// used for storing possible proxy things
	private static String proxyNegotiatedDomain = ""; //$NON-NLS-1$
	/**
	 * The proxy counterparts of the negotiated and authenticated fields, filled from
	 * Proxy-Authorization headers of 407 and later exchanges and applied to every later proxied
	 * configuration.
	 */
	private static String proxyNegotiatedHost = ""; //$NON-NLS-1$
	/**
	 * Host reported by the proxy authenticate message, copied into the proxy NTLM authentication.
	 */
	private static String proxyAuthenticatedHost = ""; //$NON-NLS-1$
	/**
	 * Together with the proxy user, forms the password-cache key; after a prompt it holds the
	 * domain typed by the user.
	 */
	private static String proxyAuthenticatedDomain = ""; //$NON-NLS-1$
	/**
	 * After a prompt it holds the user name typed by the user rather than the decoded one.
	 */
	private static String proxyAuthenticatedUser = ""; //$NON-NLS-1$
	/**
	 * Set either from the cache or from the prompt, then copied into the proxy NTLM
	 * authentication.
	 */
	private static String proxyAuthenticatedPassword = ""; //$NON-NLS-1$
	/**
	 * Decoded from a proxy Basic header; splitting at the first colon keeps any colon that is part
	 * of the password.
	 */
	private static String proxyBasicUser = ""; //$NON-NLS-1$
	/**
	 * Paired with proxyBasicUser when onceProxyBasic is set.
	 */
	private static String proxyBasicPassword = ""; //$NON-NLS-1$

	/**
	 * Once set by a proxy NTLM authenticate exchange, every later configuration with a proxy gets
	 * proxy NTLM authentication until reset() clears it.
	 */
	private static boolean onceProxyNtlm = false;
	/**
	 * Same sticky behavior as onceProxyNtlm, for proxy Basic credentials.
	 */
	private static boolean onceProxyBasic = false;
	
	//=================================================================================
	// this map is used to store the user and password according to the pattern
	// <domainName>"\\"<userName> (a dictionnary type attribute)
	// when a password is needed -> it is first searched in this list.
	public static Map <String, String> passwordList = new HashMap <String, String> ();
	//=================================================================================
	
	//=================================================================================
	// stores the 'scheme' of unsupported authentication that have been notified to the user
	private static List <String> unsupportedSchemaNotified = new ArrayList <String> ();
	//=================================================================================
	
	/**
	 * Accepts a path string (ending in wsdl) and creates the wsdls file
	 * which is stored within the workspace. 
	 * 
	 * @param path the path of the wsdl starting from the workspace directory
	 * @return the portable path of the wsdl file inside the workspace
	 * @throws Exception
	 */
	public static String createWsdlFromPath(String path) throws Exception {
		
		// retrieve hold of the ifile
		IFile file         = WSRecorderUtil.getIFileFromWorkspaceResourcePath(path);

		// The null second argument leaves the lookup to the manager's default handling; the
		// portable path returned below is the same form that getWsdlPortsByCallUrlAndSoapAction
		// compares against the list of chosen WSDL paths.
		WSDLInformationContainer container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null);		

		if (container != null)
			return container.getWsdl().getResourceProxy().getPortablePath();
		else
		{
			// A workspace file that yields no WSDL container is reported with the path in the
			// localized message instead of returning null.
			throw new Exception(
					Activator.getResourceString("WSTestGen.ERROR_WSDL_NOT_FOUND",new Object[]{path})  //$NON-NLS-1$
					);
		}
	}
	
	/**
	 * Add a default configuration to the LTTest model if needed.
	 * @param test
	 */
	public static void ensureDefaultConfsAreCreated(LTTest test) {
		// default creation
		EList options                          = test.getOptions();		
		// Only a test with no options at all gets a default configuration here; a test with other
		// options but no WebServiceConfiguration is handled later by createHttpProtocol, which
		// searches the list by class.
		if (options.size() <= 0)
		{
			// create default
			WebServiceConfiguration conf = WebServicesCreationUtil.createDefaultWebServiceConfiguration();
			// The new configuration must be in the options before it is saved so the test owns it.
			test.getOptions().add(conf);			
			// Persists the model so later lookups of SSL and protocol stores find this
			// configuration.
			conf.saveModel();
		}
	}	

	/**
	 * Create a message call with text content
	 * @param test the test
	 * @return a message call 
	 */
	private static Request createTextCall(LTTest test) {
		// Each create*Call helper applies the same defaults: a two-way call, timeout and think
		// time from the preferences, and HTTP as the selected protocol. The think time is later
		// replaced by computeThinkTime with the recorded gap.
		Request msg = DataModelCreationUtil.createDefaultTextMessageCall(); 
		msg.setOneWay(false);
		// Preference keys are read on every call, so changing them between exchanges affects later
		// calls only.
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");
		return msg;
	}

	/**
	 * Create a message call with binary content
	 * @param test the test
	 * @return a message call 
	 */
	private static Request createBinaryCall(LTTest test) {
		// Binary calls carry the raw request bytes; no charset decoding is applied to them.
		Request msg = DataModelCreationUtil.createDefaultBinaryMessageCall(); 
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");
		return msg;
	}

	/**
	 * Create a message call with xml content
	 * @param test the test
	 * @return a message call 
	 */
	private static Request createXMLCall(LTTest test) {
		// Used for XML bodies that matched no WSDL port; the caller then marks the transformation
		// as plain XML.
		Request msg = DataModelCreationUtil.createDefaultXmlMessageCall();
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");
		return msg;
	}
	
	/**
	 * Create a call from a wsdl port
	 * @param wsdlPort the port
	 * @return the wsdl call
	 */
	private static Request createWSDLCall(WsdlPort wsdlPort, LTTest test) {
		// The port ties the request to a WSDL operation; the null second argument leaves other
		// creation options to the factory defaults.
		Request msg = DataModelCreationUtil.createMessageCall(wsdlPort, null);
		msg.setOneWay(false);
		msg.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		msg.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
		msg.setSelectedProtocol("HTTP");

		// The envelope generated from the operation here is a template;
		// createWebServiceCallFromRawHttp overwrites it with the recorded envelope right after, so
		// only the message structure and transformation survive.
		XmlContent content = MessageUtil.getXmlContentIfExist(msg);
		content.setXmlElement(EnvelopeCreationUtil.createEnveloppeForMethodCall(wsdlPort.getWsdlOperation()));
		
		return msg;
	}
	
 	private static void createServerConnectionVariable(LTTest test,WebServiceCall wscall)
 	{
 		
 		Protocol protocol = wscall.getCall().getSelectedProtocol();
 		
		// Only HTTP aliases carry a URL; other protocol configurations get no variable.
		if (protocol.getProtocolConfigurationAlias() instanceof HttpCallConfigurationAlias)
		{
 		  HttpCallConfigurationAlias conf = (HttpCallConfigurationAlias)protocol.getProtocolConfigurationAlias();
 		  
		  String url                          = conf.getURL();
		  String port_host = null;
		  String serverconnectionvarname = "Host:Port_";
		  if (url != null && !url.isEmpty())
		  {
			  try {
				  URL parsedUrl       = new URL(url);
				// The authority is host plus any explicit port, so a URL without port gives just
				// the host and the variable then covers the host alone.
				port_host = parsedUrl.getAuthority();
			} catch (MalformedURLException e) {
				LoggingUtil.INSTANCE.error(TestGenUtil.class, e);
			}
			  // When parsing fails port_host stays null, and the name built here is discarded by
			  // the early return below.
			  serverconnectionvarname += port_host;
		  }
		  // Covers both an empty URL and a malformed one.
		  if (port_host == null) return;
		  CBVarContainer cont = LTVarUtil.getInstance().getContainer(test,WSNTSMSG.SERVERCONNECTION_VARCONTAINER);
		  // getVar receives the authority as the value, so the variable starts with the recorded
		  // host and port.
		  CBVar var = LTVarUtil.getInstance().getVar(cont, serverconnectionvarname, port_host);
		  // The adaptation is the one attached to the URL attribute of this call; the substituter
		  // added below is what lets the variable replace that part at replay.
		  RPTAdaptation adaptation = wscall.getRPTAdaptation(conf.getUrl());
			Substituter substituter                  = CbdataFactory.eINSTANCE.createSubstituter();
			substituter.setDataSource(var);
			int offset = url.indexOf(port_host);
			int length = port_host.length();
			
			substituter.setOffset(offset);
			substituter.setLength(length);
			substituter.setSubstitutedAttribute("HTTP Url");
			substituter.setName("HTTP Url");
			// The substituted string equals the authority itself; it is kept so the substituter
			// records what it replaces.
			substituter.setSubstitutedString(url.substring(offset,offset+length));
			adaptation.getSubstituters().add(substituter);
		}
	}

	/**
	 * Retrieve the content of the body and eventually decode
	 * @param contentType the bytes array content type 
	 * @param locationValue the location 
	 * @param bytes the byte array in which are the contents
	 * @param port the web service port
	 * @return
	 * @throws Exception
	 */
	private static String getCallContents(String contentType, String locationValue, byte[] bytes, WsdlPort port) throws Exception
	{
		// determine security algo
		IChainedAlgorithm algo = getCallSecurityAlgorithm(port);
		// Uses the security algorithm declared for the call direction of the port; a null port
		// gives no algorithm and therefore no decoding.
		return getContents(contentType, locationValue, bytes, port, algo);
	}

	/**
	 * Retrieve the content of the body and eventually decode
	 * @param contentType the bytes array content type 
	 * @param locationValue the location 
	 * @param bytes the byte array in which are the contents
	 * @param port the web service port
	 * @return
	 * @throws Exception
	 */
	private static String getRespContents(String contentType, String locationValue, byte[] bytes, WsdlPort port) throws Exception
	{
		// determine security algo
		IChainedAlgorithm algo = getRespSecurityAlgorithm(port);
		// Same as getCallContents but with the algorithm declared for the return direction, so
		// response bodies are decoded with the matching settings.
		return getContents(contentType, locationValue, bytes, port, algo);
	}

	/**
	 * Retrieve the content of the body and eventually decode
	 * @param contentType the bytes array content type 
	 * @param locationValue the location 
	 * @param bytes the byte array in which are the contents
	 * @param port the web service port
	 * @param algo the security algorithm used to decode the contents, may be null
	 * @return
	 * @throws Exception
	 */
	private static String getContents(String contentType, String locationValue, byte[] bytes, WsdlPort port, IChainedAlgorithm algo) throws Exception
	{
		// Stays null for an empty body or a failed MIME parse; the caller's XML and text checks
		// rely on that.
		String retString = null;
		
		// Defaults to UTF-8 when no charset parameter is present.
		String charsetName = getCharsetNameFromContentType(contentType);
		// For a MIME package the first part is the SOAP body; the remaining parts are attached
		// separately by populateAttachment, which skips element 0 for that reason.
		if( (contentType != null) && contentType.toLowerCase().startsWith(MULTIPART)) {
			String ct=HTTPUtil.parseContentType(contentType);
			try {
			AbstractAttachment[] all=TransportMessageReaderUtil.getAttachmentsFromStreamForMime(
					new ByteArrayInputStream(bytes), ct);
			// The first part's bytes are decoded with the charset taken from the outer
			// Content-Type, not from the part's own headers.
			retString = new String(MimeOrDimeAttachmentUtil.getBytes(all[0]), charsetName);			
			} catch (Exception e){
				// A bad package is logged and yields a null body rather than failing the whole
				// exchange.
				Log.log(Activator.getDefault(), "RPWF0124W_SKIPPING_ATTACHMENTS",  e) ;
				retString = null; 
			}
		} else if((contentType != null) && contentType.toLowerCase().startsWith(APPLICATION_DIME)) {
			AbstractAttachment[] all=TransportMessageReaderUtil.getAttachmentsFromStreamForDime(
					new ByteArrayInputStream(bytes));
			retString = new String(MimeOrDimeAttachmentUtil.getBytes(all[0]), charsetName);			
		} else {
			// A null or zero-length body produces a null string rather than an empty one.
			if( (bytes != null) && (bytes.length > 0) ) {
				retString = new String(bytes, charsetName);
			}			
		}
		
		// Decoding needs the port's container for its key store; without a port, algorithm or
		// container the text is returned as read.
		if (port != null)
		{
			WSDLInformationContainer container = getContainer(port);
			if (algo != null && container != null)
			{
				// 2 : decode mode
				retString = WsdlSecurityAlgorithmUtil.processAlgorithm(algo, retString, container.getKeyStore(), 2);
			}
		}

		return retString;
		
	}

	/**
	 * Fills the message's attachment content from a MIME or DIME body; read errors are logged and
	 * leave the message without attachments.
	 */
	private static void populateAttachment(String contentType, String locationValue, byte[] bytes, Message message)
	{
		// The outer test also accepts types that merely contain "dime"; only the two inner
		// prefixes trigger parsing.
		if( (contentType != null) && (contentType.toLowerCase().startsWith(MULTIPART)  || contentType.toLowerCase().contains(DIME)) )
		{
			if( (contentType != null) && contentType.toLowerCase().startsWith(MULTIPART)) {
				try {
					String ct=HTTPUtil.parseContentType(contentType);
					AbstractAttachment[] all=TransportMessageReaderUtil.getAttachmentsFromStreamForMime(new ByteArrayInputStream(bytes), ct);
					AttachmentContent content = MessageUtil.getAttachmentContentIfExist(message);
					// The kind is derived from the full content type, so a MIME package declaring
					// the XOP type is stored as XOP.
					content.setAttachments(populateAttachmentsFrom(all,getAttachmentKind(contentType)));
				} catch (IOException e1) {
					LoggingUtil.INSTANCE.error(TestGenUtil.class, e1);
				}
			} else if((contentType != null) && contentType.toLowerCase().startsWith(APPLICATION_DIME)) {
				try {
					AbstractAttachment[] all=TransportMessageReaderUtil.getAttachmentsFromStreamForDime(new ByteArrayInputStream(bytes));
				    AttachmentContent content = MessageUtil.getAttachmentContentIfExist(message);
					content.setAttachments(populateAttachmentsFrom(all,getAttachmentKind(contentType)));
				} catch (IOException e1) {
					LoggingUtil.INSTANCE.error(TestGenUtil.class, e1);
				}			
			}

			
			
		}
	}

	/**
	 * Starts at index 1 because element 0 is the root part already turned into the message body. A
	 * package of three parts yields two attachments; a package of one yields an empty list of the
	 * given kind.
	 */
	private static Attachments populateAttachmentsFrom(AbstractAttachment[] all, String attachmentKind) {
		Attachments attachments = MimeFactory.eINSTANCE.createAttachments();
		attachments.setKind(attachmentKind);
		EList abstractAttachments = attachments.getAbstractAttachment();
		for (int index = 1; index < all.length; index++) {
			abstractAttachments.add(all[index]);
		}
		return attachments;
	}

	/**
	 * The port's unique ID is the key into the shared WSDL store; a null result makes getContents
	 * skip decoding.
	 */
	private static WSDLInformationContainer getContainer(WsdlPort port)
	{
		WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
		return wsdlStore.getWsdlInformationContainerFor(port.getUniqueID());
	}
	
	private static IChainedAlgorithm getCallSecurityAlgorithm(WsdlPort port)
	{
		// Without a matched port there is nothing to look up, so the caller receives null and
		// leaves the body undecoded.
		if (port == null)
		{
			return null;
		}
		WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
		// The store is passed so the util can locate the configuration attached to the port's
		// WSDL.
		return WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForCall(port, wsdlStore);
	}

	private static IChainedAlgorithm getRespSecurityAlgorithm(WsdlPort port)
	{
		if (port == null)
		{
			return null;
		}
		WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
		// Same lookup as for the call, but reading the algorithm declared for responses.
		return WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForReturn(port, wsdlStore);
	}

	/**
	 * Get the wsdl ports that correspond to the given conditions
	 * @param url cal url
	 * @param soapAction soap action
	 * @param isSoapActionSoap12Style true/false
	 * @param wsdlPathes the list of wsdl paths under concideration
	 * @return
	 */
	private static List<WsdlPort> getWsdlPorts(String url, String soapAction, boolean isSoapActionSoap12Style, List<String> wsdlPathes)
	{
		// A new list is returned even when nothing matches, so callers only test its size.
		List <WsdlPort> wsdlPorts = new ArrayList<WsdlPort>();
		
		// With no WSDL selected the call is handled as plain XML, text or binary.
		if (!wsdlPathes.isEmpty())
		{
			getWsdlPortsByCallUrlAndSoapAction(url, soapAction, isSoapActionSoap12Style, wsdlPathes, wsdlPorts);
		}

		return wsdlPorts;
	}

	/**
	 * Get the attachment kind according to the content type
	 * @param contentType the reference content type
	 * @return a string representing the attachment kind
	 */
	private static String getAttachmentKind(String contentType) {
		// The check is case-sensitive and ordered: a type containing both the XOP and the DIME
		// strings ends up as DIME. For "multipart/related; type=\"application/xop+xml\"" the kind
		// is XOP; for anything else without these strings it stays MIME.
		String attachmentKind = "MIME";
		if (contentType.contains(XOP_CONTENT_TYPE)) {attachmentKind = "XOP";}
		if (contentType.contains(DIME_CONTENT_TYPE)) {attachmentKind = "DIME";}
		return attachmentKind;
	}

	/**
	 * Give an indication if a keep alive is needed
	 * @param callProperties the call properties
	 * @return true if keep alive apear to be needed
	 */
	private static boolean isThisKeepAlive(List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> callProperties) {
		// Determines both whether a dedicated protocol configuration is needed and whether the
		// socket marker selects a transport index.
		boolean keepAlive = false;
		// check for keep-alive
		String connection = getValueOfSimpleProperty(CONNECTION, callProperties);
		
		if (connection == null)
		{
			// proxy-connection is used only as a fallback when no Connection header exists.
			connection = getValueOfSimpleProperty(PROXYCONNECTION, callProperties);
		}
		
		if (connection != null)
		{
			if (KEEP_ALIVE.equalsIgnoreCase(connection))
			{
				keepAlive = true;
			}
		}
		return keepAlive;
	}

	/**
	 * Indicate whether this has a textual based content type
	 * @param contentType the content type
	 * @return true if content type seems to be text based
	 */
	private static boolean isThisTextBasedOnContentType(String contentType) {
		// Null means no Content-Type header; such a body, once it fails XML parsing, is treated as
		// binary.
		if (contentType == null) return false;
		// Example: "application/soap+xml" contains xml and is text; "application/json" matches
		// none of the fragments and becomes binary unless it parsed as XML.
		if (   contentType.toLowerCase().trim().startsWith(TEXT)
			|| contentType.toLowerCase().trim().startsWith(MULTIPART)
			|| contentType.toLowerCase().trim().startsWith(DIME) 
			|| contentType.toLowerCase().trim().contains(XML)
			|| contentType.toLowerCase().trim().contains(HTTP)
			|| contentType.toLowerCase().trim().contains(APPLICATION_URLENCODED) 
		) {
			return true;
		}
		return false;
	}

	/**
	 * Read once when the class is loaded; setting the property to any value, even "false", makes
	 * binary calls and responses be skipped.
	 */
	private static final boolean DO_NOT_GENERATE_BINARY = System.getProperty("rpt.no_binary_generation")!=null ;
	/**
	 * Property name read by doContainNORPTAdaptationCreation to suppress automatic adaptation
	 * creation.
	 */
	public static final String RPT_NO_CREATION = "RPTNOSOARPTADAPTATIONCREATION";
	/**
	 * Create a webservicecall from a recorded raw http exchange
	 * @param test the test
	 * @param callData the call data
	 * @param currentTimestamp the current timestamp, updated with the end of this call
	 * @param wsdlPathes the wsdl paths under consideration
	 * @param transportConf the socket marker to transport configuration index map
	 * @param isAutoDC_ENABLED true to create the data correlation adaptations
	 * @throws Exception 
	 * @throws UnsupportedEncodingException 
	 */
	public static WebServiceCall createWebServiceCallFromRawHttp(
			                                        LTTest                       test, 
			                                        WSRawHttpCallData            callData, 
			                                        Long[]                       currentTimestamp, 
			                                        List <String>                wsdlPathes,
			
			                                        Map <String, String> transportConf,
			                                        boolean isAutoDC_ENABLED) throws Exception, UnsupportedEncodingException
	{
		// The transformer runs first so every later step sees the transformed URL, headers and
		// bodies; a class that cannot be instantiated is silently ignored.
		if(callData.getHttpTransformerClass() != null &&   canInstanciate(callData.getHttpTransformerClass())) {
			TransformerUse.processUpdateOfCallDataWithTransformer(callData, callData.getHttpTransformerClass());
		}
		// The canonical form is what WSDL port URLs are compared against, so an explicit user-info
		// part in the recording does not prevent a match.
		callData.setUrl(canonicalizeUrl(callData.getUrl()));
		
		// get headers
		List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> callProperties      = parseHeaders(callData.getRequestHeaders()) ;
		
		//get method type
		String restMethod = getValueOfSimpleProperty(METHOD, callProperties);
		// Without a request line the alias gets this placeholder as its HTTP method.
		if (restMethod==null) {
			restMethod = UNKNOWN_METHOD; 
		}
		//once get remove the pseudo property from callProperties 
		removeSimpleProperty(METHOD, callProperties);
		
		// True when the Content-Type carries an action parameter; ports are then only matched
		// against SOAP 1.2 bindings.
		boolean isSoapActionSoap12Style = getSoapActionStyle(callProperties);

		// retrieve the soap action
		String                      soapAction      = getSoapAction(callProperties);
		// retrieve possible corresponding wsdl ports
		List<WsdlPort> wsdlPorts = getWsdlPorts(callData.getUrl(), soapAction, isSoapActionSoap12Style, wsdlPathes);
		
		
		// Reused for the response headers further down.
		String transferEncoding = null;
		String contentEncoding = null;
		
		// De-chunking must precede gzip decoding because the chunk framing wraps the compressed
		// bytes.
		transferEncoding = getValueOfSimpleProperty(TRANSFER_ENCODING, callProperties);
		// The request contents are replaced in callData so later reads see the decoded bytes.
		if (transferEncoding != null && transferEncoding.equalsIgnoreCase(CHUNKED))
		{
			// processing DataChunk
			callData.setRequestContents(unchunkContent(callData.getRequestContents()));
		}

		// Decompression failure keeps the original bytes, as unzipContent handles it.
		contentEncoding = getValueOfSimpleProperty(CONTENT_ENCODING, callProperties);
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase(GZIP))
		{
			//  must un zip the contents				
			callData.setRequestContents(unzipContent(callData.getRequestContents()));
		}
		
		// determine contents
		String callContentType    = getValueOfSimpleProperty(CONTENT_TYPE, callProperties);
		// Passed down to the content and attachment helpers together with the content type.
		String callLocationValue    = getValueOfSimpleProperty(LOCATION_VALUE, callProperties);
		// Read only after de-chunking and decompression so the bytes are the plain body.
		byte[] callBytes    = callData.getRequestContents();
		WsdlPort               wsdlPort        = null;
		// The first candidate is a preliminary choice; when the SOAP action is blank it may be
		// replaced using the envelope's operation name.
		if (wsdlPorts.size() > 0) { 
			wsdlPort        = wsdlPorts.get(0);
		}
		
		// Null when the body is empty, or for a MIME package whose parsing failed.
		String                      callString      = getCallContents(callContentType, callLocationValue, callBytes, wsdlPort);
	
		// determine if the call contents is xml or text
		
		boolean isCallXml = true;
		// XML is detected by attempting a parse; any exception marks the call as non-XML and falls
		// back to the content type to decide between text and binary.
		boolean isCallText = true;
		// A successful parse keeps both flags true, so XML takes precedence over the text check.
		try {
			XMLUtil.stringToElement(callString);
		} catch (Exception e) {
			isCallXml = false;
			isCallText = isThisTextBasedOnContentType(callContentType);
		}
		
		
		// determine request
		Request              request = null;
		// The recorded string is deserialized into the model's own XML tree, which becomes the
		// request body.
		if (isCallXml)
		{
			// A null body gives a null envelope; the helpers that follow accept null.
			XmlElement               envelopeCall    = (callString != null) ? SerializationUtil.deserialize(callString) : null;
			// Strips whitespace-only text nodes that start with a line break, left over from the
			// recorded formatting.
			filterBadRecordedCharactersInTexts(envelopeCall);
			
			// if there are not sufficient informations
			if (wsdlPort != null && (soapAction == null || soapAction.length() ==0))
			{
				// A single candidate is returned as is; several candidates are narrowed by the
				// first element inside the SOAP body; no match gives null and the call becomes
				// plain XML. A malformed envelope throws and aborts the exchange.
				wsdlPort = findWsdlPortThanksToEnvelope(wsdlPorts, envelopeCall, callString); 
				if (wsdlPort != null)
				{
					// to have the right call
					soapAction = getSoapAction(wsdlPort.getWsdlOperation());
				}
			}
			
			// A matched port produces a WSDL-bound call whose transformation records the port ID.
			if (wsdlPort != null)
			{
				// we found a suitable call
				request      = createWSDLCall(wsdlPort, test);
				// The cast relies on createMessageCall producing a SOAP transformation for WSDL
				// calls.
				SoapMessageTransformation transformation = (SoapMessageTransformation) request.getMessageTransformation();
				transformation.setWsdlPortId(wsdlPort.getUniqueID());
			}
			else
			{
				// we have an xml call
				request      = createXMLCall(test);
				// Marks the transformation as plain XML since no port describes this envelope.
				MessageUtil.setTransformationXML(request);
			}
			// The recorded envelope overwrites whatever body the factory created, including the
			// WSDL template.
			XmlContent content = MessageUtil.getXmlContentIfExist(request);
			content.setXmlElement(envelopeCall);
			
		}
		else if (isCallText)
		{
			// Text calls keep the decoded string; no envelope is built.
			request      = createTextCall(test);
			MessageUtil.setTextContent(request, callString);

		}
		else
		{
			// Returning null skips the whole exchange; callers must treat a null result as "no
			// call generated".
			if (DO_NOT_GENERATE_BINARY) {
				Log.log(Activator.getDefault(), "RPWF0122W_SKIPPING_CALL", callData.getUrl() + " : " + (callContentType==null?"No content type":callContentType));
				return null;
			} 
			// Binary calls keep the raw bytes, not the charset-decoded string.
			request      = createBinaryCall(test);
			MessageUtil.setBinaryContent(request, callBytes);
		}

		// Keep-alive decides whether the socket marker picks a distinct transport configuration
		// index.
		boolean keepAlive = isThisKeepAlive(callProperties);
		
		// Stays null unless the transformer class can be instantiated, in which case the protocol
		// configuration records it as a custom class.
		String nameOfTheTransformer = null;
		
		if (callData.getHttpTransformerClass() != null  && canInstanciate(callData.getHttpTransformerClass()))
		{
			nameOfTheTransformer = callData.getHttpTransformerClass();
		}
		
		
		// determine response			         
		List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty>answerProperties = parseHeaders(callData.getResponseHeaders()); 
		
		//remove also the pseudo property from answerProperties
		removeSimpleProperty(METHOD, answerProperties);
		
		//chunked
		transferEncoding = getValueOfSimpleProperty(TRANSFER_ENCODING, answerProperties);
		// The response gets the same de-chunking and decompression as the request, in the same
		// order.
		if (transferEncoding != null && transferEncoding.equalsIgnoreCase(CHUNKED))
		{
			// processing DataChunk
			callData.setResponseContents(unchunkContent(callData.getResponseContents()));
		}
		
		//gzipped
		contentEncoding = getValueOfSimpleProperty(CONTENT_ENCODING, answerProperties);
		// After decompression callData holds the plain response bytes read below.
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase(GZIP))
		{
			//  must un zip the contents
			callData.setResponseContents(unzipContent(callData.getResponseContents()));
		}
		
		// determine response contents

		String answerContentType    = getValueOfSimpleProperty(CONTENT_TYPE, answerProperties);
		// Passed with the content type to the response content and attachment helpers.
		String answerLocationValue    = getValueOfSimpleProperty(LOCATION_VALUE, answerProperties);
		// Read after the decoding steps so it is the plain response body.
		byte[] respBytes    = callData.getResponseContents();
		// The call's matched port is reused so the response can be decoded with the
		// return-direction security algorithm.
		String                      answerString      = getRespContents(answerContentType, answerLocationValue, respBytes, wsdlPort);

		// determine if the answer is xml or text
		boolean isRespXml = true;
		boolean isRespText = true;
		// A non-empty body that produced no string (for example a failed MIME parse) is forced to
		// binary.
		if (answerString == null && respBytes != null && respBytes.length>0) {
			isRespXml = false;
			isRespText = false;
		} 
		
		// Same parse-based detection as for the call; the text fallback cannot revive a response
		// already forced to binary.
		try {
			XMLUtil.stringToElement(answerString);
		} catch (Exception e) {
			isRespXml = false;
			isRespText = isRespText && isThisTextBasedOnContentType(answerContentType);
		}
		// retrieve the question (call) protocol info
		// ip address (, port),  use proxy(, proxy, proxy port)
		// storing the returned value
		final Protocol originalProtocol                  = createHttpProtocol(test, callProperties, callData, (isSoapActionSoap12Style?null:soapAction), (wsdlPort == null)? true : false,restMethod, extractCurrentConfigurationToUsedAccordingToSocketNumber( keepAlive,  callData.getSocketMarker(),   transportConf ),nameOfTheTransformer);

		// createHttpProtocol returns null for malformed URLs, authentication handshake steps,
		// unsupported schemes, undecodable NTLM messages and CONNECT requests; all of these skip
		// the exchange.
		if (originalProtocol == null)
		{
			// we were not able to get any protocol
			return null;
		}
		// The protocol replaces the default one created with the request.
		Protocol finalProtocol = originalProtocol;
		// store the protocol
		request.replaceProtocol(finalProtocol);

		// The cast holds because createHttpProtocol always installs an HttpCallConfigurationAlias
		// before returning a protocol.
		HttpCallConfigurationAlias httpcca = (HttpCallConfigurationAlias)finalProtocol.getProtocolConfigurationAlias();
		// The recorded verb (or the placeholder) is kept on the alias so the replay uses the same
		// method.
		httpcca.setHttpMethod(restMethod);
		
		// populate the attachment if needed
		populateAttachment(callContentType,callLocationValue , callBytes, request);
		// compute wait time

		currentTimestamp[0] = computeThinkTime(callData, currentTimestamp[0],  request);
		
		// process the return
		Response                   response      = null;
		// The response body is deserialized the same way as the request envelope; a null string
		// gives a null envelope.
		if (isRespXml)
		{
			response = DataModelCreationUtil.createDefaultXmlMessageAnswer();
			XmlElement envelopeResp = (answerString == null) ? null : SerializationUtil.deserialize(answerString);
			MessageUtil.setXmlContent(response, envelopeResp);
		}
		else if (isRespText)
		{
			// we have a text response
			response = DataModelCreationUtil.createDefaultTextMessageAnswer();
			// The decoded string is kept as is; no whitespace filtering is applied to responses.
			MessageUtil.setTextContent(response, answerString);
		}
		else
		{
			// Respects the same system property as binary calls; the exchange is then skipped
			// entirely.
			if (DO_NOT_GENERATE_BINARY) {
				return null;
			} 
			// Binary responses keep the raw bytes after de-chunking and decompression.
			response = DataModelCreationUtil.createDefaultBinaryMessageAnswer();
			MessageUtil.setBinaryContent(response, respBytes);
		}
		
		if (response != null)
		{
			// setup property
			PropertyContent propertyContent = MessageUtil.getPropertyContentIfExist(response);
			// All remaining response headers become properties of the response, including
			// duplicates.
			propertyContent.getSimpleProperty().addAll(answerProperties);
			// populate the attachment if needed
			populateAttachment(answerContentType,answerLocationValue, respBytes, response);
		}
		
		// create the web serice 
		
		WebServiceCall               webServiceCall      = WebservicesFactory.eINSTANCE.createWebServiceCall();
		// The request becomes the call part; the response is added as the only receive element.
		webServiceCall.setCall(request);
		
		if (response != null)
		{
			WebServiceReturn  webServiceReturn      = WebservicesFactory.eINSTANCE.createWebServiceReturn();
			webServiceReturn.setReturned(response);
			// The receive list allows several returns; this generator adds exactly one.
			webServiceCall.getMultiReceive().add(webServiceReturn);

			// Data correlation adaptations for the return are created only when enabled and not
			// suppressed by the system property.
			if (isAutoDC_ENABLED && !doContainNORPTAdaptationCreation()) {
				// create RPT adapter to enable DC for the return
				WebServicesCreationUtil.createRPTAdaptations(webServiceReturn);
			}
		}

		// The call's adaptations are created after the return's, so both sides exist when
		// correlation is set up.
		if (isAutoDC_ENABLED && !doContainNORPTAdaptationCreation()) {
			// create RPT adapter to enable DC for the call
			WebServicesCreationUtil.createRPTAdaptations(webServiceCall);
		}
		

		// The server connection variable depends only on the enable flag, not on the suppression
		// property.
		if (isAutoDC_ENABLED )
		{
		    //creates the new server connection variable for the host:port
			createServerConnectionVariable(test,webServiceCall);
			
		}

		// Persists the new call before it is handed back.
		webServiceCall.saveModel();
		
		return webServiceCall;
	}
	
	/**
	 * Indicate if this java class stringID  could instantiated by RPT classLoader
	 * @param httpTransformerClass the class string ID
	 * @return true if we could instanciate this class
	 */
	private static boolean canInstanciate(String httpTransformerClass) {
		// The check instantiates the class through ClassUtil; any non-null instance counts as
		// usable.
		if (ClassUtil.getInstanceOfClassOrCreateIt(httpTransformerClass )!= null) return true;
		return false;
	}

	/**
	 * Non-keep-alive exchanges all share index 0; each distinct keep-alive socket gets the next
	 * index in order of first appearance. Markers 17, 23, 17 give 1, 2, 1. The caller owns the map
	 * and must pass the same one for a whole recording.
	 */
	private static int extractCurrentConfigurationToUsedAccordingToSocketNumber(boolean keepAlive , int socketMarker, Map <String, String> transportConf) {
		if (!keepAlive) return 0;
		String stocketMarker = String.valueOf(socketMarker);
		if (transportConf.get(stocketMarker)!=null) return Integer.valueOf(transportConf.get(stocketMarker));
		// The next index is the map size plus one, which stays unique as long as this method is
		// the only writer of the map.
		int index = transportConf.size() + 1;
		transportConf.put(stocketMarker,String.valueOf(index));
		return  index;
	}
	

	/**
	 * Indicate whether this TextNode shloud be deleted
	 * True if :  
	 *  - callString contains linefeeds and spaces as delimters
	 *  - callString is empty
	 *   
	 * @param txtNodeValue the text node value.
	 * @return
	 */
	
	public static boolean needToFilterThisTextNode(String txtNodeValue) {
		// True for null, or for a value that starts with CRLF or LF followed only by spaces. "\r\n
		// " and "\n" are filtered; "\n\t" and "  x" are kept; "  " is kept because it has no
		// leading line break.
		if (txtNodeValue==null) return true; 
		if (!txtNodeValue.startsWith(EOL_MARKER) 
			&& !txtNodeValue.startsWith("\n") ) return false;
		// Skips two characters after CRLF and one after a bare LF before checking for spaces.
		int idx = (txtNodeValue.startsWith(EOL_MARKER))?2:1;
	
		for (int i = idx; i < txtNodeValue.length(); i++) {
		  if (txtNodeValue.charAt(i) != ' ') return false;
		}

		return true;
	}
	
	// return all the bad TextNode Elements
	private static TextNodeElement[] searchBadTextNodes(XmlElement target) {
		
		// A null envelope, such as one from an empty body, yields no nodes to filter.
		if (target == null) return new TextNodeElement[0];
		// Nodes are collected first and removed afterwards by the caller, so the tree is not
		// changed while the visitor walks it.
		final List <TextNodeElement> allBad = new ArrayList <TextNodeElement> ();
		DataModelRecursion.TreeElementVisitor visit = new DataModelRecursion.TreeElementVisitor() {
			@Override
			public void visit(TreeElement element) {
				if (element instanceof TextNodeElement) {
					TextNodeElement tn = (TextNodeElement) element;
					if (needToFilterThisTextNode(tn.getText())) {
						allBad.add((TextNodeElement) element);
					}
				}
			}
			@Override
			public void finishVisit(TreeElement element) {}
		};
		// The recursion visits every descendant, so nested formatting nodes are found too.
		DataModelRecursion.visitTreeElement(target, visit);
		return allBad.toArray(new TextNodeElement[0]);
	}

	
	/**
	 * Removes whitespace-only text nodes found by searchBadTextNodes from their parents.
	 */
	protected static void filterBadRecordedCharactersInTexts(XmlElement envelope) {
		TextNodeElement[] tab = searchBadTextNodes(envelope);
		boolean doRemoveElt = true;
		for (int i = 0;i< tab.length;i++) {
			TextNodeElement elt = tab[i];
			String txt = elt.getText();
			if (txt == null) txt = "";
			// Mirrors the index rule of needToFilterThisTextNode.
			int idx = (txt.startsWith(EOL_MARKER))?2:1;
			for (int j=idx;j< txt.length();j++) {
				if (txt.charAt(j) != ' ') {
					doRemoveElt = false;
					break;
				}
			}
			if (doRemoveElt) {
			// Each node is removed through its parent's child list; the parent comes from the
			// tree, so nodes found in the envelope have one.
			TreeElement parent =  elt.getParent();
			EList<?> list = parent.getChilds();
			list.remove(elt);
			}
		}
		
	}

	// the pattern is : 
	//- "NTLM" as scheme name, or
	//- a message whose decoded bytes begin with NtlmUtil.NTLMMAGIC
	private static boolean isNTLM(String[] bhaParams) {
		// Any failure, such as invalid base64 or a decoded message shorter than the signature,
		// makes the method return false.
		try {
			if (bhaParams == null || bhaParams.length <1 || bhaParams[0]==null) return false;
			// The scheme name alone is enough; the message is then decoded later as negotiate or
			// authenticate.
			if (bhaParams[0].equalsIgnoreCase(NTLM)) return true;
			if (bhaParams.length <2 || bhaParams[1]==null) return false;
			byte[] msg = NtlmUtil.base64DecodeString(bhaParams[1]);

			// Only the first bytes of the decoded message are compared with NtlmUtil.NTLMMAGIC, so
			// other schemes that carry an NTLM message are still recognized.
			byte[] mag = new byte[NtlmUtil.NTLMMAGIC.length];
			System.arraycopy(msg, 0, mag, 0,NtlmUtil.NTLMMAGIC.length);
			if (!Arrays.equals(mag,NtlmUtil.NTLMMAGIC)) {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Create a protocol from the call data
	 * @param test the test
	 * @param callProperties the call headers
	 * @param callData the call data
	 * @param soapAction the soap action
	 * @param isRest true if no wsdl port was found for the call
	 * @param method the http method
	 * @param indexForTransportConf the transport configuration index
	 * @param nameofTheWorkingTransformer the transformer class name, may be null
	 * @return the created protocol
	 * @throws Exception - Exception raised during the creation
	 */	
	private static Protocol createHttpProtocol(LTTest                                              test,
			                                   List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> callProperties,
			                                   WSCommonCallData                                        callData,
			                                   String                                                  soapAction, 
			                                   boolean                                                 isRest,
			                                   String                                                  method,
			                                   int    indexForTransportConf,
			                                   String nameofTheWorkingTransformer 
			) throws Exception
	{
		// determine protocol
		Protocol protocol = ProtocolCreationUtil.createHTTPProtocol(callData.getUrl(), soapAction);
		// The URL is parsed a second time here to build the alias name; a malformed URL makes the
		// whole exchange skip.
		URL url;
		String hostAndPortAliasName;
		try {
			url                          = new URL(callData.getUrl());
			int port = url.getPort();
			port = (port >0)?port:url.getDefaultPort();
			// Including the transport index keeps separate keep-alive sockets in separate
			// configurations.
			hostAndPortAliasName     = new StringBuilder().append(url.getHost()).append(COLON).append(port).append(COLON).append(indexForTransportConf).toString();
		}
		catch (MalformedURLException e)
		{
			// Logged and skipped rather than thrown, so one bad URL does not stop the recording.
			Log.log(Activator.getDefault(), "RPWF0072E_EXCEPTION_MALFORMED_URL", e);
			return null;
		}
			
			// default creation
			EList options                          = test.getOptions();
			// The test's existing configuration is reused; a default one is added only when none
			// is present.
			WebServiceConfiguration conf           = (WebServiceConfiguration)BehaviorUtil.findClassTypeInList(options, WebServiceConfiguration.class);
			if (conf == null)
			{
				// create default
				conf = WebServicesCreationUtil.createDefaultWebServiceConfiguration();
				// The new configuration is saved only when a dedicated protocol configuration is
				// stored below.
				test.getOptions().add(conf);
			}

			// determine connection type
			boolean keepAlive = isThisKeepAlive( callProperties);
			// The status code is the second whitespace token of the response header text:
			// "HTTP/1.1 401 Unauthorized" gives "401".
			String retCode = callData.getResponseHeaders().split("[\\s]+")[1]; //$NON-NLS-1$
			// first check basic authentification
			BasicAuthentification basicAuthentification = null;
			NTLMAuthentification ntlmAuthentification = null;
			KerberosAuthentification kerberosAuthentication = null;
			
			// A 401 with no Authorization header is the server's initial challenge; it produces no
			// call.
			String authorization = getValueOfSimpleProperty(AUTHORIZATION, callProperties);
			if (retCode.equals("401") && authorization == null) { //$NON-NLS-1$ 
				return null;
			}
			// These flags select which authentication object is built and which prompt variant is
			// shown.
			boolean isBasic = false;
			boolean isNtlm = false;
			boolean isKerb = false;
			// The decoder keeps the realm it finds, read later through getStringVar.
			KerberosDecode kerbDecoder = new KerberosDecode();
			
			if (authorization != null)
			{
				// The first token is the scheme and the second the encoded credentials or message.
				String[] bhaParams = authorization.split("[\\s]+"); //$NON-NLS-1$ 
				if (bhaParams[0].equalsIgnoreCase(BASIC))
				{
					isBasic = true;
					// Credentials are "user:password" in base64; splitting with limit 2 keeps
					// colons inside the password, so "user:pa:ss" gives "user" and "pa:ss".
					String userPassString = new String(Base64Util.decodeBase64StringContent(bhaParams[1]));
					String[] userAndPassword = userPassString.split(":", 2); //$NON-NLS-1$ 
					basicAuthentification = ProtocolCreationUtil.createBasicAuthentification(userAndPassword[0], userAndPassword[1]);
				} else if (isNTLM(bhaParams)) { 
					isNtlm = true;
					isKerb = false;
				} else {
					isNtlm = false;
					// Any other scheme with a second token is tested as Kerberos by passing it
					// with the fixed byte sequence to the decoder's check.
					isKerb = bhaParams.length > 1 && kerbDecoder.decodeKerbMessage(bhaParams[1], new byte[]{0x60,(byte)0xa0,0x30,(byte)0xa2,0x04,0x60,0x6e,0x30,(byte)0xa3,0x61,0x30,(byte)0xa1,0x1b});
				}
				// Basic is handled fully above; this branch reports unsupported schemes.
				if (!isKerb && !isNtlm) {
					if (!isBasic && !isKerb && !isNtlm){
						String authName = bhaParams[0];
						// Each unsupported scheme name is shown once per session; later exchanges
						// with it are skipped silently.
						if (!unsupportedSchemaNotified.contains(authName)) {
							unsupportedSchemaNotified.add(authName);
							// syncExec runs the dialog on the UI thread and blocks until it is
							// closed.
							Display.getDefault().syncExec(new Runnable()
									{	public void run() {
											MessageDialog.openWarning(
														Display.getDefault().getActiveShell(),
														Activator.getResourceString("WSRecorder.PRODUCT_NAME") ,
														Activator.getResourceString("WSTestGen.WARN_ABOUT_UNSUPPORTED_AUTHORIZATION_SCHEME",new Object[]{authName})
														);
										}
									});
						}	
						// The exchange is skipped since its authentication cannot be replayed.
						return null;
					}
				 }
				 else {
					 // A 401 carrying NTLM or Kerberos data is a handshake step: its values are
					 // stored for the next exchange and no call is generated for it.
					 if (retCode.equals("401")){ 
						 if (isKerb) {
							 // isKerb means the Kerberos message was decoded above.
							 authenticatedDomain = kerbDecoder.getStringVar();
							 // Kept non-null so the password-cache key can be built later.
							 if (authenticatedDomain == null) authenticatedDomain = "";
						 }
						 else {
							// decode the negotiate (NTLM) message
							NtlmNegotiateMessage negMsg = new NtlmNegotiateMessage(bhaParams[1]);
							NtlmParameters ntlmP1;
							try {
								// A message that does not decode skips this exchange.
								ntlmP1 = negMsg.decode();
							} catch (NtlmException e) {
								//could not decode NTLM Negotiate Message
								Log.log(Activator.getDefault(), "RPWF0123W_SKIPPING_REQUEST") ;
								return null;
							}
							// Stored for the authenticate exchange that follows; both default to
							// empty.
							negotiatedDomain = ntlmP1.getDomainName(); if (negotiatedDomain==null)negotiatedDomain = "";
							negotiatedHost = ntlmP1.getHostName(); if (negotiatedHost==null)negotiatedHost = "";
						 }
				     }	 
					 else {
					 // A non-401 exchange carries the final token; its realm fills the Kerberos
					 // authentication and the password key.
					 if (isKerb) {
						 kerberosAuthentication = ProtocolCreationUtil.createKerberosAuthentification();
						 authenticatedDomain = kerbDecoder.getStringVar();
						 if (authenticatedDomain == null) authenticatedDomain = "";
						 // The realm from the token is a default the prompt may change.
						 kerberosAuthentication.setRealm(authenticatedDomain);
					 }
					 else {
						// analyze the authenticate (NTLM) message
							NtlmAuthenticateMessage authMsg = new NtlmAuthenticateMessage(bhaParams[1]);
	
							NtlmParameters ntlmP2;
							try {
								// A failed decode skips the exchange like the negotiate case.
								ntlmP2 = authMsg.decode();
							} catch (NtlmException e) {
								Log.log(Activator.getDefault(), "RPWF0123W_SKIPPING_REQUEST") ;
								return null;
							}
							// Domain, host and user come from this message; the negotiated domain
							// and host come from the earlier 401 exchange.
							ntlmAuthentification = ProtocolCreationUtil.createNTLMAuthentification();
							authenticatedDomain = ntlmP2.getDomainName();if (authenticatedDomain == null)authenticatedDomain = "";
							ntlmAuthentification.setAutDomainName(authenticatedDomain);
							authenticatedHost = ntlmP2.getHostName(); if (authenticatedHost == null)authenticatedHost = "";
							ntlmAuthentification.setAutHostName(authenticatedHost);
							authenticatedUser = ntlmP2.getUserName(); if (authenticatedUser == null) authenticatedUser = "";
							ntlmAuthentification.setAutUserName(authenticatedUser);
							// If no negotiate message was seen, these are the empty defaults or
							// values from an earlier exchange of the session.
							ntlmAuthentification.setNegDomainName(negotiatedDomain);
							ntlmAuthentification.setNegHostName(negotiatedHost);
						 }
							if (authenticatedDomain == null)authenticatedDomain = "";
							if (authenticatedUser == null) authenticatedUser = "";
							String password = (String) passwordList.get(authenticatedDomain + "\\" + authenticatedUser);
							if (password == null) {
								// ask the user for the password
								Display display = Display.getDefault();
								// The dialog shows the configuration alias, such as "h:443:0", as
								// its title.
								final String title = hostAndPortAliasName;
								// An empty domain is shown as "default" and mapped back to empty
								// after input.
								final String ddName = (authenticatedDomain.length() == 0?"default":authenticatedDomain);
								final String uuName = authenticatedUser;
								boolean isFinalKerb = isKerb; 
								boolean isFinalNtlm = isNtlm;
								// The local class carries the dialog results out of the UI thread;
								// its fields are read only after syncExec returns.
								class   PasswordGetter implements Runnable {
									String dName;
									String uName;
									String pWord;
									public void run() {
										PasswordPrompt prompt = new PasswordPrompt(display.getActiveShell(), title,ddName,uuName,isFinalKerb,isFinalNtlm);
										prompt.open();
										pWord = prompt.getPasswordInput();
										dName = prompt.getDomainNameInput();
										// Undoes the "default" placeholder so an empty domain is
										// stored as empty.
										if (dName.equals("default"))dName = "";
										uName = prompt.getUserNameInput();
									}
								}

								PasswordGetter getter = new PasswordGetter();
								display.syncExec(getter); 
								// Values typed in the dialog override the decoded domain and user
								// in the authentication object.
								if (isKerb) {
									kerberosAuthentication.setRealm(getter.dName);
									kerberosAuthentication.setUserName(getter.uName);
									kerberosAuthentication.setPassword(getter.pWord);
								}
								else {
									ntlmAuthentification.setAutDomainName(getter.dName);
									ntlmAuthentification.setAutUserName(getter.uName);
									ntlmAuthentification.setAuthPassWord(getter.pWord);
								}
								password = getter.pWord;
								// The cache key uses the decoded domain and user, not the edited
								// ones, so the next message with the same identity finds the
								// password without a prompt.
								passwordList.put(authenticatedDomain + "\\" + authenticatedUser, password); //$NON-NLS-1$
							}
							else {
								// A cached password is copied into the NTLM authentication without
								// showing the dialog.
								if(ntlmAuthentification != null) ntlmAuthentification.setAuthPassWord(password);
								// just put this password in the Protocol parameter of the call script
							}
						 
					 }
				 }
	
			 }
			
			//analyze possible proxy
			Proxy proxy = null;
			// Proxy host and port come from the recording itself, not from the headers.
			if (callData.getProxyHost() != null && callData.getProxyHost().length() > 0)
			{
			  // create a proxy
				
				proxy = ProtocolCreationUtil.createProxy(callData.getProxyHost(), new Integer(callData.getProxyPort()));
			}
			// Proxy authentication is handled independently of server authentication.
			String proxyAuthorization = getValueOfSimpleProperty(PROXY_AUTHORIZATION, callProperties);
			// A 407 without Proxy-Authorization is the proxy's initial challenge and yields no
			// call.
			if (retCode.equals("407") && proxyAuthorization == null) { //$NON-NLS-1$ 
				return null;
			}
			boolean isProxyBasic = false;
			boolean isProxyNtlm = false;	
			if (proxyAuthorization != null)
			{
				// A Proxy-Authorization header without a recorded proxy is only logged; the
				// exchange continues without proxy settings.
				if (proxy == null)
				{
					Log.log(Activator.getDefault(), "RPWF0081W_UNEXPECTED_PROXY_AUTHORIZATION", proxyAuthorization);
				}
				else
				{
					String[] bhaParams = proxyAuthorization.split("[\\s]+"); //$NON-NLS-1$ 
					// Unlike the server side, only the scheme name is checked; no NTLM signature
					// detection is done here.
					if (bhaParams[0].equalsIgnoreCase(BASIC))
					{
						isProxyBasic = true;
					} else if (bhaParams[0].equalsIgnoreCase(NTLM)) { 
						isProxyNtlm = true;
					} 
					if (!isProxyBasic && !isProxyNtlm) {
						String authName = bhaParams[0];
						// Shares the list of reported schemes with the server side, so a name is
						// shown only once even if seen on both.
						if (!unsupportedSchemaNotified.contains(authName)) {
							unsupportedSchemaNotified.add(authName);
							Display.getDefault().syncExec(new Runnable()
									{	public void run() {
										MessageDialog.openWarning(
													Display.getCurrent().getActiveShell(),
													Activator.getResourceString("WSRecorder.PRODUCT_NAME") ,
													Activator.getResourceString("WSTestGen.WARN_ABOUT_UNSUPPORTED_PROXY_AUTHORIZATION_SCHEME",new Object[]{authName})
													);
									}
								});
						}
						// The exchange is skipped since its proxy authentication cannot be
						// replayed.
						return null;
					}
					if (isProxyBasic) {
							String userPassString = new String(Base64Util.decodeBase64StringContent(bhaParams[1]));
							String[] userAndPassword = userPassString.split(":", 2); //$NON-NLS-1$
							// Sets the sticky flag so this and every later proxied configuration
							// gets these Basic credentials.
							onceProxyBasic = true;
							proxyBasicUser = userAndPassword[0];
							proxyBasicPassword = userAndPassword[1];
					}					
					if (isProxyNtlm) {
						
						// a 407 answer carries the negotiate message, otherwise it is the authenticate one
						if (retCode.equals("407")) { //$NON-NLS-1$
							NtlmNegotiateMessage negMsg = new NtlmNegotiateMessage(bhaParams[1]);
							try {
							NtlmParameters ntlmP1 = negMsg.decode();
							proxyNegotiatedDomain = ntlmP1.getDomainName();
							proxyNegotiatedHost = ntlmP1.getHostName();
							} catch (NtlmException e) {
								// could not decode NTLM Negotiate Message
								Log.log(Activator.getDefault(), "RPWF0123W_SKIPPING_REQUEST") ;
								return null;
							}
						// Defaults to empty when the message omitted them.
						if (proxyNegotiatedDomain==null) proxyNegotiatedDomain = "";
						if (proxyNegotiatedHost==null) proxyNegotiatedHost = "";
						return null;
						} else {
							// analyze the authenticate (NTLM) message
							NtlmAuthenticateMessage authMsg = new NtlmAuthenticateMessage(bhaParams[1]);
							try {
								NtlmParameters ntlmP2 = authMsg.decode();
								proxyAuthenticatedDomain = ntlmP2.getDomainName();	
								proxyAuthenticatedHost = ntlmP2.getHostName();
								proxyAuthenticatedUser = ntlmP2.getUserName();
							} catch (NtlmException e) {
								Log.log(Activator.getDefault(), "RPWF0123W_SKIPPING_REQUEST") ;
								return null;
							}
							// Set before the password lookup so this exchange's configuration
							// already includes proxy NTLM.
							onceProxyNtlm = true;
							if(proxyAuthenticatedDomain==null)proxyAuthenticatedDomain = ""; //$NON-NLS-1$
							if(proxyAuthenticatedHost==null)proxyAuthenticatedHost = ""; //$NON-NLS-1$
							if(proxyAuthenticatedUser==null)proxyAuthenticatedUser = ""; //$NON-NLS-1$

							if (proxyAuthenticatedDomain == null)
								proxyAuthenticatedDomain = ""; //$NON-NLS-1$
							if (proxyAuthenticatedUser == null)
								proxyAuthenticatedUser = ""; //$NON-NLS-1$
							
							String password = (String) passwordList.get(proxyAuthenticatedDomain + "\\" + proxyAuthenticatedUser); //$NON-NLS-1$
							if (password == null) {
								// ask the user for the password
								Display display = Display.getDefault();
								// The dialog title is the proxy host and port.
								final String title = callData.getProxyHost()+":"+callData.getProxyPort();
								final String ddName = (proxyAuthenticatedDomain.length() == 0?"default":proxyAuthenticatedDomain);                      
								final String uuName = proxyAuthenticatedUser;
								boolean isFinalNtlm = isProxyNtlm;
								class   PasswordGetter implements Runnable {
									String dName;
									String uName;
									String pWord;
									
									public void run() {
										PasswordPrompt prompt = new PasswordPrompt(display.getActiveShell(), title , ddName , uuName,false,isFinalNtlm);  
										prompt.open();
										pWord = prompt.getPasswordInput();
										dName = prompt.getDomainNameInput();
										if (dName.equals("default"))dName = "";
										uName = prompt.getUserNameInput();
									}
								}
								PasswordGetter getter = new PasswordGetter();
								display.syncExec(getter);
								// Unlike the server case, the typed domain and user replace the
								// stored proxy values, and the cache key below uses them.
								proxyAuthenticatedDomain = getter.dName;
								proxyAuthenticatedUser  = getter.uName;
								proxyAuthenticatedPassword = getter.pWord;
								password = getter.pWord;	
								passwordList.put(proxyAuthenticatedDomain + "\\" + proxyAuthenticatedUser, password); //$NON-NLS-1$
							} else {
								// A cached password is applied without prompting.
								proxyAuthenticatedPassword = password;
								// just put this password in the Protocol parameter of the call script
							}
						}
					}
				}
			}
			// determine if https and provide ssl data if any
			SSLConnection sslConnection         = null; // this is the protocol secure connection name
			SSLConfiguration existingSSLConfiguration = null;
			// SSL settings are created only for https URLs.
			if (url.getProtocol().equalsIgnoreCase(HTTPS_PROTOCOL))
				{
				  // A recorded SSL alias name takes precedence over the host:port:index name.
				  String sslAliasName  = (callData.getSSLAliasName() == null) ?
								     hostAndPortAliasName : callData.getSSLAliasName();
				  // SSL configurations live in the test's shared configuration, so identical ones
				  // are reused across calls.
				  SSLConfigurationManager sslStore             = conf.getConfiguration().getSslStore();  
				  existingSSLConfiguration = sslStore.getSSLConfiguration(sslAliasName);
				  
				  // A null trust store or key store path gives a null key configuration.
				  SSLConfiguration sslConfiguration = SecurityCreationUtil.createSSLConfiguration(
							sslAliasName,
							createKeyConfiguration(callData.getSSLTrustStorePath(), callData.getSSLTrustStorePassword()),
							createKeyConfiguration(callData.getSSLClientKeyStorePath(), callData.getSSLClientKeyStorePassword())
							);
				  // A missing trust store path sets the always-trust flag.
				  sslConfiguration.setAlwaysTrueTrustStore(new Boolean(callData.getSSLTrustStorePath() == null));
				  // store the secure connection (ssl)
				  if (existingSSLConfiguration == null)
				  {
					  // A new alias is stored directly.
					  sslStore.getSSLConfiguration().add(sslConfiguration);
				  }
				  else if (!SecuritySameUtil.equals(existingSSLConfiguration,sslConfiguration))
				  {
					  // create a uniqie sslConfiguration name
					  short i;
					  // On a clash with a different configuration, suffixes " (2)", " (3)" and so
					  // on are tried. The first free name stores the new configuration; an
					  // identical existing one is reused by stopping the search with the alias
					  // already set to its name.
					  for (i= 2; i < MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME; i++) {
						  String otherAliasName = sslAliasName + " ("+i+")";
						  existingSSLConfiguration = sslStore.getSSLConfiguration(otherAliasName);
						  if (existingSSLConfiguration == null) {
							// no alias is found -> we can create a new one here
							  sslConfiguration.setAlias(otherAliasName);
							  sslStore.getSSLConfiguration().add(sslConfiguration);
							  break;
						  }
						  // The alias is set before the comparison so the equality check is not
						  // affected by the differing names.
						  sslConfiguration.setAlias(otherAliasName);
						  if (SecuritySameUtil.equals(existingSSLConfiguration, sslConfiguration))
						  {
							  break;
						  }
					  }
					  if (i == MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME) {
						  Log.log(Activator.getDefault(), "RPWF0082W_NO_FREE_ALIAS_NAME", sslConfiguration.getAlias());
					  }
						 
				  }
				  // The connection points to whichever alias was settled on above: the original, a
				  // reused suffixed one, or a newly added one.
				  sslConnection = ProtocolCreationUtil.createSSLConnection(sslConfiguration.getAlias());
			     }
			
			// CONNECT requests only open a tunnel and produce no call.
			if (method != null
					&& "CONNECT".equalsIgnoreCase(method.trim()) ) { 
				return null;
			}
			
			String aliasName;
			// An exchange with none of these features shares the default alias created with the
			// protocol, so no extra configuration is stored.
			if (!keepAlive && basicAuthentification == null && ntlmAuthentification == null && kerberosAuthentication == null &&
				    proxy == null && sslConnection == null && nameofTheWorkingTransformer==null)
			{
				aliasName = protocol.getProtocolConfigurationAlias().getName();
			}
			else {
			// create a specific name
				aliasName = hostAndPortAliasName;
			// create protocol configuration
				HttpCallConfiguration httpCallConfiguration = ProtocolCreationUtil.createHttpCallConfiguration();
				// The custom class adapter is enabled only when a usable transformer class was
				// found.
				if (nameofTheWorkingTransformer!=null) {
					httpCallConfiguration.getCustomClassAdapter().setUseCustomClass(nameofTheWorkingTransformer!=null);
					httpCallConfiguration.getCustomClassAdapter().setClassName(nameofTheWorkingTransformer);
				}
				// Each authentication flag mirrors whether the matching object exists, so at most
				// the detected scheme is active.
				httpCallConfiguration.getConnectionType().setKeepAlive(keepAlive);
				httpCallConfiguration.setBasicAuthentification(basicAuthentification);
				httpCallConfiguration.setUseBasicAuth( (basicAuthentification != null));
				httpCallConfiguration.setNTLMAuthentification(ntlmAuthentification);
				httpCallConfiguration.setUseNTLMAuth( (ntlmAuthentification!= null));
				
				httpCallConfiguration.setKerberosAuthentification(kerberosAuthentication);
				httpCallConfiguration.setUseKerberosAuth( (kerberosAuthentication!= null));

				
				// Proxy authentication comes from the sticky static state, not only from this
				// exchange's header.
				if (proxy != null)
				{
					httpCallConfiguration.setProxy(proxy);
					httpCallConfiguration.setUseProxy(true);
					// Copies the stored proxy NTLM handshake and credential values into a new
					// authentication object for this configuration.
					if (onceProxyNtlm) {
						proxy.setUseNTLMAuth(true);
						NTLMAuthentification proxyNtlm = ProtocolCreationUtil.createNTLMAuthentification();
						proxyNtlm.setNegDomainName(proxyNegotiatedDomain);
						proxyNtlm.setNegHostName(proxyNegotiatedHost);
						proxyNtlm.setAutDomainName(proxyAuthenticatedDomain);
						proxyNtlm.setAutHostName(proxyAuthenticatedHost);
						proxyNtlm.setAutUserName(proxyAuthenticatedUser);
						proxyNtlm.setAuthPassWord(proxyAuthenticatedPassword);
						proxy.setNTLMAuthentification(proxyNtlm);
					} 
					// Proxy Basic credentials are attached the same way once any exchange has
					// supplied them.
					if (onceProxyBasic) {
						BasicAuthentification proxyBasic = ProtocolCreationUtil.createBasicAuthentification(proxyBasicUser, proxyBasicPassword);
						proxy.setBasicAuthentification(proxyBasic);
						proxy.setUseBasicAuth(true);
					}
				}

				httpCallConfiguration.setNTLMAuthentification(ntlmAuthentification);
				// The SSL connection references the SSL configuration alias resolved above.
				if (sslConnection != null)
				{				
					httpCallConfiguration.setSSLConnection(sslConnection);
					httpCallConfiguration.setUseSSLConnection(true);
				}
				
				// The lookup uses the base name, so an equal configuration under that name is
				// reused without a new entry.
				ProtocolConfigurationStoreManager            protocolConfigurations = conf.getConfiguration().getProtocolConfigurations();
				ProtocolConfiguration existingProtocolConfiguration = protocolConfigurations.getConfiguration(hostAndPortAliasName);
				// When the base name is free the configuration is added under it.
				if (existingProtocolConfiguration == null) {
					protocolConfigurations.addProtocolConfiguration(aliasName, httpCallConfiguration);
				}
				else  if (  !(existingProtocolConfiguration instanceof HttpCallConfiguration) ||
						    !HttpSameUtil.equals((HttpCallConfiguration) existingProtocolConfiguration, httpCallConfiguration) )
				{
					short i;
				     // Same suffix scheme as for SSL: the first free name gets the configuration,
				     // an equal existing one is reused, and aliasName ends as the chosen name.
				     for (i= 2; i < MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME; i++) {
				    	 aliasName = hostAndPortAliasName + " ("+i+")";
				    	 existingProtocolConfiguration = protocolConfigurations.getConfiguration(aliasName);
						  if (existingProtocolConfiguration == null) {
							// no alias is found -> we can create a new one here
								protocolConfigurations.addProtocolConfiguration(aliasName, httpCallConfiguration);
								break;
						  }
					      if (existingProtocolConfiguration instanceof HttpCallConfiguration) {
						     if (HttpSameUtil.equals((HttpCallConfiguration) existingProtocolConfiguration, httpCallConfiguration))
						     { break;
						     }
					      }
					 }
				 if (i == MAX_ITERATION_LOOKING_FOR_FREE_ALIAS_NAME) {
						  Log.log(Activator.getDefault(), "RPWF0082W_NO_FREE_ALIAS_NAME", aliasName) ;
				 }
				}
				
				// Saving here also persists a default configuration created earlier in this
				// method.
				conf.saveModel();
			}
			     
				// The alias ties the chosen configuration name to the URL and SOAP action of this
				// call.
				HttpCallConfigurationAlias protocolAlias = (HttpCallConfigurationAlias) ProtocolCreationUtil
						.createHTTPProtocolConfigurationAlias(aliasName, callData.getUrl(), soapAction);

				// Copies replayable headers into the alias header options and recorded cookies
				// into its cookie list; the isRest flag controls the SOAP 1.2 Content-Type case.
				filterCallHeaders(protocolAlias.getHeaderoptions(), protocolAlias.getCookies(), callProperties, isRest);
				// Replaces the default alias, so the caller can cast it to
				// HttpCallConfigurationAlias.
				protocol.setProtocolConfigurationAlias(protocolAlias);
						
							
			return protocol;

	}

	/**
	 * Resolves a trust or key store file into a workspace resource; a null path means no store and
	 * returns null.
	 */
	private static KeyConfiguration createKeyConfiguration(
			String            pathString, 
			String            password) throws Exception
	{
		if (pathString != null)
		{
			// The recorded path is an OS path; it may be inside the workspace location or a linked
			// location.
			IPath path = Path.fromOSString(pathString);
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			
			// Handling workspace relative or absolute path
			if (workspaceRoot != null)
			{	
				IPath workspacePath = workspaceRoot.getLocation();
				IResource resource = null;
				// workspace absolute file
				if (workspacePath.isPrefixOf(path))
				{
					path = path.makeRelative();
					path = path.removeFirstSegments(workspacePath.segmentCount());
					resource = workspaceRoot.findMember(path);
				// not found, this can be a workspace relative path
				} else {
					// Otherwise the location is looked up among workspace files, and only a single
					// existing match is accepted.
					IFile[] files = workspaceRoot.findFilesForLocation(path);
					if (files.length == 1) { // Find a way to deal with 2 same files at exactly the same location in different projects
						if (files[0].exists()) {
							resource = files[0];
						}
					}
				}
				
				// Stores that resolve become key configurations referencing the resource through a
				// proxy.
				if (resource != null) {
					ResourceProxy proxy = ResourceProxyUtil.createResourceProxy(resource);
					KeyConfiguration ret = SecurityCreationUtil.createKeyStore(
							proxy, 
							password
							);
					return ret;
				}
				else
				{
					// An unresolved path is logged with both the path and the workspace location,
					// then thrown, which aborts the whole exchange.
					String[] params = new String[]{
							pathString,
							workspacePath.toOSString()
					};
					Log.log(Activator.getDefault(), "RPWF0083E_FILE_NOT_FOUND", params);
					throw new Exception(
							Activator.getResourceString("WSTestGen.ERROR_KEYSTORE_NOT_FOUND",params)
									);
				}
			}
 			else
 			{
 				// Without a workspace root no store can be resolved, so this throws too.
 				Log.log(Activator.getDefault(), "RPWF0084E_ERROR_WORKSPACE_NOT_FOUND");
 				throw new Exception(
 						Activator.getResourceString("WSTestGen.ERROR_WORKSPACE_NOT_FOUND")	 //$NON-NLS-1$
 								);
 			}
		}
		return null;
	}
	
	/**
	 * Splits a Cookie header into name/value pairs; later duplicates replace earlier ones, and a
	 * pair without "=" is dropped.
	 */
	private static Map <String,String> getCookies(String headerValue) {
		Map <String,String> cookieMap = new HashMap <String,String> ();
		// Pairs are separated by semicolons and trimmed before splitting on "=".
		String[] pairs = headerValue.trim().split(";");
		for (int i = 0; i < pairs.length; i++) {
			// In a cookie, each pair consists of a name=value
			String[] p = pairs[i].trim().split("=");
		    // A value containing "=" splits into more than two parts, so the fallback keeps
		    // everything after the first "=": "t=x=y" gives name "t" and value "x=y".
		    if (p.length == 2) {
			  cookieMap.put(p[0],p[1]);
		    } else {
			  int indexOf = pairs[i].trim().indexOf("=");
			  if (indexOf > 0){
				cookieMap.put(p[0], pairs[i].trim().substring(indexOf+1));
			  }
		    }
		} 
		return cookieMap;
	}
	
	/**
	 * Fill the header options table and the cookies table
	 * @param headerOptions the header options
	 * @param retCookies the result cookies
	 * @param callProperties the call properties
	 */
	private static void filterCallHeaders(EList headerOptions, EList retCookies, List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> callProperties, boolean isRest) {

		// When the Content-Type carries an action parameter and the call matched no port, that
		// header is kept verbatim rather than filtered.
		boolean isSoapActionSoap12Style = getSoapActionStyle(callProperties);

		
		// Cookies from all Cookie headers are merged into one map before being added to the alias.
		Map <String,String> cookies = new HashMap <String,String>();
		for (com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty x : callProperties)
		{
			String name = x.getName();
			String value = x.getValue();
			
			// Cookie headers become cookie entries instead of header options.
			if (name.equalsIgnoreCase(COOKIE)) {
				cookies.putAll(getCookies(x.getValue())); 
			} else if (isRest && isSoapActionSoap12Style && CONTENT_TYPE.equalsIgnoreCase(name)) {
				headerOptions.add(x);
			} // verify that we will be able to replaye that property
			else {
				// HTTPUtil decides which headers can be replayed and may rewrite their values
				// before they are stored.
				if (HTTPUtil.acceptablePropertyName(name, value))
				{
					x.setValue(HTTPUtil.alterValueForProperty(name, value));
					headerOptions.add(x);
				} else if (CONTENT_TYPE.equalsIgnoreCase(x.getName())
						&& x.getValue() != null
						&& x.getValue().startsWith(APPLICATION_URLENCODED) ) {
					headerOptions.add(x);
				}
			}

		}
		// The map gives no ordering, so the cookie order on the alias may differ from the
		// recording.
		for (String s : cookies.keySet()) 
			{
				retCookies.add(ProtocolCreationUtil.createCookie(s, (String)cookies.get(s)));
			}
	}
	
	/**
	 * Returns the charset parameter of a content type, or UTF-8 when none is given.
	 */
	private static String getCharsetNameFromContentType(String contentType)
	{
		if (contentType != null)
		{
			// The first segment is the media type and is skipped by starting the loop at 1.
			String[] parameters = contentType.split(SEMICOLON); // $NON-NLS-1$
			if (parameters.length > 1)
			{
				for (int i = 1; i < parameters.length; i++)
				{
					// The parameter name is matched ignoring case: "text/xml; Charset=\"utf-8\""
					// gives utf-8.
					if (parameters[i].trim().toLowerCase().startsWith(CHARSET_PARAMETER))
					{
						String charset = parameters[i].trim().substring(CHARSET_PARAMETER.length());
						// A quoted value has its first and last characters removed.
						if (charset.startsWith("\"")) { //$NON-NLS-1$
							charset = charset.substring(1, charset.length() - 1); //$NON-NLS-1$
						}
						return charset;
					}
				}
				return UTF_8;
			}
		}
		return UTF_8;
	}
	
	/**
	 * Converts a header block into simple properties, storing the request or status line's first
	 * token under the METHOD pseudo name.
	 */
	private static List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> parseHeaders(String headers)
	{
		List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> x = new ArrayList <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> ();
		if (headers == null) {
			return x;
		}
		// Lines are split on CRLF only; a bare LF stays inside a line.
		String[] headersSplit = headers.split(EOL_MARKER); // $NON-NLS-1$
		if (headersSplit == null) {
			return x;
		}
		for (int i = 0; i < headersSplit.length; i++) {
				String s_headers = headersSplit[i];
		         int indexOfSpace = s_headers.indexOf(SPACE);
		         int indexOfColon = s_headers.indexOf(COLON);
		         if ( indexOfColon >0 && // this excludes the 1st (GET/POST parameter asked)
		        	  (indexOfSpace == -1 || indexOfSpace > indexOfColon)) {
		         String name = s_headers.substring(0, indexOfColon).trim();
		         String value = s_headers.substring(indexOfColon + 1).trim();
		         // Headers with an empty name or empty value are dropped.
		         if ( name!=null && name.length() >0 && value!=null && value.length() >0 
		        		 ) {
		          x.add(UtilsCreationUtil.createSimpleProperty(name, value));
		         }
		         }
		         // Get Method
		         else if (indexOfSpace >0) {
		        	 // A status line such as "HTTP/1.1 200 OK" also lands here, storing "HTTP/1.1"
		        	 // under METHOD.
		        	 try {
			        	 String name = METHOD;
				         String value = s_headers.substring(0, indexOfSpace).trim();
				         x.add(UtilsCreationUtil.createSimpleProperty(name, value));
		        	 } catch (StringIndexOutOfBoundsException e) {
		        		 Log.log(Activator.getDefault(), "RPWF0121W_SKIPPING_TESTGEN", s_headers);
		        	 }
		         }
		}

		// Order follows the header block, which matters since lookups return the first match.
		return x;
	}
	
	/**
	 * Retrieve the value of a header
	 * @param headerField the field
	 * @param simpleProperties the call properties
	 * @return the field value if found
	 */
	private static String getValueOfSimpleProperty(String headerField, List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> simpleProperties)
	{
		// Returns the first header with this name ignoring case; later duplicates are not seen.
		for (com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty x: simpleProperties)
		{
			if (x.getName().equalsIgnoreCase(headerField))
			{
				return x.getValue();
			}
		}
		
		return null;
	}
	/**
	 * Remove the first header with the given name
	 * @param headerField the field
	 * @param simpleProperties the call properties
	 * @return true if a header was removed
	 */
	private static boolean removeSimpleProperty(String headerField, List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> simpleProperties)
	{
		// Removes only the first match; returning right after the removal avoids continuing the
		// iteration over a modified list.
		for (com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty x: simpleProperties)
		{
			if (x.getName().equalsIgnoreCase(headerField))
			{
				simpleProperties.remove(x);
				return true;
			}
		}
		
		return false;
	}


	
	
	
	/**
	 * Reads the Content-Type from the call headers and delegates.
	 */
	private static boolean getSoapActionStyle(List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> callProperties) {
		String contentType = getValueOfSimpleProperty(CONTENT_TYPE, callProperties);
		return getSoapActionStyle(contentType);
	}

	/**
	 * True when a parameter after the media type starts with "action=" ignoring case:
	 * "application/soap+xml; charset=utf-8; action=\"urn:op\"" gives true.
	 */
	private static boolean getSoapActionStyle(String contentType) {
		if (contentType != null)
		{
			String[] parameters = contentType.split(SEMICOLON); // $NON-NLS-1$
			if (parameters.length > 1)
			{
				for (int i = 1; i < parameters.length; i++)
				{
					if (parameters[i].trim().toLowerCase().startsWith(ACTION_PARAMETER))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Retrieve the soap action value
	 * @param callProperties the call properties
	 * @return the soap action
	 */
	private static String getSoapAction(List <com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty> callProperties)
	{
		// The SOAPAction header wins; the Content-Type action parameter is only a fallback.
		String soapAction = getValueOfSimpleProperty(SOAP_ACTION, callProperties);
		String contentType = getValueOfSimpleProperty(CONTENT_TYPE, callProperties);
		return getSoapAction(soapAction, contentType);
	}

	/**
	 * Retrieve the soap action value
	 * @param soapAction the SOAPAction header value, may be null
	 * @param contentType the content type, searched for an action parameter when no soap action is given
	 * @return the soap action
	 */
	private static String getSoapAction(String soapAction, String contentType)
	{
		
		// Only a missing or empty header triggers the Content-Type fallback.
		if ( soapAction== null || soapAction.length() ==0)
		{
			if (contentType != null)
			{
				String[] parameters = contentType.split(SEMICOLON); // $NON-NLS-1$
				if (parameters.length > 1)
				{
					for (int i = 1; i < parameters.length; i++)
					{
						// The loop does not stop at the first match, so the last action parameter
						// wins.
						if (parameters[i].trim().toLowerCase().startsWith(ACTION_PARAMETER))
						{
							soapAction = parameters[i].trim().substring(ACTION_PARAMETER.length());
						}
					}
				}
			}
		}
		// Surrounding quotes are removed only when both ends are quotes: "\"urn:op\"" gives
		// urn:op, while urn:op stays unchanged.
		if (soapAction != null 
				&& soapAction.length()!=0
				&& soapAction.charAt(0) == '\"'
				&& soapAction.charAt(soapAction.length() - 1) == '\"')
		{
			soapAction = soapAction.substring(1, soapAction.length() - 1);
		}
		return soapAction;
	}
	
	/**
	 * Decompresses a gzip body; a read failure is logged and the original bytes are returned
	 * unchanged.
	 */
	private static byte [] unzipContent(byte[] content) {
		byte[] ret = (byte[])null;
		ByteArrayOutputStream baos =  new ByteArrayOutputStream();
		// A null body stays null without touching the stream.
		if (content == null) return null;
		// try-with-resources closes the gzip stream even when reading fails.
		try (InputStream is =  new GZIPInputStream(new ByteArrayInputStream(content))) { //$NON-NLS-1$
	        // Bytes are copied one at a time until the stream reports its end.
	        int c = is.read();
	        while (c != -1) {
				baos.write(c);
				c = is.read();
	        }
			ret = baos.toByteArray();
		}
		catch (IOException e)
		{
			// data can not be unzipped -> keep original content
			ret = content;
			Log.log(Activator.getDefault(), "RPWF0031E_PROCESS_DATAS",e);
		}
		finally {
			try {
				baos.close();
			} catch (IOException e) {
				Log.log(Activator.getDefault(), "RPWF0031E_PROCESS_DATAS",e);
			}
			
		}
		return ret;
	}
	
	/**
	 * Removes HTTP chunk framing; unlike unzipContent, a read failure returns null, so the body is
	 * then treated as empty.
	 */
	private static byte [] unchunkContent(byte[] content) {
		byte[] ret = (byte[])null;
		
		// A null body stays null.
		if (content == null) return null;
		
		InputStream is = new HttpChunkedInputStream(new ByteArrayInputStream(content));  //$NON-NLS-1$
		
		ByteArrayOutputStream baos =  new ByteArrayOutputStream();
		
		try {
			
	        // Copies the de-chunked bytes until the stream reports the end.
	        int c = is.read();
	        while (c != -1) {
				baos.write(c);
				c = is.read();	        	
	        }
			
			ret = baos.toByteArray();
		}
		catch (IOException e)
		{
			Log.log(Activator.getDefault(), "RPWF0031E_PROCESS_DATAS",e);
		}
		finally {
			try {
				baos.close();
			} catch (IOException e) {
				Log.log(Activator.getDefault(), "RPWF0031E_PROCESS_DATAS",e);
			}
			
		}
		return ret;
	}
	
	/**
	 * The overloads walk the shared WSDL store, each WSDL, its bindings, their operations and
	 * their ports, collecting ports whose call URL matches and whose operation may match the SOAP
	 * action.
	 */
	private static void getWsdlPortsByCallUrlAndSoapAction(String url, String soapAction, boolean isSoapActionSoap12Style, List <String> wsdlPathes, List <WsdlPort> wsdlPorts)
	{
		EList<?> wsdlInformationContainers = WSDLInformationContainerManager.getInstance().getWsdlStore().getWSDLInformationContainer();
		
		if (wsdlInformationContainers != null)
		{
			for (Iterator it = wsdlInformationContainers.iterator(); it.hasNext();)
			{
				WSDLInformationContainer wsdlInformationContainer = (WSDLInformationContainer) it.next();
				Wsdl wsdl = wsdlInformationContainer.getWsdl();
				// Only WSDLs whose portable path is among the chosen paths are searched.
				if (wsdlPathes.contains(wsdl.getResourceProxy().getPortablePath()))
				{
					getWsdlPortsByCallUrlAndSoapAction(wsdl, url, soapAction, isSoapActionSoap12Style, wsdlPorts);
				}
			}
		}
	}

	private static void getWsdlPortsByCallUrlAndSoapAction(Wsdl wsdl, String url, String soapAction, boolean isSoapActionSoap12Style, List <WsdlPort> wsdlPorts)
	{
		EList<?> wsdlBindings = wsdl.getWsdlBinding();
		if (wsdlBindings != null)
		{
			for (Iterator it = wsdlBindings.iterator(); it.hasNext();)
			{
				WsdlBinding wsdlBinding = (WsdlBinding) it.next();
				getWsdlPortsByCallUrlAndSoapAction(wsdlBinding, url, soapAction, isSoapActionSoap12Style, wsdlPorts);
			}
		}					
	}
	
	/**
	 * Operations are filtered by SOAP version and action before their ports are compared by URL.
	 */
	private static void getWsdlPortsByCallUrlAndSoapAction(WsdlBinding wsdlBinding, String url, String soapAction, boolean isSoapActionSoap12Style, List <WsdlPort> wsdlPorts)
	{
		EList<?> wsdlOperations = wsdlBinding.getWsdlOperation();
		
		for (Iterator<?> it = wsdlOperations.iterator(); it.hasNext();)
		{
			WsdlOperation wsdlOperation = (WsdlOperation) it.next();	
			
			if (mayMatchSoapAction(wsdlOperation, soapAction, isSoapActionSoap12Style))                                               
			{
				getWsdlPortsByCallUrlAndSoapAction(wsdlOperation, url, wsdlPorts);
			}
		}
	}

	/**
	 * Adds to the shared result list, so ports from several WSDLs accumulate in store order.
	 */
	private static void getWsdlPortsByCallUrlAndSoapAction(WsdlOperation wsdlOperation, String url, List <WsdlPort> wsdlPorts)
	{
		EList<?> ports = wsdlOperation.getWsdlPort();
		// A non-zero preference value makes the URL comparison ignore case; zero compares exactly.
		boolean preferenceForTheEqualIgnoreCase = WSPrefs.getDefault().getInt("CallUrlCaseSensitiv") != 0;

		if (ports != null)
		{
			for (Iterator<?> it = ports.iterator(); it.hasNext();)
			{
				WsdlPort port = (WsdlPort) it.next();
				
				if (preferenceForTheEqualIgnoreCase) {
					// The recorded URL was canonicalized earlier, so the port's URL must match
					// that form.
					if (port.getWsdlCallUrl().equalsIgnoreCase(url))
					{
						wsdlPorts.add(port);
					}
				} else {
					if (port.getWsdlCallUrl().equals(url))
					{
						wsdlPorts.add(port);
					}
					
				}				
			}
		}					
	}	

	/**
	 * @param wsdlOperation
	 * @param soapAction
	 * @param isSoapActionSoap12Style true if the call uses the SOAP 1.2 action style
	 * @return
	 */
	private static boolean mayMatchSoapAction(WsdlOperation wsdlOperation, String soapAction, boolean isSoapActionSoap12Style){
		// The binding's SOAP version must agree with the action style: a SOAP 1.2 binding only
		// matches a call whose Content-Type carries an action parameter.
		boolean bindingVersion = SOAPUtil.isSOAP12Case(wsdlOperation.getWsdlBinding());
		if (bindingVersion != isSoapActionSoap12Style) return false;
		// check is the value correspond
		String wsdlOperationSoapAction = getSoapAction(wsdlOperation);
		
		if (  (soapAction == null && wsdlOperationSoapAction == null) ||
			  (soapAction == null && wsdlOperationSoapAction != null && wsdlOperationSoapAction.equals("")) ||
			  (wsdlOperationSoapAction == null && soapAction != null && soapAction.equals("")) ||
			  (soapAction != null && wsdlOperationSoapAction != null &&
			              (soapAction.equals(wsdlOperationSoapAction) ||
			    	       soapAction.endsWith(wsdlOperationSoapAction) ||
			    	       wsdlOperationSoapAction.endsWith(soapAction)))) {
			return true;
		}
	
		
		return false;
	}

	/**
	 * The operation's action is stored as a simple property under this key; null when absent.
	 */
	private static String getSoapAction(WsdlOperation wsdlOperation) {
		return UtilsSimpleProperty.getSimpleProperty(wsdlOperation.getSimpleProperty(), "WSDLOPERATIONPROPERTY_SOAP_ACTION_URI");
	}

	/**
	 * Chooses among several candidate ports by the operation name found in the SOAP body.
	 */
	private static WsdlPort findWsdlPortThanksToEnvelope(
			List wsdlPorts, XmlElement envelope, String callString) throws Exception
	{
		// A single candidate is returned without checking the envelope.
		if (wsdlPorts.size() == 1) {
			return (WsdlPort)wsdlPorts.get(0);
		}
		
		try
		{
			XmlElement body = null;
			
			// The body is looked for among the envelope's direct element children only, by local
			// name.
			EList<?> childs = envelope.getChilds();
			
			for (Iterator<?> it = childs.iterator(); it.hasNext();)
			{
				TreeElement element = (TreeElement)it.next();
				if ( !(element instanceof XmlElement))
				{
					continue;
				}
				body = (XmlElement)element;
				if (body.getName().equals(XML_ELEMENT_NAME_BODY))
				{
					break;
				}
				// Resetting here lets the null check below detect an envelope without a Body.
				body = null;
			} 
			
			if (body == null)
			{
				throw new Exception("no body!!!"); //$NON-NLS-1$
			}
			XmlElement      actionElement    = null;
			
			childs = body.getChilds();
			// The first element child of the body is taken as the operation element; text nodes
			// are skipped.
			for (Iterator<?> it = childs.iterator(); it.hasNext();)
			{
				TreeElement element = (TreeElement)it.next();
				if (element instanceof XmlElement)
				{
					actionElement = (XmlElement)element;
					break;
				}
			} 
			
			if (actionElement == null)
			{
				throw new Exception("no element in body!!!"); //$NON-NLS-1$
			}
			
			// Compared case-sensitively with each port's operation name; the first match wins.
			String operationName =  actionElement.getName();
			for (Iterator <?> it = wsdlPorts.iterator(); it.hasNext();)
			{
				WsdlPort port = (WsdlPort)it.next();
				
				if (port.getWsdlOperation().getName().equals(operationName))
				{
					return port;
				}
			}
			
			// we might accept if nothing corresponds ?
			return null;
		} catch (Exception e) {
			// Every failure, including a missing body, is logged with the call text and rethrown,
			// which aborts the exchange.
			String[] params = new String[]{
					callString
			};
			Log.log(Activator.getDefault(), "RPWF0085E_PROBLEM_WITH_OPERATION_NAME", params);
			throw new Exception(
				 Activator.getResourceString("WSTestGen.PROBLEM_WITH_OPERATION_NAME",params)
					);
		}
		
	}

	/**
	 * Converts the parts of an Axis message into attachments of the given kind; returns null when
	 * the message has none.
	 */
	private static Attachments populateAttachmentsFromAxisMessage(org.apache.axis.Message axisMessage, String kind){
		if (axisMessage.countAttachments() > 0)
		{
			Attachments attachments = MimeFactory.eINSTANCE.createAttachments();
			attachments.setKind(kind);
			EList abstractAttachments = attachments.getAbstractAttachment();
			
			for (Iterator it = axisMessage.getAttachments(); it.hasNext();)
			{
				Object object = it.next();
				AttachmentPart part = (AttachmentPart)object;
				// Each Axis part becomes one attachment in part order.
				abstractAttachments.add(AxisAttachmentUtils.createAttachmentsFromOnePart(part));
			}
			return attachments;
		}
		return null;
	}
	
	/**
	 * Think time is the gap between the previous call's leaving time and this call's entering
	 * time. With previous leaving 1000 and entering 1250 it is 250; the first call (timestamp 0)
	 * and negative gaps give 0.
	 */
	private static Long computeThinkTime(
			WSCommonCallData                      callData,
			Long                                  currentTimestamp,
			Request                               messageCall)
	{
			long thinkTime =  (currentTimestamp.longValue() == 0) ? 0 :
				               callData.getTimestampEntering() - currentTimestamp.longValue();
				               
			// The gap is cast to int after the sign check.
			messageCall.setThinkTime( (thinkTime > 0) ? (int)thinkTime : 0);
			
		
			// Returns this call's leaving time, which the caller stores as the reference for the
			// next call.
			return new Long(callData.getTimestampLeaving());
	}
	
	/**
	 * Lists ports whose call URL starts with "https" across the given workspace WSDL paths.
	 */
	public static List <WsdlPort> findSecureWsdl(String[] wsdls) {
		return searchPorts(wsdls,HTTPS_PROTOCOL);
	}
	
	/**
	 * Lists ports whose call URL uses plain http.
	 */
	public static List <WsdlPort> findUnsecureWsdl(String[] wsdls) {
		return searchPorts(wsdls,HTTP_PROTOCOL);
	}
	
	/**
	 * Walks bindings, operations and ports of each WSDL file and collects matching ports without
	 * duplicates.
	 */
	private static List <WsdlPort> searchPorts(String[] wsdls, String toBeSearched) {
		List <WsdlPort> retPorts = new ArrayList <WsdlPort> ();
		for (int i = 0; i<wsdls.length;i++) {
			IFile file = WSRecorderUtil.getIFileFromWorkspaceResourcePath(wsdls[i]);
			WSDLInformationContainer container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null);
			// Paths that do not resolve to a WSDL container are skipped.
			if (container!=null) {
			Wsdl wsdl = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null).getWsdl();
					EList<?> wsdlBindings = wsdl!=null?wsdl.getWsdlBinding():null;
			if (wsdlBindings != null)
			{
				for (Iterator<?> itbinding = wsdlBindings.iterator(); itbinding.hasNext();)
				{
					WsdlBinding wsdlBinding = (WsdlBinding) itbinding.next();
					EList<?> wsdlOperations = wsdlBinding.getWsdlOperation();
					if (wsdlOperations != null)
					{
						for (Iterator<?> itope = wsdlOperations.iterator(); itope.hasNext();)
						{
							WsdlOperation wsdlOperation = (WsdlOperation) itope.next();
							EList<?> wsdlPorts = wsdlOperation.getWsdlPort();
							if (wsdlPorts != null)
							{
								for (Iterator<?> it = wsdlPorts.iterator(); it.hasNext();)
								{
									WsdlPort port = (WsdlPort) it.next();
									if (toBeSearched.equals(HTTP_PROTOCOL))
									{
										// Since "https" also starts with "http", secure URLs are
										// excluded explicitly.
										if ((port.getWsdlCallUrl() !=null) && 
											port.getWsdlCallUrl().startsWith(HTTP_PROTOCOL) &&
											!port.getWsdlCallUrl().startsWith(HTTPS_PROTOCOL) && !retPorts.contains(port))			
										{
											// same protocol
											retPorts.add(port);
										}
									}
									else if (toBeSearched.equals(HTTPS_PROTOCOL))
									{
										// A null call URL never matches.
										if ((port.getWsdlCallUrl() !=null) && port.getWsdlCallUrl().startsWith(HTTPS_PROTOCOL) && !retPorts.contains(port) )			
										{
											// same protocol
											retPorts.add(port);				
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
		// The order follows the WSDL paths, then bindings, operations and ports.
		return retPorts;
	}
	
	/**
	 * Builds a user-facing message: the localized message, then the plain message, then the same
	 * chain on the cause, and finally a generic text.
	 */
	public static String getMessage(Throwable e)
	{
		if (e == null)
		{
			return Activator.getResourceString("WSTestGen.UNKNOWN_ERROR"); //$NON-NLS-1$
		}
		String message = e.getLocalizedMessage();
		if (message == null)
		{
			message = e.getMessage();
		}
		if (message == null)
		{
			// Recursion walks the cause chain until a message is found or the cause is null.
			message = getMessage(e.getCause());
		}
		if (message == null)
		{
			return Activator.getResourceString("WSTestGen.UNKNOWN_ERROR"); //$NON-NLS-1$
		}
		return message;
	}

	public static IProject getProjectFromTest(LTTest test) {	
		// The project name is the second URI segment: "platform:/resource/proj/tests/a.testsuite"
		// gives "proj".
		ResourceImpl file = (ResourceImpl)((EObject)test.getTest()).eResource();	
		URI uri = file.getURI();
		String p = uri.segment(1);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(p);
		if ( project == null ) {
			// Only logged; the project handle is returned as is.
			Log.log(Activator.getDefault(), "RPWF0130W_PROJECT_NOT_FOUND", uri.toString());
		}
		return project;
	}
	
	/**
	 * Returns the workspace path for platform resource URIs, the file path for file URIs, and null
	 * for others.
	 */
	public static String getTestSuiteFileNameFromTest(LTTest test) {
		String str = null;
		ResourceImpl file = (ResourceImpl)((EObject)test.getTest()).eResource();	
		URI uri = file.getURI();
		if(uri == null) {
			return null;
		}
		String strURI = uri.toString();	
		if ("platform".equals(uri.scheme())) {  //$NON-NLS-1$
			// "platform:/resource/proj/t.testsuite" gives "/proj/t.testsuite".
			if (strURI.startsWith("platform:/resource")) { //$NON-NLS-1$
				str = strURI.substring("platform:/resource".length()); //$NON-NLS-1$
			}
		} else if ("file".equals(uri.scheme())) { //$NON-NLS-1$
			Path path = new Path(uri.toFileString());
			str = path.toString();
		}
		return str;
	}

	/*
	 * Rebuilds an http(s) url from its protocol, host, explicit port, file and reference.
	 */
	private static String canonicalizeUrl(String url) throws MalformedURLException {
		// Only http and https URLs are rebuilt; others are returned untouched. A malformed http
		// URL throws, which aborts the exchange.
		if (url.startsWith(HTTP_PROTOCOL+":") || url.startsWith(HTTPS_PROTOCOL+":")) { //$NON-NLS-1$
			URL parsedUrl = new URL(url);
			String port = (parsedUrl.getPort() != -1)? ":"+Integer.toString(parsedUrl.getPort()) : "";
			String initialFile = parsedUrl.getFile();
			String ref = parsedUrl.getRef() != null ? "#"+parsedUrl.getRef() : "";
			url = parsedUrl.getProtocol()+"://"+parsedUrl.getHost()+port+initialFile+ref ; //$NON-NLS-1$
			
		}
		return url;		
	}
	
	/**
	 * for the wizard: in order note to take into account the data saved from the previous session
	 */
	public static void reset() {	
		// Clears cached passwords and reported schemes so a new generation session prompts and
		// warns again.
		passwordList.clear();
		unsupportedSchemaNotified.clear();

		authenticatedDomain = "";
		authenticatedHost = "";
		authenticatedPassword = "";
		negotiatedDomain = "";
		negotiatedHost = "";

		proxyAuthenticatedDomain = "";
		proxyAuthenticatedHost = "";
		proxyAuthenticatedPassword = "";
		proxyNegotiatedDomain = "";
		proxyNegotiatedHost = "";
		proxyBasicUser = "";
		proxyBasicPassword = "";
		
		// Clearing the sticky flags stops proxy credentials from being attached to later
		// configurations.
		onceProxyBasic = false;
		onceProxyNtlm = false;
	
	}
	
	public static boolean doContainNORPTAdaptationCreation() {
		// Any value other than exactly "false" enables suppression; "FALSE" counts as set.
		return System.getProperty(RPT_NO_CREATION) != null && !System.getProperty(RPT_NO_CREATION).equals("false");
	}
}
