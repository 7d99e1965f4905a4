package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpLocation;
import com.ibm.rational.wvcm.stp.StpProvider;

import java.util.List;

import javax.wvcm.PropertyRequestItem;
import javax.wvcm.ProviderFactory;
import javax.wvcm.ResourceList;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * Represents a ClearCase provider API.
 * 
 * @see com.ibm.rational.wvcm.stp.StpLocation
 * @see ProviderFactory
 */
public interface CcProvider extends StpProvider, WorkspaceProvider {
 
    /**
     * Fully qualified class name of the network provider implementation, kept as a string rather
     * than a class literal so this interface does not compile against the implementation. Renaming
     * or moving that class without updating this string breaks only at run time.
     */
    public static final String NETWORK_PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.cc.CcNetworkProviderImpl";
    
    /**
     * Local counterpart of NETWORK_PROVIDER_CLASS, with the same rule: the string must match the
     * implementation's fully qualified name exactly.
     */
    public static final String LOCAL_PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.cc.CcLocalProviderImpl";

    /**
     * Returns true if the provider is a local provider, not a network provider.
     */
    boolean isLocalProvider();
    
    /**
     * Returns true if MVFS is known to be installed locally.
     */
    boolean isMVFSInstalledLocally();
    
    ////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @return the default registry region
     */
    CcRegistryRegion doGetDefaultCcRegistryRegion(PropertyRequestItem.PropertyRequest properties) throws WvcmException;
    
    /**
     * Returns the server version string.
     */
    String doGetServerVersionString() throws WvcmException;
    
    /**
     * Returns the default text mode.
     */
    CcView.TextMode doGetDefaultViewTextMode() throws WvcmException;
    
    /**
     * Returns a list of client views.
     */
    ResourceList<CcView> getClientViewList(PropertyRequestItem.PropertyRequest begin) throws WvcmException;
    
    
    ////////////////////////////////////////////////////////////////////////////////
    //     Resource(s)
    ////////////////////////////////////////////////////////////////////////////////
    public CcActivity		ccActivity(StpLocation location);
    /**
     * Typed factories, one per resource interface. Each takes the StpLocation of the resource and
     * returns it already typed, so callers need no cast from a generic resource.
     */
    public CcBranch			ccBranch(StpLocation location);
    public CcBaseline		ccBaseline(StpLocation location);
    public CcComponent		ccComponent(StpLocation location);
    public CcProject		ccProject(StpLocation location);
    public CcProjectFolder	ccProjectFolder(StpLocation location);
    public CcStream 		ccStream(StpLocation location);
    public CcDirectory		ccDirectory(StpLocation location);
    public CcFile			ccFile(StpLocation location);
    public CcDirectoryVersion ccDirectoryVersion(StpLocation location);
    public CcVersion 		ccVersion(StpLocation location);
    public CcElement  		ccElement(StpLocation location);
    public CcRegistryRegion ccRegistryRegion(StpLocation location);
    public CcVob 			ccVob(StpLocation location);
    public CcVobTag   		ccVobTag(StpLocation location);
    public CcView  			ccView(StpLocation location);
    public CcViewTag  		ccViewTag(StpLocation location);
    /**
     * Like the factories above, this is keyed only by location.
     */
    public CcStorageLocation ccStorageLocation(StpLocation location);

    /**
     * @param location location of type.
     * @return wrapper of metatype.
     */
    public CcAttributeType	ccAttributeType(StpLocation location);
    /**
     * Same contract as ccAttributeType: pass the location of a type and get back its wrapper.
     */
    public CcBranchType		ccBranchType(StpLocation location);
    public CcElementType	ccElementType(StpLocation location);
    public CcHyperlinkType	ccHyperlinkType(StpLocation location);
    public CcLabelType		ccLabelType(StpLocation location);
    /**
     * Unlike every neighbour, this one takes no location, so the result is not tied to any
     * resource by this signature. Its name starts with a capital letter and must be called exactly
     * as written.
     */
    public CcLockInfo       CcLockInfo();
    public CcReplica		ccReplica(StpLocation location);
 	public CcSymlink 		ccSymlink(StpLocation location);
    public CcTask			ccTask(StpLocation location);
	/**
	 * This overload takes a URL string instead of an StpLocation. Being deprecated, it makes the
	 * compiler warn its callers, so new code should use ccTask(StpLocation).
	 */
	@Deprecated
	public CcTask           ccTask(String url);
    public CcTriggerType    ccTriggerType(StpLocation location);

    /**
     * Registers a ClearCase provider manager callback, replacing any previously registered one.
     * @return previously registered callback, or <code>null</code> if there was no callback.
     */
    public CcProviderManagerCallback registerProviderManagerCallback(CcProviderManagerCallback pmCallback);
    
    /**
     * Registers a ClearCase prompt callback.
     */
    public void registerClearPromptCallback(CcClearPromptCallback callback);
    
    /**
     * Registers a ClearCase trust manager callback, used to check server certificates.
     */
    public void registerTrustManagerCallback(CcTrustManagerCallback callback) throws WvcmException;
    
    /**
     * Registers a CcFileAreaLocked callback.
     * @param callback  callback instance.
     * @return previously registered callback or null.
     */
	public CcFileAreaLockedCallback registerCcFileAreaLockedCallback(
			CcFileAreaLockedCallback callback) throws WvcmException;

	/**
	 * Registers a callback that will handle manual merges.
	 * @param callback A callback that will handle manually merging files.
	 * @return previously registered callback or null.
	 */
	public CcMergeHandlingCallback registerMergeHandlingCallback(CcMergeHandlingCallback callback) throws WvcmException;

	/**
	 * Registers the callback used to auto-transition ClearQuest records.
	 * @param callback A callback that will handle auto-transitioning records.
	 * @return previously registered callback or null.
	 * @throws WvcmException 
	 */
	public CqRecordAutoTransitionCallback registerCqRecordAutoTransitionCallback(
			CqRecordAutoTransitionCallback callback) throws WvcmException;

	/**
	 * Hands a manual merge of the given file to the registered merge handling callback.
	 */
	public CcMergeHandlingCallback.CheckinMergeHandling handleManualMerge(CcFile file, CcVersion baseVersion, CcVersion contributorVersion) throws WvcmException;

	/**
	 * Closes the current connection that ClearCase holds.
	 */
	public void doLogout() throws WvcmException;

    /**
     * An authentication callback that also provides the groups for the user.
     */
    public static interface CcAuthentication extends ProviderFactory.Callback.Authentication {
        /**
         * Returns the name of the primary ClearCase group.
         */
        public abstract String getPrimaryGroupName();
        /**
         * Returns a list of the other groups for the user.
         */
        public abstract List<String> getGroupList();
    }

}
