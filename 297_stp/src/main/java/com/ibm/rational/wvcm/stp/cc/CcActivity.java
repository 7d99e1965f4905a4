package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpActivity;

import javax.wvcm.Activity;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.WvcmException;

/** An activity in ClearCase.
 */
public interface CcActivity extends Activity, StpActivity, CcVobResource
    {
    /** Resource property identifying the stream of the activity.
     */
    public static final PropertyNameList.PropertyName<CcStream> STREAM = new PropertyNameList.PropertyName<CcStream>("http://xmlns.bravoria.com/TEAM/PROPERTY", "act-stream");

    /** Resource property identifying whether or not the activity is an integration activity.
     */
    public static final PropertyNameList.PropertyName<Boolean> IS_INTEGRATION_ACTIVITY = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-integration-activity");

    /** A hidden property identifying a view to be used to resolve relative activity names.
     */
    public static final PropertyNameList.PropertyName<CcView> NAME_RESOLVER_VIEW = new PropertyNameList.PropertyName<CcView>("http://xmlns.bravoria.com/TEAM/PROPERTY", "name-resolver-view");

    /** Resource property identifying the latest versions (tips) along the activity's branches.
     */
    public static final PropertyNameList.PropertyName<ResourceList<Version>> LATEST_VERSION_LIST = new PropertyNameList.PropertyName<ResourceList<Version>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "latest-version-list");

    /** Resource property identifying the predecessor versions to the tips in the LATEST_VERSION_LIST property.
     */
    public static final PropertyNameList.PropertyName<ResourceList<Version>> PREDECESSOR_VERSION_LIST = new PropertyNameList.PropertyName<ResourceList<Version>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "predecessor-version-list");

    /** Resource property identifying whether or not the activity has any checked-out versions.
     */
    public static final PropertyNameList.PropertyName<Boolean> HAS_CHECKOUTS = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "has-checkouts");

    /** Resource property identifying associated contributing activities.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcActivity>> CONTRIBUTING_ACTIVITIES = new PropertyNameList.PropertyName<ResourceList<CcActivity>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
            "contributing-activities");

    /** Create a new activity.
     * 
     * @param feedback what to do later
     * @return the new activity
     * @throws WvcmException any type of failure to create the activity
     */
    CcActivity doCreateCcActivity( Feedback feedback ) throws WvcmException;

    /** Create an activity with a system-generated name.
     * 
     * @param feedback what to do later
     * @return the generated activity
     * @throws WvcmException any type of failure
     */
    CcActivity doCreateGeneratedCcActivity( Feedback feedback ) throws WvcmException;

    /** @return the stream, if any, containing the activity
     * @throws WvcmException any type of failure
     */
    CcStream getStream() throws WvcmException;

    /** Set the owning stream of the activity.
     * 
     * @param stream the owning stream
     */
    void setStream( CcStream stream );

    /** @return true if the activity is an integration activity, false otherwise
     * @throws WvcmException any type of failure
     */
    boolean getIsIntegrationActivity() throws WvcmException;

    /** @return a view that is used to resolve relative activity names
     * @throws WvcmException any type of failure
     */
    CcView getNameResolverView() throws WvcmException;

    /** Set the tasks to be added to and removed from the task list of the activity.
     */
    void setTaskList( ResourceList<Task> addTaskList, ResourceList<Task> removeTaskList );

    /** {@inheritDoc} */
    @Override
    ResourceList<Version> getLatestVersionList() throws WvcmException;

    /** Get the predecessor versions of the latest versions along each branch of the activity.
     * 
     * @return a list of predecessor versions
     * @throws WvcmException any type of failure
     */
    ResourceList<Version> getPredecessorVersionList() throws WvcmException;

    /** Get whether or not the activity has checked-out versions.
     */
    boolean getHasCheckouts() throws WvcmException;

    /** Get the list of associated contributing activities.
     */
    ResourceList<CcActivity> getContributingActivities() throws WvcmException;
    }
