/*
 * Turns recorded traffic packets into web service calls in a test, along with that test's web
 * service configuration and resource files. initialize must run first: it registers XSD files,
 * fetches the configuration and creates the per-run maps. The public process method then routes
 * each packet by type. Connection and authentication packets only fill maps keyed by connection
 * id, which later HTTP packets on the same connection read when their call is built. Gsc packets
 * carry ready-made requests, configuration objects and resource files. complete adds any missing
 * default protocol aliases and saves the configuration.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.core.ws.prefs.WSPrefs;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.util.WebServicesCreationUtil;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyOpenSecuredConnectionPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IRecorderResourcePacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksBrowserConfigPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksClientCertificatePacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksConnectPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksMessagePacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksStopRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.testgen.helpers.DigitalCertificateTestgenHelper;
import com.ibm.rational.test.lt.recorder.ws.gscpacket.IGscConfPacket;
import com.ibm.rational.test.lt.recorder.ws.gscpacket.IGscDataPacket;
import com.ibm.rational.test.lt.recorder.ws.gscpacket.IGscPacket;
import com.ibm.rational.test.lt.recorder.ws.gscpacket.IGscResourcePacket;
import com.ibm.rational.test.lt.recorder.ws.testgen.ustc.TestContentsBuilder;
import com.ibm.rational.test.lt.recorder.ws.testgen.ustc.TestgenUstcUtil;
import com.ibm.rational.test.lt.recorder.ws.testgen.wizard.Messages;
import com.ibm.rational.test.lt.recorder.ws.xsd.XsdUtil;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpKerberosAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class WsTestGenerator extends BaseTestGenerator {

	/**
	 * Created empty in initialize and handed to every HTTP call creation; this class never reads
	 * or writes its entries itself.
	 */
	private Map<String,String> transportConfiguration;
	/**
	 * Configuration of the test being generated: Gsc configuration packets append to its stores,
	 * and complete fills in defaults and saves it.
	 */
	private WebServiceConfiguration wsConf;
	
	/**
	 * Keyed by the connection-type id from proxy connection-type packets; direct connections map
	 * to Proxy.NO_PROXY instead of being absent.
	 */
	private Map<Integer, Proxy> connectionTypeNbToProxy;
	/**
	 * Filled when a connection opens; an HTTP packet's proxy is found by going from its connection
	 * id through this map to connectionTypeNbToProxy.
	 */
	private Map<Long, Integer> connectionNbToConnectionTypeNb;
	/**
	 * Open packet per connection id, passed as-is to call creation; it is never removed, because
	 * close packets are ignored.
	 */
	private Map<Long, IOpenConnectionPacket> connectionNbToUrl;
	/**
	 * NTLM or Kerberos authentication seen on a connection; a secured connection opened over it
	 * copies the entry to its own id.
	 */
	private Map<Long, IHttpAuthPacket> connectionNbToAuth;
	private Map<Long, IHttpAuthPacket> connectionNbToProxyAuth;
	private DigitalCertificateTestgenHelper digitalCertificateTestgenHelper;
	/**
	 * Basic authentication waiting for the next HTTP packet, which consumes it and resets it to
	 * null.
	 */
	private IHttpBasicAuthPacket packetAuthentication;
	private TestContentsBuilder tcb;

	@Override
	public void initialize(ITestGeneratorContext context) throws CoreException {
		// The superclass must initialize first, because getContext() is used later in this method.
		super.initialize(context);
		this.transportConfiguration = new HashMap<String,String>();
		TestGeneratorConfiguration config = context.getConfiguration();
		// Without a configuration, XSD registration is skipped but the rest of the setup still
		// runs.
		if (config!=null) {
			List<String> xsdPathes = context.getConfiguration().getList(ISoaTestgenOptionDefinitions.xsdList);
			if (xsdPathes != null) {
				// XSDs are registered in the catalog of the project that holds the test being
				// generated.
				IProject pr = TestGenUtil2.getProjectFromTest(context.getStack().getTest());
				XSDCatalog catalog = XsdUtil.getXSDCatalog(pr);
				// Paths already in the catalog are read once before the loop, so only paths
				// missing at that point are added.
				List<String> xsdProjectList = XsdUtil.getXsdList(catalog);
				for (String xsdPath : xsdPathes) {
					//check if the xsd are already added to the catalog
					if (!xsdProjectList.contains(xsdPath)) {
						XsdUtil.addXsdToCatalog(catalog, xsdPath, XSDPathKind.WORKSPACE_LITERAL);
					}
				}
				// The catalog is saved whenever an XSD list was given, even if every path was
				// already present.
				XsdUtil.saveXSDCatalog(catalog, pr);
			}
		
		}
		// The existing web service configuration of the test is reused if present; otherwise one
		// is created.
		wsConf = TestgenUstcUtil.getOrCreateWebServiceConfiguration(context.getStack().getTest());
		TestGenUtil2.initialize();
		
		// All connection and authentication maps start empty for each generation run, so ids from
		// an earlier recording never match.
		connectionTypeNbToProxy = new HashMap<Integer, Proxy>();
		connectionNbToConnectionTypeNb = new HashMap<Long, Integer>();
		connectionNbToUrl = new HashMap<Long, IOpenConnectionPacket>();
		connectionNbToAuth = new HashMap<Long, IHttpAuthPacket>();
		connectionNbToProxyAuth = new HashMap<Long, IHttpAuthPacket>();
		digitalCertificateTestgenHelper = 
			new DigitalCertificateTestgenHelper(context);
		// Resource files and rebinding are resolved against the generator's output container.
		tcb = new TestContentsBuilder(getContext().getOutputContainer());
	}

	@Override
	public boolean process(IRecorderPacket packet) throws CoreException {
		try {
			if (packet instanceof IHttpPacket) {
				IHttpPacket p = (IHttpPacket)packet;
				return process(p);
			} else if (packet instanceof IHttpAuthPacket) {
				IHttpAuthPacket p = (IHttpAuthPacket)packet;
				return process(p);
			} else if (packet instanceof IConnectionPacket) {
				IConnectionPacket p = (IConnectionPacket)packet;
				return process(p);
			} else if (packet instanceof IGscPacket) {
				if (packet instanceof IGscDataPacket) {
					IGscDataPacket p = (IGscDataPacket)packet;
					return process(p);
				} else if (packet instanceof IGscConfPacket) {
					IGscConfPacket p = (
						IGscConfPacket) packet;
					return process(p);
				} else if (packet instanceof IGscResourcePacket) {
					IGscResourcePacket p = (IGscResourcePacket)packet;
					return process(p);
				} else {
					return false;
				}
			} else if ((packet instanceof ISocksStartRecorderPacket) || 
					(packet instanceof ISocksStopRecorderPacket)||
					(packet instanceof ISocksBrowserConfigPacket)||
					(packet instanceof ISocksClientCertificatePacket)||
					(packet instanceof ISocksConnectPacket)||
					(packet instanceof ISocksMessagePacket)){
				// These Socks control packets are reported as handled but produce nothing.
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any failure in a handler is logged with only its message, and the packet is reported
			// as not handled instead of aborting generation.
			this.getContext().logMessage(LogMessageSeverity.ERROR, e.getMessage());
			return false;
		}
	}

	/**
	 * Appends the configuration object to the matching store of wsConf. Types other than the three
	 * checked return false.
	 */
	private boolean process(IGscConfPacket p) throws Exception {
		EObject config = p.getConfiguration();
		if(config instanceof ProtocolConfigurationAliasStore){
			ProtocolConfigurationAliasStore alias = (ProtocolConfigurationAliasStore)config;
			wsConf.getConfiguration().getProtocolConfigurations().getProtocolConfigurationAliasStore().add(alias);			
			return true;
		}
		if(config instanceof SSLConfiguration){
			SSLConfiguration sslconf = (SSLConfiguration)config;
			wsConf.getConfiguration().getSslStore().getSSLConfiguration().add(sslconf);	
			return true;
		}
		if(config instanceof KeyStoreConfiguration){
			KeyStoreConfiguration ksconf = (KeyStoreConfiguration)config;
			wsConf.getConfiguration().getAlgoStore().getKeyStoreConfiguration().add(ksconf);	
			return true;
		}
		return false;
	}

	private boolean process(IGscDataPacket p) throws Exception {
		Request request = p.getRequest();
		Response response = p.getResponse();
		// Resources are rebound before the request is timed and wrapped, so the call points at
		// resources in the output container.
		tcb.rebindResources(wsConf, request, response);
		long elapsed = getContext().getStack().getElapsedTime(p.getStartTimestamp());
		// Think time is the time elapsed at the packet's start, expressed relative to the time
		// reference; the int cast drops anything beyond int range.
		long thinkTime = getContext().getTimeReference().toRelativeMilliseconds(elapsed);
		request.setThinkTime((int)thinkTime);
		// Every generated request gets the timeout from the CallTimeOut preference, not a recorded
		// value.
		request.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
		
		WebServiceCall call = WebservicesFactory.eINSTANCE.createWebServiceCall();
		call.setCall(request);
		// The call is placed on the stack at the packet's end timestamp.
		getContext().getStack().add(call, p.getEndTimestamp(), true);
		
		// A request without a response still becomes a call, just with no return.
		if(response != null){
			WebServiceReturn ret = WebservicesFactory.eINSTANCE.createWebServiceReturn();
			ret.setReturned(response);
			call.getMultiReceive().add(ret);
			// The return is saved and adapted before the call itself is saved.
			ret.saveModel();
			WebServicesCreationUtil.createRPTAdaptations(ret);
		}

		call.saveModel();
		
		WebServicesCreationUtil.createRPTAdaptations(call);
		
		return true;
	}

	/**
	 * Writes a recorded resource into the output container. For a name ending in clonedemfws, the
	 * first occurrence of that suffix is replaced, e.g. a.wsdl.clonedemfws becomes a.wsdl.emfws.
	 */
	private boolean process(IGscResourcePacket p) throws Exception{
		String fileName = p.getResourceName();
		
		boolean isEMFWS = fileName.endsWith("clonedemfws");
		if(isEMFWS){
			fileName = fileName.substring(0,fileName.indexOf("clonedemfws")) + "emfws";
		}
		IPath fullPath = getContext().getOutputContainer().getFullPath();
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(fullPath.append(fileName));
		InputStream is = p.getContents().createInputStream();
		try {
		
		// An emfws file that does not exist yet is written line by line with its paths rewritten;
		// an existing one is kept and only used for port mapping.
		if(isEMFWS){
			if(!file.exists()){
				//Modify the generated emfws file so that it points to the .WSDL file in the same project.
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
		        String buffer = in.readLine();
		        PrintWriter out = new PrintWriter(file.getRawLocation().toFile());
				try {
				while (buffer != null){
					try{
						// The value of key="file:/…" on a wsdl line is replaced with the new
						// file's location minus its last extension. For example, …/a.wsdl.emfws
						// gives …/a.wsdl, and the rest of the line after the closing quote is
						// kept.
						if ( buffer.indexOf("<wsdl ") != -1 && buffer.indexOf("key=\"file:/") != -1) {
							String [] split = buffer.split("key=\"file:/", 2);
							String [] split2 = split[1].split("\"", 2);
							buffer = split[0]+"key=\"file:/"+ file.getRawLocation().removeFileExtension().toPortableString()+
							"\"" + split2[1];

						} else {
							// Lines other than the wsdl key line get their /.gscStore references
							// replaced with the output container path.
							buffer = buffer.replaceAll("/.gscStore", fullPath.toPortableString());
						}
					}catch (Exception e){
						LoggingUtil.INSTANCE.error(WsTestGenerator.class, e);
					}
					out.println(buffer);
					buffer = in.readLine();
				}
				} finally {
					out.close();
				}
				// The file was written through java.io, so the workspace is refreshed before the
				// WSDL container is loaded from it.
				file.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
				WSDLInformationContainerManager.getInstance().loadWSDLInformationContainerFromEMFWS(file);
			} else {
				//Find the matching WSDLInformationContainer for this file
				try{
					// The WSDL file name is the emfws name cut before the dot that precedes emfws,
					// e.g. a.wsdl.emfws gives a.wsdl.
					IFile wsdlFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fullPath.append(fileName.substring(0,fileName.indexOf("emfws")-1)));
					WSDLInformationContainer recorded = EMFWSUtil.getFirstContainerFromInputStream(is);
					WSDLInformationContainer existing = WSDLInformationContainerManager.getInstance().loadWSDLInformationContainerFromEMFWS(wsdlFile);
					WsdlPort [] recordedPorts = EmfUtils.getWsdlPort(recorded);
					WsdlPort [] existingPorts = EmfUtils.getWsdlPort(existing);
					// Port ids from the recording are mapped to the ports of the container already
					// in the workspace, so calls refer to existing ports.
					tcb.mapWsdlPortsIDs(recordedPorts, existingPorts);
				}catch(Exception e){
					LoggingUtil.INSTANCE.error(WsTestGenerator.class, e);
				}
			}
		} else {
			if(file.exists()){
				String path = file.getFullPath().toPortableString();
				// A non-emfws resource that already exists is never overwritten; only a warning is
				// logged.
				LoggingUtil.INSTANCE.warning(NLS.bind(Messages.RESOURCE_EXISTS, path), WsTestGenerator.class);
			} else {
				file.create(is, IResource.KEEP_HISTORY, new NullProgressMonitor());
			}
		}
		} finally {
		// Closing the stream is attempted whatever happened above, and errors while closing are
		// ignored.
		try{
			is.close();
		}catch (Exception e){
			
		}
		}

		return true;
	}

	private boolean process(IConnectionPacket p) throws Exception {
		if (p instanceof IProxyConnectionTypePacket) {
			IProxyConnectionTypePacket pp = (IProxyConnectionTypePacket)p;
			Proxy proxy = Proxy.NO_PROXY;
			// Proxy endpoints are built only for non-direct types, from the packet's host and
			// port.
			if (pp.getProxyType() != Proxy.Type.DIRECT) {
				proxy = new Proxy(pp.getProxyType(), new InetSocketAddress(pp.getHost(), pp.getPort()));
			}
			connectionTypeNbToProxy.put(pp.getConnectionTypeId(), proxy);
			
		} else if (p instanceof IRecorderResourcePacket) {
			// Resource packets go to the certificate helper, and its answer is returned instead of
			// true.
			return digitalCertificateTestgenHelper.process((IRecorderResourcePacket) p);
			
		} else if (p instanceof IOpenConnectionPacket) { 
			IOpenConnectionPacket open = (IOpenConnectionPacket) p;
			connectionNbToConnectionTypeNb.put(open.getConnectionId(), open.getConnectionTypeId());
			connectionNbToUrl.put(open.getConnectionId(), open);
			// A secured connection opened over an underlying one inherits that connection's proxy
			// and server authentication. This lets HTTP packets on the new id find the entries
			// recorded before the tunnel was opened.
			if (p instanceof IProxyOpenSecuredConnectionPacket) {
				IProxyOpenSecuredConnectionPacket openSecured = (IProxyOpenSecuredConnectionPacket) p;
				IHttpAuthPacket proxyAuthPacket = connectionNbToProxyAuth.get(openSecured.getUnderlyingConnectionId());
				if (proxyAuthPacket!=null){
					connectionNbToProxyAuth.put(openSecured.getConnectionId(), proxyAuthPacket);
				}
				IHttpAuthPacket authPacket = connectionNbToAuth.get(openSecured.getUnderlyingConnectionId());
				if (authPacket!=null) {
					connectionNbToAuth.put(openSecured.getConnectionId(), authPacket);
				}
			}
		} else if (p instanceof ICloseConnectionPacket) {
			// not managed yet
		}
		// Every other connection packet, close included, is accepted without effect.
		return true;
	}
	
	private boolean process(IHttpPacket p) throws Exception {
		long elapsed = getContext().getStack().getElapsedTime(p.getStartTimestamp());
		long thinkTime = getContext().getTimeReference().toRelativeMilliseconds(elapsed);
		// For an unknown connection id both lookups yield null, and the fallback below turns that
		// into a direct connection.
		Proxy proxy = connectionTypeNbToProxy.get(connectionNbToConnectionTypeNb.get(p.getConnectionId()));
		if (proxy==null) {
			proxy = Proxy.NO_PROXY;
		}
		// The open packet and both authentication entries may be null if no matching packet came
		// before this one.
		IOpenConnectionPacket open = connectionNbToUrl.get(p.getConnectionId());
		IHttpAuthPacket connectionAuthentication = connectionNbToAuth.get(p.getConnectionId());  
		IHttpAuthPacket proxyAuthentication = connectionNbToProxyAuth.get(p.getConnectionId());

		WebServiceCall webServiceCall = TestGenUtil2.createWebServiceCallFromHttpPacket(
				getContext(),
				p, 
				open, 
				connectionAuthentication,
				proxyAuthentication,
				packetAuthentication,
				thinkTime, 
				this.transportConfiguration, 
				proxy, 
				digitalCertificateTestgenHelper.getOldToNewResources(),
				TestGenUIPlugin.isAutoDataCorrelationEnabled()
		);
		// packet authentication is only valid for one use 
		packetAuthentication = null;  
		// A null call means the builder produced nothing, so the packet is reported as not
		// handled.
		if (webServiceCall!=null) {
			getContext().getStack().add(webServiceCall, p.getEndTimestamp(), true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores authentication for later HTTP packets rather than emitting anything. A newer packet
	 * overwrites the stored one for the same connection, and other auth types are accepted but
	 * dropped.
	 */
	private boolean process(IHttpAuthPacket p) {
		if (p instanceof IHttpBasicAuthPacket) {
			packetAuthentication = (IHttpBasicAuthPacket) p;
		} else if (p instanceof IHttpNtlmProxyAuthPacket || p instanceof IHttpBasicProxyAuthPacket) {
			connectionNbToProxyAuth.put(p.getConnectionId(), p);
		} else if (p instanceof IHttpNtlmAuthPacket || p instanceof IHttpKerberosAuthPacket) {
			connectionNbToAuth.put(p.getConnectionId(), p);
		}
		return true;
	}

	@Override
	public void complete(IProgressMonitor monitor) throws CoreException {
		// TestGenUtil2 is completed before the configuration is finished and saved.
		TestGenUtil2.complete();
		
		completeProtocolList(wsConf.getConfiguration().getProtocolConfigurations());
		
		// Saving comes last so the default aliases added just before are persisted.
		wsConf.saveModel();
	}
	
	/**
	 * Adds the three default aliases whose names are not already present, so recorded aliases with
	 * those names are kept. For example, if only XdefaulthttpX exists, the JMS and MQ defaults are
	 * added.
	 */
	private void completeProtocolList(ProtocolConfigurationStoreManager storeMgr){
		
		boolean httpFound = false;
		boolean jmsFound = false;
		boolean mqFound = false;
		
		EList<ProtocolConfigurationAliasStore> list = storeMgr.getProtocolConfigurationAliasStore();
		for(ProtocolConfigurationAliasStore alias: list){
			if(alias.getAliasName().equals("XdefaulthttpX")){
				httpFound = true;
			}
			if(alias.getAliasName().equals("XdefaultjmsX")){
				jmsFound = true;
			}
			if(alias.getAliasName().equals("XdefaultmqX")){
				mqFound = true;
			}
		}
		
		if(!httpFound){
			storeMgr.addProtocolConfiguration("XdefaulthttpX", ProtocolCreationUtil.createHttpCallConfiguration());
		}
		
		if(!jmsFound){
			storeMgr.addProtocolConfiguration("XdefaultjmsX", ProtocolCreationUtil.createJMSProtocolConfiguration());
		}
		
		if(!mqFound){
			storeMgr.addProtocolConfiguration("XdefaultmqX", ProtocolCreationUtil.createMQProtocolConfiguration());
		}
		
	}

}
