/*
 * Combines the WVCM Activity with this layer's activity and VOB resource types. It adds properties
 * for the owning stream, the integration flag, the view used to resolve names, the latest versions
 * and whether checkouts exist, each with a matching getter. Creation is through doCreateCcActivity
 * or doCreateGeneratedCcActivity, each taking a Feedback.
 */
package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpActivity;

import javax.wvcm.Activity;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.WvcmException;

public interface CcActivity
    extends Activity, StpActivity, CcVobResource
    {
    /**
     * Each constant pairs with a getter below of the same value type; only the stream also has a
     * setter.
     */
    public final static PropertyNameList.PropertyName<CcStream> STREAM = new PropertyNameList.PropertyName <CcStream>("http://xmlns.bravoria.com/TEAM/PROPERTY", "act-stream");
    public final static PropertyNameList.PropertyName<Boolean> IS_INTEGRATION_ACTIVITY = new PropertyNameList.PropertyName <Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-integration-activity");
    public final static PropertyNameList.PropertyName<CcView> NAME_RESOLVER_VIEW = new PropertyNameList.PropertyName <CcView>("http://xmlns.bravoria.com/TEAM/PROPERTY", "name-resolver-view");
    public final static PropertyNameList.PropertyName<ResourceList<Version>> LATEST_VERSION_LIST = new PropertyNameList.PropertyName<ResourceList<Version>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "latest-version-list");
    public final static PropertyNameList.PropertyName<Boolean> HAS_CHECKOUTS = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "has-checkouts");

    public CcActivity doCreateCcActivity (Feedback feedback) throws WvcmException;

    public CcActivity doCreateGeneratedCcActivity (Feedback feedback) throws WvcmException;

    public CcStream getStream() throws WvcmException;

    public void setStream(CcStream stream);

    public boolean getIsIntegrationActivity() throws WvcmException;

    public CcView getNameResolverView() throws WvcmException;

    /**
     * Takes two task lists, named views and removeme as they stand.
     */
    public void setTaskList (ResourceList<Task> views, ResourceList<Task> removeme);

    public ResourceList<Version> getLatestVersionList() throws WvcmException;

	public boolean getHasCheckouts() throws WvcmException;
    }
