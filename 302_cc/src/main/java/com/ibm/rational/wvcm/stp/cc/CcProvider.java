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
 * The StpCC provider interface defines the starting point for
 * access to provider-specific functionality.
 */
public interface CcProvider extends StpProvider, WorkspaceProvider {
	/**
	 * An authentication interface that extends the base Authentication interface
	 * to allow the client to specify IBM specific group information. This
	 * information is required with some authentication mechanisms when running
	 * against a Base ClearCase server. It is not required with ClearTeam
	 * explorer.
	 */
	interface CcAuthentication extends ProviderFactory.Callback.Authentication {

		/**
		 * @return Primary group name to assign to the authenticated user.
		 */
		public String getPrimaryGroupName();

		/**
		 * @return List of group names that are also to be assigned to the authenticated user.
		 */
		public List<String> getGroupList();

	}

	/**
	 * Fully qualified implementation class name, kept as a string so this interface needs no
	 * compile-time reference to that class. The compiler will not catch a rename or move of that
	 * class, so this string must be updated to match.
	 */
	public static final String NETWORK_PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.cc.CcNetworkProviderImpl";
	/**
	 * The same rule applies as for NETWORK_PROVIDER_CLASS: the string must match the local
	 * implementation's fully qualified class name exactly.
	 */
	public static final String LOCAL_PROVIDER_CLASS   = "com.ibm.rational.stp.client.internal.cc.CcLocalProviderImpl";

	/**
	 * Test whether the provider is the "local" or "native" one
	 * (the one that accesses local MVFS directly rather than
	 * communicating to a server located elsewhere).
	 * @return <tt>true</tt> if the provider works through local MVFS,
	 * or <tt>false</tt> if not
	 */
	public boolean isLocalProvider();

	/**
	 * Test whether the local MVFS driver is installed.
	 * @return <tt>true</tt> if it is installed, or <tt>false</tt> if not
	 */
	public boolean isMVFSInstalledLocally();

	/**
	 * Returns the list of view types supported by the provider.
	 *
	 * @return supported view type list
	 * @throws ProviderNotConnectedException if not connected
	 */
	public List<CcViewTag.ViewType> getSupportedViewTypeList() throws WvcmException;

	// Providers can expose server level properties that will be available
	// independent of the provider connection state (i.e. not logged in)

	/**
	 * Returns the {@link CcRegistryRegion default CCRegistryRegion} associated
	 * with the current ClearCase connection. This method accepts a
	 * {@link PropertyRequest request} including the name(s) of the desired
	 * CCRegistryRegion {@link javax.wvcm.PropertyName properties}. If a CCRegistryRegion
	 * could not be located, a {@link NotFoundException} will
	 * be thrown.
	 *
	 * @param request A PropertyRequest including the properties desired for
	 *            the first CCRegistrRegion found.
	 * @return The default Registry Region for the current ClearCase
	 *         connection.
	 */
	public CcRegistryRegion doGetDefaultCcRegistryRegion(PropertyRequestItem.PropertyRequest request) throws WvcmException;

	/**
	 * Returns the server version as an unparsed string. Like the other doGet queries, failures
	 * surface as WvcmException.
	 */
	public String doGetServerVersionString() throws WvcmException;

	/**
	 * Returns the default text mode set for the Admin Vob.
	 *
	 * @return The default view text mode for the current ClearCase connection
	 * @throws WvcmException {@link ErrorCode#NO_SUCH_PROPERTY} if the
	 *             default view text mode property was not
	 *             returned by the server.
	 */
	public CcView.TextMode doGetDefaultViewTextMode() throws WvcmException;

	/**
	 * Returns a list of the views available for this Client hardware architecture.
	 * Throws {@link ErrorCode#NO_SUCH_PROPERTY} if the CLIENT_VIEW_LIST
	 * property was not returned by the server.
	 * CAUTION: The viewList is not used and the properties are not CC properties.
	 * CAUTION: The client strips the ".socket" from the view names in the list.
	 * CAUTION: The server and client may be using different architectures.
	 *
	 * @return The views available for this Client hardware architecture
	 * @throws WvcmException {@link ErrorCode#NO_SUCH_PROPERTY} if the
	 *             CLIENT_VIEW_LIST property was not returned by the server.
	 */
	public ResourceList<CcView> getClientViewList(PropertyRequestItem.PropertyRequest request)
			throws WvcmException;

	/**
	 * Returns a list of the views available for this Client hardware architecture.
	 * <br> CAUTION: The viewList is not used and the properties are not CC properties.
	 * <br> CAUTION: The client strips the ".socket" from the view names in the list.
	 * @param request
	 * @return The automatic views available for this Client hardware architecture managed by the remote view agent
	 * @throws WvcmException
	 */
	public ResourceList<CcViewTag> getClientAutomaticViewTagList(PropertyRequestItem.PropertyRequest request)
			throws WvcmException;

	/**
	 * @return A list of all Rolemap Proxy Types supporting the ACL feature.
	 * @throws WvcmException
	 */
	public List<String> doGetProxyTypesSupportingAcls() throws WvcmException;

	/**
	 * @return A map of known proxy types and their associated CC privileges.
	 * @throws WvcmException
	 */
	public Map<String, CcProxyTypePrivilege> doGetProxyTypePrivilegeMap()
			throws WvcmException;

	/**
	 * Returns a CcActivity Resource Object from a Location
	 * @param location
	 * @return CcActivity
	 */
	public CcActivity ccActivity(StpLocation location);

	/**
	 * Returns a CcBranch Resource Object from a Location
	 * @param location
	 * @return CcBranch
	 */
	public CcBranch ccBranch(StpLocation location);

	/**
	 * Returns a CcBaseline Resource Object from a Location
	 * @param location
	 * @return CcBaseline
	 */
	public CcBaseline ccBaseline(StpLocation location);

	/**
	 * Returns a CcComponent Resource Object from a Location
	 * @param location
	 * @return CcComponent
	 */
	public CcComponent ccComponent(StpLocation location);

	/**
	 * Returns a CcProject Resource Object from a Location
	 * @param location
	 * @return CcProject
	 */
	public CcProject ccProject(StpLocation location);

	/**
	 * Returns a CcProjectFolder Resource Object from a Location
	 * @param location
	 * @return CcProjectFolder
	 */
	public CcProjectFolder ccProjectFolder(StpLocation location);

	/**
	 * Returns a CcStream Resource Object from a Location
	 * @param location
	 * @return CcStream
	 */
	public CcStream ccStream(StpLocation location);

	/**
	 * Returns a CcDirectory Resource Object from a Location
	 * @param location
	 * @return CcDirectory
	 */
	public CcDirectory ccDirectory(StpLocation location);

	/**
	 * Returns a CcFile Resource Object from a Location
	 * @param location
	 * @return CcFile
	 */
	public CcFile ccFile(StpLocation location);

	/**
	 * Returns a CcDirectoryVersion Resource Object from a Location
	 * @param location
	 * @return CcDirectoryVersion
	 */
	public CcDirectoryVersion ccDirectoryVersion(StpLocation location);

	/**
	 * Returns a CcVersion Resource Object from a Location
	 * @param location
	 * @return CcVersion
	 */
	public CcVersion ccVersion(StpLocation location);

	/**
	 * Returns a CcElement Resource Object from a Location
	 * @param location
	 * @return CcElement
	 */
	public CcElement ccElement(StpLocation location);

	/**
	 * Returns a CcRegistryRegion Resource Object from a Location
	 * @param location
	 * @return CcRegistryRegion
	 */
	public CcRegistryRegion ccRegistryRegion(StpLocation location);

	/**
	 * Returns a CcVob Resource Object from a Location
	 * @param location
	 * @return CcVob
	 */
	public CcVob ccVob(StpLocation location);

	/**
	 * Returns a CcVobTag Resource Object from a Location
	 * @param location
	 * @return CcVobTag
	 */
	public CcVobTag ccVobTag(StpLocation location);

	/**
	 * Returns a CcView Resource Object from a Location
	 * @param location
	 * @return CcView
	 */
	public CcView ccView(StpLocation location);

	/**
	 * Returns a CcViewTag Resource Object from a Location
	 * @param location
	 * @return CcViewTag
	 */
	public CcViewTag ccViewTag(StpLocation location);

	/**
	 * Returns a CcStorageLocation Resource Object from a Location
	 * @param location
	 * @return CcStorageLocation
	 */
	public CcStorageLocation ccStorageLocation(StpLocation location);

	/**
	 * Returns a CcAttributeType Resource Object from a Location
	 * @param location
	 * @return CcAttributeType
	 */
	public CcAttributeType ccAttributeType(StpLocation location);

	/**
	 * Returns a CcBranchType resource object from a location, following the same pattern as
	 * ccAttributeType above.
	 */
	public CcBranchType ccBranchType(StpLocation location);

	/**
	 * Returns a CcElementType resource object from a location, following the same pattern as the
	 * other type factories.
	 */
	public CcElementType ccElementType(StpLocation location);

	/**
	 * Returns a CcHyperlinkType resource object from a location, following the same pattern as the
	 * other type factories.
	 */
	public CcHyperlinkType ccHyperlinkType(StpLocation location);

	/**
	 * Returns a CcLabelType resource object from a location, following the same pattern as the
	 * other type factories.
	 */
	public CcLabelType ccLabelType(StpLocation location);

	/**
	 * @return A CcLockInfo object.
	 */
	public CcLockInfo CcLockInfo();

	/**
	 * @param location
	 * @return The CcPolicy resource located by the given {@link StpLocation}.
	 */
	public CcPolicy ccPolicy(StpLocation location);

	/**
	 * @param location
	 * @return The CcRolemap resource located by the given {@link StpLocation}.
	 */
	public CcRolemap ccRolemap(StpLocation location);

	/**
	 * @param location
	 * @return The CcReplica resource located by the given {@link StpLocation}.
	 */
	public CcReplica ccReplica(StpLocation location);

	/**
	 * @param location
	 * @return The CcSymlink resource located by the given {@link StpLocation}.
	 */
	public CcSymlink ccSymlink(StpLocation location);

	/**
	 * Returns a CcTask Resource Object from a fully qualified task name
	 * @param fullTaskName
	 * @return CcTask
	 */
	@Deprecated
	@SuppressWarnings("javadoc")
	public CcTask ccTask(String fullTaskName);

	/**
	 * Returns a CcTask Resource Object from a Location
	 * @param location
	 * @return CcTask
	 */
	public CcTask ccTask(StpLocation location);

	/**
	 * Returns a CcTriggerType Resource Object from a Location
	 * @param location
	 * @return CcTriggerType
	 */
	public CcTriggerType ccTriggerType(StpLocation location);

	/**
	 * Unlike the clear-prompt and remote view agent registrations, this returns a callback of the
	 * registered type rather than void, and it declares no WvcmException.
	 */
	public CcProviderManagerCallback registerProviderManagerCallback(CcProviderManagerCallback newCallback);

	/**
	 * This is the only other registration that declares no checked exception. Every registration
	 * below may throw WvcmException.
	 */
	public void registerClearPromptCallback(CcClearPromptCallback newCallback);
	public void registerTrustManagerCallback(CcTrustManagerCallback newCallback) throws WvcmException;
	/**
	 * The file area lock, merge handling and record auto-transition registrations each return a
	 * callback of the type being registered. The trust manager and remote view agent registrations
	 * return nothing.
	 */
	public CcFileAreaLockedCallback registerCcFileAreaLockedCallback(CcFileAreaLockedCallback newCallback) throws WvcmException;
	public CcMergeHandlingCallback registerMergeHandlingCallback(CcMergeHandlingCallback newCallback) throws WvcmException;
	public CqRecordAutoTransitionCallback registerCqRecordAutoTransitionCallback(CqRecordAutoTransitionCallback newCallback) throws WvcmException;
	public void registerCcRemoteViewAgentCallback(CcRemoteViewAgentCallback newCallback) throws WvcmException;

	/**
	 * Takes a file and two versions and returns the CcMergeHandlingCallback.CheckinMergeHandling
	 * value to use for a manual merge. Failures come back as WvcmException.
	 */
	public CcMergeHandlingCallback.CheckinMergeHandling handleManualMerge(CcFile cclrBase, CcVersion cclrCv, CcVersion cclrOt)
			throws WvcmException;

	/**
	 * Explicitly log out of the CC provider backend.
	 * All future interactions with the provider will require the provider to log in again.
	 */
	public void doLogout() throws WvcmException;

}
