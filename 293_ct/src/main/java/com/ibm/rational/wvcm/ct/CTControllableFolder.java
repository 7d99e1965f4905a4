/*
 * Presents a ClearCase directory as a WVCM controllable folder: it answers child-map and
 * child-list requests, creates, binds, rebinds and unbinds children, and builds deep member lists.
 * Child listings come from the ClearCase directory dump and fall back to a plain file-system
 * listing when that call fails with METHOD_NOT_SUPPORTED. When a request asks for checked-in or
 * version-history data of the children, the listing is re-resolved through getInfos, which batches
 * version and element lookups into cached resources. Controlled writes call prepareToWrite before
 * the CCaseLib change, and bind, rebind and unbind flush afterwards. Static helpers create
 * components and sub-VOB component roots and record each root in the view's sub-VOB path map.
 */
package com.ibm.rational.wvcm.ct;

import static org.eclipse.osgi.util.NLS.bind;

import com.ibm.rational.wvcm.ri.impl.ControllableFolderImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.wvcm.ControllableResource;
import javax.wvcm.Folder;
import javax.wvcm.Folder.BindFlag;
import javax.wvcm.Folder.RebindFlag;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.NestedPropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Resource;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class CTControllableFolder
    extends CTControllableResource
{
    /**
     * Prefix stripped from pathnames before children are listed or queried; for example
     * "vob:/vobs/proj" becomes "/vobs/proj".
     */
    public static final String VOB_COLON = "vob:";

    /**
     * Package-private, so only code in this package builds folder objects; this class does so for
     * listed subdirectories, rebind sources and newly made components.
     */
    CTControllableFolder( Location requestedLocation, CTProvider provider )
        throws WvcmException
    {
        super( requestedLocation, provider );
    }

    /**
     * Names ControllableFolderImpl as the proxy class for folder resources, in place of the
     * superclass's choice.
     */
    @Override
    public Class<?> get_proxyClass()
    {
        return ControllableFolderImpl.class;
    }

    /**
     * CHILD_MAP and CHILD_LIST are answered by listing the directory again on every request, with
     * nothing cached here; every other property, and the configuration argument, goes unchanged to
     * the superclass.
     */
    @Override
    public Object getThisProperty( PropertyName<?> name,
                                   SrvcResource unusedConfiguration,
                                   SrvcFeedback sfb )
        throws WvcmException
    {
        if (name.equals( Folder.CHILD_MAP ))
            return getChildMap( sfb );

        if (name.equals( Folder.CHILD_LIST ))
            return getChildList( sfb );

        return super.getThisProperty( name, unusedConfiguration, sfb );
    }

    /**
     * Returns the values of the same leaf-name map that getChildMap builds, so the list order
     * follows HashMap iteration and is not sorted by name. Any WvcmException whose reason is not
     * METHOD_NOT_SUPPORTED propagates without the file-system fallback.
     */
    protected List<SrvcResource> getChildList( SrvcFeedback feedback )
        throws WvcmException
    {
        Map<String, SrvcResource> childBindings = null;

        	// Both listing paths use the pathname without the "vob:" prefix, while child locations
        	// are still derived from this folder's location.
        	String pathName = getPathname( feedback );

        	if (pathName.startsWith(VOB_COLON))
        		pathName = pathName.substring(VOB_COLON.length());

        // Fall back to a plain file system listing when the ClearCase listing is not supported
        try {
        	    childBindings = processCCDirectory(pathName, feedback);
        } catch (WvcmException e) {
        	   if (!e.getReasonCode().equals(ReasonCode.METHOD_NOT_SUPPORTED))
        		   throw e;
        	   childBindings = processFSDirectory(pathName, feedback);
        }

       	// Copies the values so the returned list does not depend on the map.
       	return new ArrayList<SrvcResource>(childBindings.values());
    }
    
    /**
     * Fetches the raw dump for the stripped pathname; getChildList relies on a
     * METHOD_NOT_SUPPORTED WvcmException from here to switch to processFSDirectory.
     */
    private Map<String, SrvcResource> processCCDirectory(String pathName, SrvcFeedback feedback)
    throws WvcmException {
    CTProvider provider = provider();
    CCaseLib cc = provider.getCCaseLib();

    Map<String, String> dir = cc.getCCDirectory(pathName, feedback);
    
    return processCCDirectory(provider, dir);
}

    /**
     * Turns a dump of leaf name to type code into child resources located under this folder. The
     * code picks the resource class, and any code other than the two tested ones, including
     * unknown codes, yields a plain CTControllableResource. Example: the entry "src" -> "2"
     * becomes a CTControllableFolder at location().child("src"). The result is keyed by leaf name,
     * so there is one resource per dump entry.
     */
    private Map<String, SrvcResource> processCCDirectory(CTProvider provider, Map<String, String> dir)
    throws WvcmException {
    
	Map<String, SrvcResource> childBindings = new HashMap<String, SrvcResource>();
        
    // dump mtype "2" is a directory, "7" a symbolic link
    for (String leafname : dir.keySet()){
    	Location loc = location().child(leafname);
    	String dumpMType = dir.get(leafname);
    	CTControllableResource cr = 
    	     	    dumpMType.equals("2")? 
    	     	      new CTControllableFolder(loc, provider)
    	     	    : dumpMType.equals("7")? 
    	     	         new CTSymbolicLink(loc, provider)
    	     	       : new CTControllableResource(loc, provider); 
    	childBindings.put(leafname, cr);
    }
    
    return childBindings;
	
}

    /**
     * Same lookup and fallback as getChildList, with the one-argument processCCDirectory written
     * out inline, but returns the map keyed by leaf name.
     */
    protected Map<String, SrvcResource> getChildMap( SrvcFeedback feedback )
        throws WvcmException
    {
        Map<String, SrvcResource> results = null;

        String pathName = getPathname( feedback );

        if (pathName.startsWith(VOB_COLON))
            pathName = pathName.substring(VOB_COLON.length());

        try {
            CTProvider provider = provider();
            CCaseLib cc = provider.getCCaseLib();

            Map<String, String> dir = cc.getCCDirectory(pathName, feedback);

            results = processCCDirectory(provider, dir);
        } catch (WvcmException e) {
            if (!e.getReasonCode().equals(ReasonCode.METHOD_NOT_SUPPORTED))
                throw e;
            results = processFSDirectory(pathName, feedback);
        }

        return results;
    }

    /**
     * Replaces each child of originalMap with a resource built from its ClearCase version info, so
     * that checked-in and version-history requests can be answered from cached objects. Child
     * pathnames are the stripped folder pathname and the leaf name joined by CommonUtils.FWDSLASH.
     * Any exception, including runtime ones from getInfos or the casts, discards the partial
     * results and returns originalMap itself, so callers get either a fully preloaded map or the
     * untouched original.
     */
    protected Map<String, SrvcResource> preLoadChildMap(
        Map<String, SrvcResource> originalMap,
        SrvcFeedback feedback )
        throws WvcmException
    {
        Map<String, SrvcResource> results = new HashMap<String, SrvcResource>();
        String pathName = getPathname( feedback );
        
        if (pathName.startsWith(VOB_COLON))
            pathName = pathName.substring(VOB_COLON.length());
        
        CTProvider provider = provider();
        CTLocation myLoc = location();
        Set<String> childLeafNames = originalMap.keySet();
        
        try{
            // The TreeMap maps each full child pathname back to its leaf name and hands the
            // pathnames to getInfos in sorted order.
            Map<String, String> childPathname2LeafnameMap = new TreeMap<String, String>();
            for (String leafname : childLeafNames) {
                String key = pathName + CommonUtils.FWDSLASH + leafname;
                childPathname2LeafnameMap.put(key, leafname);
            }
           
            Set<String> childPathnames = childPathname2LeafnameMap.keySet();
            // getInfos returns one key for every pathname passed in, with a null value where no
            // version info was found, so the lookup below may yield null.
            Map<String, FileSystemObjectInfo> infos = getInfos( provider, getView( feedback ), childPathnames, feedback );
            for (String name:childPathnames){
	                
	                String childLeafName = childPathname2LeafnameMap.get(name);
	                // The new resource's location is derived from this folder's location and the
	                // leaf name, not taken from the original child object.
	                CTLocation resultLocation = (CTLocation) myLoc.child(childLeafName);
	                FileSystemObjectInfo info = infos.get( name );
	                CCaseVerInfo verInfo = (info != null) ?  info.verInfo : null;  
	                // Children without version info keep their original resource object from the
	                // original map.
	                SrvcResource child = (verInfo == null) ? 
	                        originalMap.get( childLeafName )
	                        : provider.createAndCacheCTResource( resultLocation, verInfo, feedback );
	                
	                results.put( childLeafName, child );
	            }
            
            
        }catch(Exception e){
        	results = originalMap;
        }
        
        return results;
    }
    
    /**
     * List counterpart of preLoadChildMap. Keys are each child's location display name, and the
     * LinkedHashMap keeps the original list order. Children sharing a display name collapse into
     * one entry, holding the last such child, so the result can be shorter than the input. A child
     * whose location is not a CTLocation throws ClassCastException, which the catch turns into
     * returning originalList unchanged.
     */
    protected List<SrvcResource> preLoadChildList(
        List<SrvcResource> originalList,
        SrvcFeedback feedback )
        throws WvcmException
    {
        List<SrvcResource> results = new ArrayList<SrvcResource>();
        CTProvider provider = provider();
        
        try{
            Map<String, SrvcResource> childPathnames2OrigResource = new LinkedHashMap<String, SrvcResource>();
            
            for (SrvcResource child: originalList) {
                String key = ((CTLocation)child.location()).getDisplayName();
                childPathnames2OrigResource.put(key, child);
            }
           
            Set<String> childPathnames = childPathnames2OrigResource.keySet();
            Map<String, FileSystemObjectInfo> infos = 
                getInfos( provider, getView( feedback ), childPathnames, feedback );
            for (String name:childPathnames){
                
                SrvcResource originalRes = childPathnames2OrigResource.get(name);
                // The original resource's location is reused as is, unlike the map variant, which
                // builds a location from the leaf name.
                CTLocation resultLocation = (CTLocation) originalRes.location();
                FileSystemObjectInfo info = infos.get( name );
                CCaseVerInfo verInfo = (info != null) ?  info.verInfo : null;  
                // As in the map variant, a child without version info keeps its original resource
                // object.
                SrvcResource child = (verInfo == null) ? 
                        originalRes
                        : provider.createAndCacheCTResource( resultLocation, verInfo, feedback );
                
                results.add( child );
            }
            
            
        }catch(Exception e){
            results = originalList;
        }
        
        return results;
    }
    
    /**
     * Preloads a Map or List value before the superclass converts it, but only when some nested
     * property in the request has CHECKED_IN or VERSION_HISTORY as its root; the break makes the
     * preload run at most once per value. Other values, and requests without those roots, pass
     * through unchanged. The unchecked casts assume map values and list elements are SrvcResource
     * instances.
     */
    @SuppressWarnings( "unchecked" )
    @Override
    protected Object convertPropValueToClient(
        WorkspaceProvider provider,
        Object propValue,
        boolean isResourceList,
        PropertyRequest propertyRequest,
        SrvcResource configuration,
        SrvcFeedback sfb )
        throws WvcmException
    {
        if (propValue instanceof Map<?,?>) {
            for (NestedPropertyName<?> nestedName : propertyRequest.toArray()) {
                PropertyName<?> rootName = nestedName.getRoot();
                if (rootName.equals( ControllableResource.CHECKED_IN )
                    || rootName.equals( ControllableResource.VERSION_HISTORY )) {
                    propValue = preLoadChildMap( (Map<String, SrvcResource>) propValue, sfb );
                    break;
                }
            }
        } else if (propValue instanceof List<?>) {
            for (NestedPropertyName<?> nestedName : propertyRequest.toArray()) {
                PropertyName<?> rootName = nestedName.getRoot();
                if (rootName.equals( ControllableResource.CHECKED_IN )
                        || rootName.equals( ControllableResource.VERSION_HISTORY )) {
                    propValue = preLoadChildList( (List<SrvcResource>) propValue, sfb );
                    break;
                }
            }
        }
        return super.convertPropValueToClient( provider, propValue, isResourceList, propertyRequest, configuration, sfb );
    }
    
    /**
     * Resolves the parent folder through the provider and lets it create the child;
     * getParentFolder throws NOT_FOUND when the parent lookup returns null. loc must be a
     * CTLocation.
     */
    static public CTControllableFolder doCreate_2(CTProvider provider, Location loc, SrvcFeedback feedback)
    throws WvcmException
    {
        CTLocation location = (CTLocation) loc;
        CTLocation parentLoc = location.parent();
        CTControllableFolder parentFolder = getParentFolder(provider, parentLoc, feedback);
        return parentFolder.doCreate(provider, location, feedback);
    }

    /**
     * Prepares this folder, the parent, for writing, has CCaseLib make the element at the child's
     * display pathname, and then fetches the new resource through the provider; the cast requires
     * the provider to return a folder for that location.
     */
    public CTControllableFolder doCreate(CTProvider provider, CTLocation location, SrvcFeedback feedback)
    throws WvcmException
    {
        prepareToWrite(feedback);
        String pathname = location.getDisplayName();
        CCaseLib cc = provider.getCCaseLib();
        cc.makeElement(true, pathname, feedback);
        return (CTControllableFolder) provider.get(location, feedback);
    }

    /**
     * Returns the provider's resource at parentLoc, or throws NOT_FOUND carrying the parent
     * location's text when the lookup yields null.
     */
    static public CTControllableFolder getParentFolder(CTProvider provider, CTLocation parentLoc, SrvcFeedback feedback)
    throws WvcmException
    {
        CTControllableFolder parentFolder = (CTControllableFolder)provider.lookup(parentLoc, feedback);
        if (parentFolder == null)
            throw new WvcmException(
                    bind(Messages.CTControllableFolder_ERROR_PARENT_NOT_FOUND,
                            parentLoc.toString()), null,
                    ReasonCode.NOT_FOUND);
        return parentFolder;
    }

    /**
     * Creates a component whose root is this location. The stream selector comes from the
     * location's view tag, the PVOB selector is taken from that stream selector, and the component
     * is named after the last path segment: for "/vobs/proj/comp1" the component is "comp1",
     * rooted at "/vobs/proj/comp1". If makeComponent fails, validateCompRootTagVob may throw a
     * more specific NOT_FOUND; otherwise the original exception is rethrown. On success a new
     * folder object is returned directly rather than looked up.
     */
    static public CTControllableFolder doCreateComponentAndRoot(
        CTProvider provider,
        Location loc,
        SrvcFeedback feedback )
        throws WvcmException
    {
        CCaseLib cc = provider.getCCaseLib();
        CTLocation location = (CTLocation) loc;
        String viewTag = location.getViewTag();
        String streamSel = cc.getStreamUniversalSelector( viewTag, feedback );
        String pVobSel = ObjSelUtils.getObjSelVobSel( streamSel );
        String compRootPath = location.getDisplayName();
        String compName = location.lastSegment();
        try {
            cc.makeComponent(
                compRootPath,
                ObjSelUtils.formatSelector( "component", compName, pVobSel ),
                streamSel,
                true,
                feedback );
        } catch (WvcmException ex) {
            validateCompRootTagVob( provider, location, ex );
            throw ex;
        }

        return 
            new CTControllableFolder( loc, provider );
    }

    /**
     * Called only on a failed component creation, to turn it into a clearer error when the
     * configured component VOB's root directory is missing.
     */
    static public void validateCompRootTagVob(
        CTProvider provider,
        CTLocation location,
        WvcmException ex )
        throws WvcmException
    {
        // Trimming makes a whitespace-only configured tag count as empty, which disables the
        // check.
        String compVobTag = CTInitArgUtils.getCompVobTag( provider.initArgs() ).trim();

        // The check runs when a component VOB tag is configured and the parent path contains
        // the canonicalized tag. The only failure it reports is a parent directory that does not
        // exist, and the original exception is kept as the cause.
        if (compVobTag.length() != 0 && 
            		location.parent().getDisplayName().contains( CommonUtils
                    .canonicalizePathname( compVobTag ) )) {
            // The parent's display name is used directly as a local file-system path for the
            // existence test.
            File vobRoot = new File( location.parent().getDisplayName() );
            if (!vobRoot.exists())
                throw new WvcmException( bind(
                    Messages.CTControllableFolder_ERROR_COULD_NOT_CREATE_COMPONENT_IN_VOB, compVobTag ), null,
                    ReasonCode.NOT_FOUND, ex );
        }
    }

    /**
     * Removes the binding bindingName from this folder. A view-private child is deleted straight
     * from the file system, with no prepareToWrite or flush; java.io.File.delete returns false on
     * failure, for example for a non-empty directory, and that becomes FORBIDDEN. A controlled
     * child is removed through CCaseLib.removeName on this folder, bracketed by prepareToWrite and
     * flush.
     */
    public void doUnbindChild(
        String bindingName,
        SrvcFeedback feedback )
        throws WvcmException
    {
        CTProvider provider = provider();

        CTLocation myLoc = location();
        Location childLocation = myLoc.child( bindingName );
        CTControllableResource child = 
            (CTControllableResource) provider.lookup( childLocation, feedback );

        // A missing child fails with NOT_FOUND before anything is touched.
        if (child == null) 
            throw new WvcmException(
                bind( Messages.CTControllableFolder_ERROR_COULD_NOT_FIND_CHILD, 
                		childLocation.string() ), 
                WvcmException.ReasonCode.NOT_FOUND );
        
        boolean isUncontrolledResource = isUncontrolledResource( child, feedback );
        if (isUncontrolledResource) {
            String pathname = child.getPathname( feedback );
            File goner = new File(pathname);
            boolean success = goner.delete();
            if (!success)
                throw new WvcmException(
                    bind(Messages.CTControllableFolder_ERROR_FILE_DELETE_FAILE_WITH_PATHNAME,
                       pathname), WvcmException.ReasonCode.FORBIDDEN);
            return;
        }

        prepareToWrite(feedback);
        String myPathname = getPathname(feedback);
        CCaseLib cc = provider.getCCaseLib();
        cc.removeName(myPathname, bindingName, feedback);
        flush(feedback); 
    }

    @Override
	public void doVersionControl(SrvcFeedback feedback)
			throws WvcmException {
		return;
	}

    /**
     * Moves sourceBindingName from the source folder to bindingName in this folder. Paths are
     * built with '/': with this folder at "/v/a", the source at "/v/b" and names "x" and "y", the
     * old path is "/v/b/y" and the new one "/v/a/x". View-private sources are renamed with
     * File.renameTo, and a false return becomes FORBIDDEN with no checkout. Controlled sources
     * prepare both folders before CCaseLib.moveName, and only this folder is flushed.
     */
    public void doRebindChild(
        String bindingName, 
        Location sourceFolderLocation, 
        String sourceBindingName, 
        RebindFlag[] flags, 
        SrvcFeedback feedback)
    throws WvcmException 
    {
        CTProvider p = provider();
        
        // The source folder is built directly rather than looked up; only its pathname and
        // prepareToWrite are used.
        CTControllableFolder sourceFolder = new CTControllableFolder(sourceFolderLocation, p);
        Location sourceChildLoc = sourceFolderLocation.child(sourceBindingName);
        CTControllableResource sourceCR = 
            (CTControllableResource) p.lookup( sourceChildLoc, feedback );
        if (sourceCR == null) 
            throw new WvcmException(
                bind( Messages.CTControllableFolder_ERROR_COULD_NOT_FIND_CHILD, 
                	sourceChildLoc.string() ), 
                WvcmException.ReasonCode.NOT_FOUND );
        String newFolderPathname = getPathname(feedback);
        String newPathname = newFolderPathname + '/' + bindingName;
        String oldFolderPathname = sourceFolder.getPathname(feedback);
        String oldPathname = oldFolderPathname + '/' + sourceBindingName;
        boolean isUncontrolledResource = isUncontrolledResource( sourceCR,feedback );
              
        if (isUncontrolledResource) 
        {
            File source = new File(oldPathname);
            File destination = new File(newPathname);
            boolean result = source.renameTo(destination);
            if (!result)
                throw new WvcmException(
                    bind(Messages.CCaseLib_ERROR_RENAME_FAILED, oldPathname,
                       newPathname), WvcmException.ReasonCode.FORBIDDEN);
            return;
        }
        
        sourceFolder.prepareToWrite( feedback);
        this.prepareToWrite( feedback);

        CCaseLib cc = p.getCCaseLib();
        cc.moveName(oldPathname, newPathname, feedback);

        this.flush( feedback );
    }
  
    
    /**
     * A resource counts as uncontrolled when its object info reports the "view private object"
     * type; putting the literal first makes a null type yield false.
     */
    private boolean isUncontrolledResource( 
    		CTControllableResource sourceCR,
    		SrvcFeedback feedback )
    throws WvcmException 
    {
        return "view private object".equals(
            sourceCR.getObjInfo( feedback ).getMtype());
    }

    /**
     * Adds bindingName in this folder as a further name for the resource at childLocation, through
     * CCaseLib.link from the child's current pathname to this folder's pathname plus '/' plus
     * bindingName. prepareToWrite runs before the child lookup, and flush runs after the link.
     */
    public void doBindChild(
        String bindingName, 
        Location childLocation, 
        BindFlag[] flags, 
        SrvcFeedback feedback)
    throws WvcmException 
    {
        CTProvider p = provider();
        prepareToWrite(feedback);
        CTControllableResource childCR = 
            (CTControllableResource) p.lookup( childLocation, feedback );
        if (childCR == null) 
            throw new WvcmException(
                bind(Messages.CTControllableFolder_ERROR_COULD_NOT_FIND_CHILD, childLocation.toString()), 
                null, WvcmException.ReasonCode.NOT_FOUND);
        String oldPathname = childCR.getPathname( feedback );
        String myPathname = getPathname( feedback );
        String newPathname = myPathname + '/' + bindingName;
        CCaseLib cc = p.getCCaseLib();
        cc.link( oldPathname, newPathname, feedback );

        flush(feedback); 

    }
    
    /**
     * File-system fallback for directory listings: each leaf name maps to a Boolean directory
     * flag, true gives a CTControllableFolder and false a plain CTControllableResource. No
     * symbolic-link resources are produced on this path, unlike processCCDirectory.
     */
    private Map<String, SrvcResource> processFSDirectory(String pathName, SrvcFeedback feedback)
	    		 throws WvcmException {
    
    Map<String, SrvcResource> childBindings = new HashMap<String, SrvcResource>();

    CTProvider provider = provider();
    CCaseLib cc = provider.getCCaseLib();

    Map<String, Boolean> dir = 
                cc.getFSDirectory(pathName, feedback);
    

    for (String leafname : dir.keySet()){
    	Location loc = location().child(leafname);
    	Boolean isDirectory = dir.get(leafname);
    	CTControllableResource cr = 
    	     	      isDirectory? 
    	     	        new CTControllableFolder(loc, provider)
    	     	      : new CTControllableResource(loc, provider);
    	childBindings.put(leafname, cr);
    }
    
    return childBindings;
}

    /**
     * Returns every member of the tree below this folder; only deep listings are supported, and
     * the location argument is ignored. Names from listDirectoryTree that end in "@@" have no
     * selected version, and if there are any the whole call fails with FORBIDDEN: with two such
     * names, the message carries 2, this folder's pathname and the first of them.
     */
    @Override
    public List<SrvcResource> doReadMemberList( Location unusedLocation,
                                                boolean deep,
                                                SrvcFeedback feedback )
        throws WvcmException
    {
        if (!deep)
            throw new IllegalArgumentException( "'deep=true' required when calling doReadMemberList" );

        CTProvider provider = provider();
        String pathname = getPathname( feedback);
        CCaseLib cc = provider.getCCaseLib();

        List<String> verNames = cc.listDirectoryTree(pathname, feedback);
        List<String> versionlessNames = new ArrayList<String>();
        for (String name : verNames) {
            if (name.endsWith("@@"))
                versionlessNames.add(name);
        }

        int count = versionlessNames.size();
        if  (count > 0) {
            String msg =
                bind(
                    Messages.CTControllableFolder_ERROR_TREE_HAS_ENTRIES_WITH_NO_SELECTED_VERSION,
                    new Object[] {
                        Integer.valueOf( count ), pathname,
                        versionlessNames.get( 0 ) } );
            throw new WvcmException( msg, ReasonCode.FORBIDDEN );
        }
        // Names reach memberListHelper in the order listDirectoryTree returned them, which the
        // parent-child wiring there depends on.
        return memberListHelper(provider, getView(feedback), verNames, feedback);
    }

    /**
     * Resolves ClearCase data for pathnames in two batched calls: version info for every name,
     * then element info only for the element pathnames of names whose type is one of the four
     * version kinds listed below. The result has one key per input name, with null where no
     * version info exists and otherwise a FileSystemObjectInfo whose element parts may be null. A
     * null or empty input returns the immutable empty map without calling CCaseLib.
     */
    public static Map<String, FileSystemObjectInfo> getInfos(
        CTProvider provider,
        CTView view,
        Collection<String> names,
        SrvcFeedback feedback )
        throws WvcmException
    {
        if (names == null || names.isEmpty())
            return Collections.emptyMap();

        Map<String, FileSystemObjectInfo> results = new HashMap<String, FileSystemObjectInfo>( names.size() );
        CCaseLib cc = provider.getCCaseLib();

        Map<String, CCaseVerInfo> verInfos = CCaseVerInfo.getVerInfos(cc, names, feedback);
        Map<String,String> name2elemPathName = new HashMap<String,String>(verInfos.size());
        for (String name : names) {
            CCaseVerInfo verInfo = verInfos.get( name );
            if (verInfo != null) {
                // Only names of these four version types get element info, so for any other type
                // the element parts of the result stay null.
                String mtype = verInfo.getMtype();
                if (!"derived object version".equals( mtype ) &&
                    !"directory version".equals( mtype ) && 
                    !"version".equals( mtype ) &&
                    !"symbolic link".equals( mtype ))
                    continue;
                String elemPathName = verInfo.getElemPathName();
                name2elemPathName.put( name, elemPathName );
            }
        }

        Map<String, CCaseElemInfo> elemInfos = 
            CCaseElemInfo.getElemInfos(cc, name2elemPathName.values(), feedback );

        // Base ClearCase views are flagged because getVersionLocation forms version locations with
        // this flag.
        boolean isBaseCc = (view instanceof CTBaseCCView);

        for (String name : names) {
            // Puts a null entry first so that names skipped by the continue below still have a key
            // in the result.
            results.put( name, null );
            CCaseVerInfo verInfo = verInfos.get( name );
            if (verInfo == null)
                continue;

            String elemPathname = name2elemPathName.get( name );
            CCaseElemInfo elemInfo = (elemPathname == null) ? null : elemInfos.get( elemPathname );
            String elemUSel = null;

            CTElement elem = null;
            if (elemInfo != null) {
                String elemPathName = elemInfo.getPathName();
                // Element pathnames must carry the trailing "@@" extended naming symbol, and
                // anything else is treated as an internal error.
                if (!elemPathName.endsWith("@@")) {
                    throw new IllegalStateException(
                        bind(
                            "element pathname does not end with the extended naming symbol {0} {1}",
                            elemPathName,
                            "@@" ) );
                }
                elemUSel = elemInfo.getUniversalSelector();
                CTLocation elemLoc = 
                    CTElement.createElemLocation( provider, view, name, elemUSel, feedback );
                elem = (CTElement) provider.createAndCacheCTResource( elemLoc, elemInfo,feedback);
            }

            CTVersion ver = null;
            if (verInfo != null) {
                CTLocation verLoc = CTVersion.getVersionLocation( provider, isBaseCc, view.getViewTag(), name, verInfo, feedback );
                CTResource res =
                    provider.createAndCacheCTResource( verLoc, verInfo,feedback);
                // The element's universal selector is stored on the version only when element info
                // was found and the cached resource is a CTVersion.
                if (elemUSel != null && (res instanceof CTVersion)) {
                    ver = (CTVersion) res;
                    ver.setElemUSel( elemUSel );
                }
            }

            results.put(
                name, 
                new FileSystemObjectInfo( name, verInfo, ver, elemInfo, elem ) );
        }

        return results;
    }

    /**
     * Builds one controllable resource per version-extended name. Names lacking element or version
     * info get a plain resource at the raw name; the others are located at the element pathname
     * without its trailing "@@": for "/vobs/a/b@@", end is 11 - 2 = 9, giving "/vobs/a/b". Folder
     * versions are remembered by that name, so a later entry whose parent path matches has its
     * element put into the parent's raw child map. Finally a proxy is built for each entry with
     * the feedback's result property request and cached in the feedback.
     */
    private static List<SrvcResource> memberListHelper(
        CTProvider provider,
        CTView view,
        Collection<String> verNames,
        SrvcFeedback feedback )
        throws WvcmException
    {
        if (verNames == null || verNames.size() == 0)
            return Collections.emptyList();

        Map<String, FileSystemObjectInfo> infos = getInfos(provider, view, verNames, feedback);
        Map<String, CTFolderVersion> pathnamesToFolderVersions = new HashMap<String, CTFolderVersion>();

        List<SrvcResource> entries = new ArrayList<SrvcResource>( infos.size() );
        for (String verName : verNames) {
            FileSystemObjectInfo info = infos.get( verName );
            CTControllableResource ctcr = null;
            if (info == null || info.elemInfo == null || info.verInfo == null) {
                CTLocation resultLocation = CTLocation.valueOf( CTLocation.Kind.CONTROLLABLE_RESOURCE, verName );
                ctcr = new CTControllableResource( resultLocation, provider );
            } else {
                CCaseElemInfo elemInfo = info.elemInfo;
                CCaseVerInfo verInfo = info.verInfo;
                String elemPathName = elemInfo.getPathName();
                if (!elemPathName.endsWith( "@@" )) {
                    throw new IllegalStateException(
                        bind(
                            "element pathname does not end with the extended naming symbol {0} {1}",
                            elemPathName,
                            "@@" ) );
                }
                int end = elemPathName.length() - "@@".length();

                String name = elemPathName.substring( 0, end );
                CTLocation resultLocation = 
                    CTLocation.valueOf( CTLocation.Kind.CONTROLLABLE_RESOURCE, name );
                ctcr = (CTControllableResource) provider.createAndCacheCTResource(resultLocation, verInfo,feedback);
                if (info.ver != null && info.ver instanceof CTFolderVersion)
                    pathnamesToFolderVersions.put(
                        name,
                        (CTFolderVersion) info.ver );
                // The binding name and parent path are split at the last '/': "/vobs/a/b" gives
                // parent "/vobs/a" and binding "b". Only a parent that appeared earlier in
                // verNames is found in the map.
                int sep = name.lastIndexOf( '/' );
                String parentName = name.substring( 0, sep );
                CTFolderVersion parentFolderVersion =
                    pathnamesToFolderVersions.get( parentName );
                if (parentFolderVersion != null) {
                    Map<String, Object> parentChildMap =
                        parentFolderVersion.getRawMap();
                    String bindingName = name.substring( sep + 1 );
                    // A binding name already present in the parent's raw map means two entries
                    // resolved to the same child name, which is reported as an internal error.
                    Object previous = parentChildMap.put( bindingName, info.elem );
                    if (previous != null)
                        throw new IllegalStateException(
                            bind(
                                "folder version {0} child map already contains binding name {1}",
                                parentFolderVersion.location().string(),
                                bindingName ) );
                }
            }
            entries.add( ctcr );
        }

        for (SrvcResource cr : entries) {
            Resource ctcr =cr.buildProxy( feedback.getPropertyRequestForResult(), feedback );
            feedback.setResourceCache( cr.location(), ctcr );
        }
        return entries;
    }
    
    /**
     * Returns the provider's resource only when it is a CTControllableFolder, and null for
     * anything else, including a null lookup.
     */
    static private CTControllableFolder lookup(CTProvider ctProvider,
            CTLocation subRootFileLoc, SrvcFeedback sfb)
        throws WvcmException {

        CTControllableFolder result = null;
        
        CTResource res = ctProvider.lookup(subRootFileLoc, sfb);

        if (res instanceof CTControllableFolder)
            result = (CTControllableFolder) res;

        return result;
    }
    
    /**
     * Finds large sub-folders below this folder for use as roots. The pathname must exist and be a
     * directory, otherwise the call fails with FORBIDDEN. findBigFolders fills roots using
     * testCount, the locations are copied into a plain Location list for
     * lookupControlledResourceLocs, and each root is then looked up as a folder. An entry in the
     * result is null wherever the provider does not return a folder for that root.
     */
    public List<SrvcResource> doFindRoots( int testCount, SrvcFeedback feedback )
        throws WvcmException
    {
        String pathname = getPathname( feedback.nest( 10 ) );
        File rootFile = new File(pathname);

        if (!rootFile.exists()) {
            throw new WvcmException(
                bind(
                    Messages.CTControllableFolder_ERR_PATHNAME_E_NO_ENT,
                    pathname ),
                ReasonCode.FORBIDDEN );
        } else if (!rootFile.isDirectory()) {
            throw new WvcmException(
                bind(
                    Messages.CTControllableFolder_ERR_PATHNAME_NOT_TO_FOLDER,
                    pathname ),
                ReasonCode.FORBIDDEN );
        }

        List<CTLocation> roots = new ArrayList<CTLocation>();
        CTFolder.findBigFolders( provider().getCCaseLib(), location(), testCount, roots, feedback );
        List<Location> locations = new ArrayList<Location>( roots.size() );
        for (CTLocation root : roots) {
            locations.add( root );
        }

        CTView view = getView(feedback);
        CTElement.lookupControlledResourceLocs(
            view,
            locations,
            feedback );

        List<SrvcResource> results = new ArrayList<SrvcResource>( roots.size() );
        CTProvider p = provider();
        for (CTLocation subRootFile : roots) {
        	CTControllableFolder controllableFolder = lookup( p, subRootFile,feedback );
            results.add( controllableFolder );
        }

        return results;
    }
    
    /**
     * Makes this location a base ClearCase sub-VOB component root. The parent must resolve, and
     * the VOB containing the parent must have the sub-VOB component attribute type, otherwise
     * FORBIDDEN. An existing folder with object info is reused; otherwise the parent creates it.
     * Its version-history element is then marked and registered through
     * markAsBaseCcSubVobComponentRoot.
     */
    public static SrvcResource doCreateBaseCcSubVobComponent(CTProvider provider, 
        String viewTag, CTLocation location, SrvcFeedback feedback)
            throws WvcmException {
        
        CTLocation parentLoc = location.parent();
        CTControllableFolder parentFolder = getParentFolder(provider, parentLoc, feedback);
        
        CCaseLib cc = provider.getCCaseLib();
        String myPathname = location.getDisplayName();
        String componentName = location.lastSegment();
        String parentPathname = parentLoc.getDisplayName();

        if (!cc.containingVobHasBaseCcSubVobComponentAttype(parentPathname, feedback)) {
            provider.getDefaultCompVobTag(feedback);
            String msg = bind(Messages.CTControllableFolder_ERROR_VOB_MUST_CONTAIN_SUBVOB_COMP_ATTYPE, myPathname);
            throw new WvcmException(msg, ReasonCode.FORBIDDEN);
        }
        
        CTControllableFolder result = (CTControllableFolder) provider.lookup(location, feedback);
        if (result == null || result.getObjInfo(feedback) == null) {
            result = parentFolder.doCreate(provider, location, feedback);
        }

        CTElement vH = result.getVersionHistory(feedback);
        result.markAsBaseCcSubVobComponentRoot(vH, myPathname, componentName, feedback);
        
        return result;
    }
    
    /**
     * Returns the version-history element, throwing FORBIDDEN with this location's text when there
     * is none.
     */
    private CTElement getVersionHistory(SrvcFeedback feedback)
    throws WvcmException
    {
        CTElement result = lookupVersionHistory(feedback);
        if (result == null) {
            throw new WvcmException(bind(Messages.CTControllableFolder_ERROR_NO_VH, location().toString()), 
                ReasonCode.FORBIDDEN);
        }
        return result;
    }

    /**
     * Marks the element unconditionally, but adds a path-map entry, root version selector and view
     * VOB component only when findStartsWith finds no overlapping root, so calling it twice for
     * the same path does not raise a conflict. The view must be a CTBaseCCView.
     */
    public void markAsBaseCcSubVobComponentRootForTests(String componentName,
        SrvcFeedback feedback)
            throws WvcmException {
        CTBaseCCView view = (CTBaseCCView)getView(feedback);
        String viewTag = view.getViewTag();
        String crPath = location().getDisplayName();
        
        BaseCcSubVobCompRootInfoMap subVobPathMap = 
            getSubVobPathMap(provider(), viewTag, crPath, feedback);
        
        CTElement elem = lookupVersionHistory(feedback);
        elem.markAsBaseCcSubVobComponentRoot(componentName, feedback);
        IPath crIPath = CommonUtils.getIPathWithoutVerExt(crPath);
        Utils.NestedPair nestedPair = subVobPathMap.findStartsWith(crIPath);
        
        if (nestedPair == null)
        {
            BaseCcSubVobCompRootInfo info = 
                new BaseCcSubVobCompRootInfo(crPath, 
                    new Path(crPath), viewTag, true, componentName);
            String verUsel = elem.getRootVersion(feedback).getUniversalSelector(feedback);
            info.setRootVersionSelector(verUsel);
            subVobPathMap.put(crPath, info);            
            
            String vobSelector = getVobSelector(crPath, feedback);
            view.addVobComponentToList(vobSelector, feedback);
        }
    }

    /**
     * The nesting check runs before any change, so a CONFLICT leaves both the element and the map
     * untouched. After that, the element is marked first, so its root version selector can be
     * recorded in the entry stored under crPath, and then the VOB selector is added to the view's
     * component list.
     */
    private void markAsBaseCcSubVobComponentRoot(CTElement elem, String crPath,
        String componentName, SrvcFeedback feedback)
            throws WvcmException {
        CTBaseCCView view = (CTBaseCCView)getView(feedback);
        String viewTag = view.getViewTag();

        BaseCcSubVobCompRootInfoMap subVobPathMap = 
            getSubVobPathMap(provider(), viewTag, crPath, feedback);

        // Sub-VOB component roots must not be nested inside one another
        IPath crIPath = CommonUtils.getIPathWithoutVerExt(crPath);
        Utils.NestedPair nestedPair = subVobPathMap.findStartsWith(crIPath);
        if (nestedPair != null) {
            throw new WvcmException(
                bind(Messages.CTControllableResource_ERROR_NESTED_SUB_VOB_COMPS,
                    nestedPair.nestedPath, nestedPair.rootPath),
                ReasonCode.CONFLICT);
        }

        BaseCcSubVobCompRootInfo info = 
            new BaseCcSubVobCompRootInfo(crPath, 
                new Path(crPath), viewTag, true, componentName);
        elem.markAsBaseCcSubVobComponentRoot(componentName, feedback);
        String verUsel = elem.getRootVersion(feedback).getUniversalSelector(feedback);
        info.setRootVersionSelector(verUsel);
        subVobPathMap.put(crPath, info);

        String vobSelector = getVobSelector(crPath, feedback);
        view.addVobComponentToList(vobSelector, feedback);
    }
    
    /**
     * Removes the path-map entry keyed by this folder's display name, then clears the element's
     * marking; it does not touch the view's VOB component list.
     */
    public void unmarkAsBaseCcSubVobComponentRootForTests( SrvcFeedback feedback )
            throws WvcmException {

        CTBaseCCView view = (CTBaseCCView)getView(feedback);
        String viewTag = view.getViewTag();
        String crPath = location().getDisplayName();
        
        BaseCcSubVobCompRootInfoMap subVobPathMap = 
            getSubVobPathMap(provider(), viewTag, crPath, feedback);

        subVobPathMap.remove(crPath);
        
        CTElement vH = lookupVersionHistory(feedback);
        vH.unmarkAsBaseCcSubVobComponentRootForTest(feedback);
    }


    /**
     * Static entry point taking a plain Location; it delegates to doCreate_2, which resolves the
     * parent and calls the instance doCreate.
     */
    static public CTControllableResource doCreate(
        CTProvider provider,
        Location location,
        SrvcFeedback feedback)
        throws WvcmException
    {
        return CTControllableFolder.doCreate_2(provider, location, feedback);
    }
    
    /**
     * Immutable holder built by getInfos for one queried pathname. verInfo is never null in
     * holders that getInfos creates, while ver, elemInfo and elem stay null when the element
     * lookup or the CTVersion check did not succeed.
     */
    static class FileSystemObjectInfo 
    {
        final String name;
        
        final CCaseVerInfo verInfo;
        final CTVersion ver;
        final CCaseElemInfo elemInfo;
        final CTElement elem;

        public FileSystemObjectInfo(
            String name, 
            CCaseVerInfo verInfo, 
            CTVersion ver,
            CCaseElemInfo elemInfo,
            CTElement elem)
        {
            this.name = name;
            this.verInfo = verInfo;
            this.ver = ver;
            this.elemInfo = elemInfo;
            this.elem = elem;
        }
        
    }

}
