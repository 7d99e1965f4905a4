package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.WvcmException;

/**
 * getElement and getViewRelativePath repeat signatures from CcFile, but the property constants
 * below use distinct local names, such as "version-element" against CcFile's "element".
 */
public interface CcVersion extends Version, CcVobResource
{

    /** <p>
     * Get the branch associated with this version
     *
     * @return	the branch representing the branch of this version
     * @throws	WvcmException if an error with the resource manager occurs
     */
    public CcBranch getBranch() throws WvcmException;

    /** <p>
     * Get the file associated with this version
     *
     * @return	the file representing this version
     * @throws	WvcmException if an error with the resource manager occurs
     */
    public CcElement getElement() throws WvcmException;


    /** This method gets the view relative path of the <code> CcVersion </code>.
     * @return the view relative path
     * @throws WvcmException if an error with the resource manager occurs
     */
    public String getViewRelativePath() throws WvcmException;

    /**
     * @return  the predecessor of this version
     * @throws	WvcmException if an error with the resource manager occurs
     */
    public CcVersion getPredecessor() throws WvcmException;

    /**
     * @return  the merge contributors of this version
     * @throws	WvcmException if an error with the resource manager occurs
     */
    public ResourceList<CcVersion> getMergeContributorList() throws WvcmException;


    ///////////////////////////// Label Methods /////////////////////////////

    /**
     * <p>
     * Apply the set of label select in the provided selection string to this
     * resource
     *
     * @param labelname The default label name
     * @param view A view which to operate the operation
     * @param ccLabelFeedback to control Auto rollback, feedback list and event listeners
     * @throws    WvcmException if there was a resource manager error.
     */
    public Version doAddLabel(String labelname, CcView view, Feedback ccLabelFeedback) throws WvcmException;

    /**
     * <p>
     * Apply the set of label select in the provided selection string to this
     * resource
     *
     * @param labelname The default label name
     * @param _labelmap Map
     * @param view A view which to operate the operation
     * @param ccLabelFeedback to control Auto rollback, feedback list and event listeners
     * @throws    WvcmException if the labmap is not well-formed, or
     *            there was a resource manager error.
     */
    public Version doAddLabel(String labelname, String _labelmap, CcView view , Feedback ccLabelFeedback) throws WvcmException;

    /**
     * <p>
     * Apply the set of label select in the provided selection string to this
     * resource
     *
     * @param labelname The default label name
     * @param view A view which to operate the operation
     * @param ccLabelFeedback to control Auto rollback, feedback list and event listeners
     * @throws    WvcmException if there was a resource manager error.
     */
    public Version doSetLabel(String labelname, CcView view, Feedback ccLabelFeedback) throws WvcmException;

    /**
     * <p>
     * Apply the set of label select in the provided selection string to this
     * resource
     *
     * @param labelname The default label name
     * @param _labelmap Map
     * @param view A view which to operate the operation
     * @param ccLabelFeedback to control Auto rollback, feedback list and event listeners
     * @throws    WvcmException if the labmap is not well-formed, or
     *            there was a resource manager error.
     */
    public Version doSetLabel(String labelname, String _labelmap, CcView view, Feedback ccLabelFeedback) throws WvcmException;

    /**
     * <p>
     * Remove the set of label select in the provided selection string from this
     * resource
     *
     * @param labelname The default label name
     * @param ccLabelFeedback to control Auto rollback, feedback list and event listeners
     * @param view A view which to operate the operation
     * @throws    WvcmException if there was a resource manager error.
     */
    public Version doRemoveLabel(String labelname, CcView view, Feedback ccLabelFeedback) throws WvcmException;

    /**
     * <p>
     * Add a new Merge Contributor to this resource
     *
     * @param version The Merge Contributor
     * @param ccMergeFeedback to control Auto rollback, feedback list and event listeners
     * @return    The version this call was called performed on
     * @throws    WvcmException if there was a resource manager error.
     */
    public CcVersion doCreateMergeArrow(CcVersion version, Feedback ccMergeFeedback) throws WvcmException;

    /**
     * Implicitly public and static as a member of an interface. Unlike the CcFile flag enums, it
     * does not implement StpExEnumeration and keeps the default toString, so NO_DATA prints
     * "NO_DATA". CcFile.doMerge takes these as CcVersion.CcMergeFlag[].
     */
    enum CcMergeFlag
    {
        NO_DATA,
        NO_ARROWS,
        REPLACE 
    }
    
    /**
     * Fields in an interface are implicitly public static final, so spelling out these modifiers
     * changes nothing.
     */
    public static final PropertyNameList.PropertyName<CcBranch> BRANCH =
        new PropertyNameList.PropertyName<CcBranch>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-branch");

    /**
     * Named "version-element"; reusing CcFile's "element" here would give both ELEMENT constants
     * the same namespace and local name.
     */
    public static final PropertyNameList.PropertyName<CcElement> ELEMENT =
        new PropertyNameList.PropertyName<CcElement>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-element");

    /**
     * The local name "version-view-relative-path" differs from CcFile's "cr-view-relative-path",
     * so the two VIEW_RELATIVE_PATH constants name different properties despite sharing a field
     * name. Code that inherits both interfaces must qualify the name, since the simple name is
     * ambiguous there.
     */
    public static final PropertyNameList.PropertyName<String> VIEW_RELATIVE_PATH =
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-view-relative-path");

    public static final PropertyNameList.PropertyName<CcVersion> PREDECESSOR =
        new PropertyNameList.PropertyName<CcVersion>("http://xmlns.bravoria.com/TEAM/PROPERTY", "predecessor");

    /**
     * Typed ResourceList<CcVersion>, matching getMergeContributorList; doCreateMergeArrow adds one
     * contributor per call.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcVersion>> MERGE_CONTRIBUTOR_LIST =
        new PropertyNameList.PropertyName<ResourceList<CcVersion>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "merge-contributor-list");
    
    /**
     * Property for handling Task list.
     * <br><code>{http://xmlns.bravoria.com/TEAM/PROPERTY}version-task-list</code>
     */
    public static final PropertyNameList.PropertyName<ResourceList<Task>> TASK_LIST =
        new PropertyNameList.PropertyName<ResourceList<Task>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-task-list");

    /**
     * @return the list of tasks associated with this version
     * @throws WvcmException if an error with the resource manager occurs
     */
    public ResourceList<Task> getTaskList() throws WvcmException;

    /**
     * Set the list of tasks associated with this version.
     *
     * @throws WvcmException if an error with the resource manager occurs
     */
    public void setTaskList(ResourceList<Task> tasks) throws WvcmException;

    /**
     * Set the list of tasks associated with this version, together with
     * the tasks to add.
     *
     * @throws WvcmException if an error with the resource manager occurs
     */
    public void setTaskList(ResourceList<Task> tasks, ResourceList<Task> tasksToAdd)
    throws WvcmException;

}
