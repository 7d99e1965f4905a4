/*
 * Implements the version resource on top of ResourceImpl. Each property getter reads a value
 * through getProperty, keyed by a property-name constant. The three setters (activity, check-in
 * fork and check-out fork) store a value through setProperty. The label operations pass this
 * version, the label and the feedback to WvcmServiceConverter, then cast the returned resource
 * back to Version.
 */
package com.ibm.rational.wvcm.ri.impl;

import java.util.List;

import javax.wvcm.Activity;
import javax.wvcm.Baseline;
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

public class VersionImpl extends ResourceImpl implements Version {

    /**
     * ResourceImpl receives both arguments, and this class holds no state of its own; the provider
     * comes back later as the inherited provider field.
     */
    public VersionImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.ManagedResource#workspaceProvider()
     */
    @Override
    public WorkspaceProvider workspaceProvider() {
        // Returns the inherited provider field itself rather than looking up a separate workspace
        // provider.
        return provider;
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getActivity()
     */
    @Override
    public Activity getActivity() throws WvcmException {
        // Like the other getters, returns whatever getProperty yields for the key, typed by the
        // key's type parameter; the WvcmException in the signature is the one that call declares.
        return getProperty(ACTIVITY);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#setActivity(javax.wvcm.Activity)
     */
    @Override
    public void setActivity(Activity activity) {
        // Goes through the same property channel the getter reads, and unlike the getters it
        // declares no checked exception.
        setProperty(ACTIVITY, activity);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getCheckinFork()
     */
    @Override
    public Fork getCheckinFork() throws WvcmException {
        return getProperty(CHECKIN_FORK);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#setCheckinFork(javax.wvcm.Version.Fork)
     */
    @Override
    public void setCheckinFork(Fork val) {
    	setProperty(CHECKIN_FORK, val);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getCheckoutFork()
     */
    @Override
    public Fork getCheckoutFork() throws WvcmException {
        return getProperty(CHECKOUT_FORK);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#setCheckoutFork(javax.wvcm.Version.Fork)
     */
    @Override
    public void setCheckoutFork(Fork val) {
    	setProperty(CHECKOUT_FORK, val);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getCheckoutList()
     */
    @Override
    public ResourceList<ControllableResource> getCheckoutList() throws WvcmException {
        // Read-only, like the label, predecessor, successor, history and name properties below:
        // this class gives them no setter.
        return getProperty(CHECKOUT_LIST);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getLabelNameList()
     */
    @Override
    public List<String> getLabelNameList() throws WvcmException {
        return getProperty(LABEL_NAME_LIST);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getPredecessorList()
     */
    @Override
    public ResourceList<Version> getPredecessorList() throws WvcmException {
        return getProperty(PREDECESSOR_LIST);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getSuccessorList()
     */
    @Override
    public ResourceList<Version> getSuccessorList() throws WvcmException {
        return getProperty(SUCCESSOR_LIST);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getVersionHistory()
     */
    @Override
    public VersionHistory getVersionHistory() throws WvcmException {
        return getProperty(VERSION_HISTORY);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#getVersionName()
     */
    @Override
    public String getVersionName() throws WvcmException {
        return getProperty(VERSION_NAME);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#doAddLabel(java.lang.String, javax.wvcm.Feedback)
     */
    @Override
    public Version doAddLabel(String label, Feedback feedback) throws WvcmException {
        // Shares WvcmServiceConverter.doSetLabel with doSetLabel; the only difference is the third
        // argument, false here and true there. The cast means the converter must return a Version
        // for the call to succeed.
        return (Version)WvcmServiceConverter.doSetLabel(this,label,false,feedback);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#doRemoveLabel(java.lang.String, javax.wvcm.Feedback)
     */
    @Override
    public Version doRemoveLabel(String label, Feedback feedback) throws WvcmException {
        // Removal has its own converter method and takes no flag; its result is cast to Version
        // just as in the add and set calls.
        return (Version)WvcmServiceConverter.doRemoveLabel(this,label,feedback);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Version#doSetLabel(java.lang.String, javax.wvcm.Feedback)
     */
    @Override
    public Version doSetLabel(String label, Feedback feedback) throws WvcmException {
        // Same converter call as doAddLabel but with true as the flag, which is all that separates
        // set from add in this class.
        return (Version)WvcmServiceConverter.doSetLabel(this,label,true,feedback);
    }
    
    /* (non-Javadoc)
	 * @see javax.wvcm.Version#getInBaselineList()
	 */
	public ResourceList<Baseline> getInBaselineList() throws WvcmException {
		return getProperty(IN_BASELINE_LIST);
	}
    
    /* (non-Javadoc)
	 * @see javax.wvcm.Version#getInWorkspaceList()
	 */
	public ResourceList<Workspace> getInWorkspaceList() throws WvcmException {
		return getProperty(IN_WORKSPACE_LIST);
	}
}
