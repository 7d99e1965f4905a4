/*
 * Turns a TestSuiteContent of recorded web service requests and responses into a load test, and
 * can also write the same content out as recording packets. doGenerateTestSuite reuses the
 * content's LTTest or creates a new one, asking for a file name through a wizard when needed. It
 * merges the protocol, SSL and keystore configurations into the test's web service configuration
 * and registers the XSDs in the project catalog. It then adds one call per request, paired by
 * index with a response, and correlates, saves and opens the test. fillRecordingSession writes
 * configuration, resource and data packets to a packet stream, and generateBinaryFile copies
 * binary message bodies into workspace files beside the test suite.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.ustc;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.core.ws.prefs.WSPrefs;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.util.WebServicesCreationUtil;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.ConfigurationFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.impl.ConfigurationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.internal.gscpacket.GscConfPacket;
import com.ibm.rational.test.lt.recorder.ws.internal.gscpacket.GscDataPacket;
import com.ibm.rational.test.lt.recorder.ws.internal.gscpacket.GscResourcePacket;
import com.ibm.rational.test.lt.recorder.ws.testgen.ISoaTestgenOptionDefinitions;
import com.ibm.rational.test.lt.recorder.ws.testgen.TestGenUtil2;
import com.ibm.rational.test.lt.recorder.ws.ustc.WSCreateTestsuiteFromUstcWizard;
import com.ibm.rational.test.lt.recorder.ws.xsd.XsdUtil;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.preferences.TestgenUIPreferences;
import com.ibm.rational.test.lt.ui.ws.wizards.WSNTSMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.binary.BinaryFinderEclipse;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.ui.testgen.TestSuiteContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.internal.execution.testgen.ui.TestgenUIUtility;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.hyades.test.ui.util.TestUIUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Has only static methods and no fields, so calls share no state except the workspace, the test
 * model and the packet stream or contents passed in.
 */
public class TestgenUstcUtil {

	/**
	 * Responses are read by the same index as requests, so the responses list must hold an entry,
	 * possibly null, at every request's index.
	 */
	public static void doGenerateTestSuite(TestSuiteContent contents, List<ArchivedCall> archivedCalls) {
		// Initialization
		boolean grfMode = false;		// true when an existing LTTest is provided
		String testsuiteFileName = contents.getTestsuiteName();
		LTTest test;
		Object o = contents.getLttest();
		// When the contents already carry an LTTest (grf mode), the file name is taken from that
		// test and any name in the contents is ignored.
		if (o != null && o instanceof LTTest) {
			grfMode = true;
			test = (LTTest) o;
			testsuiteFileName = TestGenUtil2.getTestSuiteFileNameFromTest(test);
		} else {
			// 1. Create Test Suite if not already existing
			if (testsuiteFileName == null) {
				// The active window is needed as the wizard's parent shell; without one the
				// failure is logged and nothing is generated.
				IWorkbenchWindow window = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
				if (window == null) {
					Log.log(Activator.getDefault(), "RPWF0132E_NULL_WINDOW");
					return;
				}

				WSCreateTestsuiteFromUstcWizard wizard = new WSCreateTestsuiteFromUstcWizard();
				WizardDialog wd = new WizardDialog(window.getShell(), wizard);
				wizard.init(window.getWorkbench(), null);
				// Cancelling the wizard ends generation before any test, file or configuration is
				// created.
				if (wd.open() == IDialogConstants.CANCEL_ID) {
					return;
				}

				testsuiteFileName = wizard.getFilename();
			}
			test = LttestFactory.eINSTANCE.createLTTest(testsuiteFileName);
		}
		
		// 1. Check Valid filename
		if (testsuiteFileName==null ||
			new String().equals(testsuiteFileName)) {
			return;
		}
		// The resolved name is written back because generateBinaryFile below reads it from the
		// contents to choose the output folder.
		contents.setTestsuiteName(testsuiteFileName);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Declared final because the editor-opening runnable posted at the end reads it.
		final IFile testsuiteFile = root.getFile(new Path(testsuiteFileName));

		// 1b. Populate the contents from the archived calls, if any
		if (archivedCalls != null) {
			// The builder is given the test file's parent folder, and it must fill the contents
			// before the lists below are read from them.
			TestContentsBuilder tcb = new TestContentsBuilder(testsuiteFile.getParent());
			tcb.populate(contents, archivedCalls);
		}

		List<Request> requests = contents.getRequests();
		List<Response> responses = contents.getResponses();
		List<ProtocolConfigurationAliasStore> protocolConfigs = contents.getProtocolConfigs();
		List<SSLConfiguration> sslConfigs = contents.getSslConfigs();
		List<KeyStoreConfiguration> ksConfigs = contents.getKsConfigs();
		Set<URI> xsds = contents.getXsds();

		// Binary files are written before the calls are built, so each message's resource proxy
		// already points at its workspace file when the message is added to the test.
		if (contents.isGenBinaryFileNeeded())
			generateBinaryFile(contents);
		
		// 2. Create new WS Conf, PDC, PC and SSLConf, and add them to the loaded LTTest
		WebServiceConfiguration wsConf = getOrCreateWebServiceConfiguration(test);
		// The content's configurations are appended to the existing stores as they are, with no
		// check for aliases or entries already present.
		ProtocolConfigurationStoreManager storeMgr = wsConf.getConfiguration().getProtocolConfigurations();

		EList listProtocolConfigs = storeMgr.getProtocolConfigurationAliasStore();
		listProtocolConfigs.addAll(protocolConfigs);

		// Runs after the merge, so a default alias supplied by the contents stops a second one
		// from being created.
		completeProtocolList(storeMgr);

		SSLConfigurationManager sslConfigMgr = wsConf.getConfiguration().getSslStore();
		EList listSslConfigs = sslConfigMgr.getSSLConfiguration();
		listSslConfigs.addAll(sslConfigs);

		KeystoreManager keyMgr = wsConf.getConfiguration().getAlgoStore();
		EList listKeystores = keyMgr.getKeyStoreConfiguration();
		listKeystores.addAll(ksConfigs);

		wsConf.saveModel();
		
			// 3. Add the Project level XSD file to the XSD Catalog of the Project
		IProject p = TestGenUtil2.getProjectFromTest(test);
		XSDCatalog catalog = XsdUtil.getXSDCatalog(p);
		// The catalog's current list is read once, before the loop, and serves as the duplicate
		// check for each URI below.
		List<String> currentXsdList = XsdUtil.getXsdList(catalog);
		
		for (URI uri : xsds) {
			// For a platform URI such as platform:/resource/proj/a.xsd, toPlatformString(true)
			// gives /proj/a.xsd. That path is added both as a workspace file and, through
			// findFilesForLocation, for any workspace file whose file system location matches it.
			if ("platform".equals(uri.scheme())) {
				IFile fileForTheURI = root.getFile(new Path(uri.toPlatformString(true)));
				
				if (fileForTheURI != null) {
					String filePathName = fileForTheURI.getFullPath().toString();
					if (! currentXsdList.contains(filePathName)) {
						XsdUtil.addXsdToCatalog(catalog, filePathName, XSDPathKind.WORKSPACE_LITERAL); 
					}
				}
				
				IFile[] fileList = root.findFilesForLocation(new Path(uri.toPlatformString(true)));

				for (IFile file : fileList) {
					String filePathName = file.getFullPath().toString();
					if (! currentXsdList.contains(filePathName)) {
						XsdUtil.addXsdToCatalog(catalog, filePathName, XSDPathKind.WORKSPACE_LITERAL); 
					}
				}
				
			} else if ("file".equals(uri.scheme())) {
				if (! currentXsdList.contains(uri.path())) {
					XsdUtil.addXsdToCatalog(catalog, uri.path(), XSDPathKind.FILE_SYSTEM_LITERAL); 
				}
			} else if ("http".equals(uri.scheme())) {
				if (! currentXsdList.contains(uri.toString())) {
					XsdUtil.addXsdToCatalog(catalog, uri.toString(), XSDPathKind.HTTP_LITERAL); 
				}
			}
		}
		// The catalog is saved once, after every URI has been handled.
		XsdUtil.saveXSDCatalog(catalog, p);
		
		// 4. Generate calls (with request and response) and the variables calls 
		//    For the moment only 1 Request and 1 Response per call
		int i = 0;

		// i keeps the response index in step with the request being processed.
		for (Request request : requests) {
			// Set values from global Preferences
			request.setThinkTime(WSPrefs.getDefault().getInt("CallThinkTime"));
			request.setTimeOut(WSPrefs.getDefault().getInt("CallTimeOut"));
			
			// Create a new WebServiceCall / WebServiceReturn
			WebServiceCall call = WebservicesFactory.eINSTANCE.createWebServiceCall();
			call.setCall(request);
			if (call != null)
				test.getElements().add(call);

			// A null response leaves the call without a return element. A non-null one is
			// attached, saved and given its adaptations before the call itself is saved.
			if (responses.get(i) != null) {
				WebServiceReturn ret = WebservicesFactory.eINSTANCE.createWebServiceReturn();
				ret.setReturned(responses.get(i));
				call.getMultiReceive().add(ret);
				ret.saveModel();
				WebServicesCreationUtil.createRPTAdaptations(ret);
			}
			
			// The host:port variable needs the call's protocol alias, so it is created only when
			// automatic data correlation is on.
			if (TestGenUIPlugin.isAutoDataCorrelationEnabled()) {
				// Create the correlated simple variables for the host:port couple in the connection
				createServerConnectionVariable(test, call);
			}

			// Create request RPTAdaptation (target protocol)
			call.saveModel();
			// The call is saved before its request adaptations are created, the same order used
			// for the return above.
			WebServicesCreationUtil.createRPTAdaptations(call);

			i++;
		}
		
		// 5. Correlate data, save the test and open it in its editor
		try {
			// Only a newly created test is correlated and opened in an editor; in grf mode the
			// existing test is only saved.
			if (!grfMode) {
				DataCorrelator dataCorrelator = DataCorrelator.getInstance();
				if (TestGenUIPlugin.isAutoDataCorrelationEnabled()) {
					dataCorrelator.correlateAll(test, new NullProgressMonitor(), TestgenUIPreferences.doAutoGenerateDcNames());
				}
				test.save();
				test.save();
				// Opening the editor is posted asynchronously to the UI thread, so this method
				// returns without waiting for it.
				if (Display.getDefault() != null) {
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							// The editor is chosen as the registry's default for the test suite's
							// file name.
							IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(testsuiteFile.getName());
							TestgenUIUtility.selectAndReveal(testsuiteFile, UiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow());
							TestUIUtil.openEditor(testsuiteFile, desc.getId());
						}
					});
				}
			} else {
				test.save();
				test.save();
			}
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);
		}
	}

	private static void createServerConnectionVariable(LTTest test, WebServiceCall wscall) {
		Protocol col = wscall.getCall().getSelectedProtocol();
		if (col.getProtocolConfigurationAlias() instanceof HttpCallConfigurationAlias)  {
			HttpCallConfigurationAlias conf = (HttpCallConfigurationAlias) col.getProtocolConfigurationAlias();
			String url = conf.getURL();
			String port_host = null;
			String serverconnectionvarname = "Host:Port_";
			if (url != null && !url.isEmpty()) {
					
				try {
					URL url2 = new URL(url);
					// A malformed URL is logged and leaves port_host null, and so does a URL with
					// no authority, which makes the method return below.
					port_host = url2.getAuthority();
				} catch (MalformedURLException e) {
					LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);
				}
					
				serverconnectionvarname += port_host;	
			}

			// No host:port to substitute
			if (port_host == null) {
				return;
			}

			// The variable is looked up in the test's server-connection container, using the
			// variable name and the host:port text as its value.
			CBVarContainer cont = LTVarUtil.getInstance().getContainer(test, WSNTSMSG.SERVERCONNECTION_VARCONTAINER);
			 
			CBVar var = LTVarUtil.getInstance().getVar(cont, serverconnectionvarname, port_host);				
			                           
			RPTAdaptation adaptation = wscall.getRPTAdaptation(conf.getUrl());
			Substituter substituter = CbdataFactory.eINSTANCE.createSubstituter();
			substituter.setDataSource(var);
			// indexOf finds the first occurrence of the authority in the URL, so the substituted
			// string equals port_host itself.
			int offset = url.indexOf(port_host);
			int length = port_host.length();
			substituter.setOffset(offset);
			substituter.setLength(length);
			// The substituter targets the HTTP Url attribute of the adaptation returned for the
			// alias URL.
			substituter.setSubstitutedAttribute("HTTP Url");
			substituter.setName("HTTP Url");
			substituter.setSubstitutedString(url.substring(offset, offset + length));
			adaptation.getSubstituters().add(substituter);				
		}						
	}

	/**
	 * Returns the first existing WebServiceConfiguration of the test when
	 * present. A new one gets SSL, protocol and keystore stores and is added to the test options.
	 * An existing one without a configuration gets a new RPT configuration.
	 */
	public static WebServiceConfiguration getOrCreateWebServiceConfiguration(LTTest test) {
		List options_list = test.getOptions();
		WebServiceConfiguration options = null;
		// Only the first WebServiceConfiguration among the options is used; any later ones are
		// ignored.
		for (Iterator<?> I = options_list.iterator(); I.hasNext(); ) {
			Object o = I.next();
			if (o instanceof WebServiceConfiguration) {
				options = (WebServiceConfiguration) o;
				break;
			}
		}
		
		if (options == null) {
			WebServiceConfiguration conf = WebservicesFactory.eINSTANCE.createWebServiceConfiguration();

			RPTWebServiceConfiguration rptConf = ConfigurationFactory.eINSTANCE.createRPTWebServiceConfiguration();

			rptConf.setSslStore(SecurityCreationUtil.createSSLConfigurationManager());
			rptConf.setProtocolConfigurations(ProtocolCreationUtil.createProtocolConfigurationStoreManager());
			rptConf.setAlgoStore(SecurityCreationUtil.createKeyStoreManager());

			conf.setConfiguration(rptConf);
			options = conf;
			// Adding the new configuration to the test options lets later calls with the same test
			// find and reuse it.
			options_list.add(options);
		}

		// Covers an existing configuration that has no RPT configuration yet, which would
		// otherwise break the store accessors used by callers.
		if (options.getConfiguration() == null) {
			options.setConfiguration(ConfigurationUtil.createRPTWebServiceConfiguration());
		}

		return options;
	}

	/**
	 * Alias names are compared by exact equals called on each alias name, so every alias in the
	 * store must have a non-null name.
	 */
	private static void completeProtocolList(ProtocolConfigurationStoreManager storeMgr) {
		// Make sure a default alias exists for the HTTP, JMS and MQ protocol configurations
		boolean httpFound = false;
		boolean jmsFound = false;
		boolean mqFound = false;
		
		EList<ProtocolConfigurationAliasStore> list = storeMgr.getProtocolConfigurationAliasStore();
		for (ProtocolConfigurationAliasStore alias : list) {
			if (alias.getAliasName().equals("XdefaulthttpX")) {
				httpFound = true;
			}
			if (alias.getAliasName().equals("XdefaultjmsX")) {
				jmsFound = true;
			}
			if (alias.getAliasName().equals("XdefaultmqX")) {
				mqFound = true;
			}
		}

		if (! httpFound) {  
			// No default HTTP alias yet: create it
			storeMgr.addProtocolConfiguration("XdefaulthttpX", 
					ProtocolCreationUtil.createHttpCallConfiguration());
		}

		if (! jmsFound) {
			// No default JMS alias yet: create it
			storeMgr.addProtocolConfiguration("XdefaultjmsX", 
					ProtocolCreationUtil.createJMSProtocolConfiguration());
		}
		
		if (! mqFound) {
			// No default MQ alias yet: create it
			storeMgr.addProtocolConfiguration("XdefaultmqX", 
					ProtocolCreationUtil.createMQProtocolConfiguration());
		}
	}


	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////// From here, code for Creating a .grf from a Test Suite Content ///////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////	
	


	private static boolean creat_WS_CONF(IPacketOutputStream writer, short recorderId, EObject o, long time) throws Exception {
		// Serializes the EMF object to text and writes its bytes as a packet attachment. It then
		// sends a conf packet on connection 0, with time used as both the entering and leaving
		// date. It returns true once the packet is written and false if an IOException was logged.
		boolean res = false;
		try {
			GscConfPacket p = new GscConfPacket(recorderId);
	        
			IPacketAttachment   contents = writer.createPacketAttachment();
			OutputStream os = contents.getOutputStream();
			// getBytes encodes with the platform default charset, and the byte count, not the
			// character count, is what is recorded as the content length.
			byte[]  content = EmfUtils.serializeEObject(o).getBytes();
			try {
				os.write(content);
			} finally {
				// The attachment stream is closed before the packet is given its content and
				// written.
				os.close();
			}
			p.setContent(contents, content.length);			
			p.setEnteringDate(time);
			p.setConnectionId(0);
			p.setLeavingDate(time);
			writer.writePacket(p);
			res = true;
		} catch (IOException e) {
			LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);			
		}
		return res;
	}

	private static void creat_WS_Message(IPacketOutputStream writer, short recorderId, Request r, Response response, long enteringTime, long leavingTime) throws Exception {
		// Writes one data packet holding a request and its response on connection 0; the packet
		// writes the messages through the writer itself.
		GscDataPacket p = new GscDataPacket(recorderId);        
		p.setRequest(r, writer);		
		p.setResponse(response, writer);		
		p.setEnteringDate(enteringTime);
		p.setConnectionId(0);
		p.setLeavingDate(leavingTime);        
		writer.writePacket(p);
	}

	private static void creat_WS_Resource(IPacketOutputStream writer, short recorderId, IFile file, long enteringTime, long leavingTime) throws Exception {
		// Start to fill the attachment and the packet
		// 1. Create the packet header
		IPacketAttachment   contents = writer.createPacketAttachment();
		// The packet is built around the attachment and written first; the same attachment is
		// filled with the file's bytes only after that.
		GscResourcePacket p = new GscResourcePacket(recorderId, file, contents);
		p.setEnteringDate(enteringTime);
		p.setConnectionId(0);
		p.setLeavingDate(leavingTime);

		writer.writePacket(p);

		// Fill the raw content

		OutputStream os = contents.getOutputStream();

		InputStream is = null;
		try {
		is = file.getContents();

		int n=0;
		// The file is copied in 8 KB chunks, and a read error is treated as end of file, so the
		// copy can stop early without any error being reported.
		int readBufferSize=8 * 1024;
		byte[] b =new byte[readBufferSize];
		while (n!=-1)
		{
			try
			{
				n=is.read(b,0,readBufferSize);
			}
			catch (IOException e)
			{
				n=-1;
			}

			if (n!=-1)
			{
				os.write(b, 0, n);
			}
		}

		} finally {
			// Errors while closing either stream are ignored, so they never replace an exception
			// thrown during the copy.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					// NOOP
				}
			}

			try
			{
				os.close();
			}
			catch (IOException e)
			{
				// NOOP
			}
		}
	}

	public static void fillRecordingSessionConfiguration(TestSuiteContent contents, RecordingSessionConfiguration sessionConfig) {
		RecorderConfiguration recorderConfiguration = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.proxy.httpProxy");
		sessionConfig.getRecorderConfigurations().add(recorderConfiguration);
		Set<URI> xsds = contents.getXsds();

		ArrayList<String> xsdlist = new ArrayList<String>();
		for (URI uri : xsds) {
			xsdlist.add(uri.path());
		}
		
		recorderConfiguration.setList(ISoaTestgenOptionDefinitions.xsdList, xsdlist);
	}

	public static void fillRecordingSession(TestSuiteContent contents, IPacketOutputStream writer,
			short recorderId, long enteringTime, long leavingTime, final Set<IFile> alreadyIn) {
		// Write Protocol Configuration stores
		List<ProtocolConfigurationAliasStore> protocolConfigs = contents.getProtocolConfigs();
		// Packets are written in a fixed order: protocol configurations, then SSL, keystores,
		// external files and finally messages. Each configuration packet is stamped with
		// enteringTime only.
		if (protocolConfigs != null && protocolConfigs.size() > 0) {
			for (ProtocolConfigurationAliasStore r : protocolConfigs) {
				try {
					creat_WS_CONF(writer, recorderId, r,enteringTime);
				} catch (Exception e) {
					// A failure on one item is logged and the loop goes on to the next, so one bad
					// item does not stop the session being written.
					LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);
				}
			}
		}
		
		// Write SSL Configurations
		List<SSLConfiguration> sslConfigs = contents.getSslConfigs();
		if (sslConfigs != null && sslConfigs.size() > 0) {
			for (SSLConfiguration r : sslConfigs) {
				try {
					creat_WS_CONF(writer, recorderId, r,enteringTime);
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);
				}
			}
		}

		// Write Keystore Configurations
		List<KeyStoreConfiguration> ksConfigs = contents.getKsConfigs();
		if (ksConfigs != null && ksConfigs.size() > 0) {
			for (KeyStoreConfiguration r : ksConfigs) {
				try {
					creat_WS_CONF(writer, recorderId, r,enteringTime);
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);
				}
			}
		}

	
		// Write Resources (external files not already written)
		Set<IFile> externalFileResources = contents.getExternalFileResources();
		if (externalFileResources != null && externalFileResources.size() > 0) {
			for (IFile r : externalFileResources) {
				try {
					// The caller-supplied alreadyIn set keeps a file shared by several contents
					// from being written twice across calls.
					if (! alreadyIn.contains(r)) {
						creat_WS_Resource(writer, recorderId, r, enteringTime, leavingTime);
					}						
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);
				}
			}
			// Every resource is marked as written, including one whose write failed, so a later
			// call will not retry it.
			alreadyIn.addAll(externalFileResources);
		}
		// Write Messages (requests/responses)

		List<Request> requests = contents.getRequests();
		List<Response> responses = contents.getResponses();

		// Messages are written only when both lists have the same size; for example, 3 requests
		// with 2 responses write no messages at all.
		if (requests != null && requests.size() > 0 && responses!=null &&
				responses.size() == requests.size()) {
			int i = 0;
			for (Request r : requests) {
				try {
					creat_WS_Message(writer, recorderId, r, responses.get(i), enteringTime, leavingTime);
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);
				}
				i++;				
			}			
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////// From here, code for generating binary files of the messages /////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////	

	public static void generateBinaryFile(TestSuiteContent contents) {
		// For a test suite name /proj/tests/MyTest.testsuite, the folder is /proj/tests and the
		// suite name is MyTest.
		String testsuitFileName = new Path(contents.getTestsuiteName()).
				removeFileExtension().removeLastSegments(1).
				toOSString();

		String testSuiteName = new Path(contents.getTestsuiteName()).
				removeFileExtension().lastSegment();

		List<Request> requests=contents.getRequests();
		if (requests != null && requests.size()>0)
			for (Request r : requests)
			{
				// A file name is generated for each message from the MyTest_ prefix and the
				// .binary suffix. Requests are not checked for null here, while null responses are
				// skipped below.
				String name = BinaryFinderEclipse.generateRightBinaryFileName(testSuiteName + "_", ".binary" );		
				IPath path = new Path(testsuitFileName).append(name);
				generateFromMessage(r, path.toOSString());
			}

		List<Response> responses=contents.getResponses();
		if (responses != null && responses.size()>0)
			for (Response r : responses)
				if (r!=null)
				{
					String name =BinaryFinderEclipse.generateRightBinaryFileName(testSuiteName + "_", ".binary" );			
					IPath path = new Path(testsuitFileName).append(name);
					generateFromMessage(r, path.toOSString());
				}

	}

	public static void generateFromMessage(Message message, String name){
		// Only a message whose binary content has a resource proxy is copied; other messages are
		// left unchanged.
		BinaryContent content = MessageUtil.getBinaryContentIfExist(message);
		if(content!=null && content.getResourceProxy()!=null){
			IFile file =  ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(name));
			if(file!=null){
				InputStream stream = content.getInputStream();
				try {
					// An existing file is overwritten in place, and otherwise a new file is
					// created with force set to true.
					if (file.exists())
						file.setContents(stream, false,false,new NullProgressMonitor());
					else{
						file.create(stream, true,null);
						
					}
					stream.close();
					// After the write, the content's proxy is replaced so that it points at the
					// new workspace path with that file's local timestamp.
					content.setResourceProxy(AdaptationCreationUtil.createResourceProxy(
							file.getFullPath().toPortableString(),
							file.getLocalTimeStamp()));
				} catch (CoreException e) {
					// A failed write is logged, and the proxy keeps its old value because the
					// replacement above is skipped.
					Log.log(Activator.getDefault(), "RPWF0011E_ERROR_COMPLETING", e); //$NON-NLS-1$
				} catch (IOException e) {
					Log.log(Activator.getDefault(), "RPWF0011E_ERROR_COMPLETING", e); //$NON-NLS-1$
				}
			}
		}
	}


}
