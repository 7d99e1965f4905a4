package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpLocation;
import com.ibm.rational.wvcm.stp.StpProvider;

import java.util.List;
import java.util.Map;

import javax.wvcm.PropertyRequestItem;
import javax.wvcm.ProviderFactory;
import javax.wvcm.ResourceList;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * CcProvider is the provider interface for the Clear Case WVCM extension.
 */
public interface CcProvider
extends StpProvider,
		WorkspaceProvider
{
	// =====
	// Protocol extensions
	// =====

	/**
	 * Gets the name used by ClientProviderFactory to instantiate a network CcProvider object.
	 */
	public static final String NETWORK_PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.cc.CcNetworkProviderImpl";
	
	/**
	 * Gets the name used by ClientProviderFactory to instantiate a local CcProvider object.
	 */
	public static final String LOCAL_PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.cc.CcLocalProviderImpl";
	
	/**
	 * Gets a flag indicating if this CcProvider object represents a local provider.
	 * @return A flag indicating if this CcProvider object represents a local provider.
	 */
	public boolean isLocalProvider();
	
	/**
	 * Get a flag indicating if dynamic views are enabled.
	 * @return A flag indicating if dynamic views are enabled.
	 */
	public boolean areDynamicViewsInstalled();
	
	/**
	 * Get a list of supported view tag types
	 */
	public List<CcViewTag.ViewType> getSupportedViewTypeList() throws WvcmException;
	
	// Region
	
	public CcRegistryRegion doGetDefaultCcRegistryRegion(PropertyRequestItem.PropertyRequest propertyRequest)
	throws WvcmException;
	
	// Server version
	
	/**
	 * Get the Clear Case server version string.
	 * @return the Clear Case server version string.
	 */
	public String doGetServerVersionString()	
	throws WvcmException;
	
	// View text mode
	
	public CcView.TextMode doGetDefaultViewTextMode()
	throws WvcmException;
	
	// Private Client application support
	
	public ResourceList<CcView> getClientViewList(
			PropertyRequestItem.PropertyRequest propertyRequest)
	throws WvcmException;
	
	/**
	 * Returns view tags, whereas getClientViewList above returns views. The request names which
	 * properties to fetch for each entry in the list.
	 */
	public ResourceList<CcViewTag> getClientAutomaticViewTagList(
			PropertyRequestItem.PropertyRequest propertyRequest)
	throws WvcmException;
	
	// =====
	// Non-protocol argument types and argument feedback objects
	// =====
	
	public static interface CcAuthentication
	extends ProviderFactory.Callback.Authentication
	{
		/**
		 * Extends the standard authentication callback with group information. The primary group
		 * is returned as a single name.
		 */
		public String getPrimaryGroupName();
		/**
		 * Returns every group as a list of names, separate from the primary group above.
		 */
		public List<String> getGroupList();
	}
	
	// =====
	// Proxies
	// =====
	
	public List<String> doGetProxyTypesSupportingAcls()
	throws WvcmException;
	
    /**
     * The map is keyed by String, and each entry holds a CcProxyTypePrivilege.
     */
    public Map<String, CcProxyTypePrivilege> doGetProxyTypePrivilegeMap()
    throws WvcmException;
	
	// =====
	// Non-protocol extensions
	// =====

	/**
	 * Create a typed resource for the CcActivity resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcActivity Object.
	 */
	public CcActivity ccActivity(StpLocation location);
	
	/**
	 * Create a typed resource for the CcBranch resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcBranch Object.
	 */
	public CcBranch ccBranch(StpLocation location);
	
	/**
	 * Create a typed resource for the CcBaseline resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcBaseline Object.
	 */
	public CcBaseline ccBaseline(StpLocation location);
	
	/**
	 * Create a typed resource for the CcComponent resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcComponent Object.
	 */
	public CcComponent ccComponent(StpLocation location);
	
	/**
	 * Create a typed resource for the CcProject resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcProject Object.
	 */
	public CcProject ccProject(StpLocation location);
	
	/**
	 * Create a typed resource for the CcProjectFolder resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcProjectFolder Object.
	 */
	public CcProjectFolder ccProjectFolder(StpLocation location);
	
	/**
	 * Create a typed resource for the CcStream resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcStream Object.
	 */
	public CcStream ccStream(StpLocation location);
	
	/**
	 * Create a typed resource for the CcDirectory resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcDirectory Object.
	 */
	public CcDirectory ccDirectory(StpLocation location);
	
	/**
	 * Create a typed resource for the CcFile resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcFile Object.
	 */
	public CcFile ccFile(StpLocation location);
	
	/**
	 * Create a typed resource for the CcDirectoryVersion resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcDirectoryVersion Object.
	 */
	public CcDirectoryVersion ccDirectoryVersion(StpLocation location);
	
	/**
	 * Create a typed resource for the CcVersion resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcVersion Object.
	 */
	public CcVersion ccVersion(StpLocation location);
	
	/**
	 * Create a typed resource for the CcElement resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcElement Object.
	 */
	public CcElement ccElement(StpLocation location);
	
	/**
	 * Create a typed resource for the CcRegistryRegion resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcRegistryRegion Object.
	 */
	public CcRegistryRegion ccRegistryRegion(StpLocation location);
	
	/**
	 * Create a typed resource for the Cc entity location.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcStorageLocation Object.
	 */
	public CcStorageLocation ccStorageLocation(StpLocation location);
	
	/**
	 * Create a typed resource for the CcVob resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcVob Object.
	 */
	public CcVob ccVob(StpLocation location);
	
	/**
	 * Create a typed resource for the CcVobTag resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcVobTag Object.
	 */
	public CcVobTag ccVobTag(StpLocation location);
	
	/**
	 * Create a typed resource for the CcViewTag resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcViewTag Object.
	 */
	public CcViewTag ccViewTag(StpLocation location);
	
	/**
	 * Create a typed resource for the CcView resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcView Object.
	 */
	public CcView ccView(StpLocation location);
	
	/**
	 * Create a typed resource for the CcAttributeType resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcAttributeType Object.
	 */
	public CcAttributeType ccAttributeType(StpLocation location);
	
	/**
	 * Create a typed resource for the CcBranchType resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcBranchType Object.
	 */
	public CcBranchType ccBranchType(StpLocation location);
	
    /**
     * Create a typed resource for the CcElementType resource type.
     * @param location The StP location for the typed resource being created.
     * @return A CcElementType Object.
     */
    public CcElementType ccElementType(StpLocation location);
    
    /**
     * Create a typed resource for the CcHyperlinkType resource type.
     * @param location The StP location for the typed resource being created.
     * @return A CcHyperlinkType Object.
     */
    public CcHyperlinkType ccHyperlinkType(StpLocation location);
    
    /**
     * Create a typed resource for the CcLabelType resource type.
     * @param location The StP location for the typed resource being created.
     * @return A CcLabelType Object.
     */
    public CcLabelType ccLabelType(StpLocation location);
    
    /**
     * Create a typed resource for the CcLockInfo pseudo-resource type.
     * @return A CcLockInfo Object.
     */
    public CcLockInfo CcLockInfo();
    
    /**
     * Create a typed resource for the CcPolicy resource type.
     * @param location The StP location for the typed resource being created.
     * @return A CcPolicy Object.
     */
    public CcPolicy ccPolicy(StpLocation location);
    
    /**
     * Create a typed resource for the CcRolemap resource type.
     * @param location The StP location for the typed resource being created.
     * @return A CcRolemap Object.
     */
    public CcRolemap ccRolemap(StpLocation location);
    
    /**
     * Create a typed resource for the CcReplica resource type.
     * @param location The StP location for the typed resource being created.
     * @return A CcReplica Object.
     */
    public CcReplica ccReplica(StpLocation location);
    
    /**
     * Create a typed resource for the CcSymlink resource type.
     * @param location The StP location for the typed resource being created.
     * @return A CcSymlink Object.
     */
    public CcSymlink ccSymlink(StpLocation location);
    
	/**
	 * Create a typed resource for the CcTask resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcTask Object.
	 */
	public CcTask ccTask(StpLocation location);
	
	/**
	 * Create a typed resource for the CcTask resource type.
	 * This method is deprecated. Use the version with the StpLocation parameter.
	 * @param taskOid A String containing the task OID.
	 * @return A CcTask Object.
	 */
	@Deprecated
	public CcTask ccTask(String taskOid);
	
	/**
	 * Create a typed resource for the CcTriggerType resource type.
	 * @param location The StP location for the typed resource being created.
	 * @return A CcTriggerType Object.
	 */
	public CcTriggerType ccTriggerType(StpLocation location);
	
	// =====
	// Callbacks
	// =====
	
	/**
	 * Register a Provider Manager Callback object with this Provider object.
	 * Registering a callback object enables a callback method on the ProviderManager
	 * to manage activity on the CcProvider when an exception is raised.
	 * Supported method calls on the callback method include:
	 * - Open a dialog to determine if the client has been stopped because of an
	 *   exception that has been raised.
	 * - Block all calls on this CcProvider instance.
	 * - Unblock existing and new calls on this CcProvider instance
	 * @return a CcProviderManagerCallback object if one has already been set, or
	 * null if one was not previously set.
	 */
	public CcProviderManagerCallback registerProviderManagerCallback(CcProviderManagerCallback newCallback);
	
	/**
	 * Register a Clear Prompt Callback object with this Provider.
	 * Registering this callback enables a callback method on the ProviderManager
	 * to manage activity on the CcProvider at client startup.
	 */
	public void registerClearPromptCallback(CcClearPromptCallback newCallback);
	
	/**
	 * Register a Trust Manager Callback object with this Provider.
	 * Registering this callback enables a callback method for the provider
	 * to request interaction from an ETP RegisterClient object to verify server
	 * certificates.
	 */
	public void registerTrustManagerCallback(CcTrustManagerCallback newCallback)
	throws WvcmException;

	/**
	 * Registers a Cc File Area Locked Callback object with this Provider.
	 * Registering this callback enables a callback method to be made by the provider
	 * when a File Area related CwvcmException occurs.
     *
	 * @return null, or the CcFileAreaLockedCallback that it replaces.
	 */
	public CcFileAreaLockedCallback registerCcFileAreaLockedCallback(CcFileAreaLockedCallback callback)
	throws WvcmException;

	/**
	 * Registers a CcMergeHandling Callback object with this Provider.
	 * Registering this callback enables a callback method to be made by the provider
	 * when manual merge handling is needed.
	 *
	 * @return null, or the CcMergeHandlingCallback that it replaces.
	 */
	public CcMergeHandlingCallback registerMergeHandlingCallback(CcMergeHandlingCallback callback)
	throws WvcmException;

	/**
	 * Registers a CqRecordAutoTransition Callback object with this Provider.
	 * Registering this callback enables a callback method to be made by the provider
	 * when a change triggers execution of an Auto-transition script.
	 * @return null, or the CqRecordAutoTransitionCallback that it replaces.
	 */

	public CqRecordAutoTransitionCallback registerCqRecordAutoTransitionCallback(
			CqRecordAutoTransitionCallback callback)
	throws WvcmException;

	
	/**
	 * Registers a Remote View Agent Callback object with this Provider.
	 * Registering this callback enables the provider to call the callback when
	 * it needs to start or stop a remote Clear Case view agent.
	 */
	public void registerCcRemoteViewAgentCallback(CcRemoteViewAgentCallback callback)
	throws WvcmException;

	
	/**
	 * Returns the CheckinMergeHandling type declared by CcMergeHandlingCallback, the same callback
	 * type that registerMergeHandlingCallback accepts. It takes the file that holds the merge
	 * result, the base version and the version being merged in.
	 */
	public CcMergeHandlingCallback.CheckinMergeHandling handleManualMerge(
			CcFile       resultFile,
			CcVersion    baseVersion,
			CcVersion 	 mergeVersion)
	throws WvcmException;
	
	// =====
	// Provider session management
	// =====
	
	public void doLogout()
	throws WvcmException;
}
