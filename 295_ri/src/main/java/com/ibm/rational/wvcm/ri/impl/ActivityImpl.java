/*
 * Backs a WVCM activity resource. Its getters and setters read and write named properties through
 * methods inherited from ResourceImpl. Its two create operations hand this object to
 * WvcmServiceConverter and cast the result back to Activity. The same creation code also serves
 * subclasses that implement Stream, which it detects at run time.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Activity;
import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.ResourceList;
import javax.wvcm.Stream;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of Activity</p>
 */
public class ActivityImpl
    extends ResourceImpl
	implements Activity
{
    public ActivityImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

    /**
     * Exposes the inherited provider field under the workspace provider type that the Activity
     * interface asks for.
     */
    public WorkspaceProvider workspaceProvider() {
		return provider;
	}

	public Activity doCreateResource(Feedback feedback)
		throws WvcmException 
	{
		// A subclass that implements Stream reaches this method too, and the flag tells the
		// converter whether the resource being created is a stream.
		boolean isStream = (this instanceof Stream);
		return (Activity)WvcmServiceConverter.doCreateActivity(this,
				isStream, feedback);
	}

	public Activity doCreateGeneratedResource(Feedback feedback)
	throws WvcmException 
	{
		// Uses the same stream detection as doCreateResource, but sends it to the
		// generated-activity creation path.
		boolean isStream = (this instanceof Stream);
		return (Activity)WvcmServiceConverter.doCreateGeneratedActivity(this,
				isStream, feedback);
	}

	public ResourceList<ControllableResource> 
		getActivityCheckoutList() throws WvcmException 
	{
		return getProperty(ACTIVITY_CHECKOUT_LIST);
	}

	public ResourceList<Version> 
		getActivityVersionList() throws WvcmException 
	{
		return getProperty(ACTIVITY_VERSION_LIST);
	}

	/**
	 * The property value is unboxed into a primitive boolean, so a null value would throw
	 * NullPointerException rather than read as false.
	 */
	public boolean getIsComplete() throws WvcmException {
		return getProperty(IS_COMPLETE);
	}

	public void setIsComplete(boolean isComplete) {
		setProperty(IS_COMPLETE, isComplete);
	}

	public ResourceList<Workspace> getCurrentWorkspaceList() 
	throws WvcmException 
	{
		return getProperty(CURRENT_WORKSPACE_LIST);
	}

	public ResourceList<Version> getLatestVersionList() 
	throws WvcmException 
	{
		return getProperty(LATEST_VERSION_LIST);
	}

	public ResourceList<Task> getTaskList() throws WvcmException {
		return getProperty(TASK_LIST);
	}

	public void setTaskList(ResourceList<Task> taskList) {
		setProperty(TASK_LIST, taskList);
	}

	public Workspace getOriginWorkspace() throws WvcmException {
		return getProperty(ORIGIN_WORKSPACE);
	}

	public void setOriginWorkspace(Workspace originWorkspace) {
		setProperty(ORIGIN_WORKSPACE, originWorkspace);
	}
}
