package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.WvcmException;

/**
 * Represents a ClearCase version.
 */
public interface CcVersion extends Version, CcVobResource {
    
    /**
     * Enumeration of merge flags.
     */
    public static enum CcMergeFlag {
        /**
         * Do not merge data.
         */
        NO_DATA,
        /**
         * Do not create merge arrows.
         */
        NO_ARROWS }
    
    /**
     * Optional property that represents the branch of the version.
     * 
     * @see #getBranch()
     */
    static final PropertyNameList.PropertyName<CcBranch> BRANCH = 
        new PropertyNameList.PropertyName<CcBranch>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-branch");

    /**
     * Optional property that represents the element associated with this version.
     * 
     * @see #getElement()
     */
    static final PropertyNameList.PropertyName<CcElement> ELEMENT = 
        new PropertyNameList.PropertyName<CcElement>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-element");

    /**
     * Optional property that represents the version's path relative to the view root directory.
     * 
     * @see #getViewRelativePath()
     */
    static final PropertyNameList.PropertyName<String> VIEW_RELATIVE_PATH = 
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-view-relative-path");

    /**
     * Optional property that represents the predecessor <code>CcVersion</code> of this version.
     * 
     * @see #getPredecessor()
     */
    static final PropertyNameList.PropertyName<CcVersion> PREDECESSOR = 
        new PropertyNameList.PropertyName<CcVersion>("http://xmlns.bravoria.com/TEAM/PROPERTY", "predecessor");

    /**
     * Optional property that represents the versions that are merged into this one.
     * 
     * @see #getMergeContributorList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcVersion>> MERGE_CONTRIBUTOR_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcVersion>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "merge-contributor-list");

    /**
     * Optional property that represents the tasks that are associated with this version.
     * 
     * @see #getTaskList()
     * @see #setTaskList(ResourceList)
     * @see #setTaskList(ResourceList, ResourceList)
     */
    static final PropertyNameList.PropertyName<ResourceList<Task>> TASK_LIST = 
        new PropertyNameList.PropertyName<ResourceList<Task>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-task-list");


    /**
     * Returns the <em>version-branch</em> property.
     * <p>
     * This property is optional. The value represents the branch of the version.
     * 
     * @return the value of the <em>version-branch</em> property.
     * @see #BRANCH
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    CcBranch getBranch() throws WvcmException;

    /**
     * Returns the <em>version-element</em> property.
     * <p>
     * This property is optional. The value represents the element associated with the version.
     * 
     * @return the value of the <em>version-element</em> property.
     * @see #ELEMENT
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    CcElement getElement() throws WvcmException;

    /**
     * Returns the <em>version-view-relative-path</em> property.
     * <p>
     * This property is optional. The value represents the version's relative path to the view root directory.
     * 
     * @return the value of the <em>version-view-relative-path</em> property.
     * @see #VIEW_RELATIVE_PATH
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    String getViewRelativePath() throws WvcmException;

    /**
     * Gets this version's <em>predecessor</em> property.
     * <p>
     * This property is optional. The value represents this version's predecessor CcVersion.
     * 
     * @return the predecessor property.
     * @see #PREDECESSOR
     * @throws PropertyNotFoundException if the property was not returned by the server.
     */
    CcVersion getPredecessor() throws WvcmException;

    /**
     * Gets this version's <em>merge-contributor-list</em> property.
     * <p>
     * This property is optional. The value represents the versions merged into this version.
     * 
     * @return the merge-contributor list property.
     * @see #MERGE_CONTRIBUTOR_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    ResourceList<CcVersion> getMergeContributorList() throws WvcmException;

    /**
     * Gets this version's <em>version-task-list</em> property.
     * <p>
     * This property is optional. The value represents the tasks associated with this version.
     * 
     * @return the version-task-list property.
     * @see #TASK_LIST
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    public ResourceList<Task> getTaskList() throws WvcmException;
    
    /**
     * Sets {@link #TASK_LIST the <em>version-task-list</em> property}.
     * @throws WvcmException if property evaluation fails.
     */
    public void setTaskList(ResourceList<Task> taskList) throws WvcmException;
    
    /**
     * Sets {@link #TASK_LIST the <em>version-task-list</em> property}.
     * @throws WvcmException if property evaluation fails.
     */
    public void setTaskList(ResourceList<Task> taskStringList, ResourceList<Task> taskResourceList)
        throws WvcmException;
    
    /**
     * Adds the label lblType to this version.
     * 
     * @throws WvcmException if any recognized, well-defined or provider-specific error
     *                       condition occurs.
     */
    public Version doAddLabel(String lblType, CcView cv, Feedback fb) throws WvcmException;
    
    /**
     * Sets the label lblType on this version.
     * 
     * @throws WvcmException if any recognized, well-defined or provider-specific error
     *                       condition occurs.
     */
    public Version doSetLabel(String lblType, CcView cv, Feedback fb) throws WvcmException;
    
    /**
     * Removes the label lblType from this version.
     * 
     * @throws WvcmException if any recognized, well-defined or provider-specific error
     *                       condition occurs.
     */
    public Version doRemoveLabel(String lblType, CcView cv, Feedback fb) throws WvcmException;

    /**
     * Creates a merge arrow between the given version and this version.
     */
    public CcVersion doCreateMergeArrow(CcVersion controlled, Feedback fb) 
        throws WvcmException;
}
