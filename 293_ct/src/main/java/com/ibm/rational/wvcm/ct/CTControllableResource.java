/*
 * Maps WVCM controllable-resource operations (checkin, checkout, uncheckout, reading and writing
 * content, getting and setting properties, creating files and putting them under version control)
 * onto calls to the CCaseLib held in cc, calling flush after most operations that change the
 * resource. The pathname is computed lazily from the location's display name and kept in
 * _myPathname, and most operations start from it. The view location comes from the location's
 * workspace or base view context, or is computed from the mvfs root; getView turns it into a
 * CTView through the provider, which then supplies the view tag and prepares files for writing.
 * Property reads dispatch in getThisProperty, and the current version, version history and
 * configuration come from lookups that return null when nothing is selected.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.ControllableResourceImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.ResourceImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableResource.CheckinFlag;
import javax.wvcm.ControllableResource.CheckoutFlag;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Resource;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.Version;
import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

public class CTControllableResource extends CTResource {
    
    /**
     * CCaseLib fetched from the provider in the constructor; the instance methods send their
     * ClearCase commands through it, except lookupCurrentVersionExt, which fetches its own.
     */
    final CCaseLib cc;
    
    CTControllableResource(Location location, CTProvider provider)
    throws WvcmException {
        super(location, provider);
        // The view is activated before cc is fetched, so a failure during activation throws out of
        // the constructor and no instance is created.
        provider.activateView();
        cc = provider.getCCaseLib();
    }
    
    protected void readProperties(ResourceImpl resource,
            com.ibm.rational.wvcm.ri.srvc.SrvcResource configuration,
            PropertyRequest propertyRequest,
            SrvcFeedback feedback)
    throws WvcmException {
        // The pathname location is read with no property request, so it is fetched even when the
        // caller did not ask for it; the superclass then reads the requested properties.
        readThisProperty(resource,
                Resource.PATHNAME_LOCATION,
                null,
                configuration,
                feedback);
        
        super.readProperties(resource,
                configuration,
                propertyRequest,
                feedback);
    }
    
    public Class<?> get_proxyClass() {
        // Clients receive ControllableResourceImpl proxies for resources of this kind.
        return ControllableResourceImpl.class;
    }
    
    public void doCheckin( CheckinFlag[] flags, SrvcFeedback feedback ) throws WvcmException {
        // The checkin comment is always null here; the helper gets a one-element list holding only
        // this resource's pathname, plus the view tag.
        String comment = null;
        checkinHelper( comment, flags, Collections.singletonList( getPathname(feedback) ), getViewTag(feedback), feedback );
    }
    
    public void doCheckout( CheckoutFlag[] flags, SrvcFeedback feedback ) throws WvcmException {
        CTView view = getView( feedback );
        
        // Checkout needs the view's tag and its stream selector, so the view is resolved first;
        // flush follows the command.
        cc.checkout( getPathname(feedback),
                     view.getViewTag(),
                     view.getStreamSelector( feedback ),
                     feedback );
        flush(feedback);
    }
    
    public void doUncheckout( SrvcFeedback feedback ) throws WvcmException {
        cc.uncheckout( getPathname(feedback), feedback );
        flush(feedback);
    }
    
    public void doWriteContent( InputStream content,
                                String contentIdentifier,
                                Map<PropertyName<?>, PropValue> updates,
                                List<PropertyName<?>> updated,
                                SrvcFeedback feedback )
                                throws WvcmException {
        
        String pathname = getPathname( feedback );
        // The view prepares the file for writing before any property or content is written.
        prepareToWrite( feedback );
        
        // Remove version history properties, which are not settable via setProperty
        Map<PropertyName<?>, PropValue> supportedUpdates = new HashMap<PropertyName<?>, PropValue>(updates);
        for (PropertyName<?> propertyName : VERSION_HISTORY_PROPERTIES) {
            if (supportedUpdates.containsKey(propertyName)) {
                supportedUpdates.remove(propertyName);
                updated.add(propertyName);
            }
        }
        // Properties are written before the content, so they stay written even if the content
        // write below fails.
        doWriteProperties(supportedUpdates, updated, feedback);
        
        try {
            // FileOutputStream truncates an existing file, so the new content replaces the old
            // content entirely.
            FileOutputStream sink = new FileOutputStream(pathname);
            try {
                int count = 0;
                // Copies in chunks of up to 100000 bytes until read returns -1; a read of zero
                // bytes writes nothing and the loop continues. The input stream is not closed
                // here.
                byte[] buffer = new byte[100000];
                do {
                    count = content.read(buffer);
                    if (count > 0) {
                        sink.write(buffer, 0, count);
                    }
                } while (count != -1);
            } finally {
                sink.close();
            }
            
        } catch (Exception e) {
            throw new WvcmException(
                    NLS.bind(Messages.CTControllableResource_DO_WRITE_CONTENT_ERROR,
                            location().string()), null,
                            WvcmException.ReasonCode.FORBIDDEN, e);
        }
    }

    /**
     * Delegates to the resolved view with this resource's canonical pathname; doWriteContent calls
     * it before writing.
     */
    public void prepareToWrite(SrvcFeedback feedback) throws WvcmException {
        CTView view = getView(feedback);
        view.prepareToWrite(getPathname(feedback), feedback);
    }

    public void doReadContent( OutputStream content,
            Resource accept,
            SrvcFeedback feedback )
    throws WvcmException {
        // Passes null rather than the given feedback to getPathname; the feedback goes only to the
        // read itself.
        readContentInternal(getPathname(null), content, feedback);
    }
    
    public void setPropertyFromClient(PropertyName<?> propertyName, Object value,
            boolean initialize, SrvcFeedback feedback)
            throws WvcmException {
        // The value must be a Boolean; the permission is set on the location's display name rather
        // than the canonical pathname, and flush follows.
        if (propertyName.equals(ControllableResource.IS_EXECUTABLE)) {
            boolean isExecutable = ((Boolean) value).booleanValue();
            cc.setExecutePermission(location().getDisplayName(), isExecutable, feedback);
            flush(feedback);
        }
        else if (propertyName.equals(Resource.COMMENT)) {
            // The comment is set through cc, and no flush follows.
            cc.setComment(getPathname( feedback ), (String) value, feedback);
        }
        else if (VERSION_HISTORY_PROPERTIES.contains(propertyName)) {
            // ignore
        }
        else {
            super.setPropertyFromClient(propertyName, value, initialize, feedback);
        }
    }
    
    
    protected void readThisProperty(ResourceImpl resource, PropertyName<?> propName, PropertyRequest propRequest, SrvcResource configuration, SrvcFeedback sfb) throws WvcmException {
        // When CHECKED_IN is requested together with the version name, branch type display name or
        // activity name, lookupCurrentVersionExt is run first, and its result is not used here.
        // propRequest must be non-null on this path.
        if (propName.equals(ControllableResource.CHECKED_IN)) {
            Set<PropertyName<?>> props = propRequest.toMap().keySet();
                if (props.contains(Version.VERSION_NAME) ||
                    props.contains(CTProvider.PN_BRTYPE_DISPLAYNAME) ||
                    props.contains(CTProvider.PN_ACTIVITY_NAME) ) {
                lookupCurrentVersionExt(sfb);
            }
        }
        super.readThisProperty(resource, propName, propRequest, configuration, sfb);
    }
  
    protected Object getThisProperty( PropertyName<?> propertyName, SrvcResource configuration,
                                      SrvcFeedback feedback ) throws WvcmException {
        // Identifier and display name come straight from the location, with no ClearCase call.
        if (propertyName.equals(Resource.RESOURCE_IDENTIFIER)) {
            return location().string();
        }
        else if (propertyName.equals(Resource.DISPLAY_NAME)) {
            return location().getDisplayName();
        }
        else if (propertyName.equals(ControllableResource.VERSION_HISTORY)) {
            return lookupVersionHistory(feedback);
        }
        else if (propertyName.equals(ControllableResource.CONFIGURATION)) {
            return lookupConfiguration(feedback);
        }
        else if (propertyName.equals(ControllableFolder.CHILD_MAP)) {
            // The child map is never served for a controllable resource; asking for it always
            // throws PROPERTY_NOT_DEFINED_FOR_RESOURCE.
            throw new WvcmException(
                    NLS.bind(Messages.CTControllableResource_CHILD_MAP_NYI,
                            location().string()),
                    WvcmException.ReasonCode.PROPERTY_NOT_DEFINED_FOR_RESOURCE);
        }
        else if (propertyName.equals(ControllableResource.CHECKED_IN)) {
            return lookupCurrentVersion(feedback);
        }
        else if (propertyName.equals(ControllableResource.IS_CHECKED_OUT)) {
            // Checks checkout state using the path name from the object info, not the cached
            // canonical pathname.
            return Boolean.valueOf(cc.isCheckedout( getObjInfo(feedback).getPathName(), feedback ));
        }
        else if (propertyName.equals(ControllableResource.IS_VERSION_CONTROLLED)) {
            return getIsVersionControlled(feedback);
        }
        else if (propertyName.equals(ControllableResource.WORKSPACE)) {
            return getView(feedback);
        }
        else if (propertyName.equals(ControllableResource.COMMENT)) {
            return getComment(feedback);
        }
        else if (propertyName.equals(Resource.CREATOR_DISPLAY_NAME)) {
            return getOwner(feedback);
        }
        else if (VERSION_HISTORY_PROPERTIES.contains(propertyName)) {
            // These properties are answered by the version history element of the currently
            // selected version, or are null when no version is selected.
            CTElement versionHistory = lookupVersionHistory(feedback);
            return (versionHistory == null) ? null : versionHistory.getThisProperty(propertyName, configuration, feedback);
        }
        return super.getThisProperty(propertyName, configuration, feedback);
    }


    /**
     * Picks a configuration location from the view kind and this resource's component. In a base
     * ClearCase view the selector comes from the UCM component if the VOB is UCM-enabled,
     * otherwise from the base component lookup, and the result is a base configuration of a
     * VOBCOMPONENT. Otherwise a COMPONENT selector builds a plain configuration. A null selector
     * at either step returns null.
     */
    public Object lookupConfiguration( SrvcFeedback feedback ) throws WvcmException {
        CTProvider p = provider();
        CTLocation configLoc = null;
        String crPath = getPathname(feedback);
        CTLocation viewLocation = getViewLocation(feedback);
        // A null view location also goes to the else branch and reaches createConfigurationLoc as
        // null.
        if (viewLocation != null && viewLocation.hasKind(CTLocation.Kind.BASE_CC_VIEW)) {
            String compPath = null;
            if (cc.isVOBUCMEnabledFromGPath(crPath, feedback)) {
                compPath = cc.lookupFriendlyUcmComponentSelectorFromGPath(crPath, feedback);
                if (compPath != null) {
                    // The friendly UCM selector is turned into a universal selector, unless the
                    // lookup found none.
                    compPath = cc.getUniversalSelector(compPath, feedback);
                }
            }
            else {
                compPath = getBaseCcComponentSelectorFromGPath( crPath, feedback );
            }
            if ( compPath == null ) {
                return null;
            }
            CTLocation compLoc = CTLocation.valueOf(CTLocation.Kind.VOBCOMPONENT, compPath);
            configLoc = CTLocation.createBaseConfigurationLoc(viewLocation, compLoc);
        }
        else {
            String compPath = cc.lookupComponentSelectorFromGPath( crPath, feedback );
            if ( compPath == null ) {
                return null;
            }
            CTLocation compLoc = CTLocation.valueOf(CTLocation.Kind.COMPONENT, compPath);
            configLoc = CTLocation.createConfigurationLoc(viewLocation, compLoc);
        }
        // The provider must hand back a CTWvcmConfiguration; if it has none, a new one is built
        // directly from the location.
        CTWvcmConfiguration result = (CTWvcmConfiguration)p.lookup( configLoc, feedback );
        if ( result == null ) {
            result = new CTWvcmConfiguration( configLoc, provider() );
        }
        return result;
    }

    private String getComment(SrvcFeedback feedback) throws WvcmException {
        String result = null;
        // The comment is read through cc on each call and is not cached.
        result = cc.getComment(getPathname( feedback ), feedback);
        return result;
    }

    /**
     * Return the Workspace or BaseCCView location for this controllable
     * resource.
     * The view is taken from the context of the location if it has one.
     * Otherwise it is computed from the mvfs-root and the location pathname
     * (see computeViewLocation).
     * @param feedback
     * @return view location
     * @throws WvcmException
     */
    public CTLocation getViewLocation(SrvcFeedback feedback)
    throws WvcmException {
        CTLocation location = location();
        // A workspace context takes precedence; base view and computed locations are tried only
        // when there is none.
        CTLocation viewLoc = location.lookupContextLocation(CTLocation.Kind.WORKSPACE);
        if (viewLoc == null) {
            viewLoc = location.lookupContextLocation(CTLocation.Kind.BASE_CC_VIEW);
            if (viewLoc != null) {
                // Branch and label types are taken from this resource's own location context
                // first, then from the base view location's context; either may end up null.
                CTLocation brtypeLoc= location.lookupContextLocation(CTLocation.Kind.BRTYPE);
                if (brtypeLoc == null) {
                    brtypeLoc = viewLoc.lookupContextLocation(CTLocation.Kind.BRTYPE);
                }
                CTLocation lbtypeLoc = location.lookupContextLocation(CTLocation.Kind.LBTYPE);
                if (lbtypeLoc == null) {
                    lbtypeLoc = viewLoc.lookupContextLocation(CTLocation.Kind.LBTYPE);
                }
                // The base view location is rebuilt from the view's display name with the chosen
                // branch and label types.
                viewLoc = CTLocation.createBaseViewLocation(
                        viewLoc.getDisplayName(),
                        brtypeLoc, lbtypeLoc);
            }
            else {
                viewLoc = computeViewLocation(feedback);
            }
        }

        return viewLoc;
    }

    private CTLocation computeViewLocation(SrvcFeedback feedback) throws WvcmException {
        // The view tag is derived from the mvfs root and this resource's display name.
        String viewTag = ObjSelUtils.getViewTag(CCaseLib.getMvfsRoot(), location().getDisplayName());

        CTLocation result = null;
        // Non-null base ClearCase info means the tag names a base view, and its branch and label
        // types are parsed from that info, each optional; otherwise the tag is treated as a
        // workspace.
        String info = cc.getBaseCCInfo(viewTag, feedback);
        if (info != null) {
            String brtype = CTLocation.getBrtypeFromInfo(info);
            CTLocation brtypeLoc = (brtype != null)
                ? CTLocation.valueOf(CTLocation.Kind.BRTYPE, brtype)
                : null;
            String lbtype = CTLocation.getLbtypeFromInfo(info);
            CTLocation lbtypeLoc = (lbtype != null)
                ? CTLocation.valueOf(CTLocation.Kind.LBTYPE, lbtype)
                : null;
            result = CTLocation.createBaseViewLocation(viewTag, brtypeLoc, lbtypeLoc);
        }
        else {
            result = CTLocation.valueOf(CTLocation.Kind.WORKSPACE, viewTag);
        }
        return result;
    }

    protected CTView getView( SrvcFeedback feedback ) throws WvcmException {
        // The provider's result for the view location is cast to CTView, so it must be a view.
        return (CTView)provider().get(getViewLocation(feedback), feedback);
    }

    protected String getViewTag(SrvcFeedback feedback)
    throws WvcmException {
        return getView(feedback).getViewTag();
    }

    /**
     * Get whether this element is versioned or is only visible in the associated
     * view. A view private object is not versioned.
     * @param feedback
     * @return true if not view private object.
     * @throws WvcmException
     */
    private boolean getIsVersionControlled( SrvcFeedback feedback ) throws WvcmException {
        CCaseObjInfo ccaseObjInfo = getObjInfo( feedback );
        // Only the exact metatype "view private object" counts as unversioned; every other
        // metatype yields true.
        if ( ccaseObjInfo.getMtype().equals( "view private object" )) {
            return false;
        }
        return true;
    }

    /**
     * Given a ControllableResource return the CTVersion that corresponds to the
     * checked-out or checked-in version selected in the view associated with the
     * ControllableResource.
     * @param feedback
     * @return The CTVersion that corresponds to the version selected in the view
     *         or null in the case where there is no version currently
     *         selected.
     * @throws WvcmException
     */
    public CTResource lookupCurrentVersionExt(SrvcFeedback feedback)
    throws WvcmException {

        CCaseObjInfo objInfo = getObjInfo(feedback);
        // A null or empty universal selector means no version is selected, so null is returned
        // before any view lookup.
        if (objInfo.getUniversalSelector() == null || objInfo.getUniversalSelector().isEmpty()) {
            return null;
        }
        CTProvider p = provider();
        CTView view = getView(feedback);
        // This local cc, fetched from provider(), shadows the field of the same name.
        CCaseLib cc = p.getCCaseLib();
        String pathName = getPathname(feedback);
        // Appending "@@" forms the element path; the second argument is true when a component CRDE
        // is found for that path.
        String elemPathName = pathName + "@@";

        CCaseLib.VersionHistoryEntry e = cc.getVersionHistoryEntryForAVersion(
                pathName, (cc.lookupComponentCRDE(elemPathName, feedback) != null), feedback
                );
        CTResource result = CTVersion.valueOf(p, e, null, elemPathName, view.getViewTag(), feedback);
        // If the version's path does not start with this resource's pathname followed by "@@", the
        // version's cached pathname is cleared. For example, with _myPathname "/v/x/a.c" and a
        // version path "/v/x/b.c@@/main/3", it is cleared.
        if (_myPathname != null
                &&
                result != null
                &&
                !result.getObjInfo(feedback).getPathName().startsWith(_myPathname+"@@")) {

            result.clearPathname();
        }

        return result;
    }

    /**
     * Given a ControllableResource return the CTVersion that corresponds to the
     * checked-out or checked-in version selected in the view associated with the
     * ControllableResource.
     * @param feedback
     * @return The CTVersion that corresponds to the version selected in the view
     *         or null in the case where there is no version currently
     *         selected.
     * @throws WvcmException
     */
    public CTResource lookupCurrentVersion(SrvcFeedback feedback)
    throws WvcmException {

        CCaseObjInfo objInfo = getObjInfo(feedback);

        if (objInfo.getUniversalSelector() == null || objInfo.getUniversalSelector().isEmpty()) {
            return null;
        }
        CTProvider p = provider();
        CTView view = getView(feedback);
        // The view's class decides between base ClearCase and UCM version location rules; the
        // provider lookup may then return null.
        boolean isBaseCc = (view instanceof CTBaseCCView);
        CTLocation resultLocation = CTVersion.lookupVersionLocation(p, isBaseCc, view.getViewTag(), getPathname(feedback), objInfo, feedback);
        CTResource result = p.lookup(resultLocation, feedback);
        // Same pathname prefix check as in lookupCurrentVersionExt.
        if (_myPathname != null
                &&
                result != null
                &&
                !result.getObjInfo(feedback).getPathName().startsWith(_myPathname+"@@")) {

            result.clearPathname();
        }
        

        return result;
    }


    /**
     * Recursively drops trailing "." segments, so a location whose last two segments are "."
     * resolves to the location two parents up.
     */
    public CTLocation stripTrailingDot( CTLocation location ) {
        if ( ".".equals( location.lastSegment() ) ) {
            return stripTrailingDot( location.parent() );
        }
        return location;
    }

    /**
     * get the pathname as a location
     * @throws WvcmException
     */
    public CTLocation getPathnameLocation( SrvcFeedback feedback )  throws WvcmException {
        // Wraps the canonical pathname as a CONTROLLABLE_RESOURCE location before trailing dots
        // are stripped.
        CTLocation result = CTLocation.valueOf(CTLocation.Kind.CONTROLLABLE_RESOURCE, getPathname(feedback));
        return stripTrailingDot( result );
    }

    // The version history of the version currently selected in the view.
    public CTElement lookupVersionHistory( SrvcFeedback feedback ) throws WvcmException {

        CTResource currentVersion = lookupCurrentVersion(feedback);

        if (currentVersion == null) {
            return null;
        }

        CTElement result;
        // A CTVersion gives its version history, a CTElement is returned as it is, and any other
        // class throws IllegalStateException.
        if (currentVersion instanceof CTVersion) {
            CTVersion version = (CTVersion) currentVersion;
            result = version.getVersionHistory(feedback);
        }
        else if (currentVersion instanceof CTElement) {
            result = (CTElement) currentVersion;
        }
        else {
            throw new IllegalStateException(
                    NLS.bind("current version's class is unsupported {0}", //$NON-NLS-1$
                             currentVersion.getClass().toString()));
        }
        return result;
    }

    public static CTControllableResource doCreate( CTProvider provider, Location loc,
            SrvcFeedback feedback ) throws WvcmException {
        CTLocation location = (CTLocation) loc;
        
        // Make sure the parent folder is checked out, assuming it is version-controlled
        CTLocation parentLoc = location.parent();
        // A fresh folder object for the parent is built so the parent can be prepared for writing
        // before the file appears in it.
        CTControllableFolder parentFolder = new CTControllableFolder(parentLoc, provider);
        parentFolder.prepareToWrite(feedback);
        
        String pathname = location.getDisplayName();
        File file = new File(pathname);
        try {
            // createNewFile returns false when the file already exists, which becomes
            // CANNOT_CREATE_AT_THIS_LOCATION; an IOException is wrapped separately with the same
            // reason code.
            boolean created = file.createNewFile();
            if (! created) {
                throw new WvcmException( NLS.bind(Messages.CTControllableResource_FILE_EXISTS_ERROR, pathname),
                                         WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION );
            }
        }
        catch (IOException e) {
            throw new WvcmException( NLS.bind(Messages.CTControllableResource_CREATE_FILE_ERROR, pathname),
                                     null,
                                     WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION,
                                     e );
        }
        // After the file is created, the provider must find a resource at the location, otherwise
        // creation is reported as failed.
        CTControllableResource result = (CTControllableResource) provider.lookup(loc, feedback);
        if (result == null) {
            throw new WvcmException( NLS.bind(Messages.CTControllableResource_CREATE_FILE_ERROR, pathname),
                                     null,
                                     WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION );
        }
        return result;
    }
    
    /**
     * Holds the canonical pathname cache, which stays null until getPathname first computes it.
     */
    private String _myPathname = null;

    public String getPathname( SrvcFeedback feedback ) throws WvcmException {
        // If computePathname returns null, the pathname is recomputed on every call.
        if (_myPathname == null) {
            _myPathname = computePathname(feedback);
        }
        return _myPathname;
    }

    protected String computePathname( SrvcFeedback feedback ) throws WvcmException {
        String rawPath = location().getDisplayName();
        // Canonicalizes the location's display name; subclasses may override how the pathname is
        // derived.
        String path = CommonUtils.canonicalizePathname(rawPath);
        return path;
    }

    
    public void doVersionControl( SrvcFeedback feedback ) throws WvcmException {

        CTProvider provider = provider();
        CTLocation location = location();

        // Make sure the parent folder is checked out
        CTLocation parentLoc = location.parent();
        // The parent folder is prepared for writing before the element is made, then flush
        // follows.
        CTControllableFolder parentFolder = new CTControllableFolder(parentLoc, provider);
        parentFolder.prepareToWrite(feedback);
        
        String pathname = getPathname(feedback);

        cc.makeElement(false, pathname, feedback);
        flush(feedback);
    }

    /**
     * Create a version-controlled resource at location by linking the given
     * version into the parent folder, or by creating a symbolic link if a
     * link target is among the updates.
     *
     * @param provider
     * @param location
     *            The location of the resource to create.
     * @param versionLoc
     *            Location of the version to link
     * @param updates
     * @param updated
     * @param feedback
     * @return the created CTControllableResource
     * @throws WvcmException
     */
    public static CTControllableResource doCreateVersionControlledResource(
            CTProvider provider, CTLocation location, CTLocation versionLoc,
            Map<PropertyName<?>, PropValue> updates,
            List<PropertyName<?>> updated, SrvcFeedback feedback )
        throws WvcmException {

        CCaseLib cc = provider.getCCaseLib();

        // The parent folder supplies both the view tag for resolving the version and the parent
        // pathname.
        CTControllableFolder parentFolder = CTControllableFolder.getParentFolder( provider, location.parent(), feedback );

        // The version's version-extended pathname, as seen in the parent's view, is the source for
        // the link.
        String oldVersionPathname = cc.getVerExtendedPathnameInView(parentFolder.getViewLocation(feedback).getViewTag(), versionLoc.getDisplayName(), feedback);
        String myNewParentPathname = parentFolder.getPathname(feedback);
        // The new pathname is the parent pathname, a slash and the location's last segment, e.g.
        // "/v/x/dir" plus "a.c" gives "/v/x/dir/a.c".
        String myNewPathname = myNewParentPathname+'/'+location.lastSegment();

        // The parent is prepared only after both paths are resolved, and before anything is linked
        // into it.
        parentFolder.prepareToWrite(feedback);

        // A LINK_TARGET update creates a symbolic link to the target's display name and is marked
        // as updated; no other update is applied by this method.
        PropValue pval = updates.get(SymbolicLinkVersion.LINK_TARGET);
        if ( pval != null ) {
            updated.add( SymbolicLinkVersion.LINK_TARGET );
            CTLocation ltLoc = (CTLocation) pval.get_value();
            cc.symLink(ltLoc.getDisplayName(), myNewPathname, feedback);
        }
        else {
            try {
                cc.link( oldVersionPathname, myNewPathname, feedback );
            } catch ( WvcmException e ) {
                // A refused directory link is handled by fixInvisibleElementPaths instead; other
                // link errors, apart from the lost+found case, are rethrown.
                if ( e.getMessage().contains("cleartool: Error: Cannot link directory") ) {
                    cc.fixInvisibleElementPaths( parentFolder.getViewLocation(feedback).getViewTag(), oldVersionPathname, myNewPathname, myNewParentPathname, feedback );
                }
                else if ( e.getMessage().contains("because it is in lost+found") ) {
                    // An element in lost+found cannot be linked, so it is moved instead
                    cc.moveName( oldVersionPathname, myNewPathname, feedback );
                }
                else {
                    throw e;
                }
            }
        }

        // The result is fetched through the provider after the link, symbolic link or move has
        // been made.
        return (CTControllableResource) provider.get(location, feedback);
    }

    public static CTControllableResource valueOf( CTProvider provider, String name,
                                                  CCaseObjInfo versObjInfo,
                                                  SrvcFeedback feedback ) throws WvcmException {
        // Builds a CONTROLLABLE_RESOURCE location from the name and has the provider create and
        // cache the resource with the given object info.
        CTLocation resultLoc = CTLocation.valueOf(CTLocation.Kind.CONTROLLABLE_RESOURCE, name);
        return (CTControllableResource)provider
            .createAndCacheCTResource(resultLoc, versObjInfo, feedback);
    }

    public void setObjInfo( CCaseObjInfo objInfo ) {
        // A null info goes straight to the superclass. A symbolic link needs a metatype ending in
        // "symbolic link"; any other controllable resource rejects one ending in "element", so
        // "file element" throws while "view private object" passes.
        if ( objInfo != null ) {
            String mtype = objInfo.getMtype();
            if ( this instanceof CTSymbolicLink ) {
                if ( !mtype.endsWith( "symbolic link" ) ) {
                    throw new IllegalArgumentException( "The metatype being used for a symbolic link controllable resource is incorrect: " + mtype );
                }
            }
            else {
                if ( mtype.endsWith( "element" ) ) {
                    throw new IllegalArgumentException( "The metatype being used for a controllable resource is incorrect: " + mtype );
                }
            }
        }
        super.setObjInfo( objInfo );
    }
    
    private String getBaseCcComponentSelectorFromGPath(String myPath, SrvcFeedback feedback) throws WvcmException {
        CTProvider p = provider();

        String result = null;
        // A one-element array serves as an output parameter for the lookup. When sub-VOB
        // components exist, its selector is used even if null; otherwise the VOB selector is used.
        String[] selector = new String[1];
        boolean hasSubVobComponents = baseCcComponentSelectorFromGPathLookup(selector, p, getViewTag(feedback), myPath, feedback);
        if ( hasSubVobComponents ) {
            result = (selector[0] == null) ? null : selector[0];
        }
        else {
            result = getVobSelector(myPath, feedback);
        }
        return result;
    }

    protected String getVobSelector( String path, SrvcFeedback feedback ) throws WvcmException {
        // A null path falls back to this resource's pathname; the VOB tag found for the path is
        // then turned into a selector.
        if (path == null)
            path = getPathname(feedback);

        String vobTag = cc.getVobTagFromGpath(path, feedback);
        return cc.getVobSelector(
            vobTag,
            feedback );
    }

}
