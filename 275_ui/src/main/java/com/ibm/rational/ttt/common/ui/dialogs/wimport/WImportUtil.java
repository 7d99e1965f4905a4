/*
 * Imports a web-service description, schema or other resource into an Eclipse workspace container,
 * then fetches every document it references. The input can be a URL, a file path, a
 * "mex:"-prefixed address, or a QName-form "{namespace}local" reference resolved through
 * WSRRUtils. importSomething runs the work inside a workspace runnable, and
 * importSomethingRunnable turns the input into a URI and hands it to importUri. importUri
 * downloads the content, writes it through createFile and, for WSDL, WADL, XSD and BPEL,
 * SAX-parses it; MySaxHandler calls importUri again for each import, include or href it meets.
 * State shared across that recursion (files, savedNames, fileNames, patcher, gscPolicy, the
 * root-file fields) removes duplicate URIs, keeps names distinct, and feeds the final rewrite of
 * references to local file names.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLSetupContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.HRefUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.XMLUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.Base64Util;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.core.preferences.WsdlProviderTags;
import com.ibm.rational.ttt.common.core.preferences.WsdlTechnologyTags;
import com.ibm.rational.ttt.common.ui.WsdlSynchronizationManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.utils.MEXUtils;
import com.ibm.rational.ttt.common.ui.utils.WSRRUtils;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds the state of an import. files, fileNames, savedNames and firstImport are set
 * up once and never cleared in this class, so a URI already fetched by an earlier import on the
 * same instance is treated as done.
 */
@SuppressWarnings("restriction")
public class WImportUtil {
	/**
	 * OVERWRITE replaces an existing file under a GSC store path, DUPLICATE writes a copy with a
	 * timestamp suffix, and DUNNO makes createFile prompt, or fall back to DUPLICATE when no
	 * prompt can be shown.
	 */
	public enum GscOverwritePolicy { OVERWRITE, DUPLICATE, DUNNO };
	
	/**
	 * wImportType is compared against these message strings with equals, so the chosen constant
	 * decides whether parsing, patching and synchronization happen.
	 */
	public static final String WSDL_OR_WADL_FILES = WIMPORTMSG.WSDL_OR_WADL_FILES;
	public static final String WSDL_FILES = WIMPORTMSG.WSDL_FILES;
	public static final String WADL_FILES = WIMPORTMSG.WADL_FILES;
    public static final String XSD_FILES = WIMPORTMSG.XSD_FILES;
	public static final String BPEL_FILES = WIMPORTMSG.BPEL_FILES;
	public static final String SECURITY_FILES = WIMPORTMSG.SECURITY_FILES;
	public static final String ATTACHMENT_FILES = WIMPORTMSG.ATTACHMENT_FILES;
    public static final String KERBEROS_FILES = WIMPORTMSG.KERBEROS_FILES;
    public static final String APPCONFIG_FILES = WIMPORTMSG.APPCONFIG_FILES;
	public static final String POLICY_FILES = WIMPORTMSG.POLICY_FILES;
	public static final String ALL_FILES = WIMPORTMSG.ALL_FILES;
	
	 /**
	  * Static, so it is shared by every instance. updateWSDL sets it, and getFileName returns it
	  * for the root file when the logger is a UIImportSynchronizationInteraction, so a
	  * resynchronized WSDL keeps its workspace name.
	  */
	 private static String wsdl_filename=null;
	
	/**
	 * Collects pairs of original reference text and local file name, plus the files to rewrite;
	 * replaceAll applies them only after the whole tree of a parsed type has been fetched.
	 */
	private WImportPatcher patcher = new WImportPatcher();
	/**
	 * Folder or project that receives every created file; importSomethingRunnable sets it at the
	 * start of each import.
	 */
	private IContainer destinationRes;
	/**
	 * Most recently created file; a wsrr-scheme document is parsed back from this file because its
	 * download stream has already been consumed.
	 */
	private IFile destinationRootFile;
	/**
	 * Reset to null at the start of importSomethingRunnable and then fixed by
	 * setDestinationRootFile, so it is the file that gets the synchronization properties.
	 */
	private IFile firstDestinationRootFile; //First wsdl if more than one is imported
	/**
	 * One of the *_FILES constants; it decides whether importUri parses content and whether the
	 * patcher runs.
	 */
	private String wImportType;    	
	/**
	 * Receives every error report and answers whether files may be overwritten or prompts may be
	 * shown.
	 */
	private IImportInteraction logger;
    

	/**
	 * Value stored as WSDLPROPERTY_SYNCHRO; it stays 0 unless the overload that takes a synchro
	 * value sets it.
	 */
	private long wsdl_synchro = 0;
	/**
	 * Starts as DUNNO, so the first clash with a GSC store file prompts; the answer is stored here
	 * and reused for later files.
	 */
	private GscOverwritePolicy gscPolicy = GscOverwritePolicy.DUNNO;
	
	/**
	 * The logger is used from every import path, and calling it on error or on an existing file
	 * needs it to be non-null.
	 */
	public WImportUtil(IImportInteraction logger) {
		this.logger = logger;
		this.gscPolicy = GscOverwritePolicy.DUNNO;
	}
	
	/**
	 * Presetting OVERWRITE or DUPLICATE stops createFile from prompting.
	 */
	public void setPolicy(GscOverwritePolicy policy) {
		this.gscPolicy = policy;
	}
	
	/**
	 * Carries the result out of the anonymous IWorkspaceRunnable, which cannot assign a local of
	 * the enclosing method; importSomething returns whatever value it last holds.
	 */
	private boolean runnableres=false;
	/**
	 * Runs importSomethingRunnable inside IWorkspace.run with the destination as scheduling rule,
	 * so every file the import creates is written while that container is locked and change
	 * notifications are held back by AVOID_UPDATE. A CoreException from run is logged with the
	 * input string and is not rethrown.
	 */
	public boolean importSomething(final String str, IContainer destination, String filetype) {  		
		String addedToLog="";
		addedToLog+=(str!=null?str:"null");
		if ((destination!=null) && (destination.getFullPath()!=null)) {
			addedToLog+=" --- "+(destination!=null?destination.getFullPath().toOSString():"null");
		}
		LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_IMPORT_UTIL_START_IMPORT_OPERATION+" "+addedToLog , this.getClass());
		      try {    	
					  // Final copies, because the anonymous runnable can only capture effectively
					  // final locals.
					  final String road = str;	
					  final IContainer dest = destination;
					  final String fileT = filetype;					 
			          ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable(){
			 	           public void run(IProgressMonitor monitor) throws CoreException{ 	  
			      	     runnableres=importSomethingRunnable(road,dest,fileT);        	            
			 	            }
			          }, destination, IWorkspace.AVOID_UPDATE, new NullProgressMonitor());
		        } catch (CoreException e) {
		        	logger.log(e,"RPWH0015E_UNABLE_CREATE_RESOURCE",str, WIMPORTMSG.WIU_MB_ERROR_TITLE, WIMPORTMSG.WIU_MB_ERROR_MSG);  	  
	        }	
	     
	  	LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_IMPORT_UTIL_END_IMPORT_OPERATION, this.getClass());
		return runnableres;
	}

	/**
	 * WSDL import with a synchronization policy. gscPolicy is saved and then restored because a
	 * prompt answer inside createFile can overwrite it. After a successful import the root file's
	 * WSDLPROPERTY_URL is set again to str as given, with no collected properties.
	 */
	public boolean importSomething(String str, long synchro, IContainer destination) {
		this.wsdl_synchro = synchro;
		GscOverwritePolicy safe = gscPolicy;
		boolean ret = importSomething(str, destination, WSDL_FILES);
		if (ret && firstDestinationRootFile != null && wImportType.equals(WSDL_FILES))
			setSynchronizationProperties(firstDestinationRootFile, wsdl_synchro, str, null);
		gscPolicy = safe;
		return ret;
	}
	  
	/**
	 * True while a wsrr-scheme document is being parsed, so that MySaxHandler turns relative WSDL
	 * imports into wsrr: URIs and does not resolve them against the base.
	 */
	protected boolean wsrrEngaged = false;
	public static final String WSRR_PREFIX = "wsrr"; //$NON-NLS-1$
	

	/**
	 * Set when the input starts with "mex:". It makes importUri fetch the policy through MEXUtils
	 * and getFileName append "_policy.xml", and it is cleared once the root importUri returns.
	 */
	protected boolean mexEngaged = false;
	
	
	/**
	 * Namespace of the QName input up to its last '/', passed to each WSRRUtils lookup.
	 */
	protected  String wsrrLocation = null;
	
	
	/**
	 * Returns false without creating anything when the destination is null or a missing folder
	 * cannot be created. On success it applies the patcher for parsed types and stores
	 * synchronization properties for a root WSDL.
	 */
	public boolean importSomethingRunnable(String str, IContainer destination, String filetype) {
		URI uri=null;
		this.destinationRes=destination;
		this.firstDestinationRootFile = null;
		wImportType=filetype;
		
		if (destinationRes == null ) {
			return false;
		}		
		String defaultFolder="";
		IFolder fo = null;
		String addedToLog="";
		addedToLog+=(str!=null?str:"null");
		if ((destination!=null) && (destination.getFullPath()!=null)) {
			addedToLog+=" --- "+(destination!=null?destination.getFullPath().toOSString():"null");
		}
		LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_IMPORT_UTIL_START_IMPORT_OPERATION+" "+addedToLog , this.getClass());
		// Any container that is not a project is cast to IFolder.
		if (!(destinationRes instanceof IProject)) {
			fo = ((IFolder)destinationRes).getFolder(defaultFolder);
			destinationRes = fo;
		}		
		// A missing destination folder is created with FORCE; if that fails the error is logged
		// and destinationRes is nulled, so the check below returns false.
		if (fo != null && !fo.isAccessible()) {
			try {
				fo.create(IFile.FORCE, true, new NullProgressMonitor());
			} catch (CoreException e) {
				logger.log(e,"RPWH0015E_UNABLE_CREATE_RESOURCE", fo.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, WIMPORTMSG.WIU_MB_ERROR_MSG);	
				destinationRes = null;
			}
		}
		
		if (destinationRes == null) {
			return false;
		}
		
		// Only input of the form "{namespace}local" whose namespace contains '/' gets through this
		// block. For "{a/b/c}d" the URI is "wsrr:a/b/c#d" and wsrrLocation is "a/b". Input without
		// braces has an empty namespace, so lastIndexOf returns -1, substring throws, and the
		// catch reads the input as a URL or a path instead.
		try {	
			QName wsrr = QName.valueOf(str);
			uri = new URI(WSRR_PREFIX, wsrr.getNamespaceURI(),wsrr.getLocalPart());
			int idx = wsrr.getNamespaceURI().lastIndexOf('/');
			wsrrLocation = wsrr.getNamespaceURI().substring(0, idx);
		} catch (Exception e) {
			// "mex:" is removed so that the rest can be parsed as an ordinary URL.
			if (str.startsWith("mex:")) {
				this.mexEngaged = true;
				str = str.substring(4);
			}
			// Text that is not a valid URL or URI is read as a file system path, and File.toURI
			// gives an absolute file: URI.
			try {
				URL url = new URL(str);
				uri=url.toURI();
			} catch (MalformedURLException e1) {
				File f = new File(str);
				uri=f.toURI();
			} catch (URISyntaxException e1) {
				File f = new File(str);
				uri=f.toURI();
			}
		}
		if (uri!=null) {
			Properties wsdlProperties = new Properties();
			// Passing null as the reference text and true for the root flag marks this as the
			// top-level document; wsdlProperties is filled by the HTTP fetch and by the SAX
			// handlers during the recursion.
			boolean importUriRes=importUri(null, uri, true, wsdlProperties);
			if (mexEngaged) {
				mexEngaged=false;
			}
			if (importUriRes){	//If success here
				try {
					// Only the types whose references are followed get their references rewritten
					// to local names; a failure here is logged and does not change the result.
					if (wImportType.equals(WSDL_FILES)||wImportType.equals(WADL_FILES)||wImportType.equals(XSD_FILES)||wImportType.equals(BPEL_FILES)) {						
						patcher.replaceAll();
					}
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(this.getClass(),e);
				}
				// Only the first file created in this import is tagged, even when the referenced
				// documents are WSDLs too.
				if ((this.firstDestinationRootFile != null) && (wImportType.equals(WSDL_FILES))) {
					try {
						setSynchronizationProperties(this.firstDestinationRootFile, this.wsdl_synchro, uri.toURL().toExternalForm(), wsdlProperties);
					} catch (MalformedURLException e) {
						LoggingUtil.INSTANCE.error(this.getClass(),e);
					}
				}
			}
			return importUriRes;
		} else {
			if (mexEngaged) {
				mexEngaged=false;
			}
			return false;
		}	
	}

	/**
	 * Fetches one URI into the workspace and, for parsed types, recurses through its references.
	 * notabsolut is the reference exactly as written when it was relative, and it becomes the
	 * patcher key. The result is false when the URI was already seen, on any fetch, create or
	 * parse failure, and when createFile returns null.
	 */
	private boolean importUri(URI notabsolut, URI uri, boolean isROOTforSynchronization, Properties wsdlProperties) {
		  try {
		  URLUtil utilURL = new URLUtil();
		  // Installed for the fetch; the finally block below replaces it with a default
		  // Authenticator.
		  Authenticator.setDefault(new SOAAuthenticator());		  
		  boolean isHTTPS_CASE = false;
		  boolean needToOverideTheName=false;
		  // Set up lazily on the first call and kept for the rest of the recursion.
		  if (files==null){
			  files = new ArrayList<URI>();
			  savedNames = new HashMap<URI,String>();
			  fileNames = new ArrayList<String>();			 			 
		  }
		  // A URI seen before is not fetched again, which stops cycles between documents that
		  // import each other. Its reference still gets a replacement: the name actually saved, or
		  // the name patchFor computes when no file was recorded.
		  if (files.contains(uri)) {		
			  	String savedName = savedNames.get(uri);
			  	if (savedName != null)
			  		patcher.addReplacement(notabsolut==null?uri.toString():notabsolut.toString(), savedName);
			  	else
			  		patchFor(needToOverideTheName, notabsolut, uri);
			  	return false;
		  }
		  // Added before the fetch, so a document that imports itself before this call finishes is
		  // already counted as seen.
		  files.add(uri);
		  URI requestedUri = uri;
		  // A name already taken by a different URI forces a numeric prefix from
		  // getPrefixForOveride when the file is created.
		  String fileName= getFileName(needToOverideTheName, notabsolut, uri, isROOTforSynchronization);		  
		  if(fileNames.contains(fileName)){
		      needToOverideTheName=true;
		  }else{
		      fileNames.add(fileName);		      
		  }
		  Object stream = null;		  
		  InputStream HTTPSInput = null;
		  try {
		  if(WSRR_PREFIX.equals(uri.getScheme())) {
			  WSRRUtils.WSDLDocumentContent wsrr = null;
			  String bsrUri = uri.getFragment();			  
			  // A fragment means the QName form, looked up by local part; URIs built by
			  // MySaxHandler for relative imports have no fragment and are looked up by path.
			  if (bsrUri == null)
				  wsrr = WSRRUtils.instance().getWSDLContentWithName(wsrrLocation, uri.getSchemeSpecificPart());
			  else
				  wsrr = WSRRUtils.instance().getWSDLContent(wsrrLocation, bsrUri);
			  byte [] ba = Base64Util.decodeBase64StringContent(wsrr.getContent());
			  stream = new BufferedInputStream(new ByteArrayInputStream(ba));
 		  } else if (this.mexEngaged) {
 			  // The returned policy text is turned into bytes with the platform default charset.
 			  String s = MEXUtils.instance().getPolicyFromMEX(uri.toString(), false);
 			  stream = new BufferedInputStream(new ByteArrayInputStream(s.getBytes()));
 		  } else {
			  URL url = uri.toURL();
			  // For http, proxy settings are pushed into Java properties before the fetch. If the
			  // redirect lands on https, the body is read into memory twice: one copy is written
			  // to the file and the other is kept for parsing, because createFile closes the
			  // stream it is given.
			  if ("http".equals(url.getProtocol())) {
				if(WProxyImport.hasProxyConfigured()) {
					WProxyImport.setupJavaProperties();
				}
			   stream = utilURL.getInputStream(url,URLSetupContainer.INSTANCE,wsdlProperties);
			   if (stream!=null) {
			   URL u = utilURL.getRedirection();
                   if(u!=null){
                      uri= u.toURI();
                      if ("https".equals(u.getProtocol())) {
                          byte [] input=ImportResourceUtil.inputStreamToBytes((InputStream) stream); 
                          ((InputStream) stream).close();
                          InputStream streamB =new ByteArrayInputStream(input);//For buffered purpose
                          stream = streamB;                      
                          HTTPSInput= new ByteArrayInputStream(input);;                         
                          isHTTPS_CASE=true;
                      }
                   }
			   LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_IMPORT_UTIL_EXTRACT_LOCATION+" "+url.toExternalForm() , this.getClass());
			   }			   
			  }else if ("https".equals(url.getProtocol())) {			   
				if(WProxyImport.hasProxyConfigured()) {
				  WProxyImport.setupJavaProperties();
				}  
				stream = utilURL.getInputStream(url,URLSetupContainer.INSTANCE,wsdlProperties);
				if (stream!=null) {
				 URL u = utilURL.getRedirection();
                 if(u!=null){
                    uri= u.toURI();
                 }
				 byte [] input=ImportResourceUtil.inputStreamToBytes((InputStream) stream); 
				 ((InputStream) stream).close();
				 InputStream streamB =new ByteArrayInputStream(input);
				 stream = streamB;
				 HTTPSInput= new ByteArrayInputStream(input);;
				 isHTTPS_CASE=true;
				}
		      } else
				stream = url.getContent();
		  }
		  // A null stream is reported as a connection error, so createFile's own null check is not
		  // reached from here.
		  if (stream== null){
			  String message = NLS.bind(WIMPORTMSG.WIU_MB_CONNECTION_ERROR_MSG, uri.toString());
			  logger.log(new Exception(message),"RPWH0017E_CONNECTION_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, message);			 
			  return false;
		  }
		  // The file is named after the URI before any redirection, so that its name matches the
		  // reference the parent document holds.
		  URL previous = utilURL.getPreviousURLBeforeRedirection();		  
          IFile createdFile = createFile(needToOverideTheName, notabsolut, uri,previous!=null?previous.toURI():null, stream,isROOTforSynchronization);
          if (createdFile == null)
          	return false;
          // savedNames is keyed by the requested URI rather than the redirected one, so a later
          // reference to it is patched to the real name, timestamp suffix included.
          setDestinationRootFile(createdFile);
          savedNames.put(requestedUri, createdFile.getName());
		  } catch (MalformedURLException e) {
			  logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
			  return false;
		  } catch (FileNotFoundException e) {
			  logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_FILENOTFOUND_TITLE, (NLS.bind(WIMPORTMSG.WIU_MB_FILENOTFOUND_MSG, uri.toString())));
			  return false;
		  }catch(Exception e) {
			  logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, (NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString())));
			  return false;
		  }				
		  if (wImportType.equals(WSDL_FILES)||wImportType.equals(WADL_FILES)||wImportType.equals(XSD_FILES)||wImportType.equals(BPEL_FILES)) {   			  
			  // parse
			  if("wsrr".equals(uri.getScheme())) {
				  // A wsrr document is reparsed from the saved workspace file. wsrrEngaged is
				  // saved and restored so that nested imports leave the outer value unchanged.
				  boolean wasWsrrEngaged = wsrrEngaged;
				  wsrrEngaged = true;
				  boolean ret = saxParse(destinationRootFile.getLocationURI().toURL().openStream(), destinationRootFile.getLocationURI(), wsdlProperties);
				  wsrrEngaged = wasWsrrEngaged;
				  return ret;
			  } else { 
				 // The buffered https copy is used; otherwise the possibly redirected URI is
				 // opened a second time for parsing.
				 if (isHTTPS_CASE){
				  return saxParse(HTTPSInput, uri, wsdlProperties);
				 }
				 else{				 
				  return saxParse(uri.toURL().openStream(), uri, wsdlProperties);
				 }
			  }
		  }
		  // Types that are not parsed stop once their file is written, so nothing they reference
		  // is fetched.
		  return true;
	  } catch (Throwable e) {
		  LoggingUtil.INSTANCE.error(this.getClass(),e);
		  return false;		  
	  } finally {
		 Authenticator.setDefault(new Authenticator() {

		}); 
	  }
	}
	
	/**
	 * Needs the UI thread, since Display.getCurrent() returns null on any other thread. createFile
	 * reads button index 0 as overwrite, 1 as duplicate, and any other result, including closing
	 * the dialog, as cancel.
	 */
	public int wantToOverwriteFile(IFile file) {
		MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(), WIMPORTMSG.WIU_MB_OVERWRITE_TITLE, null, NLS.bind(WIMPORTMSG.WIU_MB_GSC_OVERWRITE_MSG, file.getName()), MessageDialog.QUESTION, new String[] { WIMPORTMSG.WIU_MB_GSC_OVERWRITE_BTN, WIMPORTMSG.WIU_MB_GSC_DUPLICATE_BTN, IDialogConstants.CANCEL_LABEL }, 0 );
		return dialog.open();
	}
	
	/**
	 * Reset on each createFile and set only when the user cancels the prompt, so callers can tell
	 * a cancel from an error after a null result.
	 */
	private boolean cancelOnCreateFile = false;
	
	public boolean isCancelOnCreateFile() {
		return cancelOnCreateFile;
	}

	/**
	 * Writes the stream into the destination and records the reference replacement. It returns the
	 * file, or null on cancel or failure; in every case the finally block closes the stream.
	 */
	private IFile createFile(boolean needToOverideTheName, URI notabsolut, URI uri, URI uriBeforePotentialRedirection, Object stream, boolean rootForSynchronization){
		cancelOnCreateFile = false;
		IFile f=null;		
		// Thrown outside the try, so it reaches the Throwable catch in importUri rather than the
		// logger below.
		if(stream==null){
			throw new RuntimeException(NLS.bind(WIMPORTMSG.WIU_ERROR_UNACCESSIBLE, uri.toString()));
		}	
		try {
			URI usedUri = uriBeforePotentialRedirection != null ? uriBeforePotentialRedirection : uri;
			String filename = getFileName(needToOverideTheName, notabsolut, usedUri, rootForSynchronization);
			
			//Added for filenames which contains invalid characters 
			filename=WImportPatcher.turnIntoAValidName(filename);
			
			// createWorkspaceFile only returns a handle, so the file may or may not exist yet.
			f = createWorkspaceFile(filename);
	  		if (f==null) {	  			
	  			return f;
	  		}	  		
	  		boolean forceOverwrite = false;
	  		// The GSC store rule applies only to existing files in such a path, and for them the
	  		// usual overwrite question to the logger is skipped.
	  		if (f.exists() && GSCProjectHelper.isGSCStorePath(f.getFullPath().toPortableString())) {
	  			forceOverwrite = true;	  			
	  			if (gscPolicy == GscOverwritePolicy.DUNNO) {
	  				if (logger.canDisplayPrompt()) {
	  					int res = wantToOverwriteFile(f);
	  					if (res == 0) {
	  						gscPolicy = GscOverwritePolicy.OVERWRITE;
	  					}
	  					else if (res == 1) {
	  						gscPolicy = GscOverwritePolicy.DUPLICATE;
	  					} else {
	  						cancelOnCreateFile = true;
	  						return null;
	  					}
	  				} else {
	  					gscPolicy = GscOverwritePolicy.DUPLICATE;	
	  				}
	  			}
	  			// The file name gets "_" and the current time in milliseconds before its
	  			// extension, so "svc.wsdl" becomes "svc_<millis>.wsdl". The new name is also the
	  			// one recorded for patching.
	  			if (gscPolicy == GscOverwritePolicy.DUPLICATE) {	  				
	  				String ext = f.getFullPath().getFileExtension();
	  				String name = f.getFullPath().removeFileExtension().lastSegment();
	  				name+="_"+System.currentTimeMillis();
	  				name+="."+ext;
	  				f = createWorkspaceFile(name);
	  				filename = name;
  				}
	  		}
	  		// The key is the reference exactly as written when it was relative, otherwise the full
	  		// URI, so replaceAll can find the text in parent documents.
	  		patcher.addReplacement(notabsolut==null?usedUri.toString():notabsolut.toString(), filename);
	  		patcher.addTarget(f);		
	  		//created a file and have the opportunity to "overwrite"		 		
	  		if (f.exists()) { 	
	  			 if (forceOverwrite || logger.wantToOverwriteFile(f)) {	  				 
	  				 if (stream instanceof BufferedInputStream) {   
	  					 f.setContents((BufferedInputStream)stream, true, true,new NullProgressMonitor()); 
	  					 
	  				 } else if (stream instanceof InputStream) {	  					 
	  					 f.setContents(new BufferedInputStream((InputStream)stream), true, true, new NullProgressMonitor());
	  				 } else {	  					
	  					 throw new Exception("The imported object is not an expected InputStream.");
	  				 }	  		             			    		             		   			 	
		  			 return f;
		  		 } else {
		  			 return f;
		  		 }
	  		} else {
	  		  // The third branch covers content from url.getContent() that is not a stream,
	  		  // reading file: URIs straight from disk.
	  		  if (stream instanceof BufferedInputStream) {      
					f.create((BufferedInputStream)stream, true, new NullProgressMonitor());      		           
				}  else if (stream instanceof InputStream) {					
					f.create(new BufferedInputStream((InputStream)stream), true, new NullProgressMonitor());
				}  else	if ("file".equals(uri.getScheme())) {
	  			  FileInputStream fis = new FileInputStream(uri.getPath());
	  		      f.create(new BufferedInputStream(fis), true, new NullProgressMonitor());
	  			} else {  				
	  				throw new Exception("The imported object is not an expected InputStream.");
	  			}
	  			return f;
	  		}
				
		} catch(Exception e) {		
			logger.log(e,"RPWH0015E_UNABLE_CREATE_RESOURCE", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
			return null;
		} finally {
			// Closing here also covers a stream that setContents or create has already read.
			if (stream instanceof InputStream)  {
				try {
					((InputStream)stream).close();
				} catch (IOException e) {
					LoggingUtil.INSTANCE.error(this.getClass(),e);
				}
			}
		}
	}
	/**
	 * Builds a workspace file name from the URI: host, then last path segment, then port. With the
	 * WadlWsdlImportLongNamesUse preference on, paths whose segment count is not 3 and that are
	 * not under .gscStore get the first two characters of each parent segment prefixed. For a path
	 * x/ab/cde/svc.wsdl on host h, port 8080, the text before getRootFileName is
	 * "h.x_ab_cd_svc.wsdl.8080". When the name clashes, the call also records the prefixed result
	 * in fileNames.
	 */
	@SuppressWarnings("null")
	private String getFileName(boolean needToOverideTheName, URI notabsolut, URI uri, boolean isROOTforSynchronization){
	    
		IPath path = WImportPatcher.getPath(uri);
		String pathStr = path.lastSegment();
		int segCount = path.segmentCount();
		String pathSegs = "";		
       // Paths with exactly three segments, and .gscStore paths, keep only their last segment.
       if ((segCount!=3)&&(!path.toOSString().contains(".gscStore"))){
		boolean long_name_forimport=MsgPrefs.GetBoolean("WadlWsdlImportLongNamesUse");
		if(long_name_forimport){
                for (int index=0;index<(segCount-1);index++){		    
		          if ((path.segment(index).length()>1)){
		              pathSegs+=(path.segment(index).substring(0, 2));
		              pathSegs+="_";
		          } else {
                      pathSegs+=(path.segment(index).substring(0, 1));
                      pathSegs+="_";
                }		   		   		   
		  
                }
            }
		}
		pathStr=pathSegs+pathStr;	
		//Added for filenames which contains invalid characters 
		pathStr=WImportPatcher.turnIntoAValidName(pathStr);
		String query = uri.getQuery();
		String host  = uri.getHost() != null ? uri.getHost()+"." : "";  //$NON-NLS-1$//$NON-NLS-2$
		String port  = uri.getPort() == -1 ? "" : "." + String.valueOf(uri.getPort()); //$NON-NLS-1$ //$NON-NLS-2$		
		Path newOne = new Path(host+pathStr+port);
		String filename = WImportPatcher.getRootFileName(newOne, query);			
		// The prefix comes from getPrefixForOveride, and the prefixed name is added to fileNames
		// so that the next clash counts it too.
		if(needToOverideTheName){
			filename = getPrefixForOveride(notabsolut, uri)+filename;
			fileNames.add(filename);
		}
		// An extension is guessed only when the path has none, there is no query, and the input is
		// not a MEX fetch.
		if(path.getFileExtension()==null && !this.mexEngaged && StringUtil.emptyString(query)){
			filename+="."+ImportResourceUtil.addPotentialExtension(uri);
		}		
		if (this.mexEngaged)
			filename += "_policy.xml"; //$NON-NLS-1$
		// Replaces the computed name only for the root file of an import run through a
		// UIImportSynchronizationInteraction logger.
		if((logger instanceof UIImportSynchronizationInteraction) && (wsdl_filename!=null) && (isROOTforSynchronization) ){		          
		  return wsdl_filename;
		}
		return filename;
	}
    /**
     * Counts the entries in fileNames that contain this URI's unprefixed name; with one such entry
     * the prefix is "1". The inner call passes false, so it cannot recurse back into this method.
     */
    private String getPrefixForOveride(URI notabsolut, URI uri){
       
        String filename= getFileName(false, notabsolut, uri,false);
        int target=0;
        for (String values :fileNames){
            if (values.contains(filename)){
            target++;
            }
        }            
       return String.valueOf(target);
    }
	
	/**
	 * URIs already processed in this import, used to stop cycles and repeated fetches.
	 */
	private ArrayList<URI> files ;
	/**
	 * Names already used, so that two different URIs with the same computed name can be told
	 * apart.
	 */
	private ArrayList<String> fileNames;
	/**
	 * Requested URI mapped to the name of the file actually created for it.
	 */
	private HashMap<URI,String> savedNames;
	/**
	 * Used when a URI was seen but no file was recorded for it. The reference is still pointed at
	 * the name the file would have had, so that replaceAll rewrites it in a consistent way.
	 */
	private String patchFor(boolean needToOverideTheName, URI notabsolut, URI uri) {
		String filename = getFileName(needToOverideTheName, notabsolut, uri, false);	
		
		//Added for filenames which contains invalid characters 
		filename=WImportPatcher.turnIntoAValidName(filename);
		URI theURI=notabsolut==null?uri:notabsolut;                    
		
		patcher.addReplacement(theURI.toString(), filename);
		return filename;
	}
	
	/**
	 * Only the first handle this instance creates, the root file, gets its extension corrected for
	 * wImportType.
	 */
	private boolean firstImport = true;
	
	/**
	 * Resolves the name against destinationRes, which is either a project or a folder, without
	 * touching the disk.
	 */
	private IFile createWorkspaceFile(String filename) {
		IFolder fo = null;
		if (firstImport) {
			firstImport = false;			
			filename = ImportResourceUtil.updaterootFileNameWithCorrectExtension(this.wImportType,filename);			
		}
		IFile f=null;
		if (fo != null)
			f = fo.getFile(filename);
		else {
			if (destinationRes instanceof IProject)
				f = ((IProject)destinationRes).getFile(filename);
			else
				f = ((IFolder)destinationRes).getFile(filename);
		}
		return f;
	}

	/**
	 * Handles references during parsing. Each recognised location is resolved against baseUri when
	 * relative and fetched at once through importUri, so documents are imported depth-first in the
	 * middle of the parent's parse. A URISyntaxException is logged for that one reference only;
	 * the return value of importUri is not checked here.
	 */
	private class MySaxHandler extends DefaultHandler {
		
		private final URI baseUri;
		private final Properties wsdlProperties;
		
		private static final String NAMESPACE_WSDL11  = "http://schemas.xmlsoap.org/wsdl/";
		private static final String NAMESPACE_WSDL20  = "http://www.w3.org/ns/wsdl";
		private static final String NAMESPACE_WADL_2009 = "http://wadl.dev.java.net/2009/02";	
		private static final String NAMESPACE_SCHEMA  = "http://www.w3.org/2001/XMLSchema";
		private static final String NAMESPACE_BPEL	 = "http://schemas.xmlsoap.org/ws/2004/03/business-process/";
		private static final String LOCATION          = "location";
		private static final String INCLUDE           = "include";		
		private static final String RESOURCE          = "resource";
		private static final String HREF              = "href";
		private static final String TYPE              = "type";
		private static final String IMPORT            = "import";
		private static final String SCHEMALOCATION    = "schemaLocation";
		
		public MySaxHandler(URI base, Properties properties) {
			this.baseUri = base;
			this.wsdlProperties = properties;
		}
		
		/**
		 * Adds a tag to the comma-separated list; the contains check is a substring test, so a tag
		 * already found inside an existing entry is not added again. For example "a" and then "b"
		 * give "a, b".
		 */
		private void addTechnologyTag(String tag) {
			if (tag != null && !tag.isEmpty()) {
				String oldTags = wsdlProperties.getProperty("WSDLPROPERTY_TECHNOLOGY", new String());
				if (oldTags.isEmpty())
					wsdlProperties.setProperty("WSDLPROPERTY_TECHNOLOGY", tag);
				else if (!oldTags.contains(tag))
					wsdlProperties.setProperty("WSDLPROPERTY_TECHNOLOGY", oldTags+", "+tag);
			}
		}
		
		@Override
		public void startElement(final String uri, final String localName, final String name, final Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			
			// Each attribute value is lowercased and tested against every configured technology
			// tag.
			if (wsdlProperties != null) {
				for(int i = 0; i < attributes.getLength(); i++) {
					String attributeLowerCase = attributes.getValue(i).toLowerCase();
					for (String tag: WsdlTechnologyTags.getInstance().getCurrentValues()) {
						if (attributeLowerCase.contains(tag))
							addTechnologyTag(tag);
					}
				}
			}
			
			// For WADL 2009 elements other than include, an href is followed only when HRefUtils
			// finds a URI in it.
			if(uri.equals(NAMESPACE_WADL_2009) ){
				// href references on WADL elements other than include
            if(!localName.equals(INCLUDE)){
				String ref = attributes.getValue(HREF);
				if (!StringUtil.emptyString(ref)) {					
					String potential_uri= HRefUtils.returnUriIfExist(ref);
					if(!StringUtil.emptyString(potential_uri)){
						try {							
							URI locationURI = new URI(potential_uri);
							if (!locationURI.isAbsolute()) {
								URI resolve = baseUri.resolve(locationURI);															
								importUri(locationURI, resolve, false, wsdlProperties);
							} else {
								importUri(null, locationURI, false, wsdlProperties);
							}
						} catch (URISyntaxException e) {
							logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
						}
					}					
				}
            }
			//  Local Grammar
            //  <resources base="path">
            //    <resource path="foo.xsd" type="application/xml"/>
            //  </resources>
	    if(localName.equals(RESOURCE)){
				// On resource elements the type attribute may list several entries separated by
				// spaces, and each is tried as a reference.
				String ref = attributes.getValue(TYPE);
					if (!StringUtil.emptyString(ref)) {
					String[] all=ref.split(" ");
					for(String current:all){
						String potential_uri= HRefUtils.returnUriIfExist(current);
						if(!StringUtil.emptyString(potential_uri)){
							try {
								URI locationURI = new URI(potential_uri);
								if (!locationURI.isAbsolute()) {
									URI resolve = baseUri.resolve(locationURI);																
									importUri(locationURI, resolve, false, wsdlProperties);
								} else {
									importUri(null, locationURI, false, wsdlProperties);
								}
							} catch (URISyntaxException e) {
								logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
							}
						}
					}
				}			
            }           
		  }
			// import elements are followed for WSDL 1.1 and 2.0 (location), XML Schema
			// (schemaLocation) and BPEL (location).
			if (localName.equals(IMPORT)){
				if (uri.equals(NAMESPACE_WSDL11) || uri.equals(NAMESPACE_WSDL20)) {
					String location = attributes.getValue(LOCATION);
					if (location!=null) {
						try {
							URI locationURI = new URI(location);
							if (!locationURI.isAbsolute()) {
								URI resolve = baseUri.resolve(locationURI);
								// Inside a wsrr document, a relative location becomes a wsrr: URI
								// with its path and no fragment, so importUri looks it up by name.
								if (wsrrEngaged) {
									resolve = new URI(WImportUtil.WSRR_PREFIX, locationURI.getPath(), null);
								}
								importUri(locationURI, resolve, false, wsdlProperties);
							} else {
								importUri(null, locationURI, false, wsdlProperties);
							}
						} catch (URISyntaxException e) {
							logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
						}
					}
				} else if (uri.equals(NAMESPACE_SCHEMA)) {
					String location = attributes.getValue(SCHEMALOCATION);
					if (location!=null) {
						try {
							URI locationURI = new URI(location);
							if (!locationURI.isAbsolute()) {
								URI resolve = baseUri.resolve(locationURI);								
								importUri(locationURI, resolve, false, wsdlProperties);
							} else {
								importUri(null, locationURI, false, wsdlProperties);
							}
						} catch (URISyntaxException e) {
							logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
						}
					}
				}
				else 
			  if(uri.equals(NAMESPACE_BPEL)) {
					// A BPEL import reads its location and resolves it the same way as a WSDL
					// import.
					String location = attributes.getValue(LOCATION);
					if (location!=null) {
						try {
							URI locationURI = new URI(location);
							if (!locationURI.isAbsolute()) {
								URI resolve = baseUri.resolve(locationURI);								
								importUri(locationURI, resolve, false, wsdlProperties);
							} else {
								importUri(null, locationURI, false, wsdlProperties);
							}
						} catch (URISyntaxException e) {
							logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
						}
					}
				}
			}
			else if(localName.equals(INCLUDE) ) {
				// include in XML Schema or WSDL 2.0 prefers schemaLocation and falls back to
				// location.
				if (uri.equals(NAMESPACE_SCHEMA)||uri.equals(NAMESPACE_WSDL20)) {
				   String location = attributes.getValue(SCHEMALOCATION)!=null?attributes.getValue(SCHEMALOCATION):attributes.getValue(LOCATION);
					if (location!=null) {
						try {
							URI locationURI = new URI(location);
							if (!locationURI.isAbsolute()) {
								URI resolve = baseUri.resolve(locationURI);								
								importUri(locationURI, resolve, false, wsdlProperties);
							} else {
								importUri(null, locationURI, false, wsdlProperties);
							}
						} catch (URISyntaxException e) {
							logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
						}
					}
				}
				else if (uri.equals(NAMESPACE_WADL_2009) || uri.contains("wadl")) {					
					// An include in the WADL 2009 namespace, or in any namespace whose text
					// contains "wadl", is followed through its href.
					String location = attributes.getValue(HREF)!=null?attributes.getValue(HREF):null;
					if (location!=null) {
							try {
							URI locationURI = new URI(location);
							if (!locationURI.isAbsolute()) {
								URI resolve = baseUri.resolve(locationURI);								
								importUri(locationURI, resolve, false, wsdlProperties);
							} else {
								importUri(null, locationURI, false, wsdlProperties);
							}
						} catch (URISyntaxException e) {
							logger.log(e,"RPWH0014E_PARSE_ERROR", uri.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, uri.toString()));
						}
					}
				}
			}		
		}
	}
	
	/**
	 * Reads XML comments into properties; all other lexical events are ignored.
	 */
	private class MyLexicalHandler implements LexicalHandler {
		private final Properties wsdlProperties;
		
		public MyLexicalHandler(Properties properties) {
			wsdlProperties = properties;
		}
		
		/**
		 * Newlines become spaces and carriage returns are removed before trimming. Only the first
		 * comment that contains a provider token is stored, because once the property is non-empty
		 * later comments are skipped.
		 */
		public void comment(final char[] ch, final int start, final int length) throws SAXException {
			if (wsdlProperties != null) {
				String comment = (new String (ch, start, length)).replaceAll("\n", " ").replaceAll("\r", new String()).trim(); //$NON-NLS-1$
				if (!comment.isEmpty()) {
					String oldProperty = wsdlProperties.getProperty("WSDLPROPERTY_PROVIDER", new String());
					if (oldProperty.isEmpty()) {
						String commentLowerCase = comment.toLowerCase();
						for (String token : WsdlProviderTags.getInstance().getCurrentValues()) {
							if (commentLowerCase.contains(token))
								wsdlProperties.setProperty("WSDLPROPERTY_PROVIDER", comment);
						}
					}
				}
			}
		}

		public void endCDATA() throws SAXException {
			
		}

		public void endDTD() throws SAXException {
			
		}

		public void endEntity(String name) throws SAXException {
			
		}

		public void startCDATA() throws SAXException {
			
		}

		public void startDTD(String name, String publicId, String systemId) throws SAXException {
			
		}

		public void startEntity(String name) throws SAXException {
			
		}
		
	}
	
	/**
	 * Parses with namespaces on and prefixes reported, without loading external DTDs, after
	 * XMLUtil has removed the doctype. It returns true once the parse completes, even when some
	 * nested import failed, because the handlers ignore importUri's result.
	 */
	@SuppressWarnings("restriction")
	public boolean saxParse(InputStream inputStream, URI base, Properties wsdlProperties) {
		LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_IMPORT_UTIL_START_PARSING, this.getClass());	
		try {
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setFeature("http://xml.org/sax/features/namespaces", true); //$NON-NLS-1$
			f.setFeature("http://xml.org/sax/features/namespace-prefixes", true); //$NON-NLS-1$
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false); //$NON-NLS-1$
			SAXParser parser = f.newSAXParser();
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", new MyLexicalHandler(wsdlProperties)); //$NON-NLS-1$
			InputStream noDTDStream =XMLUtil.getNonDocTypeinputStream(inputStream);			
			parser.parse(noDTDStream, new MySaxHandler(base, wsdlProperties));
		}
		catch (FileNotFoundException e) {
			logger.log(e,"RPWH0014E_PARSE_ERROR", base.toString(), WIMPORTMSG.WIU_MB_FILENOTFOUND_TITLE, (NLS.bind(WIMPORTMSG.WIU_MB_FILENOTFOUND_MSG, base.toString())));
			return false;
		} catch (Exception e) {
			logger.log(e,"RPWH0014E_PARSE_ERROR", base.toString(), WIMPORTMSG.WIU_MB_ERROR_TITLE, NLS.bind(WIMPORTMSG.WIU_MB_PARSE_ERROR_MSG, base.toString()));
			return false;
		}
		LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_IMPORT_UTIL_END_PARSING, this.getClass());	
		return true;
	}

	/**
	 * Null until the first file of the current import is created.
	 */
	public IFile getFirstDestinationRootFile() {
		return firstDestinationRootFile;
	}

	/**
	 * Always records the latest file, but keeps the first one of the import for synchronization.
	 */
	public void setDestinationRootFile(IFile rootFile) {
		this.destinationRootFile = rootFile;
		if (this.firstDestinationRootFile == null)
			this.firstDestinationRootFile = destinationRootFile;
	}

	/**
	 * Returns null without changes when no WSDLInformationContainer exists for the file. Otherwise
	 * it sets the synchro policy, the current time and the URL, copies every collected property,
	 * and passes the same values to WsdlSynchronizationManager.
	 */
	private Wsdl setSynchronizationProperties(IFile file, long sync, String url, Properties wsdlProperties) {
		WSDLInformationContainer container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, new NullProgressMonitor());
		if (container == null)
			return null;
		final Wsdl wsdl = container.getWsdl();
		EList propertylist = wsdl.getSimpleProperty();
		long date = System.currentTimeMillis();
		UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_SYNCHRO", String.valueOf(sync));
		UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_LASTSYNCHRO", String.valueOf(date));
		UtilsSimpleProperty.setPropertyNamed(propertylist, "WSDLPROPERTY_URL", url);		
		if (wsdlProperties != null) {
			for (String propertyName: wsdlProperties.stringPropertyNames())
				UtilsSimpleProperty.setPropertyNamed(propertylist, propertyName, wsdlProperties.getProperty(propertyName));
		}
		WsdlSynchronizationManager.INSTANCE.modifyJob(wsdl, sync, url, date);
		return wsdl;
	}
	
	/**
	 * Opens a resource dialog for security files and returns null on cancel. Every result is cast
	 * to IResource and turned into a KeyConfiguration through SecurityCreationUtil with an empty
	 * second argument.
	 */
	public static KeyConfiguration[] ImportFile(Shell shell, boolean multi){
		AddResourceDialog dialog = new AddResourceDialog(shell, SECURITY_FILES, false);
		if (dialog.open() == Window.CANCEL)
			return null;
    	
    	Object[] last_key_file = dialog.getResult();
		
        KeyConfiguration[] keys = new KeyConfiguration[last_key_file.length];
        for (int i=0; i<last_key_file.length; i++) {
        	IResource res = (IResource)last_key_file[i];
        	ResourceProxy proxy = ResourceProxyUtil.createResourceProxy(res);
            keys[i] = SecurityCreationUtil.createKeyStore(proxy, ""); //$NON-NLS-1$
		}
        return keys;
	}
	
	/**
	 * Re-imports a WSDL without prompting, since OVERWRITE is preset. fn is stored in the static
	 * wsdl_filename, so the root file keeps the given name through getFileName.
	 */
	public static boolean updateWSDL(String url, long syncPolicy, IContainer destContainer, String fn) { 		
		WImportUtil wimport = new WImportUtil(new UIImportSynchronizationInteraction());
		wimport.setPolicy(GscOverwritePolicy.OVERWRITE);
		wsdl_filename=fn;
		return wimport.importSomething(url, syncPolicy, destContainer);
	}
	
}
