package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropCore;
import com.ibm.rational.wvcm.interop.InteropUtilities;
import com.ibm.rational.wvcm.ri.impl.ResourceImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wvcm.ControllableResource;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

public class CTResource extends SrvcResource {
	
	/** Fills in property RESOURCE_IDENTIFIER of the given resource with the
	 *  universal selector of its location.
	 * 
	 *  @param resource A CT resource, folder/stream/version
	 *  @param feedback {@link SrvcFeedback} object used by the provider to pass information back
	 *           to the client.
	 */
	protected static void setResourceIdentifier(
			Resource resource, 
			SrvcFeedback feedback) throws WvcmException {
		
		((ResourceImpl) resource).setPropMapProperty(
    			Resource.RESOURCE_IDENTIFIER,
    			CTResource.getResourceIdentifier((SrvcProvider) resource.provider(), resource.location(), feedback));		
	}	
	
    /** The location of this resource; its display name is used as the object selector. */
    protected CTLocation _location;
    
    public static final SimpleDateFormat CCLongDateFormat = new SimpleDateFormat("yyyyMMdd.HHmmss");
	
	public static final long MILLI2NANO = 1000000L;
	
	// class to track how long a call to CCase takes.
	public static class CTTimer {
		long _startTime = System.nanoTime();
		
		// Return the number of milliseconds elapsed since this object was created
		public long duration() {
			// Integer division truncates: 2,700,000 ns elapsed gives 2 ms.
			return (System.nanoTime() - _startTime)/MILLI2NANO;
		}
	}

     /** Copies from an input stream to an output stream then closes the input stream.
      * This method is typically used within a call to readContentInternal to copy the
      * the file's data to the client.
      * 
      * @param in input stream to read.
      * @param out output stream to write.
      * @throws IOException
      */
     private static void repoCommonUtilsCopyInputToOutput(InputStream in, OutputStream out) throws IOException {
     	
   	  	try {
   			byte[] bytes = new byte[32*1024];  			
   			int len = 0;
   			
   			// The loop ends only at end of stream (-1). A zero-length read writes nothing and
   			// reads again.
   			while (len > -1) {
   				len = in.read(bytes);
   				if (len > 0) {
   					out.write(bytes, 0, len);
   				}
   			}
   	    }
   	    finally {
   	    	in.close();
   	    }
     }
     
	/**
	 * Writes the raw file data for the resource to an output stream.
	 * 
	 * @param pathName the pathname for the resource (MUST be gotten 
	 * 			from ObjSelUtils or be a GPathname or gpath)
	 * @param content stream to send the file content to
	 * @param feedback feedback to report progress to the client
	 * @throws WvcmException 
	 */
	public void readContentInternal(String pathName, OutputStream content, SrvcFeedback feedback) throws WvcmException {

		// pathName may be an object selector, so it is turned into a gpath before the file is
		// opened.
		String nameToUse = getPathnameToUse(pathName, feedback);
		
		readContentInternalUsingPathname(nameToUse, content, feedback);
	}
	
	/**
	 * Converts and object selector or adopts a GPathname for use in CTResource methods
	 * 
	 * @param pathName the pathname for the resource (MUST be gotten 
	 * 			from ObjSelUtils or be a GPathname or gpath)
	 * @param feedback feedback to report progress to the client
	 * @throws WvcmException 
	 */
	private String getPathnameToUse(String pathName, SrvcFeedback feedback)
			throws WvcmException {
		CCaseLib cc = provider().getCCaseLib();
		String nameToUse = cc.gpath(pathName, null, feedback);
		return nameToUse;
	}

	/**
	 * Writes the raw file data for the resource to an output stream.
	 * 
	 * @param nameToUse the pathname for the resource, which MUST be a GPathname or gpath)
	 * @param content stream to send the file content to
	 * @param feedback feedback to report progress to the client
	 * @throws WvcmException 
	 */
	protected void readContentInternalUsingPathname(String nameToUse,
			OutputStream content, SrvcFeedback feedback) throws WvcmException {
		try {
			
			FileInputStream src = null;
			
			// The stream is opened inside the outer try, so a failure of the fallback open is also
			// wrapped as READ_FAILED. On other platforms the first IOException is rethrown
			// unchanged.
			try {
				src = new FileInputStream(nameToUse);
			} catch (IOException ioe) {
				// On Windows, fall back to the cleartext path of the file
				if (CommandProvider.IS_WINDOWS) {
					src = new FileInputStream(
							provider().getCCaseLib().getClrtxtPath(feedback, nameToUse));
				}
				else
					throw ioe;
			}
			
       	 	// The helper closes src even if a write fails. The caller's output stream is left
       	 	// open.
       	 	repoCommonUtilsCopyInputToOutput(src, content);
       	 	
		} catch (IOException exception) {
			throw new WvcmException(NLS.bind(Messages.CTResource_READ_FILE_FAILED_ERROR, nameToUse, nameToUse),
					null, WvcmException.ReasonCode.READ_FAILED, exception);
		}
	}
	
	/** Finds the locations of the ucm objects selected by the given object selector.
    * Streams get a STREAM location, everything else a FOLDER location.
    * 
    * @param ucmObjSel ucm object selector
    * @param children whether children of the object are included
    * @param feedback feedback to report progress to the client
    * @returns List<CTLocation> of the found objects
    * 
    * @throws WvcmException
    */
    public List<CTLocation> findUcmObjLocations(
    		String ucmObjSel, boolean children, SrvcFeedback feedback) throws WvcmException {    		
		
    	List<CTLocation> results = new ArrayList<CTLocation>();
    		
    	CCaseLib cc = provider().getCCaseLib();
    	List<String> objSels = cc.findUcmObjSels(ucmObjSel, children, feedback);
    	
    	for (String objSel : objSels) {    		
    		
    		CTLocation objLoc;
    		
    		// Only objects of kind "stream" become STREAM locations; every other kind becomes a
    		// FOLDER location.
    		if (ObjSelUtils.getObjSelKind(objSel).equals("stream")) {					
				objLoc = CTLocation.valueOf(CTLocation.Kind.STREAM, objSel);
	       	}
	        else {					
	        	objLoc = CTLocation.valueOf(CTLocation.Kind.FOLDER, objSel);
	        }
    		
    		results.add(objLoc);
    	}
    	
    	return results;
    }

	/** Builds the ClearCase attribute name for a namespaced property:
	 *  the namespace and the name joined by an underscore.
	 *  
	 *  @param propertyName the qualified name of the property
    */
	public static String getCustomAttName(PropertyName<?> propertyName) {
		// Namespace "ns" and name "owner" give "ns_owner". Callers here only pass names whose
		// namespace is not null.
		return new StringBuilder()
		.append(propertyName.getNamespace()).append('_')
		.append(propertyName.getName()).toString();
	}
	
	@Override
	protected Object getThisProperty(PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback)
    		throws WvcmException {
		
		// Namespaced properties are resolved entirely here and never reach the standard cases or
		// the superclass.
		if(propertyName.getNamespace()!=null) {
			
			if  (propertyName.equals(InteropCore.PN_CLONE)) // not supported
				return null;
				
			else if (propertyName.equals(InteropUtilities.PN_SYMLINK_TARGET_IS_DIR)) 			
	    		throw new WvcmException(
	    				NLS.bind(
	    						Messages.CTResource_ERROR_PROPERTY_NOT_DEFINED, 
	    						propertyName.toString()),
	    				WvcmException.ReasonCode.PROPERTY_NOT_DEFINED_FOR_RESOURCE);				
				
			else {
				CCaseLib cc = provider().getCCaseLib();								
				// The attribute name is "namespace_name", read from the object named by the
				// location's display name.
				return cc.getAttr(getCustomAttName(propertyName), _location.getDisplayName(), feedback);
			}								
		}							
		
		if (propertyName.equals(Resource.RESOURCE_IDENTIFIER)) {
			return getUniversalSelector(feedback);
		}
		else if (propertyName.equals(Resource.PATHNAME_LOCATION)) {
			return getPathnameLocation(feedback); // get universal selector equivalent
		}
		else if (propertyName.equals(Resource.CREATION_DATE)) {
			return getCreationDate(feedback);
		}
				
		return super.getThisProperty(propertyName, configuration, feedback);												    
	}
	
	public String getUniversalSelector(SrvcFeedback feedback) throws WvcmException {
		
		String uuid = _location.getDisplayName();
		
		// A display name that already is a universal selector is returned as is, without querying
		// ClearCase.
		if (uuid == null || !ObjSelUtils.isUniversalSelector(uuid)){
			uuid = getObjInfo(feedback).getUniversalSelector();
		}
		
		return uuid;
	}

	protected String getObjectSelectorHoldingAttr()
			throws WvcmException {
		
		return _location.getDisplayName(); 
	}

	/**
	 *  Namespaced properties are stored as ClearCase attributes on the object
	 *  returned by getObjectSelectorHoldingAttr(); all others are handled by the superclass.
	 *  
	 *  @param propertyName the (possibly qualified) name of the property
	 *  @param value the value to set
	 *  @param initialize - true if the property is being set for the first time
	 *  @param feedback feedback to report progress to the client
	 */
	@Override
	public void setPropertyFromClient(PropertyName<?> propertyName,
			Object value, boolean initialize, SrvcFeedback feedback) throws WvcmException {
		
		if (propertyName.getNamespace()!=null) {
			
			CCaseLib cc = provider().getCCaseLib();
			// Namespaced values are stored as ClearCase attributes, so they must be Strings; any
			// other type fails the cast.
			cc.setAttr(
				getCustomAttName(propertyName),
    			getObjectSelectorHoldingAttr(), 
    			(String) value,
    			!initialize, 
    			feedback);	
		}
		else
			super.setPropertyFromClient(propertyName, value, initialize, feedback);
	}	
	
	/**
	 * Removes a property.
	 * <p>
	 * Acts just like {@link #setPropertyFromClient(PropertyName, Object, boolean, SrvcFeedback)}
	 * but removes the property instead of setting it.
	 * 
	 * @param propertyName
	 * @param feedback
	 * @throws WvcmException
	 */
    @Override
	public void removePropertyFromClient(PropertyName<?> propertyName, SrvcFeedback feedback) throws WvcmException {
		
    	if(propertyName.getNamespace()!=null) {
    		
    		CCaseLib cc = provider().getCCaseLib();  		
    		// Expected failures while removing the attribute are ignored by the callee, so
    		// removing an absent property does not throw.
    		cc.rmAttrIgnoreExpectedFailures(getCustomAttName(propertyName),
        			getObjectSelectorHoldingAttr(), feedback);	
    		
    	}
    	else
    		super.removePropertyFromClient(propertyName, feedback);
	}

	/** The pathname location property is a location of the same kind as this
	 *  resource built from its universal selector.
	 *  
	 *  @param feedback represents the operation to the ui
	 *  @return the pathname location of the ClearCase element. 
	 */
	public CTLocation getPathnameLocation(SrvcFeedback feedback) 
		throws WvcmException {		
			
			// Keeps this resource's kind and replaces the selector with the universal one.
			return CTLocation.valueOf(location().getKind(), getUniversalSelector(feedback));
	}
	
	private Date getCreationDate(SrvcFeedback feedback)
			throws WvcmException {     		
			
		CCaseObjInfo info = getObjInfo(feedback);        	
		String dateString = info.getCreationDateString();
		
		try {
			// Creation dates come as "yyyyMMdd.HHmmss" in the local time zone of the default
			// SimpleDateFormat.
			Date result;
			synchronized (CCLongDateFormat) {
				result = CCLongDateFormat.parse(dateString);
			}
			return result;
		}
		catch (ParseException e) {
			// A date string that does not parse is reported as FORBIDDEN, not as a parse error.
			throw new WvcmException(
				NLS.bind("internal error: Could not parse {0} as a CC numeric date formatted string",
					dateString),
				WvcmException.ReasonCode.FORBIDDEN,
				e);
		}
	}

	protected void checkinHelper(String comment, ControllableResource.CheckinFlag[] flags,
			List<String> checkouts, String viewTag, SrvcFeedback feedback) throws WvcmException {
		
		CTProvider provider = provider();
		CCaseLib cc = provider.getCCaseLib();
		
		// With no checkouts, nothing is checked in and the caches are not flushed. A null flags
		// array means identical checkins are refused.
		if (checkouts.size() > 0) {
			boolean identicalOK = false;
			if (flags != null) {
				identicalOK = Arrays.asList(flags).contains(ControllableResource.CheckinFlag.CHECKIN_IDENTICAL);
			}
			cc.checkin(identicalOK, comment, checkouts, feedback);
			// A checkin changes version data, so the pathname cache and the cached object info are
			// cleared.
			flush(feedback);
		}
	}
	
	protected void checkinAllHelper(String comment, ControllableResource.CheckinFlag[] flags,
			List<String> pathnames, String viewTag, SrvcFeedback feedback) throws WvcmException {
		
		CTProvider provider = provider();
		CCaseLib cc = provider.getCCaseLib();
		// Only the files under the given pathnames that are checked out in the view are checked
		// in.
		List<String> checkouts = cc.getCheckouts(pathnames, viewTag, feedback);
		
		if (checkouts.size() > 0) {
			checkinHelper(comment, flags, checkouts, viewTag, feedback);
		}
	}
	
	private CCaseObjInfo _ccObjInfo = null;
	
	/**
	 *  Retrieves info for the resource from clear case and caches it.
	 *  
	 *  @param feedback feedback to report progress to the client
	 */
	public synchronized CCaseObjInfo getObjInfo(SrvcFeedback feedback) throws WvcmException {
		
		// Lazily fetched once and then reused until flush or setObjInfo(null) clears it.
		if (_ccObjInfo == null) {
			CCaseObjInfo ccInfo = CCaseObjInfo.getObjInfo(provider().getCCaseLib(), location().getDisplayName(), feedback);			
			
			setObjInfo(ccInfo);
		}
		
		return _ccObjInfo;
	}
	
	/**
	 *  Sets the info for the resource.
	 *  
	 *  <p>This method may be useful in particular situations when info is already retrieved
	 *  for a resource without calling {@link #getObjInfo(SrvcFeedback)}.
	 *  
	 *  @param objInfo the info to set
	 *  
	 */
	public synchronized void setObjInfo(CCaseObjInfo objInfo) {
		_ccObjInfo = objInfo;
	}
	
	public synchronized void flush(SrvcFeedback feedback) {
		
		provider().flushPathnameCacheEntries(feedback);
		setObjInfo(null);
	}
	   
	public static String getResourceIdentifier(SrvcProvider provider, 
    		Location location, SrvcFeedback feedback) throws WvcmException {
		
		CTProvider p = (CTProvider) provider;	

		String locString = ((CTLocation) location).getDisplayName();
		// Same shortcut as getUniversalSelector, but any lookup here bypasses the per-resource
		// cache.
		if (ObjSelUtils.isUniversalSelector(locString)) {
			return(locString);
		}
		
		CCaseObjInfo info = CCaseObjInfo.getObjInfo(p.getCCaseLib(), locString, feedback);		
		return info.getUniversalSelector();
	}
	
	CTResource(Location location, CTProvider provider) {   
    	
    	
        if (location == null) {
            throw new IllegalArgumentException("Cannot create a CTResource with a null Location");
        }
    	
        if (provider == null) {
            throw new IllegalArgumentException("Cannot create a CTResource with a null provider");
        }
        
        try {
            // The location is copied, so later changes to the caller's object do not affect this
            // resource. A non-CTLocation argument fails the cast.
            _location = new CTLocation((CTLocation)location);
        } catch (WvcmException e) {
            // A location that cannot be copied is reported as a bad argument, not as a
            // WvcmException.
            throw new IllegalArgumentException("Cannot create a CTResource with this location", e);
        }
        
        _provider = provider;
    	 }	
	
	@Override
	public CTLocation location() {
        return _location;
    }
	
    @Override
    public CTProvider provider() {
        return (CTProvider) _provider;
    }
    public Class<?> get_proxyClass() {
        return ResourceImpl.class;
    }
	final static List<PropertyName<?>> VERSION_HISTORY_PROPERTIES;
	
    static {
        VERSION_HISTORY_PROPERTIES = new ArrayList<PropertyName<?>>(Arrays.asList(new PropertyName<?>[] {
                Resource.CONTENT_TYPE,
                Resource.CONTENT_CHARACTER_SET,
                Resource.IS_EXECUTABLE,
                InteropUtilities.PN_LINE_SEPARATOR
            }));
    } 
    
	/**
	 *  @return <code>true</code> if it is certain that the property value is immutable 
	 *          and will thus not change until the next time this method is called; 
	 *          <code>false</code> otherwise.
	 */
	public boolean isImmutable() throws WvcmException {
		// Always false, so callers never treat a property value as fixed.
		return false;
	}
	
	public void clearPathname() {
		CCaseObjInfo info = _ccObjInfo;
		if (info != null)
			info.clearPathname();
	}


    /* ****************************************************************************
     * -------------- sub-vob component support ---------
     * ****************************************************************************
     */
    
	public static String lookupBaseCcSubVobComponent(
					CTProvider p, 
					String viewTag, 
					String pathname, 
					SrvcFeedback feedback
		) throws WvcmException
	{
		String[] selector = new String[1];
		boolean hasSubVobComponents
			= baseCcComponentSelectorFromGPathLookup(
					selector, p, 
					viewTag, 
					pathname, 
					feedback
				);
		
		// Null both when the vob has no sub-vob components and when the path lies under none of
		// the visible roots.
		String result 
			= (hasSubVobComponents && (selector[0] != null))
				? selector[0] 
				: null // no sub-component found
			;
		return result;
	} // lookupBaseCcSubVobComponent()
	
	
	/* ************************************************************************
	 * CTResource:
	 * 
	 * <p>A map of all sub-vob component resources within a provider's connected
	 * view and vob. The map observes class 'BaseCcSubVobCompRootInfoMap' with
	 * one entry per element carrying the sub-vob component attribute.
	 *
	 * @param p @see helper methods
	 * @param viewTag @see helper methods
	 * @param vobTag @see helper methods
     * @param gpath path into the vob to search from; must not be null
	 * @param feedback informs the user
	 *
	 * @return the map of element paths to sub-vob component root info
	 */
	private static BaseCcSubVobCompRootInfoMap computeSubVobPathMap(
			CTProvider p,
			String viewTag,
			String vobTag,
			String gpath,
			SrvcFeedback feedback)
	throws WvcmException
	{
		if (gpath == null) {
		    throw new IllegalArgumentException("gpath must not be null");
		}
        CCaseLib cc = p.getCCaseLib();
        // The attribute search and the visibility test below both depend on the view's config
        // spec, so it is made current first.
        cc.setcsCurrent(viewTag, feedback);
		
        List<String> results = cc.findElementsWithGivenAttribute(
				gpath, 
				"com.ibm.rational.interop.ClearCase.subVOB_Component",
				feedback
			);
        int resultsCount = results.size();
        
        BaseCcSubVobCompRootInfoMap map = 
        		new BaseCcSubVobCompRootInfoMap(resultsCount);
        List<IPath> visibleComponentRootIPaths
        		= new ArrayList<IPath>(resultsCount);
 
        // An element is visible in the current view only when its path has no "@@" version
        // extension. For example, "/vob/lib" splits into one part and is visible, while
        // "/vob/lib@@/main/3" splits into two and is not. Invisible entries stay in the map with a
        // null IPath.
        for (String path: results) {
            // Any extended path means that the element is not visible in the
            // current view.
            String [] split = path.split("@@");            
            boolean isVisibleInView = (1 == split.length);
	        IPath iPathWithoutVerExt
	        	= isVisibleInView 
        			? CommonUtils.getIPathWithoutVerExt(path)
        			: null // not visible in current view;
	        		;
        	if (iPathWithoutVerExt != null) {
        		visibleComponentRootIPaths.add(iPathWithoutVerExt);
        	}
        	// the component name is the value of the sub-vob component attribute
            String subVobCompName
        		= cc.getAttr("com.ibm.rational.interop.ClearCase.subVOB_Component", path, feedback);

            BaseCcSubVobCompRootInfo info  
            	= new BaseCcSubVobCompRootInfo(
            			path, // equal to the map key
            			iPathWithoutVerExt, 
            			viewTag, 
            			isVisibleInView,
						subVobCompName
            		);
            map.put(path, info); 
        }
        // visible component roots must not be nested in each other
        ensureNoNestedPaths(visibleComponentRootIPaths, feedback);
        // component names must not contain '@' or ';'
        validateComponentNames(cc, map, feedback);
        warnAboutInvisibleSubvobComps(cc, map, feedback);
        // For all visible components, compute the current root version and
        // notify it once.
		if (resultsCount > 0) {
	        boolean headerPrinted = false;
			Map<IPath, CTVersion> rootVersions 
				= CTElement.getRootVersions(
						p, 
						vobTag, 
						visibleComponentRootIPaths, 
						feedback
					);
			int visibleResultsCount = 0;
			for (BaseCcSubVobCompRootInfo info : map.values()) {
				if (info.iPathWithoutVerExt != null) {
					visibleResultsCount += 1;
				}
			}
			for (String path : map.keySet()) {
				BaseCcSubVobCompRootInfo info = map.get(path);
				IPath crPath = info.iPathWithoutVerExt;
				if (crPath == null) {
					continue; // not visible in current view;
				}
				// getRootVersions must return an entry for every visible root path, because a
				// missing entry fails here on the null.
				CTResource version = rootVersions.get(crPath);
				String verPath = version.getUniversalSelector(feedback);
				info.setRootVersionSelector(verPath);
				// Each root version is announced at most once per provider. The header, which
				// carries the count of visible components, is printed only if at least one root is
				// new in this call.
				if (! p.alreadyNotified(verPath)) {
					if (! headerPrinted) {
						feedback.notifyActive(
								NLS.bind(
										Messages.CTResource_SUB_VOB_COMPS_HEADER,
										String.valueOf(visibleResultsCount)
									)
								);
						headerPrinted = true;
					}
					feedback.notifyActive(crPath.toString());
					p.notified(verPath);
				}
			}
	        return map;
		}
		// Reached only when the search found nothing. The "none found" notice is likewise given
		// once per vob tag.
		if (! p.alreadyNotified(vobTag)) {
			feedback.notifyActive(NLS.bind(
					Messages.CTResource_INFO_NO_SUB_VOB_COMPS_FOUND, 
					vobTag
				));
			p.notified(vobTag);
		}
        // An empty map is still cached by getSubVobPathMap, so a vob without components is not
        // searched again for the same view.
        return map; // always return an empty map rather than null
	} // computeSubVobPathMap()


	/** 
	* Ensures no component name contains '@' or ';'.
	*
	* @param cc low level cc access
	* @param map of component info
	* @param feedback feedback to the client
	* @throws WvcmException if naming problems are discovered
	*/
	private static void validateComponentNames(
			CCaseLib cc,
			BaseCcSubVobCompRootInfoMap map,
			SrvcFeedback feedback
		) throws WvcmException
	{
		StringBuffer msg 
			= new StringBuffer(Messages.CTResource_ERROR_RENAME_COMPONENTS);
		boolean found = false;
		// All offending names are collected first, so one exception lists every component that
		// must be renamed.
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			BaseCcSubVobCompRootInfo info = map.get(key);
			String name = info.name;
			if (   name.contains(CCaseLib.ATSIGN)
				|| name.contains(CCaseLib.SEMICOLON)) {
				msg.append(NLS.bind(
		            Messages.CTResource_SPACES_VALUE_COLON_VALUE_NL, 
		            name,
		            info.elemGPath
	            ));
				found = true;
			} // if name not OK
		}
		if (found) {
			throw new WvcmException(
				msg.toString(), 
				WvcmException.ReasonCode.FORBIDDEN
			);
		}
	} // validateComponentNames()


	private static void warnAboutInvisibleSubvobComps(
			CCaseLib cc,
			BaseCcSubVobCompRootInfoMap map,
			SrvcFeedback feedback
		) throws WvcmException
	{
		// The notice is sent as a completed message and never stops the operation.
		if (map.size() < 1) { return; }
		boolean foundInvisible = false;
		StringBuffer msg 
			= new StringBuffer(Messages.CTResource_INFO_INVISIBLE_COMPONENTS);
		for (
				Iterator iterator = map.keySet().iterator(); 
				iterator.hasNext();
			)
		{
			String key = (String) iterator.next();
			BaseCcSubVobCompRootInfo info = map.get(key);
			if (info.iPathWithoutVerExt == null) {
				msg.append(NLS.bind(
		            Messages.CTResource_SPACES_VALUE_COLON_VALUE_NL, 
		            info.name,
		            info.elemGPath
	            ));
				foundInvisible = true;
			}
		}
		if (foundInvisible) {
			feedback.notifyCompleted(msg.toString());
		}
	} // warnAboutInvisibleSubvobComps()


	/* -- Nesting of sub-vob component roots is not allowed.
	 */
	private static void ensureNoNestedPaths(
			List<IPath> crPaths, 
			SrvcFeedback feedback
		) throws WvcmException
	{
		Utils.NestedPair nestedPair = Utils.findNestedPaths(crPaths);
		if (nestedPair != null) {
			throw new WvcmException(
					NLS.bind(
						Messages.CTControllableResource_ERROR_NESTED_SUB_VOB_COMPS,
						nestedPair.nestedPath,
						nestedPair.rootPath
					),
					WvcmException.ReasonCode.CONFLICT
			);
		}
	}

	
	/* *****************************************************************************
	 * Looks up the given path in the map of known sub-vob components.
	 * If the path lies under a visible component root, the root version
	 * selector of that component is passed back in `out_Selector[0]`.
	 *
	 * @param out_Selector [OUT] result will be in [0]
	 * @param p provider
	 * @param viewTag view-tag
	 * @param myPath resource path
	 * @return false if there are no sub-vob components in the vob, true otherwise
	 * @throws WvcmException
	 */
    protected static boolean baseCcComponentSelectorFromGPathLookup(
    		String[] out_Selector,
    		CTProvider p,
    		String viewTag, 
    		String myPath,
    		SrvcFeedback feedback
    	) throws WvcmException
    {
		BaseCcSubVobCompRootInfoMap subVobPathMap
			= getSubVobPathMap(
					p, 
					viewTag,
					myPath,
					feedback
				);
		if (subVobPathMap.isEmpty()) {
			return false;
		}
        IPath myIPath = CommonUtils.getIPathWithoutVerExt(myPath);
        // Nested visible roots are rejected when the map is built, so at most one visible root can
        // be a prefix of the path. Invisible roots are never matched.
        for (String key : subVobPathMap.keySet()) {
        	
        	BaseCcSubVobCompRootInfo info = subVobPathMap.get(key);
        	IPath path = info.iPathWithoutVerExt;
        	if (path == null) { continue; } // not visible in current view
        	if (! path.isPrefixOf(myIPath)) { continue; }
    		// Every visible entry gets its selector in computeSubVobPathMap. A null here means the
    		// map was filled some other way.
    		if (info.rootVersionSelector == null) {
    			String msg = NLS.bind(
    					"component root {0} for path {1} has null root version selector", 
    					info.elemGPath,
    					myPath
    				);
    			throw new IllegalStateException(msg);
    		}
    		out_Selector[0] = info.rootVersionSelector;
			break;
        }
    	// Returns true even when no root contains the path. In that case out_Selector[0] is left
    	// as the caller set it.
    	return true;
    } // baseCcComponentSelectorFromGPathLookup()

    
    public static BaseCcSubVobCompRootInfoMap getSubVobPathMap (
    		CTProvider p,
    		String viewTag, 
    		String myPath,
    		SrvcFeedback feedback
        )
    throws WvcmException
    {
        CCaseLib cc = p.getCCaseLib();
        
        String vobTag = cc.getVobTagFromGpath(myPath, feedback);
        // The cache key joins the view tag and the vob tag, so view "dev" and vob "src" give
        // "dev/src". Each pair is computed once and then reused.
        String key = viewTag + CommonUtils.FWDSLASH + vobTag;
        
        // the map is cached per view and vob
        BaseCcSubVobCompRootInfoMap subVobPathMap = p.lookupMap(key);

        if (null == subVobPathMap) {
        	String absPathIntoVob 
        		= CCaseLib.getPathIntoView(viewTag) + vobTag;
        	subVobPathMap = computeSubVobPathMap(
        		p,
        		viewTag,
        		vobTag,
        		absPathIntoVob, // a.k.a. gpath
        		feedback);
        	p.setMap(key, subVobPathMap);
        }

        return subVobPathMap;
    } // getSubVobPathMap()

    
	protected CTView getDefaultUcmView(SrvcFeedback feedback) throws WvcmException {

		CTProvider p = provider();
		String providerTagForDefaultView = p.getTagForDefaultView(); 
		CTUcmView result = CTUcmView.valueOf(p, providerTagForDefaultView);
		String viewPath = p.initArgs().get("com.ibm.rational.wvcm.WORKSPACE_LOCATION"); 
		// When a workspace location is given, it must lie in the provider's default view. The view
		// handle is built first but is returned only if the tags match.
		if (viewPath != null) {
			CTLocation viewLoc = p.location(viewPath);
			String workspacePathViewTag = viewLoc.getViewTag();
			if (!providerTagForDefaultView.equals(workspacePathViewTag)) {
				throw new IllegalStateException("provider tag for default view ('" + providerTagForDefaultView + "')"
						+ " does not match the tag from the workspace path: " + workspacePathViewTag);
			}
		}
		return result;
	}
	
	protected String getOwner(SrvcFeedback feedback) throws WvcmException {
	
		CCaseObjInfo info  = getObjInfo(feedback);
		String pn = info.getPathName();
		CCaseVerInfo verInfo = null;
		String ownerString = null;

		// Derived and view-private objects have no version owner, so for them this method always
		// throws.
		if (info.getMtype().equals("derived object")
			|| info.getMtype().equals("view private object")) {
		
			ownerString = null; // derived and view private objects have no version owner
		}	
		else {
	
			// Object info that is already version info is reused; otherwise the version info is
			// fetched for this single path.
			verInfo = (info instanceof CCaseVerInfo) ? 
					(CCaseVerInfo) info : 
					CCaseVerInfo.getVerInfos(info.getCCaseLib(), 
							Collections.singletonList(pn), 
							feedback).get(pn);
		
			ownerString = verInfo.getOwner();			
		}
		
		if (ownerString == null) {
	
			throw new WvcmException(
				NLS.bind("internal error: Could not get owner of path:{0}", 
					verInfo != null
						? verInfo.getElemPathName()
						: info.getPathName()
					),
				WvcmException.ReasonCode.FORBIDDEN
			);
		}			
		return ownerString;
	}

} // CTResource
