/*
 * Drives the GSC editor in the Eclipse workbench through a single shared instance. open() opens
 * the editor and caches it in the editor field, and the methods that load a WSDL or add HTTP
 * endpoints need that cached editor; close() and disposal of the editor input clear it again.
 * reset() empties the call history and service collections of the shared UstcCore model.
 * importWSDL copies files through WImportUtil without needing the editor. changeWSHTTPEndpoint
 * rewrites the URL of the HTTP calls for every port of a WSDL.
 */
package com.ibm.rational.ttt.ustc.api;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLParsingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WIMPORTMSG;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.ustc.api.internal.CallsIterationUtil;
import com.ibm.rational.ttt.ustc.api.internal.GSCEditorUtil;
import com.ibm.rational.ttt.ustc.api.internal.HttpPartUtil;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.ui.editors.UEditor;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorInput;
import com.ibm.rational.ttt.ustc.ui.nav.GSCHelper;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public final class GSC
{
	/**
	 * Created eagerly, so every caller of getInstance shares one cached editor reference.
	 */
	private static final GSC INSTANCE = new GSC();
	
	/**
	 * Set by open() and cleared by close() and by disposal of the editor input. The load and add
	 * methods check it for null before using it.
	 */
	private UEditor editor = null;

	private GSC()
	{
	}
	
	public static GSC getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Returns the hidden GSC Store project, creating and opening it if needed.
	 * @return The GSC Store project.
	 */
	public static IProject getGSCStoreProject()
	{
		IProject p;
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		p = root.getProject(WIMPORTMSG.DEFAULT_PROJECT_NAME);
		
		// The project must exist before it can be opened, so create comes before open. Each step
		// runs only when needed, so repeated calls leave an existing open project as it is.
		try {
			if(!p.exists())
				p.create(new NullProgressMonitor());
			if(!p.isOpen())
				p.open(new NullProgressMonitor());
			p.setHidden(true);
		} catch (CoreException e) {
			// The exception is only logged, and the project handle is still returned even if it
			// was not created or opened.
			LoggingUtil.INSTANCE.error(GSC.class, e);
		}
		
		return p;
	}

	public void open() throws PartInitException
	{
		// Overrides dispose so that disposing the input drops the cached editor, and later calls
		// then see it as not open.
		final UEditorInput input = new UEditorInput() {
			
			public void dispose() {
				editor = null;	
			}
		};
		// Needs an active workbench window and page, opens the editor by its id, and activates it.
		final IEditorPart openEditor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
				openEditor(input, "com.ibm.rational.ttt.ustc.ui.editors.UEditor", true);
		if(openEditor instanceof UEditor) {
			editor = (UEditor) openEditor;
		} else {
			// The editor field keeps its previous value when the opened part is not a UEditor.
			throw new PartInitException("GSC Editor expected in GSC.open() API");
		}
	}
	
	public boolean isOpen(){
		// Looks the editor up in the workbench instead of reading the cached field, so the result
		// can differ from whether editor is set.
		if(GSCEditorUtil.attemptToFindGSCEditor()!=null)
			return true;
		return false;
	}
	
	public void close(){
		final IEditorPart e = GSCEditorUtil.attemptToFindGSCEditor();
		if(e!=null)
		{
			// Passing false closes without saving, so unsaved editor changes are discarded. The
			// field is cleared whether or not an editor was found.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(e, false);
		}
		editor = null;
	}
	
	public void refresh(){
		// Does nothing until open() has set the field, then refreshes the editor found in the
		// workbench.
		if(editor!=null)
		{
			final IEditorPart e = GSCEditorUtil.attemptToFindGSCEditor();
			if(e != null)
			{
				UEditor ed = (UEditor)e;
				ed.getEditorBlock().getMainBlock().refresh();
			}
		}
	}

	public void reset(){
		if(editor!=null)
		{
			// Clears the displayed input only when an editor is cached. The model collections
			// below are cleared in either case.
			editor.getEditorBlock().getNavigatorBlock().getTestElementBlock().getMainBlock().setInput(null);
		}
		UstcCore.getInstance().getUstcModel().getCallHistory().getCalls().clear();
		UstcCore.getInstance().getUstcModel().getUrlServices().clear();
		UstcCore.getInstance().getUstcModel().getMqServices().clear();
		UstcCore.getInstance().getUstcModel().getMqnServices().clear();
		UstcCore.getInstance().getUstcModel().getWsdlAliases().clear();
		UstcCore.getInstance().getUstcModel().getWadlAliases().clear();
	}

	public void loadWSDL(IFile wsdl) throws Exception
	{
		if(editor!=null)
		{
			editor.getEditorBlock().getNavigatorBlock().getTestElementBlock().loadWSDL(wsdl, new NullProgressMonitor());
		}
		else  		
		{
			// Only the cached editor can load a WSDL, so open() must be called first.
			throw new Exception("Unable to load WSDL file. GSC need to be open first using GSC.open() API");
		}	
	}
	
	/**
	 * Import a WSDL file to a given destination.
	 * @param src The url path to a file to import.
	 * @param dest The destination path to which the WSDL file is copied to.
	 * @return The imported WSDL file, or null if nothing was imported.
	 */
	public IFile importWSDL(String src, IContainer dest)
	{
		// FORCE is used for every overwrite request that comes up during the import.
		return importWSDL(src, dest, APIImportInteraction.OverwritePolicy.FORCE);
	}

	
	/**
	 * Import a WSDL file to a given destination, and uses the given overwrite
	 * policy for all overwrite requests.
	 * @param src The url path to a file to import.
	 * @param dest The destination path to which the WSDL file is copied to.
	 * @param overwritePolicy The overwrite policy to use.
	 * @return The imported WSDL file, or null if nothing was imported.
	 */	
	public IFile importWSDL(String src, IContainer dest, APIImportInteraction.OverwritePolicy overwritePolicy)
	{
		WImportUtil wImportUtil;
		wImportUtil = new WImportUtil(new APIImportInteraction(overwritePolicy));
		// Returns only the first destination root file, and null when importSomething reports that
		// nothing was imported.
		if (wImportUtil.importSomething(src, dest, WImportUtil.WSDL_FILES))
			return wImportUtil.getFirstDestinationRootFile();
		return null;
	}
		
	public void addHttpTextEndPoint(final String method, GSCUrlInfo urlInfo, final String contentType, String content, Map<String,String> headers, Map<String,String> cookies, final GSCOperationContext context) throws Exception	
	{
		// The fallback given to checkHttpMethod depends on the body: GET when content is empty and
		// POST otherwise.
		String m = HttpPartUtil.checkHttpMethod(method, (StringUtil.emptyString(content)==true) ? "GET" : "POST");
		String url = urlInfo.rootUrl;
		if(urlInfo.isREST)
		{
			// For REST the resource and the parameters are added to the root URL. The parameters
			// are passed as a list built from the map, with "&" as separator.
			url = URLParsingUtil.getFullUrl(url, urlInfo.res, UtilsSimpleProperty.createListFromMap(urlInfo.parameters) , "&");
		}
		// The check runs on the built URL, so REST parameters are included in it.
		HttpPartUtil.checkHttpUrl(url);
		
		// a non-empty content type map replaces the given headers
		Map cT = HttpPartUtil.createContentTypeMap(contentType);
		// Copying into a new map turns null headers into an empty map and keeps the caller's map
		// out of what is passed on.
		Map http_headers = new HashMap();
		if(headers!=null)
			http_headers.putAll(headers);
		if(!cT.isEmpty())
			http_headers = cT;

		if(editor!=null)
		{			
			// context must be non-null, because its flags are read here.
			GSCHelper.addHttpTextEndPoint(editor.getEditorBlock().getNavigatorBlock().getTestElementBlock(), m, url, content, http_headers, cookies, urlInfo.isREST, context.flags);
		}
		else
		{
			// When the editor is not open this variant throws UnsupportedOperationException, while
			// the XML variants throw a plain Exception with a message.
			throw new UnsupportedOperationException();
		}
	}

	public void addHttpXmlEndPoint(final String method, GSCUrlInfo urlInfo, String content, Map<String, String> headers, Map<String, String> cookies, final GSCOperationContext context) throws Exception	
	{
		final String m = HttpPartUtil.checkHttpMethod(method, "POST");
		String url = urlInfo.rootUrl;
		if(urlInfo.isREST)
		{
			url = URLParsingUtil.getFullUrl(url, urlInfo.res, UtilsSimpleProperty.createListFromMap(urlInfo.parameters) , "&");
		}			
		HttpPartUtil.checkHttpUrl(url);

		XmlElement xmlContent = null;
		// Null or blank content sends no body. Any other content is parsed as XML, and that
		// parsing can throw.
		if(content != null && !content.trim().isEmpty())
			xmlContent = SerializationUtil.deserialize(content);
		
		if(editor!=null)
		{
			// Passes null as the HTTP version, which the deprecated overloads supply explicitly.
			GSCHelper.addHttpXmlEndPoint(editor.getEditorBlock().getNavigatorBlock().getTestElementBlock(), m, null, url, xmlContent, headers, cookies, urlInfo.isREST, context.flags);
		}
		else  		
		{
			throw new Exception("Unable to load Http End Point. GSC need to be open first using GSC.open() API");
		}
	}	
	
	public void changeWSHTTPEndpoint(String url, IFile wsdl) {
		List<WsdlPort> portList = CallsIterationUtil.getWSDLports(wsdl);
		for(WsdlPort portFirst: portList){	
			
			// Each WSDL port maps to a model web service, whose calls are updated below.
			WebService webService = UstcCore.getInstance().getUstcModel().getWebService(portFirst);
			EList<?> list = webService.getCalls();			
			// A port with no calls gets a WSDL call created into its list first, so there is at
			// least one call whose URL can be set.
			if (list.isEmpty()) {
				 TestElementUtils.createWsdlCall(portFirst, list);
			}
			for(Object call1 : webService.getCalls()){

				Protocol protocol = ((Call) call1).getRequest().getSelectedProtocol();
				// Only calls whose selected protocol is HTTP get the new URL. Calls using other
				// protocols keep theirs.
				if(protocol instanceof HttpProtocol){
					HttpProtocol hp = (HttpProtocol) protocol;
					HttpCallConfigurationAlias config = ( HttpCallConfigurationAlias) hp.getProtocolConfigurationAlias();
					ReferencedString str = config.getUrl();
					// Changes the existing ReferencedString in place and then sets it back on the
					// configuration.
					str.setValue(url);
					config.setUrl(str);
				}
					
			}
		}
	}
	
	/**
	 * @deprecated use new APIs 
	 *  -{@link GSC#addHttpXmlEndPoint(String, GSCUrlInfo, String, Map, Map, GSCOperationContext)}
	 *  -{@link GSC#addHttpTextEndPoint(String, GSCUrlInfo, String, String, Map, Map, GSCOperationContext)}
	 */
	@Deprecated
	public void addHttpXmlEndPoint(final String method, final String version, final String urlPath, Map<String, String> headers, Map<String, String> cookies, boolean executeInvocation) throws Exception {
		// This overload sends no body, falls back to GET, and always marks the endpoint as
		// non-REST. The boolean is turned into the EXECUTE_INVOCATION or DEFAULT flag.
		String m = HttpPartUtil.checkHttpMethod(method, "GET");
		String v = HttpPartUtil.checkHttpVersion(version);
		HttpPartUtil.checkHttpUrl(urlPath);
		 
		if(editor!=null) {
			GSCHelper.addHttpXmlEndPoint(editor.getEditorBlock().getNavigatorBlock().getTestElementBlock(), m, v, urlPath, null, headers, cookies, false, executeInvocation?GSCOperationContext.EXECUTE_INVOCATION:GSCOperationContext.DEFAULT);
		}
		else  {
			throw new Exception("Unable to load Http End Point. GSC need to be open first using GSC.open() API");
		}		
	}
	/**
	 * @deprecated use new APIs 
	 *  -{@link GSC#addHttpXmlEndPoint(String, GSCUrlInfo, String, Map, Map, GSCOperationContext)}
	 *  -{@link GSC#addHttpTextEndPoint(String, GSCUrlInfo, String, String, Map, Map, GSCOperationContext)}
	 */
	@Deprecated
	public void addHttpXmlEndPoint(final String method, final String version, final String urlPath, final String content, Map<String, String> headers, Map<String, String> cookies, boolean executeInvocation) throws Exception {
		// Same as the overload above, except that it falls back to POST and sends the deserialized
		// content as the body.
		String m = HttpPartUtil.checkHttpMethod(method, "POST");
		String v = HttpPartUtil.checkHttpVersion(version);
		HttpPartUtil.checkHttpUrl(urlPath);
		
		XmlElement xmlContent = null;
		if(content != null && !content.trim().isEmpty()) {
			xmlContent = SerializationUtil.deserialize(content);
		}
		if(editor!=null) {
			GSCHelper.addHttpXmlEndPoint(editor.getEditorBlock().getNavigatorBlock().getTestElementBlock(), m, v, urlPath, xmlContent, headers, cookies, false, executeInvocation?GSCOperationContext.EXECUTE_INVOCATION:GSCOperationContext.DEFAULT);
		} else {
			throw new Exception("Unable to load Http End Point. GSC need to be open first using GSC.open() API");
		}		
	}
	
	/**
	 * @deprecated use new APIs 
	 *  -{@link GSC#addHttpXmlEndPoint(String, GSCUrlInfo, String, Map, Map, GSCOperationContext)}
	 *  -{@link GSC#addHttpTextEndPoint(String, GSCUrlInfo, String, String, Map, Map, GSCOperationContext)}
	 */
	@Deprecated
	public void addHttpXmlEndPoint(final String method, final String version, final String urlPath, IFile content, Map<String, String> headers, Map<String, String> cookies, boolean executeInvocation) throws Exception {
		// Reads the file into a string and passes it to the content overload, so blank files send
		// no body.
		addHttpXmlEndPoint(method, version, urlPath, HttpPartUtil.readIFile(content), headers, cookies, executeInvocation);
	}

}
