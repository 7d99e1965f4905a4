/*
 * Turns recorded web-service calls into test contents: each request and response is cloned through
 * EMF serialization, and the clone is walked for everything it references. That covers protocol,
 * SSL and key store configurations, WSDL models, policies, attachments and catalog schemas, and
 * referenced files are copied into a destination container with their paths rewritten. populate or
 * rebindResources must run first, because they set the mode that every parse and copy method
 * reads. Configuration names already handled are remembered in lists so each is cloned once per
 * builder, and portIDs carries old-to-new WSDL port IDs from WSDL model cloning into SOAP
 * transformations.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.ustc;

import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.MimeOrDimeAttachmentUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.DataTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UniqueIDUtil;
import com.ibm.rational.test.lt.recorder.ws.testgen.wizard.Messages;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.XmlMessageUtils;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.IImportInteraction;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;
import com.ibm.rational.ttt.common.ustc.resources.scm.monitoring.EMFWSUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.LocalWSDLDependenciesVisitor;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.xmledit.UstcXmlMessageFactory;
import com.ibm.rational.ttt.ustc.ui.testgen.TestSuiteContent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osgi.util.NLS;

/**
 * Holds mutable per-run state, so one instance serves one populate or rebindResources run; reusing
 * it keeps earlier names in the used lists and skips those configurations.
 */
public class TestContentsBuilder 
{
	/**
	 * Mode that decides where configurations come from and whether files are copied:
	 * CREATE_RECSESSION keeps original paths, CREATE_TEST_FROM_GSC_BUTTON imports files into the
	 * destination, and CREATE_TEST_FROM_RECSESSION reads configurations from a given
	 * WebServiceConfiguration and only computes destination paths.
	 */
	private enum KIND {
		CREATE_TEST_FROM_GSC_BUTTON,
		CREATE_RECSESSION,
		CREATE_TEST_FROM_RECSESSION
	}

	/**
	 * Extension added to WSDL model clones made when there is no destination; cleanEMFWSClones
	 * deletes every workspace file with this extension.
	 */
	public static final String DUMMY_EMFWS_EXTENSION = "clonedemfws"; //$NON-NLS-1$
	/**
	 * Text searched in WSDL model lines to find and replace a port's unique ID while cloning.
	 */
	public static final String UID_TAG ="uniqueID=\""; //$NON-NLS-1$
	/**
	 * Left null until populate or rebindResources sets it; the parse and copy methods compare
	 * against it.
	 */
	private KIND kind;
	/**
	 * Null means recording-session mode, in which populate keeps files at their original paths.
	 */
	private IContainer destination;
	/**
	 * Every store file met, plus the local dependencies of imported WSDL files; handed to the test
	 * contents as external resources.
	 */
	private Set<IFile> gscResources;
	/**
	 * Maps a recorded WSDL port unique ID to the ID of the matching port in a cloned or already
	 * existing WSDL model.
	 */
	private HashMap<String, String> portIDs;

	/**
	 * Names of protocol aliases, SSL stores and key stores already handled; a name is added before
	 * its lookup, so a name that is missing from the store is not looked up again.
	 */
	ArrayList<String> usedConfigs;
	ArrayList<String> usedSslConfigs;
	ArrayList<String> usedKsConfigs;
	/**
	 * WSDL model clones already created or matched in this run, so an existing clone is only
	 * reported and mapped once.
	 */
	ArrayList<IFile> handledFiles;
	/**
	 * Cloned configurations collected for the test contents, each at most once per name.
	 */
	ArrayList<ProtocolConfigurationAliasStore> protocolConfigs;
	ArrayList<SSLConfiguration> sslConfigs;
	ArrayList<KeyStoreConfiguration> ksConfigs;
	
	/**
	 * Schema URIs used by XML contents; being a set, repeated schemas are stored once.
	 */
	Set<URI> usedXsds = new HashSet<URI>();
	
	/**
	 * Configuration source used instead of the global store in CREATE_TEST_FROM_RECSESSION mode.
	 */
	WebServiceConfiguration rebindWsConf;
	
	/**
	 * Only allocates the collections; the mode stays unset until populate or rebindResources is
	 * called.
	 */
	public TestContentsBuilder(IContainer destinationFolder) {
		destination = destinationFolder;
		gscResources = new HashSet<IFile>();
		portIDs = new HashMap<String, String>();
		
		usedConfigs = new ArrayList<String>();
		usedSslConfigs = new ArrayList<String>();
		usedKsConfigs = new ArrayList<String>();
		protocolConfigs = new ArrayList<ProtocolConfigurationAliasStore>();
		sslConfigs = new ArrayList<SSLConfiguration>();
		ksConfigs = new ArrayList<KeyStoreConfiguration>();

		handledFiles = new ArrayList<IFile>();
	}
	
	/**
	 * Pairs each recorded port with an existing port that has the same port, operation, binding
	 * and WSDL names, and records the ID pair in portIDs.
	 */
	public void mapWsdlPortsIDs(WsdlPort[] recordedPorts, WsdlPort[] existingPorts) {
		// Works on a copy of the existing ports so matched ones can be removed, which means each
		// existing port is matched to at most one recorded port.
		ArrayList<WsdlPort> ports = new ArrayList<WsdlPort>(Arrays.asList(existingPorts));
		for (int i=0; i<recordedPorts.length; ++i) {
			// Any exception while reading a recorded port's names skips that port without logging;
			// the remaining ports are still processed.
			try {
				String portName = recordedPorts[i].getName();
				String opName   = recordedPorts[i].getWsdlOperation().getName();
				String bindName = recordedPorts[i].getWsdlOperation().getWsdlBinding().getName();
				String wsdlName = recordedPorts[i].getWsdlOperation().getWsdlBinding().getWsdl().getName();
				Iterator<WsdlPort> iter = ports.iterator();
				while (iter.hasNext()) {
					WsdlPort existingPort = iter.next();
					if (portName.equals(existingPort.getName()) &&
						opName.equals(existingPort.getWsdlOperation().getName()) &&
						bindName.equals(existingPort.getWsdlOperation().getWsdlBinding().getName()) &&
						wsdlName.equals(existingPort.getWsdlOperation().getWsdlBinding().getWsdl().getName())) {
						// Removing the match and breaking keeps the first match only; with two
						// identical existing ports, the second is left for the next recorded port.
						portIDs.put(recordedPorts[i].getUniqueID(), existingPort.getUniqueID());
						iter.remove();
						break;
					}
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Builds the contents from the calls: each call's request and response are cloned and walked,
	 * and schemas are read from the call's own messages, not from the clones.
	 */
	public void populate(TestSuiteContent testContents, List<ArchivedCall> list) {
		// A null destination selects recording-session mode, where copyResource returns original
		// files; otherwise files are imported into the destination.
		if (destination == null)
			kind = KIND.CREATE_RECSESSION;
		else
			kind = KIND.CREATE_TEST_FROM_GSC_BUTTON;
		
		ArrayList<Request> requests = new ArrayList<Request>();
		ArrayList<Response> responses = new ArrayList<Response>();
		// A failure in any step of a call is logged and the loop goes on; if cloning fails, that
		// call adds nothing, so the request and response lists stay aligned by index.
		for (Call call : list) {
			try {
				Request clonedRequest = cloneRequest(call);
				Response clonedResponse = cloneResponse(call);
				requests.add(clonedRequest);
				// The response clone may be null when the call has no response; it is still added
				// so indexes keep matching the requests.
				responses.add(clonedResponse);
				getCatalogSchemas(call.getRequest());
				if (call.getResponse() != null)
					getCatalogSchemas(call.getResponse());
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(TestgenUstcUtil.class, e);
			}
		}
		
		testContents.setRequests(requests);
		testContents.setResponses(responses);
		testContents.setProtocolConfigs(protocolConfigs);
		testContents.setSslConfigs(sslConfigs);
		testContents.setKsConfigs(ksConfigs);
		// The collected configurations and schemas are handed over as they are; the builder keeps
		// references to the same lists.
		testContents.setXsds(usedXsds);

		testContents.setExternalFileResources(gscResources);
	}

	/**
	 * Walks an existing request and response in place, not clones, reading protocol and SSL
	 * configurations from wsConf instead of the global store; paths are pointed at destination
	 * files without importing them.
	 */
	public void rebindResources(WebServiceConfiguration wsConf, Request request, Response response) {
		kind = KIND.CREATE_TEST_FROM_RECSESSION;
		rebindWsConf = wsConf;
		try {
			parseRequest(request);
			if (response != null)
				parseResponse(response);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error("rebindResources error", TestContentsBuilder.class, e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Deletes, with force, every workspace file with the clone extension; the visitor returns true
	 * for all resources so the whole tree is walked.
	 */
	public void cleanEMFWSClones() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResourceVisitor cleaner = new IResourceVisitor() { 
			public boolean visit(IResource res) throws CoreException {
				if (DUMMY_EMFWS_EXTENSION.equals(res.getFileExtension())) {
					res.delete(true, new NullProgressMonitor());
					return true;
				}
				return true;
			} 
		};
		
		try {
			root.accept(cleaner);
		} catch (CoreException e) {
			// A CoreException stops the walk; files deleted before it stay deleted.
			LoggingUtil.INSTANCE.error("Error while cleaning emfws clones", TestContentsBuilder.class, e); //$NON-NLS-1$
		}
	}

	/**
	 * Computes the CRC32 of a file on disk by reading it to the end in 1024-byte chunks; the
	 * checked stream updates the checksum as bytes pass through the buffered wrapper.
	 */
	private long getChecksumValue(String f) throws Exception {
		final CheckedInputStream check;
		check = new CheckedInputStream(new FileInputStream(f),  new CRC32());
        final BufferedInputStream in = new BufferedInputStream(check);
        final byte buf[]= new byte[1024];
        while (in.read(buf) != -1);
        in.close();
        return check.getChecksum().getValue();
	}
	
	/**
	 * Reports true only when the destination file exists, the length check passes and both files
	 * on disk have the same CRC32; it decides whether copyResource can skip an import.
	 */
	private boolean fileExistsInDestination(IFile origfile, IFile destFile) throws Exception {
		if (!destFile.exists())
			return false;
		
		if (origfile.getFullPath().toFile().length() != destFile.getFullPath().toFile().length())
			return false;
		
	 	String file1 = origfile.getRawLocation().toOSString();
	 	String file2 = destFile.getRawLocation().toOSString();
	 	
	 	if (getChecksumValue(file1) == getChecksumValue(file2))
	 		return true;
	 	return false;
	}
	
	/**
	 * Resolves a workspace path to the file a test should reference, importing it into the
	 * destination when needed, and returns null when anything throws. Example:
	 * "/P/.gscStore/a/b.wsdl" with destination "/T/tests" gives "/T/tests/b.wsdl", taking only the
	 * file name, so files with equal names from different folders land on the same target.
	 */
	private IFile copyResource(String portablePath, String fileType) {
		try {
			IFile origfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(portablePath));
			boolean isGscStorePath = GSCProjectHelper.isGSCStorePath(portablePath);
			
			// Store files are recorded as external resources in every mode, even when the original
			// path is returned.
			if (isGscStorePath) {
				gscResources.add(origfile);
			}

			// In recording-session mode the original file is referenced, so nothing is copied.
			if (destination == null || kind == KIND.CREATE_RECSESSION) {
				return origfile;
			}
			
			IFile destFile = destination.getFile(new Path(origfile.getName()));
			// Files outside the store are never imported; the returned file may not exist, and
			// callers rewrite a path only when it does.
			if (!isGscStorePath)
				return destFile;
			
			// Rebinding only computes the destination path and expects the file to be there
			// already.
			if (kind == KIND.CREATE_TEST_FROM_RECSESSION) {
				return destFile;
			}
			
			// Imports only when no identical file exists; the import never prompts, always
			// overwrites and logs errors, and fileType null is turned into an empty type.
			if (!fileExistsInDestination(origfile,destFile)) {
				if (fileType == null)
					fileType = new String();
				String fullPath = origfile.getRawLocation().toOSString();
				WImportUtil util = new WImportUtil (new IImportInteraction() {
					public void log(Exception cause, String logKey, String logArg, String userTitle, String userMsg) {
						LoggingUtil.INSTANCE.error(userMsg, TestContentsBuilder.class, cause);
					}
					public boolean wantToOverwriteFile(IFile file) { return true; }
					public boolean canDisplayPrompt() { return false; }
				});
				util.importSomething(fullPath, destination, fileType);
			}

			// For WSDL files, the local dependencies of the destination file are added as external
			// resources; the code reaches this after the import, or with the file already present.
			if (WImportUtil.WSDL_FILES.equals(fileType)) {
					List<IResource> deps = LocalWSDLDependenciesVisitor.getDependencies(destFile);
					Iterator<IResource> iter = deps.iterator();
					while (iter.hasNext()) {
						IResource res  = iter.next();
						if (res instanceof IFile)
							gscResources.add((IFile)res);
					}
					return destFile;
			}
			
			return destFile;
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(TestContentsBuilder.class, e);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void parseAttachment(final AttachmentContent att) throws Exception {
		if (att==null)
			return;
		if (att.getAttachments()==null)
			return;
		for (AbstractAttachment aa : (List<AbstractAttachment>) att.getAttachments().getAbstractAttachment() ) {
			IResourceProxy proxy = MimeOrDimeAttachmentUtil.getIResourceProxyForAttachment(aa);
			IFile res = copyResource(proxy.getPortablePath(), null);
			if (res != null && res.exists())
				proxy.setPortablePath(res.getFullPath().toPortableString());
		}
	}

	/**
	 * Clones the protocol configuration behind the request's selected alias once per alias name,
	 * then the SSL configuration it uses and, for HTTP, the Kerberos configuration file.
	 */
	private void parseRequestProtocol(Request req) throws Exception {
		Protocol p = req.getSelectedProtocol();
		ProtocolConfigurationAlias alias = p.getProtocolConfigurationAlias();

		// The alias name is recorded before the lookup, so an alias missing from the store is not
		// searched again in this run.
		if (!usedConfigs.contains(alias.getName())) {
			usedConfigs.add(alias.getName());
			
			ProtocolConfigurationAliasStore clone = parseProtocolConfigurationAliasStore(alias.getName());
			if (clone == null)
				return;
			protocolConfigs.add(clone);
			
			ProtocolConfiguration pConfig = clone.getConfiguration();
			// HTTP configurations can carry SSL and Kerberos settings, MQ configurations only SSL;
			// any other configuration type is added with no further resources.
			if (pConfig instanceof HttpCallConfiguration) {
				if (((HttpCallConfiguration)pConfig).isUseSSLConnection()) {
					String sslName = ((HttpCallConfiguration)pConfig).getSSLConnection().getStoreAlias();
					if (!usedSslConfigs.contains(sslName)) {
						usedSslConfigs.add(sslName);
						SSLConfiguration sslClone = parseSslConfiguration(sslName);
						if (sslClone != null)
							sslConfigs.add(sslClone);
					}
				}
				if (((HttpCallConfiguration)pConfig).isUseKerberosAuth()) {
					KerberosAuthentification kerb = ((HttpCallConfiguration)pConfig).getKerberosAuthentification();
					// The Kerberos file path is rewritten in the cloned configuration, so the
					// store's configuration keeps its original path.
					com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy resourceProxy = kerb.getConfigurationFile();
					if (resourceProxy!=null) {
						IFile ret = copyResource(resourceProxy.getPortablePath(), null);
						if (ret != null && ret.exists())
							resourceProxy.setPortablePath(ret.getFullPath().toPortableString());
					}
				}
			} else if (pConfig instanceof MQProtocolConfiguration) {
				if (((MQProtocolConfiguration)pConfig).isUseSSLConfiguration()) {
					String sslName = ((MQProtocolConfiguration)pConfig).getSSLConnection().getStoreAlias();
					if (!usedSslConfigs.contains(sslName)) {
						usedSslConfigs.add(sslName);
						SSLConfiguration sslClone = parseSslConfiguration(sslName);
						if (sslClone != null)
							sslConfigs.add(sslClone);						
					}
				}
			}
		}
	}

	/**
	 * Clones the WSDL model behind a SOAP request's port, giving its ports new unique IDs, and
	 * switches the request to the new port ID. Nothing is cloned in rebind mode or when no
	 * container is known for the port, and in GSC button mode ports outside the store are left
	 * untouched.
	 */
	private void parseSoapMessage(SoapMessageTransformation smt) throws Exception {
		WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
		String port_id = smt.getWsdlPortId();
		WSDLInformationContainer cont = store.getWsdlInformationContainerFor(port_id);
		String portablePath = null;
		if (cont != null && kind != KIND.CREATE_TEST_FROM_RECSESSION) {
			WsdlPort origPort = store.getWsdlPortById(port_id);
			portablePath = cont.getWsdl().getResourceProxy().getPortablePath();
			String clonedEMFWS = null;
			if (kind==KIND.CREATE_TEST_FROM_GSC_BUTTON) {
				if (!GSCProjectHelper.isGSCStorePath(portablePath))
					return;
				
				// Mirrors the path below the store under the destination. Example:
				// "/P/.gscStore/svc/x.wsdl" with destination "/T/tests" takes "/svc/x.wsdl" after
				// ".gscStore" and yields "/T/tests/svc/x.wsdl.emfws".
				IPath p = destination.getFullPath().removeTrailingSeparator();
				int idx = portablePath.indexOf(".gscStore") + ".gscStore".length(); //$NON-NLS-1$ //$NON-NLS-2$
				p = p.append(portablePath.substring(idx)).addFileExtension("emfws"); //$NON-NLS-1$
				clonedEMFWS = p.toPortableString();
			} else {
				// Without a destination the clone sits beside the WSDL, for example
				// "/P/.gscStore/svc/x.wsdl.clonedemfws", which cleanEMFWSClones can later remove.
				clonedEMFWS = new StringBuilder().append(portablePath).append(".").append(DUMMY_EMFWS_EXTENSION).toString(); //$NON-NLS-1$
			}

			IFile clonedFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(clonedEMFWS));
			// A missing clone is written line by line from the container's file on disk; an
			// existing clone is reused and its ports are mapped by name instead.
			if (!clonedFile.exists()) {
				File origFile = ModelStoresLoadSaveManager.getFileFor(cont);
				BufferedReader in = new BufferedReader(new FileReader(origFile));
				PrintWriter out = null;
				try {
				out = new PrintWriter(clonedFile.getRawLocation().toFile());
				
	            String buffer = in.readLine();
	            while (buffer != null) {
					int idx;
					// modify the uniqueId to have a new one for the clone
					if (buffer.indexOf("<WsdlPort") != -1 && (idx=buffer.indexOf(UID_TAG)) != -1){ //$NON-NLS-1$
						String[] parts = buffer.split(UID_TAG);
						idx = parts[1].indexOf('"');
						String oldID = parts[1].substring(0, idx);
						String newID = UniqueIDUtil.createUniqueID(origPort);
						portIDs.put(oldID, newID);
						buffer = new StringBuilder().append(parts[0]).append(UID_TAG).append(newID).append(parts[1].substring(idx)).toString();
					}
					// replaceAll reads "/.gscStore" as a regular expression, replacing matches
					// with the destination path so store references in the clone point into the
					// destination.
					if (destination != null)
						buffer= buffer.replaceAll("/.gscStore",destination.getFullPath().toPortableString()); //$NON-NLS-1$
					out.println(buffer);
					buffer = in.readLine();
				}
				} finally {
					if (out != null)
						out.close();
					in.close();
				}

				// Without the refresh the workspace would not see the file that was written
				// straight to disk.
				clonedFile.refreshLocal(IResource.DEPTH_ZERO, null); // sync the file data with the model representation

				// The WSDL is imported with its dependencies, then the clone itself; in GSC button
				// mode the clone's store check decides whether copyResource imports it.
				copyResource(portablePath, WImportUtil.WSDL_FILES);
				copyResource(clonedEMFWS, null);
				
				// Copies the policy and key store files the container's security settings refer
				// to.
				parseWSDLInformationContainer(cont);
				handledFiles.add(clonedFile);
				
			} else if (!handledFiles.contains(clonedFile)) {
				handledFiles.add(clonedFile); 
				// the clone already exists: map the recorded port IDs to the ones of the existing file
				String clonedName = clonedFile.getFullPath().removeFileExtension().toPortableString();
				LoggingUtil.INSTANCE.warning(NLS.bind(Messages.RESOURCE_EXISTS, clonedName), TestContentsBuilder.class);
				if (portIDs.get(port_id)==null) {
					WSDLInformationContainer existing = EMFWSUtil.getFirstContainerFromFile(clonedFile);
					WsdlPort[] recordedPorts = EmfUtils.getWsdlPort(cont);
					WsdlPort[] existingPorts = EmfUtils.getWsdlPort(existing);
					mapWsdlPortsIDs(recordedPorts, existingPorts);
				}
			}
		}
		// The port ID changes only when a mapping exists, differs from the current ID as a
		// reference, and the WSDL path is a store path.
		String new_port_id = portIDs.get(port_id);
		if (new_port_id != null && new_port_id != port_id)
			if (GSCProjectHelper.isGSCStorePath(portablePath))
				smt.setWsdlPortId( new_port_id ); // set to another port ID if necessary
	}

	/**
	 * Walks a request for everything it references: WSDL port, overridden security algorithms for
	 * sent and received data, protocol configuration and attachments. Each step has its own try,
	 * so one failure is logged and the later steps still run.
	 */
	private void parseRequest(Request req) {
		if (req.getMessageTransformation() instanceof SoapMessageTransformation) {
			SoapMessageTransformation smt = (SoapMessageTransformation)req.getMessageTransformation();
			try {
				parseSoapMessage(smt);
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error("parseSoapMessage error", TestContentsBuilder.class, e); //$NON-NLS-1$
			}
			// Security algorithms are walked only for directions whose data transformations are
			// overridden on the message.
			if (smt.isOverrideForDataSent()) {
				@SuppressWarnings("unchecked")
				EList<DataTransformation> algos = smt.getDataSent();
				try {
					parseSecurityAlgorithm(algos);
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error("parseRequestSecurityAlgorithm error", TestContentsBuilder.class, e); //$NON-NLS-1$
				}
			}
			if (smt.isOverrideForDataReceived()) {
				@SuppressWarnings("unchecked")
				EList<DataTransformation> algos = smt.getDataReceived();
				try {
					parseSecurityAlgorithm(algos);
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error("parseRequestSecurityAlgorithm error", TestContentsBuilder.class, e); //$NON-NLS-1$
				}
			}
		}
		
		try {
			parseRequestProtocol(req);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error("parseRequestProtocol error", TestContentsBuilder.class, e); //$NON-NLS-1$
		}
		
		try {
			parseAttachment(MessageUtil.getAttachmentContentIfExist(req));
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error("parseRequestAttachment error", TestContentsBuilder.class, e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Serializes the request and deserializes it into an independent copy, then walks the copy, so
	 * path and port ID rewrites affect the clone and not the recorded call.
	 */
	private Request cloneRequest(Call call) throws Exception {
		Request req = call.getRequest();
		String s = EmfUtils.serializeEObject(req);
		call.setRequest(req);
		Request req2 = (Request)EmfUtils.deserializeEObject(s);
		parseRequest(req2);
		return req2;
	}

	private void parseResponse(Response resp) {
		try {
			parseAttachment(MessageUtil.getAttachmentContentIfExist(resp));
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error("parseResponseAttachment error", TestContentsBuilder.class, e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Same cloning as cloneRequest for the response; a call with no response yields null, and only
	 * attachments are walked.
	 */
	private Response cloneResponse(Call call) throws Exception {
		Response resp = call.getResponse();
		if (resp == null)
			return null;
		Response resp2 = (Response)EmfUtils.deserializeEObject(EmfUtils.serializeEObject(resp));
		call.setResponse(resp);
		parseResponse(resp2);
		return resp2;
	}
	
	/**
	 * Clones a key store configuration from the global store by name and points its key file at
	 * the copied file; returns null when the name is unknown. The original is taken out of the
	 * store list while it is serialized, then put back at the same index, so the store's order is
	 * unchanged.
	 */
	private KeyStoreConfiguration parseSecurityAlgoConfiguration(String name) throws Exception
	{
		RPTWebServiceConfiguration root = UstcCore.getInstance().getUstcModel().getStore();
		KeystoreManager keyMgr = root.getAlgoStore();
		EList<KeyStoreConfiguration> list = keyMgr.getKeyStoreConfiguration();
		KeyStoreConfiguration keyConfig = keyMgr.getKeyStoreConfiguration(name);
		if(keyConfig != null)
		{
			int index = list.indexOf(keyConfig);
			list.remove(index);
			String s = EmfUtils.serializeEObject(keyConfig);
			list.add(index, keyConfig);
			KeyStoreConfiguration newKSConf = (KeyStoreConfiguration)EmfUtils.deserializeEObject(s);
			if (newKSConf.getKeyConfiguration() != null) {
				com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy resourceProxy = newKSConf.getKeyConfiguration().getResourceProxy();
				if (resourceProxy!=null) {
					IFile ret = copyResource(resourceProxy.getPortablePath(), null);
					if (ret != null && ret.exists())
						resourceProxy.setPortablePath(ret.getFullPath().toPortableString());
				}
			}
			return newKSConf;
		}
		return null;
	}
	
	/**
	 * Returns the named SSL configuration with its key and trust files pointed at copied files, or
	 * null when the name is unknown. In rebind mode this is the configuration object of
	 * rebindWsConf itself, so its paths are changed in place; otherwise it is a serialized copy
	 * taken from the global store.
	 */
	private SSLConfiguration parseSslConfiguration(String sslName) throws Exception
	{
		RPTWebServiceConfiguration root = null;
		if(kind == KIND.CREATE_TEST_FROM_RECSESSION)
			root = rebindWsConf.getConfiguration();
		else
			root = UstcCore.getInstance().getUstcModel().getStore();
		SSLConfigurationManager sslConfigurationManager  = root.getSslStore();
		EList<SSLConfiguration> list = sslConfigurationManager.getSSLConfiguration();
		SSLConfiguration sslConfig = sslConfigurationManager.getSSLConfiguration(sslName);
		if(sslConfig != null)
		{
			SSLConfiguration newSSLConf = null;
			if(kind == KIND.CREATE_TEST_FROM_RECSESSION)
				newSSLConf = sslConfig;
			else
			{
				// Same remove, serialize and put back sequence as for key stores, keeping the
				// store list order.
				int index = list.indexOf(sslConfig);
				list.remove(index);
				String s = EmfUtils.serializeEObject(sslConfig);
				list.add(index, sslConfig);
				newSSLConf = (SSLConfiguration)EmfUtils.deserializeEObject(s);
			}
			if (newSSLConf.getKey() != null) {
				com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy resourceProxy = newSSLConf.getKey().getResourceProxy();
				if (resourceProxy!=null) {
					IFile ret = copyResource(resourceProxy.getPortablePath(), null);
					if (ret != null && ret.exists())
						resourceProxy.setPortablePath(ret.getFullPath().toPortableString());
				}
			}
			if (newSSLConf.getTrust() != null) {
				com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy resourceProxy = newSSLConf.getTrust().getResourceProxy();
				if (resourceProxy!=null) {
					IFile ret = copyResource(resourceProxy.getPortablePath(), null);
					if (ret != null && ret.exists())
						resourceProxy.setPortablePath(ret.getFullPath().toPortableString());
				}
			}
			return newSSLConf;
		}
		return null;
	}
	
	/**
	 * Returns the named protocol alias store, or null if unknown: in rebind mode the object held
	 * by rebindWsConf itself, otherwise a serialized copy from the global store, taken while the
	 * original is briefly out of the list and then put back at its index.
	 */
	private ProtocolConfigurationAliasStore parseProtocolConfigurationAliasStore(String aliasName) throws Exception
	{
		RPTWebServiceConfiguration root = null;
		
		if(kind == KIND.CREATE_TEST_FROM_RECSESSION)
			root = rebindWsConf.getConfiguration();
		else
			root = UstcCore.getInstance().getUstcModel().getStore();
		ProtocolConfigurationStoreManager configMgr = root.getProtocolConfigurations();
				
		ProtocolConfigurationAliasStore config = configMgr.getProtocolConfigurationAliasStore(aliasName);
		if(config != null)
		{
			if(kind == KIND.CREATE_TEST_FROM_RECSESSION)
				return config;
			
			EList<ProtocolConfigurationAliasStore> list = configMgr.getProtocolConfigurationAliasStore();
			int index = list.indexOf(config);
			list.remove(index);
			String s = EmfUtils.serializeEObject(config);
			list.add(index, config);
			return (ProtocolConfigurationAliasStore)EmfUtils.deserializeEObject(s);
		}
		return null;
	}
	
	/**
	 * Collects the catalog schemas used by each XML content of a message; every content is cast to
	 * DataContent. Schemas with the platform scheme are copied like other files and stored as a
	 * platform resource URI of the resulting file, while any other scheme is stored unchanged.
	 */
	private void getCatalogSchemas(Message m)
	{
		EList<?> requestData = m.getContents();
		for (Iterator<?> it = requestData.iterator() ; it.hasNext() ; )
		{
			DataContent object = (DataContent)it.next();
			if(object instanceof XmlContent)
			{
				XmlContent xc = (XmlContent)object;			
				IXmlMessage msg = UstcXmlMessageFactory.getMessage(xc);
					
		        Set<URI> catalogSchemas =  XmlMessageUtils.getCatalogSchemas(msg);
		        for (URI uri : catalogSchemas)
		        {
		        	if("platform".equals(uri.scheme())) //$NON-NLS-1$
		        	{
		        		IFile f = copyResource(uri.toPlatformString(true), null); 
		        		if (f != null)
		        			usedXsds.add(URI.createPlatformResourceURI(f.getFullPath().toPortableString(),false));
		        	}
		        	else
		        		usedXsds.add(uri);
		        }
			}
		}
	}

	/**
	 * Checks the signature, encryption and decryption stores of a policy configuration; each X509
	 * key whose key store alias is not yet handled gets its key store configuration cloned and
	 * collected.
	 */
	private void parsePolicyConfiguration(PolicyConfiguration pc, List<String> usedKsConfigs, List<KeyStoreConfiguration> ksConfigs) throws Exception {
		KeyInformation kInfo = pc.getSignaturestore();
		if (kInfo != null && kInfo instanceof X509Key &&
			!usedKsConfigs.contains(((X509Key)kInfo).getKeyStoreAliasName())) {
			usedKsConfigs.add(((X509Key)kInfo).getKeyStoreAliasName());	
			KeyStoreConfiguration ksClone = parseSecurityAlgoConfiguration(((X509Key)kInfo).getKeyStoreAliasName());
			if (ksClone != null)
				ksConfigs.add(ksClone);
		}
		
		kInfo = pc.getEncryptionstore();
		if (kInfo != null && kInfo instanceof X509Key &&
			!usedKsConfigs.contains(((X509Key)kInfo).getKeyStoreAliasName())) {
			usedKsConfigs.add(((X509Key)kInfo).getKeyStoreAliasName());	
			KeyStoreConfiguration ksClone = parseSecurityAlgoConfiguration(((X509Key)kInfo).getKeyStoreAliasName());
			if (ksClone != null)
				ksConfigs.add(ksClone);
		}
		
		kInfo = pc.getUncryptionstore();
		if (kInfo != null && kInfo instanceof X509Key &&
			!usedKsConfigs.contains(((X509Key)kInfo).getKeyStoreAliasName())) {
			usedKsConfigs.add(((X509Key)kInfo).getKeyStoreAliasName());	
			KeyStoreConfiguration ksClone = parseSecurityAlgoConfiguration(((X509Key)kInfo).getKeyStoreAliasName());
			if (ksClone != null)
				ksConfigs.add(ksClone);
		}
	}
	
	/**
	 * Follows each XML transformation's algorithm chain through getNextprocess until null,
	 * collecting key store configurations for X509 keys and copying policy files. Node selector
	 * and encrypted key algorithms name a key store directly, and policy algorithms bring a policy
	 * file, an optional STS policy and their policy configurations.
	 */
	private void parseSecurityAlgorithm(List<DataTransformation> algos) throws Exception {
		for(DataTransformation transfo : algos)
        {
            if(transfo instanceof XmlTransformation)
            {
                for (IChainedAlgorithm chainedAlgo = ((XmlTransformation)transfo).getIChainedAlgorithm(); chainedAlgo!=null; chainedAlgo=chainedAlgo.getNextprocess())
                {
                    if(chainedAlgo instanceof XmlSecurityAlgorithmWithNodeSelector)
                    {
                        XmlSecurityAlgorithmWithNodeSelector s = (XmlSecurityAlgorithmWithNodeSelector)chainedAlgo;
                        KeyInformation kInfo = s.getKeyInformation();
                        if (kInfo instanceof X509Key &&
                    		!usedKsConfigs.contains(((X509Key)kInfo).getKeyStoreAliasName())) {
                        	usedKsConfigs.add(((X509Key)kInfo).getKeyStoreAliasName());	
                        	KeyStoreConfiguration ksClone = parseSecurityAlgoConfiguration(((X509Key)kInfo).getKeyStoreAliasName());
                        	if (ksClone != null)
                        		ksConfigs.add(ksClone);
                        }
                    }
                    else if(chainedAlgo instanceof EncryptedKeyAlgorithm)
                    {
                        EncryptedKeyAlgorithm e = (EncryptedKeyAlgorithm)chainedAlgo;
                        X509Key kInfo = e.getX509Key();
                        if (kInfo != null &&
                			!usedKsConfigs.contains(kInfo.getKeyStoreAliasName())) {
                        	usedKsConfigs.add(kInfo.getKeyStoreAliasName());	
                        	KeyStoreConfiguration ksClone = parseSecurityAlgoConfiguration(kInfo.getKeyStoreAliasName());
                        	if (ksClone != null)
                        		ksConfigs.add(ksClone);
                        }
                    }
                    else if(chainedAlgo instanceof PolicyAlgorithm)
                    {
                    	PolicyAlgorithm p = (PolicyAlgorithm)chainedAlgo;

                		// The policy file is copied and its path rewritten in the cloned request
                		// whenever the copy exists.
                		com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy resourceProxy = p.getPolicy().getResourceProxy();
                		String portablePath = resourceProxy.getPortablePath();
                		IFile destFile = copyResource(portablePath, null); 
                		if (destFile != null && destFile.exists())
                			resourceProxy.setPortablePath(destFile.getFullPath().toPortableString());

                    	// An STS service adds its own policy file, its policy configuration and
                    	// its key information to the same handling.
                    	PolicyRemoteService sts = (PolicyRemoteService)p.getPolicy().getStsservice();
                    	if (sts != null) {
                    	resourceProxy = sts.getPolicyMdl().getResourceProxy();
                		portablePath = resourceProxy.getPortablePath();
                		destFile = copyResource(portablePath, null); 
                		if (destFile != null && destFile.exists())
                			resourceProxy.setPortablePath(destFile.getFullPath().toPortableString());

                    	}
                    	parsePolicyConfiguration(p.getPolicy().getPolicyConfiguration(), usedKsConfigs, ksConfigs);
                    	if (sts != null) {
                    	parsePolicyConfiguration(sts.getPolicyMdl().getPolicyConfiguration(), usedKsConfigs, ksConfigs);

                    	KeyInformation kInfo = sts.getKeyInformation();
                    	if (kInfo != null && kInfo instanceof X509Key &&
                    		!usedKsConfigs.contains(((X509Key)kInfo).getKeyStoreAliasName())) {
                    			usedKsConfigs.add(((X509Key)kInfo).getKeyStoreAliasName());	
                    			KeyStoreConfiguration ksClone = parseSecurityAlgoConfiguration(((X509Key)kInfo).getKeyStoreAliasName());
                    			if (ksClone != null)
                    				ksConfigs.add(ksClone);
                        }
                    	}
                    }
                }
            }
        }				
	}
	
	/**
	 * Copies the policy and key store resources referenced by the container.
	 * @param wsdlInfoContainer
	 * @throws Exception 
	 */
	private void parseWSDLInformationContainer(WSDLInformationContainer wsdlInfoContainer) throws Exception {
		// Copies, first, the policy and STS policy files of every security port configuration's
		// algorithm chain and, second, the key files of the container's key store configurations.
		// The copy results are not used, so no path in the container changes here.
		SecurityPortStore sps = wsdlInfoContainer.getSecurityOperationConfiguration();
		Iterator iter = sps.getSecurityPortConfiguration().iterator();
		while (iter.hasNext()) {
			SecurityPortConfiguration spc = (SecurityPortConfiguration)iter.next();
			for (IChainedAlgorithm chainedAlgo = spc.getIChainedAlgorithm(); chainedAlgo!=null; chainedAlgo=chainedAlgo.getNextprocess())
            {
                if (chainedAlgo instanceof PolicyAlgorithm)
                {
					com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy resourceProxy = ((PolicyAlgorithm)chainedAlgo).getPolicy().getResourceProxy();
					if(resourceProxy != null)
						copyResource(resourceProxy.getPortablePath(), null);
                	PolicyRemoteService sts = (PolicyRemoteService)((PolicyAlgorithm)chainedAlgo).getPolicy().getStsservice();
                	if(sts != null)
                	{
                		resourceProxy = sts.getPolicyMdl().getResourceProxy();
    					if(resourceProxy != null)
    						copyResource(resourceProxy.getPortablePath(), null);
                	}
                }
            }
		}
		
		// Key store configurations without a key configuration or resource proxy are skipped.
		Iterator<KeyStoreConfiguration> iter1 = wsdlInfoContainer.getKeyStore().getKeyStoreConfiguration().iterator();
		while (iter1.hasNext()) {
			KeyStoreConfiguration oldConf = iter1.next();
			if (oldConf.getKeyConfiguration() != null) {
				com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy resourceProxy = oldConf.getKeyConfiguration().getResourceProxy();
				if (resourceProxy!=null) {
					copyResource(resourceProxy.getPortablePath(), null);
				}
			}
		}
	}
}
