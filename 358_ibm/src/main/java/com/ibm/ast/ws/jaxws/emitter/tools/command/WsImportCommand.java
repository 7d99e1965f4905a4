/*
 * Runs the wsimport tool to generate sources from a WSDL. Callers set the WSDL URI, output
 * directory and options through setters, then call execute. execute resolves a server runtime and
 * passes the list built by buildArgs to WsToolRunner. The runtime comes from the project's primary
 * faceted runtime. When there is none, it comes from the server whose id is in serverInstanceId,
 * so a project without a runtime facet can still run the tool.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.command;

import com.ibm.ast.ws.jaxws.emitter.command.IExtendedWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IStandaloneClientSupportWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.tools.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.tools.util.WsToolRunner;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;
import org.eclipse.wst.xml.core.internal.catalog.provisional.ICatalog;
import org.eclipse.wst.xml.core.internal.catalog.provisional.INextCatalog;

public class WsImportCommand extends AbstractEmitterCommand 
implements IWsimportCommand,IExtendedWsimportCommand,
IStandaloneClientSupportWsimportCommand{

	/**
	 * Passed as the positional WSDL argument straight after the fixed options.
	 */
	private String wsdlURI;
	
	private boolean copyWsdl;
	private String wsdlLocation;
	
	private String outputSrcLocation;
	
	
	
    private String targetPackage;
    private String targetVersion;
    
    private boolean addExtension;
    private Hashtable portAddressMap;
    
   
    
    //wsdl:service  x  wsdl:port   (x means crosses)
	private Hashtable<QName, List<QName>>  servicePortsMapping;
	
	//wsdl:port  x  defaultSEI name
	private Hashtable<QName,String>  portSEIMapping;
	
	
	private Hashtable<QName,String> serviceClassNameMapping;


	private HashSet<String> methodParameterClasses;
	
	private List<String> exceptionClasses;
	
	
	private HashSet<String> generatedPackageNames;
	
	private HashSet<String> generatedClassNames;
	
	private String[] bindingFiles;
	
	private String asyncMappingFile;
	
	private String disableWrapperStyleFile;
	
	private boolean asyncMapping = false;
	
	private boolean disableWrapperStyle = false;
	
	private boolean wsimportExtension = false;
	
	private boolean genSerializable = false;
	
	private String genSerializableFile;
	
	/**
	 * The runtime of this server is used only when no primary faceted runtime is found.
	 */
	private String serverInstanceId = null;
	
	public WsImportCommand() {
		super();
	}
	
	/**
	 * Delegates to the no-argument constructor, then records the operation id through setID.
	 */
	public WsImportCommand(String id) {
		this();
		setID(id);
	}
	
	public void setServerInstanceId(String serverInstanceId){
		this.serverInstanceId = serverInstanceId;
	}
	
	/**
	 * Unlike the inherited variant, this accepts a null faceted project and falls back to
	 * serverInstanceId. An unknown server id leaves the runtime null and yields the warning, which
	 * reads project_'s name, so project_ must be set on that path.
	 */
	protected IStatus runInSecondaryProcessNew(IFacetedProject facetedProject,  
			 List<String> allArgsArray, String command) {
		IRuntime primaryRuntime = null;
		if (facetedProject!=null){
			primaryRuntime = facetedProject.getPrimaryRuntime();
		}
		org.eclipse.wst.server.core.IRuntime runtime = null;
		if (primaryRuntime != null){
			runtime = FacetUtil.getRuntime(primaryRuntime);
		}else{
			if(serverInstanceId!=null){
				IServer server = ServerCore.findServer(serverInstanceId);
				if(server!=null)
					runtime = server.getRuntime();
			}
		}
		
		if (runtime != null)
		{
			WsToolRunner runner = new WsToolRunner(
			allArgsArray, command, isDisplayToolOutput());
						
			return runner.run(runtime);
		}
		else
			return StatusUtils
					.warningStatus(Messages.bind(
							Messages.MSG_ERROR_NO_RUNTIME, project_.getName()));
		

    }
	
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		// A null monitor is accepted and simply gets no task name.
		if(monitor!=null){
			monitor.setTaskName(Messages.MSG_PROGRESS_WSIMPORT);
		}

		boolean isTraceMode = ToolsSettings.isTraceMode();
		
		IFacetedProject facetedProject=null;
		try {
			// When the facets cannot be read, facetedProject stays null and the runtime is then
			// sought through serverInstanceId.
			facetedProject = ProjectFacetsManager.create(project_);
		} catch (CoreException e) {
		}

	
		BufferedWriter bw = null;
		BufferedWriter bufErrWriter = null;
		IStatus wsImportOutputStatus = null;
		IStatus retStatus =  Status.OK_STATUS;
		// In trace mode, the full argument list, joined with single spaces, is logged as an info
		// entry before the tool runs.
		if(isTraceMode){
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("wsimport arguments:" + mergeToString(buildArgs().toArray(new String[buildArgs().size()]))));
		}	
		retStatus = runInSecondaryProcessNew(facetedProject, buildArgs(), "wsimport");
		if (retStatus.isOK()) {
		}
		
		return retStatus;
	}

	/**
	 * The fixed prefix is -s, the output directory, -keep, -Xnocompile and the WSDL URI, followed
	 * by the optional flags. Each customization file gets its own -b pair, user binding files
	 * first, then the async, wrapper-style and serializable files. For example, bindingFiles
	 * {"a.xml","b.xml"} plus async mapping with file "c.xml" yields -b a.xml -b b.xml -b c.xml.
	 */
	private List<String> buildArgs() {
	  ArrayList<String> tmpArgs = new ArrayList<String>();
	  
	  tmpArgs.add("-s");
	  tmpArgs.add(outputSrcLocation);
	  tmpArgs.add("-keep");
	  tmpArgs.add("-Xnocompile");
	  tmpArgs.add(wsdlURI);

	  // Either flag alone adds -extension, and it is added only once.
	  if (this.wsimportExtension || this.addExtension)
	  {
		tmpArgs.add("-extension");
	  }
	  // Only null is checked, so an empty package or target string is still passed to the tool.
	  if (targetPackage != null) 
	  {
		tmpArgs.add("-p");
		tmpArgs.add(targetPackage);
	  }
	  if (targetVersion != null)
	  {
	    tmpArgs.add("-target");
		tmpArgs.add(targetVersion);
	  }
	  
	  if (bindingFiles!= null && bindingFiles.length>0)
	  {
		for (int i=0; i< bindingFiles.length; i++)
		{
			tmpArgs.add("-b");
			tmpArgs.add(bindingFiles[i]);
		}
	  }
	  
	  // Each of these three files is added only when its flag is set and its path is non-empty.
	  if (this.asyncMapping && this.asyncMappingFile!=null && this.asyncMappingFile.length()>0)
	  {
		  tmpArgs.add("-b");
		  tmpArgs.add(asyncMappingFile);
	  }
	  if(this.disableWrapperStyle && this.disableWrapperStyleFile!=null && this.disableWrapperStyleFile.length()>0)
	  {
		  tmpArgs.add("-b");
		  tmpArgs.add(disableWrapperStyleFile);
	  }
	  
	  if (this.genSerializable && this.genSerializableFile!=null && this.genSerializableFile.length()>0)
	  {
		  tmpArgs.add("-b");
		  tmpArgs.add(genSerializableFile);
	  }
	  
	  // The user XML catalog, when one is registered, lets the tool resolve references through
	  // that catalog.
	  String catalogLoc = getUserCatalogLocation();
	  if(catalogLoc !=null){
		 tmpArgs.add("-catalog");
		 tmpArgs.add(catalogLoc);
	  }
	  
	  // wsdlLocation is passed only when copyWsdl is set; otherwise it is cleared, so
	  // getWsdlLocation returns null after any build made without copying.
	  if (this.copyWsdl && wsdlLocation!=null)
	  {
		  tmpArgs.add("-wsdllocation");
		  tmpArgs.add(wsdlLocation);
	  }
	  else
	  {
		  wsdlLocation=null;
	  }
	  return tmpArgs;
	}
	
	/**
	 * Joins with single spaces and no leading or trailing space; an empty array gives an empty
	 * string.
	 */
	private String mergeToString(String[] args) {
	    StringBuffer sf = new StringBuffer();
	    for(int i = 0; i < args.length; i++){
	    	if(i == 0){
	    		sf.append(args[i]);
	    	}else{
	    		sf.append(' ' + args[i]);
	    	}
	    }
		return sf.toString();
	}

	// Location of the XML catalog referenced as "user_catalog", or null if none
	private String getUserCatalogLocation() {
		ICatalog defaultCatalog = XMLCorePlugin.getDefault().getDefaultXMLCatalog();
		INextCatalog[] nextCatalogs = defaultCatalog.getNextCatalogs();
		// Only the default catalog's direct next-catalog entries are scanned, and the first
		// referenced catalog with that id wins. Entries with no referenced catalog are skipped.
		for (int i = 0; i < nextCatalogs.length; i++) {
			INextCatalog catalog = nextCatalogs[i];
			ICatalog referencedCatalog = catalog.getReferencedCatalog();
			if (referencedCatalog != null && "user_catalog".equals(referencedCatalog.getId())) {
				return referencedCatalog.getLocation();
			}
		}
		return null;
	}

	/**
	 * Reflects the last buildArgs call, which clears this value unless copyWsdl was set.
	 */
	public String getWsdlLocation() {
		return this.wsdlLocation;
	}

	public void setWsdlURI(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}
	
	public void setOutputSrcLocation(String outputSrcLocation) {
		this.outputSrcLocation = outputSrcLocation;
	}

	public Hashtable<QName,List<QName>> getServicePortsMapping() {
		return servicePortsMapping;
	}

	public Hashtable<QName,String> getPortSEIMapping() {
		return portSEIMapping;
	}
	
	public void setTargetPackage(String targetPackage) {
		this.targetPackage = targetPackage;
	}
  
	public void setBindingFiles(String[] bindingFiles)
	{
		this.bindingFiles = bindingFiles;
	}
	
	public void setAsyncMapping(boolean asyncMapping)
	{
		this.asyncMapping = asyncMapping;
	}
	
	public void setAsyncMappingFile(String asyncMappingFile)
	{
		this.asyncMappingFile = asyncMappingFile;
	}
	
	public void setDisableWrapperStyle(boolean disableWrapperStyle)
	{
		this.disableWrapperStyle = disableWrapperStyle;
	}
	
	public void setDisableWrapperStyleFile(String disableWrapperStyleFile)
	{
		this.disableWrapperStyleFile = disableWrapperStyleFile;
	}

	public Hashtable<QName,String> getServiceClassNameMapping() {
		   return this.serviceClassNameMapping;
	}
    
    public HashSet<String> getMethodParameterClasses() {
		return methodParameterClasses;
	}
    
    public void setCopyWSDL(boolean copyWsdl) {
		this.copyWsdl = copyWsdl;
	}

    /**
     * The primitive field is autoboxed, so this never returns null.
     */
    public Boolean getCopyWSDL(){
    	return copyWsdl;	
    }
    
    public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;	
	}

    public void setWsimportExtension(boolean wsimportExtension) {
		this.wsimportExtension = wsimportExtension;
	}
    
    public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}
    
    public void setGenSerializable(boolean genSerializable)
    {
    	this.genSerializable = genSerializable;    	
    }
    
    public void setGenSerializableFile(String genSerializableFile)
    {
    	this.genSerializableFile = genSerializableFile;    	
    }
    
    public void setAddExtension(boolean addExtension)
	{
	  this.addExtension = addExtension;	
	}
		
	public Boolean getAddExtension()
	{
	  return this.addExtension;	
	}
	 public void setPortAddressMap(Hashtable portAddressMap){
		 this.portAddressMap = portAddressMap;
	 }
	 
	 public Hashtable getPortAddressMap(){
		 return this.portAddressMap;
	 }

	public List<String> getExceptionClasses() {
		return exceptionClasses;
	}

	public Set<String> getGeneratedPackageNames() {
		return generatedPackageNames;
	}

	public Set<String> getGeneratedClassNames() {
		return generatedClassNames;
	}

	public void generateExtendedInformation(boolean genExtended) {}

	public String getServerInstanceId() {
		return serverInstanceId;
	}
}
