package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.WvcmException;

/**
 * A CcVersion is a StP Version that has the additional properties: branch,
 * element, view-relative-path, predecessor.
 */
public interface CcVersion extends Version, CcVobResource
{
    // Standard ClearCase properties

    public static final PropertyNameList.PropertyName<CcBranch> BRANCH = new PropertyNameList.PropertyName<CcBranch>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "version-branch");

    /**
     * The type argument of each PropertyName fixes the value type its getter returns. Keep the
     * constant and the accessor types in step.
     */
    public static final PropertyNameList.PropertyName<CcElement> ELEMENT = new PropertyNameList.PropertyName<CcElement>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "version-element");

    /**
     * Unlike the other properties, this one holds a plain String rather than a resource.
     */
    public static final PropertyNameList.PropertyName<String> VIEW_RELATIVE_PATH = new PropertyNameList.PropertyName<String>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "version-view-relative-path");

    /**
     * The local name here has no "version-" prefix, unlike its neighbours. A property is matched
     * by namespace plus local name, so changing either string changes which server property is
     * requested.
     */
    public static final PropertyNameList.PropertyName<CcVersion> PREDECESSOR = new PropertyNameList.PropertyName<CcVersion>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "predecessor");

    /** the optional merge contributor list */
    public static final PropertyNameList.PropertyName<ResourceList<CcVersion>> MERGE_CONTRIBUTOR_LIST = new PropertyNameList.PropertyName<ResourceList<CcVersion>>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "merge-contributor-list");

    /**
     * This is the only property here with setters. Reads go through getTaskList and writes through
     * the two setTaskList overloads.
     */
    public static final PropertyNameList.PropertyName<ResourceList<Task>> TASK_LIST = new PropertyNameList.PropertyName<ResourceList<Task>>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "version-task-list");

    // Property accessors

    public CcBranch getBranch() throws WvcmException;

    /**
     * The returned element has the type declared by ELEMENT.
     */
    public CcElement getElement() throws WvcmException;

    public String getViewRelativePath() throws WvcmException;

    /**
     * The returned version has the type declared by PREDECESSOR, so it can be queried for its own
     * predecessor in turn.
     */
    public CcVersion getPredecessor() throws WvcmException;

    public ResourceList<CcVersion> getMergeContributorList()
            throws WvcmException;

    /**
     * The list element type is Task, matching TASK_LIST.
     */
    public ResourceList<Task> getTaskList() throws WvcmException;

    /**
     * This form takes one whole list for the task property.
     */
    public void setTaskList(ResourceList<Task> list) throws WvcmException;

    /**
     * This form takes two separate lists, named for tasks to add and tasks to remove, instead of a
     * single complete list.
     */
    public void setTaskList(ResourceList<Task> addThese,
            ResourceList<Task> removeThese) throws WvcmException;

    /** Flags for #doCcCheckout */
    static public enum CcCheckoutFlag
    {
        /**
         * doCcCheckout takes these as an array, so a caller can pass several at once or none.
         */
        RESERVED, FALLBACK_TO_UNRESERVED, NON_MASTERED_OK, PRESERVE_MODIFICATION_TIME
    }

    /**
     * Adds a label to this version.
     *
     * @param name the name of the label
     * @param viewScope the view scope or null which implies the current view
     * @param feedback feedback on the result of the operation
     * @return a CcVersion that represents the versioned object after the label
     *         is added (same as the receiver, presuming there is no one labeling
     *         the same file at the same instant)
     * @throws WvcmException if there is a problem adding the label
     */
    public Version doAddLabel(String name, CcView viewScope, Feedback feedback)
            throws WvcmException;

    /**
     * Adds a label to this version.
     * 
     * @param name the name of the label
     * @param value the value of the label, if the label type supports values
     * @param viewScope the view scope or null which implies the current view
     * @param feedback feedback on the result of the operation
     * @return a CcVersion that represents the versioned object after the label
     *         is added (same as the receiver, presuming there is no one labeling
     *         the same file at the same instant)
     * @throws WvcmException if there is a problem adding the label
     */
    public Version doAddLabel(String name, String value, CcView viewScope,
            Feedback feedback) throws WvcmException;

    /**
     * Moves an existing label to this version.
     * 
     * @param name the name of the label
     * @param viewScope the view scope or null which implies the current view
     * @param feedback feedback on the result of the operation
     * @return a CcVersion that represents the versioned object after the label
     *         is set (same as the receiver, presuming there is no one labeling
     *         the same file at the same instant)
     * @throws WvcmException if there is a problem setting the label
     */
    public Version doSetLabel(String name, CcView viewScope, Feedback feedback)
            throws WvcmException;

    /**
     * Moves an existing label to this version.
     * 
     * @param name the name of the label
     * @param value the value of the label, if the label type supports values
     * @param viewScope the view scope or null which implies the current view
     * @param feedback feedback on the result of the operation
     * @return a CcVersion that represents the versioned object after the label
     *         is set (same as the receiver, presuming there is no one labeling
     *         the same file at the same instant)
     * @throws WvcmException if there is a problem setting the label
     */
    public Version doSetLabel(String name, String value, CcView viewScope,
            Feedback feedback) throws WvcmException;

    /**
     * Removes an existing label from this version.
     * 
     * @param name the name of the label
     * @param viewScope the view scope or null which implies the current view
     * @param feedback feedback on the result of the operation
     * @return a CcVersion that represents the versioned object after the label
     *         is removed (same as the receiver, presuming there is no one
     *         labeling the same file at the same instant)
     * @throws WvcmException if there is a problem removing the label
     */
    public Version doRemoveLabel(String name, CcView viewScope,
            Feedback feedback) throws WvcmException;
    
    /** Flags for merging */
    static public enum CcMergeFlag
    {
        NO_DATA, NO_ARROWS, REPLACE
    }

    /**
     * Create a merge arrow to this versioned object from the given contributor.
     * (The given version should already be on disk in a view.)
     * 
     * @param contributingVersion that the view should merge from (and possibly
     *        check out)
     * @param feedback feedback on the result of the operation
     * @return the version with the merge arrow
     * @throws WvcmException if the merge arrow cannot be created
     */
    public CcVersion doCreateMergeArrow(CcVersion contributingVersion,
            Feedback feedback) throws WvcmException;

    /**
     * Create a merge arrow to this versioned object from the given contributor.
     * (The given version should already be on disk in a view.)
     * 
     * @param contributingVersion that the view should merge from (and possibly
     *        check out)
     * @param view directing the merge
     * @param feedback feedback on the result of the operation
     * @return the version with the merge arrow
     * @throws WvcmException if the merge arrow cannot be created
     */
    public CcVersion doCreateMergeArrow(CcVersion contributingVersion,
            CcView view, Feedback feedback) throws WvcmException;

    /**
     * Checks out this version in the given view.
     */
    public CcFile doCcCheckout(CcCheckoutFlag[] flags, CcView view,
            Feedback feedback) throws WvcmException;

}
