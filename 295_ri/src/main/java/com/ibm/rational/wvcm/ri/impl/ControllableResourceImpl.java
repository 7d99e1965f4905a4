/*
 * Base behaviour for resources that can be placed under version control. Every do-operation hands
 * this resource and its arguments to the matching WvcmServiceConverter method. It casts the result
 * back and returns it, without changing any field here. The getters and setters only read and
 * write named properties. ControllableFolderImpl, ControllableSymbolicLinkImpl and
 * ConfigurationImpl override the creation methods to change what gets created or to refuse it.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Activity;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.ResourceList;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of ControllableResource</p>
 */
public class ControllableResourceImpl
    extends ResourceImpl
	implements ControllableResource 
{
    public ControllableResourceImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
   }

    /**
     * Returns the inherited provider field under the workspace provider type.
     */
    public WorkspaceProvider workspaceProvider() {
        return provider;
    }

 	/**
 	 * Default creation path. The folder and symbolic-link subclasses replace it with their own
 	 * converter calls, and the configuration subclass replaces it with a call that always fails.
 	 */
 	public ControllableResource doCreateResource(Feedback feedback)
		throws WvcmException 
    {
		return (ControllableResource)WvcmServiceConverter.
		        doCreateControllableResource(this, feedback);
	}

	public ControllableResource doVersionControl(Feedback feedback)
		throws WvcmException 
    {
		return (ControllableResource)WvcmServiceConverter.
		        doVersionControl(this, feedback);
	}

	public Workspace getWorkspace() throws WvcmException {
		return getProperty(WORKSPACE);
	}

	public boolean getIsCheckedOut() throws WvcmException {
		return getProperty(IS_CHECKED_OUT);
	}

	public ControllableResource 
		doCreateVersionControlledResource(Version v, Feedback feedback)
			throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
			doCreateVersionControlledResource(this, v, feedback);
	}

	/**
	 * Checkin, checkout and uncheckout pass their flags and feedback to the converter as given.
	 * Each returns the converter's resource cast to ControllableResource.
	 */
	public ControllableResource doCheckin(CheckinFlag[] flags, Feedback feedback)
			throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
			doCheckin(this, flags, feedback);
	}

	public ControllableResource doCheckout(CheckoutFlag[] flags,
											Feedback feedback)
		throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
			doCheckout(this, flags, feedback);
	}

	public ControllableResource doUncheckout(Feedback feedback)
		throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
			doUncheckout(this, feedback);
	}

	/**
	 * doAddLabel and doSetLabel share the converter's doSetLabel and differ only in its boolean
	 * argument: false here, true in doSetLabel.
	 */
	public ControllableResource doAddLabel(String label, Feedback feedback)
		throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
			doSetLabel(this, label, false, feedback);
	}

	public ControllableResource doRemoveLabel(String label, Feedback feedback)
		throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
			doRemoveLabel(this, label, feedback);
	}

	public ControllableResource doSetLabel(String label, Feedback feedback)
		throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
			doSetLabel(this, label, true, feedback);
	}

	/**
	 * Looks up, through the converter, the version that carries the given label, and casts the
	 * result to Version.
	 */
	public Version doReadLabelledVersionProperties(String label,
			Feedback feedback) throws WvcmException 
	{
		return (Version)WvcmServiceConverter.
			doReadLabelledVersionProperties(this, label, feedback);
	}

	public boolean getIsVersionControllable() throws WvcmException {
		return getProperty(IS_VERSION_CONTROLLABLE);
	}

	public VersionHistory getVersionHistory() throws WvcmException {
		return getProperty(VERSION_HISTORY);
	}

	public Configuration getConfiguration() throws WvcmException {
		return getProperty(CONFIGURATION);
	}

	public Version getCheckedIn() throws WvcmException {
		return getProperty(CHECKED_IN);
	}

	public Version getCheckedOut() throws WvcmException {
		return getProperty(CHECKED_OUT);
	}

	public ResourceList<Version> getPredecessorList() throws WvcmException {
		return getProperty(PREDECESSOR_LIST);
	}

	/**
	 * Setters such as this one only store a value through setProperty, and no converter call is
	 * made here.
	 */
	public void setPredecessorList(ResourceList<Version> versionList) {
		setProperty(PREDECESSOR_LIST, versionList);
	}

	public Activity getActivity() throws WvcmException {
		return getProperty(ACTIVITY);
	}

	public void setActivity(Activity activity) {
		setProperty(ACTIVITY, activity);
	}

	public boolean getReserved() throws WvcmException {
		return getProperty(RESERVED);
	}

	public void setReserved(boolean val) {
		setProperty(RESERVED, val);
	}

	public ResourceList<Version> getMergeList() throws WvcmException {
		return getProperty(MERGE_LIST);
	}

	public void setMergeList(ResourceList<Version> versionList) {
		setProperty(MERGE_LIST, versionList);
	}

	public ResourceList<Version> getAutoMergeList() throws WvcmException {
		return getProperty(AUTO_MERGE_LIST);
	}

	public void setAutoMergeList(ResourceList<Version> versionList) {
		setProperty(AUTO_MERGE_LIST, versionList);
	}

	/**
	 * Distinct from getIsVersionControllable: this method reads IS_VERSION_CONTROLLED, while the
	 * other reads IS_VERSION_CONTROLLABLE.
	 */
	public boolean getIsVersionControlled() throws WvcmException {
    	return getProperty(IS_VERSION_CONTROLLED);
	}
}
