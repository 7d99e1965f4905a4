/*
 * Declares the contract for a stream resource as a set of typed property names plus the accessors
 * and operations that use them. Each constant pairs one shared namespace with its own local name,
 * and its type argument fixes what the matching getter returns. Getters all declare WvcmException,
 * while setters declare none, so a setter cannot report a server-side failure itself. Creation and
 * comparison calls are also declared, each taking a Feedback argument and reporting failure by
 * throwing.
 */
package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpActivity;

import javax.wvcm.Baseline;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Stream;
import javax.wvcm.WvcmException;

/**
 * Extends both the generic WVCM Stream contract and CcVobResource, so a CcStream can be passed
 * wherever either type is accepted.
 */
public interface CcStream extends Stream, CcVobResource {

    /**
     * The type argument here, a list of CcActivity, is the element type getActivityList returns,
     * so the constant and its getter must be changed together.
     */
    public static final PropertyName<ResourceList<CcActivity>> ACTIVITY_LIST = 
        new PropertyName<ResourceList<CcActivity>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "activity-list");
    /**
     * Elements are typed as StpActivity rather than CcActivity, so callers of getMyActivityList
     * get only the StpActivity contract without a cast.
     */
    public static final PropertyName<ResourceList<StpActivity>> MY_ACTIVITY_LIST = 
        new PropertyName<ResourceList<StpActivity>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "my-activity-list");
    public static final PropertyName<ResourceList<CcBaseline>> BASELINE_LIST = 
        new PropertyName<ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "baseline-list");
    public static final PropertyName<ResourceList<CcBaseline>> LATEST_BASELINE_LIST = 
        new PropertyName<ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "latest-baseline-list");
    public static final PropertyName<CcProject> PARENT_PROJECT = 
        new PropertyName<CcProject>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                               "parent-project");
    public static final PropertyName<CcStream> PARENT_STREAM = 
        new PropertyName<CcStream>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                               "parent-stream");
    public static final PropertyName<ResourceList<CcBaseline>> RECOMMENDED_BASELINE_LIST = 
        new PropertyName<ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "recommended-baseline-list");
    /**
     * Has a getter but, unlike RECOMMENDED_BASELINE_LIST, no setter in this interface, so only the
     * plain recommended list can be assigned through it.
     */
    public static final PropertyName<ResourceList<CcBaseline>> RECOMMENDED_BASELINE_LIST_CLOSURE = 
        new PropertyName<ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                               "recommended-baseline-list-closure");
    public static final PropertyName<ResourceList<CcStream>> SUBSTREAM_LIST = 
        new PropertyName<ResourceList<CcStream>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "substream-list");
    public static final PropertyName<ResourceList<CcView>> VIEW_LIST = 
        new PropertyName<ResourceList<CcView>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "view-list");
    public static final PropertyName<Boolean> IS_INTEGRATION_STREAM = 
        new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "is-integration-stream");
    public static final PropertyName<Boolean> IS_READ_ONLY = 
        new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "is-read-only");
    /**
     * The local name string ends in checkouts-stream, which differs from the constant's spelling;
     * the string is what identifies the property, so renaming the constant leaves the property
     * unchanged while editing the string changes which property is meant.
     */
    public static final PropertyName<Boolean> DELIVER_POLICY_NO_CHECKOUTS_IN_STREAM = 
        new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "deliver-policy-no-checkouts-stream");
    public static final PropertyName<Boolean> DELIVER_POLICY_NO_CHECKOUTS_IN_ACTIVITIES = 
        new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "deliver-policy-no-checkouts-activities");
    public static final PropertyName<ResourceList<CcBaseline>> FOUNDATION_BASELINE_LIST = 
        new PropertyName<ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "foundation-baseline-list");
    public static final PropertyName<ResourceList<CcComponent>> COMPONENT_LIST = 
        new PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "component-list");
    public static final PropertyName<CcStream> DEFAULT_DELIVER_TARGET = 
        new PropertyName<CcStream>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                               "default-deliver-target");
    /**
     * The local name carries a ccstream- prefix that the constant name lacks, the same
     * string-versus-identifier split as the deliver policy names.
     */
    public static final PropertyName<ResourceList<CcStream>> POSTED_DELIVERY_LIST = 
        new PropertyName<ResourceList<CcStream>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "ccstream-posted-delivery-list");
    /**
     * This and the next in-progress flag are read-only through this interface: each has a getter
     * and no setter.
     */
    public static final PropertyName<Boolean> HAS_DELIVERY_IN_PROGRESS = 
        new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "has-delivery-in-progress");
    public static final PropertyName<Boolean> HAS_POSTED_DELIVERY_IN_PROGRESS = 
        new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                "has-posted-delivery-in-progress");
	/**
	 * Read through getDeliverOperation, which returns the single CcDeliverOperation value rather
	 * than a list; no setter is declared.
	 */
	public static final PropertyName<CcDeliverOperation> DELIVER_OPERATION =new PropertyName<CcDeliverOperation>("http://xmlns.bravoria.com/TEAM/PROPERTY","deliver-operation");
	public static final PropertyName<Boolean> HAS_REBASE_IN_PROGRESS =new PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY","has-rebase-in-progress");
	public static final PropertyName INTEGRATION_STATUS =new PropertyName("http://xmlns.bravoria.com/TEAM/PROPERTY","integration-status");

   //// WVCM Factory methods:
    public CcStream doCreateCcStream(Feedback options) throws WvcmException;

    public CcStream doCreateGeneratedCcStream(Feedback options) throws WvcmException;

	/**
	 * Results come back as a ResponseIterator, so compare reports are consumed one at a time
	 * rather than as a finished list; flags is an array, so several CompareFlagEx values can be
	 * passed in one call, and startDir is a separate Resource argument alongside the destination
	 * stream.
	 */
	public ResourceList.ResponseIterator<Baseline.CompareReport> doCompareReportEx(
			CcStream destinationStream, CcBaseline.CompareFlagEx[] flags,
			Resource startDir, Feedback options) throws WvcmException;

    /**
     * Each list getter returns a ResourceList whose element type matches the type argument of its
     * property constant.
     */
    public ResourceList<CcActivity> getActivityList() throws WvcmException;
    public ResourceList<StpActivity> getMyActivityList() throws WvcmException;
    public ResourceList<CcBaseline> getBaselineList() throws WvcmException;
    public ResourceList<CcBaseline> getLatestBaselineList() throws WvcmException;
    public CcProject getParentProject() throws WvcmException;
    /**
     * Setters like this one declare no checked exception, unlike every getter, so problems with
     * the assigned value cannot surface as a WvcmException from the setter call.
     */
    public void setParentProject(CcProject value);
    public CcStream getParentStream() throws WvcmException;
    public void setParentStream(CcStream value);
    public ResourceList<CcBaseline> getRecommendedBaselineList() throws WvcmException;
    public ResourceList<CcBaseline> getRecommendedBaselineListClosure() throws WvcmException;
    public void setRecommendedBaselineList(ResourceList<CcBaseline> value);
    public ResourceList<CcStream> getSubstreamList() throws WvcmException;
    public ResourceList<CcView> getViewList() throws WvcmException;
    /**
     * Returns a primitive boolean, so an absent value cannot be returned as null and must instead
     * appear as a thrown WvcmException.
     */
    public boolean getIsIntegrationStream() throws WvcmException;
    public void setIsIntegrationStream(boolean value);
    public boolean getIsReadOnly() throws WvcmException;
    public void setIsReadOnly(boolean value);

    /**
     * Each deliver-policy flag has a getter and setter pair, backed by
     * DELIVER_POLICY_NO_CHECKOUTS_IN_STREAM and the activities variant respectively.
     */
    public boolean getDeliverPolicyNoCheckoutsInStream() throws WvcmException;
    public void setDeliverPolicyNoCheckoutsInStream(boolean value);

    public boolean getDeliverPolicyNoCheckoutsInActivities() throws WvcmException;
    public void setDeliverPolicyNoCheckoutsInActivities(boolean value);

    /**
     * Both lists here are read-only from this interface; no setter exists for foundation baselines
     * or components.
     */
    public ResourceList<CcBaseline> getFoundationBaselineList() throws WvcmException;
    public ResourceList<CcComponent> getComponentList() throws WvcmException;
    public CcStream getDefaultDeliverTarget() throws WvcmException;
    public void setDefaultDeliverTarget(CcStream value);
    /**
     * Element type is CcStream, matching POSTED_DELIVERY_LIST; no setter is declared.
     */
    public ResourceList<CcStream> getPostedDeliveryList() throws WvcmException;

	public boolean getHasDeliveryInProgress() throws WvcmException;

	public boolean getHasPostedDeliveryInProgress() throws WvcmException;

	/**
	 * Returns one CcDeliverOperation, typed by DELIVER_OPERATION, and like the boolean flags
	 * around it offers no setter.
	 */
	public CcDeliverOperation getDeliverOperation() throws WvcmException;

	/**
	 * Backed by HAS_REBASE_IN_PROGRESS; as a primitive boolean getter, any failure to read the
	 * value is thrown rather than returned.
	 */
	public boolean getHasRebaseInProgress() throws WvcmException ;
    
 
}
