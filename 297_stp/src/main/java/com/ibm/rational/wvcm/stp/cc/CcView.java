/*
 * Declares the ClearCase view as a WVCM Workspace that is also a CcDirectory, adding typed
 * property-name constants with matching accessors, nested enumerations for option values, and
 * do-prefixed operations. Each constant joins one shared namespace URI with a local name, and its
 * type argument fixes the value type: for example TextMode for TEXT_MODE or Map<String, Resource>
 * for LOADED_CHILD_MAP. Every rebase and deliver operation takes one or two CcListener arguments
 * plus a Feedback and returns a CcView. TextMode and SynchronizeFileAreaDbFlag carry a string
 * token returned by toString, while FindmergeFlag carries none.
 */
package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpActivity;
import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Stream;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/**
 * Extends {@link javax.wvcm.Workspace Workspace} to provide properties and
 * methods that are specific to ClearCase views.
 */
public interface CcView
extends CcDirectory, Workspace
{
	/**
	 * A plain String property; updateServerUrl below, unlike the other setters here, declares
	 * WvcmException.
	 */
	public static final PropertyNameList.PropertyName<String> SERVER_URL = new PropertyNameList.PropertyName<String>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "server-url");

	public static final PropertyNameList.PropertyName<String> VIEW_UUID_STRING = new PropertyNameList.PropertyName<String>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-uuid-string");

	/**
	 * VIEW_TAG_STRING holds the tag as text, while VIEW_TAG below holds it as a CcViewTag
	 * resource, so the two are fetched as separate properties.
	 */
	public static final PropertyNameList.PropertyName<String> VIEW_TAG_STRING = new PropertyNameList.PropertyName<String>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-tag-string");

	public static final PropertyNameList.PropertyName<CcViewTag> VIEW_TAG = new PropertyNameList.PropertyName<CcViewTag>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-tag");

	/**
	 * The local name is "view-view-type", and the value type is the enumeration nested in
	 * CcViewTag.
	 */
	public static final PropertyNameList.PropertyName<CcViewTag.ViewType> VIEW_TYPE = new PropertyNameList.PropertyName<CcViewTag.ViewType>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-view-type");

	/**
	 * Maps String keys to Resource values; getLoadedChildMap returns the fully qualified
	 * java.util.Map type.
	 */
	public static final PropertyNameList.PropertyName<java.util.Map<String, Resource>> LOADED_CHILD_MAP = new PropertyNameList.PropertyName<java.util.Map<String, Resource>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "loaded-child-map");

	public static final PropertyNameList.PropertyName<ResourceList<CcVobTag>> MOUNTED_VOB_TAG_LIST = new PropertyNameList.PropertyName<ResourceList<CcVobTag>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "mounted-vob-tag-list");

	/**
	 * Typed java.io.File, so the value is a local file-system path object rather than a WVCM
	 * resource.
	 */
	public static final PropertyNameList.PropertyName<File> FILE_AREA_ROOT_DIRECTORY  = new PropertyNameList.PropertyName<File>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "file-area-root-directory");

	public static final PropertyNameList.PropertyName<ResourceList<CcDirectory>> COMPONENT_ROOT_DIRECTORY_LIST = new PropertyNameList.PropertyName<ResourceList<CcDirectory>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "component-root-directory-list");

	public static final PropertyNameList.PropertyName<Boolean> FILE_AREA_NEEDS_UPGRADE = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "file-area-needs-upgrade");

	public static final PropertyNameList.PropertyName<Boolean> HAS_REAL_SYMLINKS = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "has-real-symlinks");

	public static final PropertyNameList.PropertyName<Boolean> IS_UCM_VIEW = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "is-ucm-view");

	public static final PropertyNameList.PropertyName<CcConfigSpec> CONFIG_SPEC = new PropertyNameList.PropertyName<CcConfigSpec>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "config-spec");

	public static final PropertyNameList.PropertyName<CcRegistryRegion> REGION = new PropertyNameList.PropertyName<CcRegistryRegion>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-region");

	/**
	 * The local name is the abbreviated "shared-cltxt-stg", and SHARE_DERIVED_OBJECTS below uses
	 * "shared-dos"; lookups go by these strings, not the constant names.
	 */
	public static final PropertyNameList.PropertyName<String> SHARED_CLEARTEXT_STORAGE_PATH = new PropertyNameList.PropertyName<String>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "shared-cltxt-stg");

	public static final PropertyNameList.PropertyName<Boolean> SHARE_DERIVED_OBJECTS = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "shared-dos");

	public static final PropertyNameList.PropertyName<Boolean> AUTO_HIJACK_MODE = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "auto-hijack");

	public static final PropertyNameList.PropertyName<TextMode> TEXT_MODE = new PropertyNameList.PropertyName<TextMode>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "text-mode");

	public static final PropertyNameList.PropertyName<CcViewAccessInfo> VIEW_ACCESS_INFO = new PropertyNameList.PropertyName<CcViewAccessInfo>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-access-info");

	public static final PropertyNameList.PropertyName<CcStorageLocation> VIEW_STORAGE_LOCATION = new PropertyNameList.PropertyName<CcStorageLocation>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-stgloc");

	public static final PropertyNameList.PropertyName<String> VIEW_STORAGE_PATH = new PropertyNameList.PropertyName<String>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-storage-path");

	public static final PropertyNameList.PropertyName<CcPermissions> PERMISSIONS = new PropertyNameList.PropertyName<CcPermissions>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "cc-permissions");

	public static final PropertyNameList.PropertyName<Boolean> IS_EXPRESS = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "is-express");

	public static final PropertyNameList.PropertyName<Boolean> ARE_PERMISSIONS_VALID = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "are-permissions-valid");

	/**
	 * Shares namespace and local name with CcStream.IS_READ_ONLY; here getIsReadOnly returns the
	 * Boolean wrapper, so it can return null.
	 */
	public static final PropertyNameList.PropertyName<Boolean> IS_READ_ONLY = new PropertyNameList.PropertyName<Boolean>(
        	"http://xmlns.bravoria.com/TEAM/PROPERTY", "is-read-only");

	public static final PropertyNameList.PropertyName<Boolean> COLOCATED_STORAGE = new PropertyNameList.PropertyName<Boolean>(
        	"http://xmlns.bravoria.com/TEAM/PROPERTY", "colocated-storage");

	public static final PropertyNameList.PropertyName<Boolean> PRESERVE_VOB_MODIFIED_TIME = new PropertyNameList.PropertyName<Boolean>(
        	"http://xmlns.bravoria.com/TEAM/PROPERTY", "preserve-vob-modified-time");

	/**
	 * toString returns the token instead of the constant name: NL_TO_CR.toString() yields
	 * "cvt_nl_to_cr", while NL_TO_CR.name() still yields "NL_TO_CR", so TextMode.valueOf expects
	 * the constant name, not the token.
	 */
	public enum TextMode
	implements StpExEnumeration {

		TRANSPARENT( "transparent" ),
		INSERT_CR( "insert_cr" ),
		NL_TO_CR( "cvt_nl_to_cr" ),
		STRIP_CR( "strip_cr" );

		/**
		 * Enum constructors are implicitly private, so the token is fixed by the four constant
		 * declarations above.
		 */
		TextMode( String name )
		{
			m_name = name;
		}

		@Override
		public String toString()
		{
			return m_name;
		}

		/**
		 * Assigned once per constant in the constructor and read only by toString.
		 */
		private String m_name;

	}

	/**
	 * Values are passed as an array to doSynchronizeFileAreaDb; toString yields the token, for
	 * example "file-area-vob-db" for FILE_AREA_VOB_DB.
	 */
	public static enum SynchronizeFileAreaDbFlag
	implements StpExEnumeration
	{

		FILE_AREA_VOB_DB( "file-area-vob-db" ),
		FILE_AREA_MODIFIED_FILES_DB( "file-area-modified-files-db" );

		SynchronizeFileAreaDbFlag( String name )
		{

			m_name = name;

		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString()
		{
			return m_name;
		}

		private String m_name;

	}

	/**
	 * Has no token field and does not implement StpExEnumeration, so toString falls back to the
	 * constant name, such as "DIRECTORY_ONLY".
	 */
	public static enum FindmergeFlag
	{

		DIRECTORY_ONLY, FOLLOW_SYMLINKS;

	}

    /**
     * Returns an StpActivity rather than the view, unlike most do-prefixed methods here.
     */
    StpActivity doBindActivity( StpActivity activity, Feedback feedback )
    throws WvcmException;

    CcView doCreateCcWebView(Feedback feedback)
	throws WvcmException;

	CcView doCreateCcDynamicView(Feedback feedback)
	throws WvcmException;

	CcView doCreateCcAutomaticView(Feedback feedback)
	throws WvcmException;

	CcView doCreateCcSnapshotView(Feedback feedback)
	throws WvcmException;

    /**
     * The list parameter, named activities, holds CcBaseline values; rebaseAllComponents is a
     * boolean switch, and info and status are separate listeners.
     */
    CcView doStartRebase( List<CcBaseline> activities, boolean rebaseAllComponents, CcListener info, CcListener status, Feedback feedback )
    throws WvcmException;

    /**
     * Takes no baseline list, only a boolean switch and the two listeners.
     */
    CcView doResumeRebase( boolean resumeAllIncompleteComponents, CcListener info, CcListener status, Feedback feedback )
    throws WvcmException;

    CcView doCompleteRebase( CcListener info, CcListener status, Feedback feedback )
    throws WvcmException;

    CcView doCancelRebase( CcListener info, CcListener status, Feedback feedback )
    throws WvcmException;

    /**
     * Takes the source view, a boolean switch and a single status listener; the baseline and
     * activity variants below add a typed ResourceList.
     */
    CcView doStartDeliver( CcView source, boolean deliverAllComponents, CcListener status, Feedback feedback )
    throws WvcmException;

    CcView doStartDeliverBaselines( CcView source, ResourceList<CcBaseline> baselines, boolean deliverAllComponents, CcListener info, Feedback feedback )
    throws WvcmException;

    CcView doStartDeliverActivities( CcView source, ResourceList<CcActivity> activities, boolean deliverAllComponents, CcListener status, Feedback feedback )
    throws WvcmException;

    /**
     * Targets a javax.wvcm.Stream rather than a CcView, unlike the doStartDeliver variants, and
     * takes one info listener.
     */
    CcView doStartPostDeliver( Stream targetStream, CcListener info, Feedback feedback )
    throws WvcmException;

    CcView doStartPostDeliverBaselines( Stream targetStream, ResourceList<CcBaseline> baselines, CcListener info, Feedback feedback )
    throws WvcmException;

    CcView doStartPostDeliverActivities( Stream targetStream, ResourceList<CcActivity> activities, CcListener info, Feedback feedback )
    throws WvcmException;

    CcView doResumeDeliver( CcView view, CcListener info, Feedback feedback )
    throws WvcmException;

	CcView doResetDeliver( CcView view, CcListener info, Feedback feedback )
	throws WvcmException;

    /**
     * Along with doCancelDeliver below, takes a CcMergeElement array named resolvedMerges in
     * addition to the view and listener.
     */
    CcView doCompleteDeliver( CcView view, CcListener info, CcMergeElement[] resolvedMerges, Feedback feedback )
    throws WvcmException;

    CcView doCancelDeliver( CcView view, CcListener info, CcMergeElement[] resolvedMerges, Feedback feedback )
    throws WvcmException;

    /**
     * Overloaded with the next method, which differs only in its third parameter type; a bare null
     * there is ambiguous at compile time and needs a cast to CcVobResource or CcViewTag.
     */
    CcView doFindMergeCandidates(
    		CcFindmergeListener listener,
    		FindmergeFlag[] flags,
    		CcVobResource targetVersion,
    		List<CcFile> contributors,
    		Feedback feedback )
    throws WvcmException;

    CcView doFindMergeCandidates(
    		CcFindmergeListener listener,
    		FindmergeFlag[] flags,
    		CcViewTag targetView,
    		List<CcFile> contributors,
    		Feedback feedback )
    throws WvcmException;

    /**
     * Takes a list of activities in place of a target and contributor list.
     */
    CcView doFindMergeCandidatesFromChangeSets(
    		CcFindmergeListener listener,
    		FindmergeFlag[] flags,
    		List<CcActivity> activities,
    		Feedback feedback )
    throws WvcmException;

	/**
	 * Pairs with getFileAreaNeedsUpgrade, which reports the FILE_AREA_NEEDS_UPGRADE flag.
	 */
	CcView doUpgradeFileArea(Feedback feedback)
	throws WvcmException;

    CcView doWorkOnActivity( StpActivity activity, Feedback feedback )
    throws WvcmException;

	StpActivity doFinishActivity( StpActivity activity, Feedback feedback )
	throws WvcmException;

    /**
     * Accepts the SynchronizeFileAreaDbFlag values defined above as an array.
     */
    CcView doSynchronizeFileAreaDb( SynchronizeFileAreaDbFlag[] flags, Feedback feedback )
    throws WvcmException;

    /**
     * Not backed by a property-name constant in this interface; it is a direct query that may
     * raise WvcmException.
     */
    boolean isRefreshInProgress()
	throws WvcmException;

	void registerFileArea()
	throws WvcmException;

	void unregisterFileArea()
	throws WvcmException;

	String getServerUrl() throws WvcmException;
	
	/**
	 * Declares WvcmException, unlike the plain setters, so a failure surfaces from this call
	 * itself.
	 */
	void updateServerUrl(String serverUrl)
	throws WvcmException;
	
	String getViewUuidString() throws WvcmException;

	String getViewTagString() throws WvcmException;

	void setViewTagString( String viewTagString );

	CcViewTag getViewTag() throws WvcmException;

	CcViewTag.ViewType getViewType() throws WvcmException;

	void setViewType( CcViewTag.ViewType viewType );

	java.util.Map<String, Resource> getLoadedChildMap() throws WvcmException;

	ResourceList<CcVobTag> getMountedVobTagList() throws WvcmException;

	File getFileAreaRootDirectory() throws WvcmException;

	ResourceList<CcDirectory> getComponentRootDirectoryList() throws WvcmException;

	boolean getFileAreaNeedsUpgrade() throws WvcmException;

	/**
	 * Returns the Boolean wrapper, so null is representable, unlike the primitive getIsUcmView
	 * below.
	 */
	Boolean getHasRealSymlinks() throws WvcmException;

	void setHasRealSymlinks( Boolean hasRealSymlinks );

	boolean getIsUcmView() throws WvcmException;

	CcConfigSpec getConfigSpec() throws WvcmException;

	void setConfigSpec( CcConfigSpec configSpec );

	void setRegion( CcRegistryRegion region );

	String getSharedCleartextStoragePath() throws WvcmException;

	void setSharedCleartextStoragePath(
			String sharedCleartextStoragePath );

	Boolean getShareDerivedObjects() throws WvcmException;

	void setShareDerivedObjects( Boolean shareDerivedObjects );

	Boolean getAutoHijackMode() throws WvcmException;

	void setAutoHijackMode( Boolean autoHijackMode );

	/**
	 * Returns the TextMode enumeration defined above; its toString gives the token such as
	 * "strip_cr".
	 */
	TextMode getTextMode() throws WvcmException;

	void setTextMode( TextMode textMode );

	/**
	 * Takes lock information typed as the nested CcFileAreaLockedCallback.CcFileAreaLockInfo and
	 * reports the outcome as a boolean.
	 */
	boolean breakFileAreaLock( CcFileAreaLockedCallback.CcFileAreaLockInfo lockInfo )
	throws WvcmException;

	CcViewAccessInfo getViewAccessInfo() throws WvcmException;

	void setViewStorageLocation( CcStorageLocation o );

	String getViewStoragePath() throws WvcmException;

	void setViewStoragePath( String viewStoragePath );

	CcPermissions getPermissions() throws WvcmException;

	Boolean getIsExpress() throws WvcmException;

	Boolean getArePermissionsValid() throws WvcmException;

	Boolean getIsReadOnly() throws WvcmException;

	/**
	 * Accepts a general javax.wvcm.Stream rather than a CcStream.
	 */
	void setStream( Stream stream );

	void setColocatedStorage( Boolean b );

	Boolean getPreserveVobModifiedTime() throws WvcmException;

	void setPreserveVobModifiedTime( Boolean b );

	/**
	 * Takes an array of CcFile.RefreshFlag values and a Vector of String names, returning a CcView
	 * like the other do-prefixed operations.
	 */
	CcView doCcRestore( CcFile.RefreshFlag[] flags, Vector<String> names, Feedback feedback )
	throws WvcmException;
}
