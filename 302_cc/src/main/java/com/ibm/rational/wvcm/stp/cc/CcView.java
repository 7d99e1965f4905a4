package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpActivity;
import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Stream;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/**
 * CC view.
 * Methods for managing CC views.
 */
public interface CcView extends CcDirectory, Workspace
{
    /**
     * Every property name below uses the same namespace, so the local name string alone tells them
     * apart. Each local name must stay unique within this interface and unchanged, and each
     * generic type must match the return type of the corresponding getter.
     */
    public static final PropertyNameList.PropertyName<String>         SERVER_URL                   = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "server-url");
    public static final PropertyNameList.PropertyName<String>         VIEW_UUID_STRING             = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-uuid-string");
    public static final PropertyNameList.PropertyName<String>         VIEW_TAG_STRING              = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-tag-string");
    public static final PropertyNameList.PropertyName<CcViewTag>      VIEW_TAG                     = new PropertyNameList.PropertyName<CcViewTag>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-tag");
    /**
     * The local name here is "view-view-type", which differs from the constant name. Renaming
     * either one does not rename the other.
     */
    public static final PropertyNameList.PropertyName<CcViewTag.ViewType> VIEW_TYPE            = new PropertyNameList.PropertyName<CcViewTag.ViewType>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-view-type");

    /**
     * Maps strings to loaded child resources. getLoadedChildMap returns this same Map<String,
     * Resource> type.
     */
    public static final PropertyNameList.PropertyName<Map<String, Resource>>  LOADED_CHILD_MAP     = new PropertyNameList.PropertyName<Map<String, Resource>>("http://xmlns.bravoria.com/TEAM/PROPERTY",  "loaded-child-map");
    public static final PropertyNameList.PropertyName<File>           FILE_AREA_ROOT_DIRECTORY     = new PropertyNameList.PropertyName<File>("http://xmlns.bravoria.com/TEAM/PROPERTY", "file-area-root-directory");
    public static final PropertyNameList.PropertyName<ResourceList<CcDirectory>>    COMPONENT_ROOT_DIRECTORY_LIST     = new PropertyNameList.PropertyName<ResourceList<CcDirectory>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "component-root-directory-list");

    public static final PropertyNameList.PropertyName<Boolean>        FILE_AREA_NEEDS_UPGRADE      = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "file-area-needs-upgrade");
    public static final PropertyNameList.PropertyName<Boolean>        IS_UCM_VIEW                  = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-ucm-view");


    public static final PropertyNameList.PropertyName<CcConfigSpec>   CONFIG_SPEC                  = new PropertyNameList.PropertyName<CcConfigSpec>("http://xmlns.bravoria.com/TEAM/PROPERTY", "config-spec");
    /**
     * The local name is "view-region", and this interface declares setRegion but no getter for it.
     */
    public static final PropertyNameList.PropertyName<CcRegistryRegion>    REGION                       = new PropertyNameList.PropertyName<CcRegistryRegion>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-region");
    /**
     * The local name is abbreviated to "shared-cltxt-stg", while the Java name is spelled out in
     * full.
     */
    public static final PropertyNameList.PropertyName<String>         SHARED_CLEARTEXT_STORAGE_PATH = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",  "shared-cltxt-stg");
    public static final PropertyNameList.PropertyName<Boolean>        SHARE_DERIVED_OBJECTS         = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "shared-dos");

    public static final PropertyNameList.PropertyName<TextMode>       TEXT_MODE                    = new PropertyNameList.PropertyName<TextMode>("http://xmlns.bravoria.com/TEAM/PROPERTY", "text-mode");

    public static final PropertyNameList.PropertyName<CcViewAccessInfo> VIEW_ACCESS_INFO       = new PropertyNameList.PropertyName<CcViewAccessInfo>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-access-info");
    /**
     * The local name is "view-stgloc". Only setViewStorageLocation is declared here; there is no
     * matching getter.
     */
    public static final PropertyNameList.PropertyName<CcStorageLocation> VIEW_STORAGE_LOCATION = new PropertyNameList.PropertyName<CcStorageLocation>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-stgloc");
    public static final PropertyNameList.PropertyName<String>         VIEW_STORAGE_PATH           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "view-storage-path");

    /**
     * The local name carries a "cc-" prefix, unlike most of the others.
     */
    public static final PropertyNameList.PropertyName<CcPermissions>  PERMISSIONS              = new PropertyNameList.PropertyName<CcPermissions>("http://xmlns.bravoria.com/TEAM/PROPERTY", "cc-permissions");
    public static final PropertyNameList.PropertyName<Boolean>        IS_EXPRESS                   = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",  "is-express");

    public static final PropertyNameList.PropertyName<Boolean>        ARE_PERMISSIONS_VALID           = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "are-permissions-valid");
    public static final PropertyNameList.PropertyName<Boolean>        IS_READ_ONLY           = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-read-only");
    /**
     * This interface declares only setColocatedStorage for this property, with no getter.
     */
    public static final PropertyNameList.PropertyName<Boolean>        COLOCATED_STORAGE           = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "colocated-storage");
    public static final PropertyNameList.PropertyName<Boolean>        PRESERVE_VOB_MODIFIED_TIME           = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "preserve-vob-modified-time");

    /**
     * Each constant carries a lowercase token that toString returns in place of the constant name.
     * For example, NL_TO_CR.toString() gives "cvt_nl_to_cr" while name() still gives "NL_TO_CR",
     * so code converting text back to a TextMode must match on the token.
     */
    public static enum TextMode implements StpExEnumeration
    {
        TRANSPARENT("transparent"),
        INSERT_CR("insert_cr"),
        NL_TO_CR("cvt_nl_to_cr"),
        STRIP_CR("strip_cr")
        ;

        private TextMode(String name)
        {
            // m_name is assigned only here, so each constant's token is fixed for its lifetime.
            m_name = name;
        }

        @Override
        public String toString()
        {
            return m_name;
        }

        private String m_name;
    }

    /**
     * Uses the same token pattern as TextMode. For example, FILE_AREA_VOB_DB.toString() gives
     * "file-area-vob-db", not the constant name.
     */
    public static enum SynchronizeFileAreaDbFlag implements StpExEnumeration
    {
        FILE_AREA_VOB_DB("file-area-vob-db"),
        FILE_AREA_MODIFIED_FILES_DB("file-area-modified-files-db")
        ;

        private SynchronizeFileAreaDbFlag(String name)
        {
            m_name = name;
        }

        @Override
        public String toString()
        {
            return m_name;
        }

        private String m_name;
    }

    /**
     * Unlike the two enums above, this one does not implement StpExEnumeration and has no token,
     * so toString returns the constant name itself.
     */
    public static enum FindmergeFlag
    {
        DIRECTORY_ONLY,
        FOLLOW_SYMLINKS;
    }


    public StpActivity  doBindActivity(StpActivity activity, Feedback feedback)
    throws WvcmException;

    public CcView  doCreateCcWebView(Feedback feedback)
    throws WvcmException;

    /**
     * Each doCreateCc*View method creates one kind of view from this proxy and returns it as a
     * CcView.
     */
    public CcView  doCreateCcDynamicView(Feedback feedback)
    throws WvcmException;

    public CcView  doCreateCcAutomaticView(Feedback feedback)
    throws WvcmException;

    public CcView  doCreateCcSnapshotView(Feedback feedback)
    throws WvcmException;

    // CC specific rebase methods
    public CcView  doStartRebase(List<CcBaseline> baselineList, boolean createCheckpoints, CcListener listener, CcListener errlistener, Feedback feedback)
    throws WvcmException;

    /**
     * The rebase methods take a listener and a separate error listener, whereas the deliver
     * methods below take a single listener.
     */
    public CcView  doResumeRebase(boolean recoverUncheckedoutFiles, CcListener listener, CcListener errlistener, Feedback feedback)
    throws WvcmException;

    public CcView  doCompleteRebase(CcListener listener, CcListener errlistener, Feedback feedback)
    throws WvcmException;

    public CcView  doCancelRebase(CcListener listener, CcListener errlistener, Feedback feedback)
    throws WvcmException;

    // CC specific deliver methods
    public CcView  doStartDeliver(CcView targetView, boolean createCheckpoints, CcListener listener, Feedback feedback)
    throws WvcmException;

    /**
     * Takes an explicit baseline list in place of the plain doStartDeliver form. The activity
     * variant below follows the same pattern.
     */
    public CcView  doStartDeliverBaselines(CcView targetView, ResourceList<CcBaseline> fbaseList, boolean createCheckpoints, CcListener listener, Feedback feedback)
    throws WvcmException;

    public CcView  doStartDeliverActivities(CcView targetView, ResourceList<CcActivity> factivityList, boolean createCheckpoints, CcListener listener, Feedback feedback)
    throws WvcmException;

    /**
     * The post-deliver forms target a Stream rather than a CcView.
     */
    public CcView  doStartPostDeliver(Stream target, CcListener listener, Feedback feedback)
    throws WvcmException;

    public CcView  doStartPostDeliverBaselines(Stream target, ResourceList<CcBaseline> baselineList, CcListener listener, Feedback feedback)
    throws WvcmException;

    public CcView  doStartPostDeliverActivities(Stream target, ResourceList<CcActivity> activityList, CcListener listener, Feedback feedback)
    throws WvcmException;

    public CcView  doResumeDeliver(CcView targetView, CcListener listener, Feedback feedback)
    throws WvcmException;

    public CcView  doResetDeliver(CcView targetView, CcListener listener, Feedback feedback)
    throws WvcmException;

    /**
     * Complete takes a keep list while cancel takes a redo list. Both are arrays of
     * CcMergeElement.
     */
    public CcView  doCompleteDeliver(CcView targetView, CcListener listener, CcMergeElement[] keepList, Feedback feedback)
    throws WvcmException;

    public CcView  doCancelDeliver(CcView targetView, CcListener listener, CcMergeElement[] redoList, Feedback feedback)
    throws WvcmException;

    /**
     * Find the merge changes from the specified root.
     * @param findmergeListener Listener to receive progress reported during the operation. May not be null.
     * @param flags The findmerge options
     * @param root Root of hierarchy traversal
     * @param mergeToFileList List of files to find merges into, or null to use preferred name
     * @param feedback
     * @throws WvcmException if an actual error occurs
     */
	public CcView  doFindMergeCandidates(CcFindmergeListener findmergeListener,
    		                             FindmergeFlag[] flags,
    		                             CcVobResource root, List<CcFile> mergeToFileList,
    		                             Feedback feedback)
    throws WvcmException;

	/**
     * Find the merge changes from the specified root.
     * @param findmergeListener Listener to receive progress reported during the operation. May not be null.
     * @param flags The findmerge options
     * @param somethingInViewTag A view tag reference which is used to determine the vob tag (and hence vob).
     * @param mergeToFileList List of files to find merges into, or null to use preferred name
     * @param feedback
     * @throws WvcmException if an actual error occurs
     */
	public CcView  doFindMergeCandidates(CcFindmergeListener findmergeListener,
    		                             FindmergeFlag[] flags,
    		                             CcViewTag somethingInViewTag, List<CcFile> mergeToFileList,
    		                             Feedback feedback)
    throws WvcmException;

    /**
     * Finds candidates from the change sets of the given activities rather than from a root or
     * view tag. The listener has the same role as in the two overloads above.
     */
    public CcView  doFindMergeCandidatesFromChangeSets(CcFindmergeListener findmergeListener,
                                                       FindmergeFlag[] flags,
                                                       List<CcActivity> activityList,
                                                       Feedback feedback)
    throws WvcmException;

    /**
     * Upgrade the Dynamic (or Express) View file area to update any
     * metadata in need of an upgrade.
     */
    public CcView  doUpgradeFileArea(Feedback feedback)
    throws WvcmException;

    /**
     * Work on an activity within this view
     * @param activity The activity to work on
     * @param feedback Feedback sink
     * @return The view
     * @throws WvcmException If an actual error occurs
     */
    public CcView  doWorkOnActivity(StpActivity activity, Feedback feedback)
    throws WvcmException;

    /**
     * Finish an activity within this view
     * @param activity The activity to finish
     * @param feedback Feedback sink
     * @return The finished activity
     * @throws WvcmException If an actual error occurs
     */
    public StpActivity  doFinishActivity(StpActivity activity, Feedback feedback)
    throws WvcmException;

    /**
     * Report to the server what database state we are using for this node.
     * @param files List of database contents that are of interest
     * @param feedback Feedback sink
     * @return The view
     * @throws WvcmException If an actual error occurs
     */
    public CcView  doSynchronizeFileAreaDb(SynchronizeFileAreaDbFlag[] files, Feedback feedback)
    throws WvcmException;

    /**
     * Returns whether a refresh of this resource is currently in progress.
     * <p>
     * Enables a client to check whether the refresh triggered by
     * {@link RefreshableResource#refreshResource(Feedback) RefreshableResource.refreshResource}
     * has finished, so that view properties retrieved using
     * {@link Resource#getProperties() Resource.getProperties} represent a complete refresh.
     * @return false if no refresh operation is in progress, true if a refresh is in progress.
     * @throws WvcmException Any exception
     */
    public boolean isRefreshInProgress()
    throws WvcmException;

    // CC specific methods
    public void  registerFileArea()
    throws WvcmException;

    /**
     * Counterpart of registerFileArea, returning nothing.
     */
    public void  unregisterFileArea()
    throws WvcmException;

    public String getServerUrl()
    throws WvcmException;

    public void updateServerUrl(String newServerUrl)
    throws WvcmException;

    public String getViewUuidString()
    throws WvcmException;

    public String getViewTagString()
    throws WvcmException;

    /**
     * The setters in this interface declare no checked exception, whereas the matching getters all
     * declare WvcmException.
     */
    public void setViewTagString(String viewTagString)
    ;

    public CcViewTag getViewTag()
    throws WvcmException;

    public CcViewTag.ViewType getViewType()
    throws WvcmException;

    //This should not be a publicly settable Property.
    public void setViewType(CcViewTag.ViewType viewType)
    ;

    public Map<String, Resource> getLoadedChildMap()
    throws WvcmException;

    public File getFileAreaRootDirectory()
    throws WvcmException;

    public ResourceList<CcDirectory> getComponentRootDirectoryList()
    throws WvcmException;

    /**
     * Returns a primitive boolean, so it cannot return null.
     */
    public boolean getFileAreaNeedsUpgrade()
    throws WvcmException;

    /**
     * Is this view managed by UCM ?
     *
     * @throws WvcmException
     *             if the property could not be retrieved
     */
    public boolean getIsUcmView()
    throws WvcmException;

    public CcConfigSpec getConfigSpec()
    throws WvcmException;

    public void setConfigSpec(CcConfigSpec configSpec)
    ;

    public void setRegion(CcRegistryRegion region)
    ;

    public String getSharedCleartextStoragePath()
    throws WvcmException;

    public void setSharedCleartextStoragePath(String sharedCleartextStoragePath)
    ;

    /**
     * Returns a boxed Boolean, unlike getFileAreaNeedsUpgrade. Unboxing a null result throws
     * NullPointerException.
     */
    public Boolean getShareDerivedObjects()
    throws WvcmException;

    public void setShareDerivedObjects(Boolean shared)
    ;

    public TextMode getTextMode()
    throws WvcmException;

    public void setTextMode(TextMode textMode)
    ;

    /**
     * Reports its outcome as a boolean and may also throw WvcmException.
     */
    public boolean breakFileAreaLock(CcFileAreaLockedCallback.CcFileAreaLockInfo lockInfo)
    throws WvcmException;

    public CcViewAccessInfo getViewAccessInfo()
    throws WvcmException;

    public void setViewStorageLocation(CcStorageLocation location)
    ;

    public String getViewStoragePath()
    throws WvcmException;

    public void setViewStoragePath(String path)
    ; //must be absolute path

    public CcPermissions getPermissions()
    throws WvcmException;

    /**
     * Does the view access the Vob without using the file area?
     * @return True if no vob data is in the file area
     * @throws WvcmException
     */
    public Boolean getIsExpress() throws WvcmException;

    /**
     * Boxed like getIsExpress, so unboxing a null result throws NullPointerException.
     */
    public Boolean getArePermissionsValid() throws WvcmException;

    public Boolean getIsReadOnly() throws WvcmException;
    /**
     * Accepts any javax.wvcm Stream. No getter for it is declared in this interface.
     */
    public void setStream(Stream stream);
    
    public void setColocatedStorage(Boolean colocatedStorage);

    public Boolean getPreserveVobModifiedTime() throws WvcmException;
    
    /**
     * Takes a boxed Boolean, matching the type of getPreserveVobModifiedTime.
     */
    public void setPreserveVobModifiedTime(Boolean isPreservingVobModifiedTime);
}
