/*
 * Declares the ClearCase stream resource as a WVCM Stream that is also a CcVobResource, pairing
 * each stream property with a typed property-name constant and accessor methods. Every constant
 * joins the same namespace URI with a distinct hyphenated local name. Its type argument is the
 * value type the matching getter returns, such as ResourceList<CcBaseline> for the baseline lists
 * or Boolean for the flags. Every getter declares WvcmException, while no setter declares a
 * checked exception, so setters cannot report a server error themselves. The do-prefixed methods
 * create stream resources or run a comparison, each taking a Feedback argument.
 */
package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpActivity;

import javax.wvcm.Baseline;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Stream;
import javax.wvcm.WvcmException;

/**
 * Extends {@link Stream} to provide the ClearCase-specific stream model
 * (e.g., recommended baseline list, foundation baselines, etc.).
 *
 */
public interface CcStream
extends Stream, CcVobResource
{
	/**
	 * The type argument ResourceList<CcActivity> fixes the element type, so reading this property
	 * yields CcActivity proxies, the same type getActivityList returns.
	 */
	public static final PropertyNameList.PropertyName<ResourceList<CcActivity>> ACTIVITY_LIST = new PropertyNameList.PropertyName<ResourceList<CcActivity>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "activity-list");

	public static final PropertyNameList.PropertyName<ResourceList<CcActivity>> DELIVER_ACTIVITY_LIST = new PropertyNameList.PropertyName<ResourceList<CcActivity>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "deliver-activity-list");

	/**
	 * Unlike the two activity lists above, its elements are typed StpActivity rather than
	 * CcActivity, matching the return type of getMyActivityList.
	 */
	public static final PropertyNameList.PropertyName<ResourceList<StpActivity>> MY_ACTIVITY_LIST = new PropertyNameList.PropertyName<ResourceList<StpActivity>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "my-activity-list");

	public static final PropertyNameList.PropertyName<ResourceList<CcBaseline>> BASELINE_LIST = new PropertyNameList.PropertyName<ResourceList<CcBaseline>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-list");

	/**
	 * Holds the same element type as BASELINE_LIST but is a separate property with its own local
	 * name, so requesting one does not fetch the other.
	 */
	public static final PropertyNameList.PropertyName<ResourceList<CcBaseline>> LATEST_BASELINE_LIST = new PropertyNameList.PropertyName<ResourceList<CcBaseline>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "latest-baseline-list");

	public static final PropertyNameList.PropertyName<CcProject> PARENT_PROJECT = new PropertyNameList.PropertyName<CcProject>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "parent-project");

	public static final PropertyNameList.PropertyName<CcStream> PARENT_STREAM = new PropertyNameList.PropertyName<CcStream>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "parent-stream");

	public static final PropertyNameList.PropertyName<ResourceList<CcBaseline>> RECOMMENDED_BASELINE_LIST = new PropertyNameList.PropertyName<ResourceList<CcBaseline>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "recommended-baseline-list");

	/**
	 * Its local name is the recommended list's name with "-closure" appended, making it a distinct
	 * property; it is read through getRecommendedBaselineListClosure, while
	 * setRecommendedBaselineList writes only the plain recommended list.
	 */
	public static final PropertyNameList.PropertyName<ResourceList<CcBaseline>> RECOMMENDED_BASELINE_LIST_CLOSURE = new PropertyNameList.PropertyName<ResourceList<CcBaseline>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY",
			"recommended-baseline-list-closure");

	public static final PropertyNameList.PropertyName<ResourceList<CcBaseline>> EXPLICIT_BASELINE_LIST = new PropertyNameList.PropertyName<ResourceList<CcBaseline>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "explicit-baseline-list");

	public static final PropertyNameList.PropertyName<ResourceList<CcStream>> SUBSTREAM_LIST = new PropertyNameList.PropertyName<ResourceList<CcStream>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "substream-list");
	
	public static final PropertyNameList.PropertyName<ResourceList<CcView>> VIEW_LIST = new PropertyNameList.PropertyName<ResourceList<CcView>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "view-list");

	/**
	 * Typed Boolean here, but getIsIntegrationStream returns primitive boolean, so an
	 * implementation must turn the stored value into true or false.
	 */
	public static final PropertyNameList.PropertyName<Boolean> IS_INTEGRATION_STREAM = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "is-integration-stream");

	/**
	 * Uses the same namespace and local name as CcView.IS_READ_ONLY, so both constants name one
	 * property string; here the getter returns primitive boolean, whereas the view's getter
	 * returns Boolean.
	 */
	public static final PropertyNameList.PropertyName<Boolean> IS_READ_ONLY = new PropertyNameList.PropertyName<Boolean>(
        	"http://xmlns.bravoria.com/TEAM/PROPERTY", "is-read-only");

	/**
	 * The local name is "deliver-policy-no-checkouts-stream", without the "in" of the constant's
	 * name, and lookups go by that string.
	 */
	public static final PropertyNameList.PropertyName<Boolean> DELIVER_POLICY_NO_CHECKOUTS_IN_STREAM = new PropertyNameList.PropertyName<Boolean>(
        	"http://xmlns.bravoria.com/TEAM/PROPERTY", "deliver-policy-no-checkouts-stream");

	public static final PropertyNameList.PropertyName<Boolean> DELIVER_POLICY_NO_CHECKOUTS_IN_ACTIVITIES = new PropertyNameList.PropertyName<Boolean>(
        	"http://xmlns.bravoria.com/TEAM/PROPERTY", "deliver-policy-no-checkouts-activities");

	public static final PropertyNameList.PropertyName<ResourceList<CcBaseline>> FOUNDATION_BASELINE_LIST = new PropertyNameList.PropertyName<ResourceList<CcBaseline>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "foundation-baseline-list");

	public static final PropertyNameList.PropertyName<ResourceList<CcComponent>> COMPONENT_LIST = new PropertyNameList.PropertyName<ResourceList<CcComponent>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "component-list");

	/**
	 * Typed as a single CcStream rather than a list, so getDefaultDeliverTarget yields one stream
	 * proxy.
	 */
	public static final PropertyNameList.PropertyName<CcStream> DEFAULT_DELIVER_TARGET = new PropertyNameList.PropertyName<CcStream>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "default-deliver-target");

	public static final PropertyNameList.PropertyName<CcView> DEFAULT_DELIVER_VIEW = new PropertyNameList.PropertyName<CcView>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "default-deliver-view");

	/**
   	 * <p>List of incomplete posted delivery streams.</p>
   	 * 
   	 * <p>This property defines the property name
   	 * "ccstream-posted-delivery-list".
	 */
	public static final PropertyNameList.PropertyName<ResourceList<CcStream>> POSTED_DELIVERY_LIST = new PropertyNameList.PropertyName<ResourceList<CcStream>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "ccstream-posted-delivery-list");

	/**
	 * A Boolean flag; DELIVER_OPERATION below carries the operation itself, typed
	 * CcDeliverOperation.
	 */
	public static final PropertyNameList.PropertyName<Boolean> HAS_DELIVERY_IN_PROGRESS = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "has-delivery-in-progress");

	public static final PropertyNameList.PropertyName<Boolean> HAS_POSTED_DELIVERY_IN_PROGRESS = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "has-posted-delivery-in-progress");

	public static final PropertyNameList.PropertyName<CcDeliverOperation> DELIVER_OPERATION = new PropertyNameList.PropertyName<CcDeliverOperation>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "deliver-operation");

	public static final PropertyNameList.PropertyName<Boolean> HAS_REBASE_IN_PROGRESS = new PropertyNameList.PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "has-rebase-in-progress");

	/**
	 * Typed CcRebaseOperation, the object counterpart of the HAS_REBASE_IN_PROGRESS flag above.
	 */
	public static final PropertyNameList.PropertyName<CcRebaseOperation> REBASE_OPERATION = new PropertyNameList.PropertyName<CcRebaseOperation>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", "rebase-operation");


	/**
	 * Returns a CcStream proxy and may raise WvcmException; doCreateGeneratedCcStream below has
	 * the same shape and arguments.
	 */
	CcStream doCreateCcStream(Feedback feedback)
	throws WvcmException;

	CcStream doCreateGeneratedCcStream(Feedback feedback)
	throws WvcmException;

    /**
     * Compares this stream with the stream passed as baseline2 under the given
     * CcBaseline.CompareFlagEx values. Results come back as an iterator over
     * Baseline.CompareReport entries rather than a finished list, and resourceInfo is a further
     * Resource argument.
     */
    ResourceList.ResponseIterator<Baseline.CompareReport> doCompareReportEx(
			CcStream baseline2,
			CcBaseline.CompareFlagEx[] flags,
    		Resource resourceInfo,
			Feedback feedback )
    throws WvcmException;

	ResourceList<CcActivity> getActivityList()
	throws WvcmException;

	ResourceList<CcActivity> getDeliverActivityList()
	throws WvcmException;

	ResourceList<StpActivity> getMyActivityList()
	throws WvcmException;

	ResourceList<CcBaseline> getBaselineList()
	throws WvcmException;

	ResourceList<CcBaseline> getLatestBaselineList()
	throws WvcmException;

	CcProject getParentProject() throws WvcmException;

	/**
	 * Declares no checked exception, unlike getParentProject; the argument type matches
	 * PARENT_PROJECT's type parameter.
	 */
	void setParentProject( CcProject parentProject );

	CcStream getParentStream() throws WvcmException;

	void setParentStream( CcStream parentStream );

	ResourceList<CcBaseline> getRecommendedBaselineList()
	throws WvcmException;

	ResourceList<CcBaseline> getExplicitBaselineList()
	throws WvcmException;

	ResourceList<CcBaseline> getRecommendedBaselineListClosure()
	throws WvcmException;

	/**
	 * Takes the same ResourceList<CcBaseline> type that RECOMMENDED_BASELINE_LIST declares.
	 */
	void setRecommendedBaselineList( ResourceList<CcBaseline> recommendedBaselineList );


	ResourceList<CcStream> getSubstreamList()
	throws WvcmException;

	ResourceList<CcView> getViewList()
	throws WvcmException;

	/**
	 * The primitive return type leaves no way to return null for an absent value, even though the
	 * property is typed Boolean.
	 */
	boolean getIsIntegrationStream() throws WvcmException;

	void setIsIntegrationStream( boolean isIntegrationStream );

	boolean getIsReadOnly() throws WvcmException;

	void setIsReadOnly( boolean isReadOnly );

	/**
	 * Reads the property whose local name is "deliver-policy-no-checkouts-stream"; the setter
	 * below takes a primitive boolean.
	 */
	boolean getDeliverPolicyNoCheckoutsInStream() throws WvcmException;

	void setDeliverPolicyNoCheckoutsInStream(
			boolean deliverPolicyNoCheckoutsInStream );

	boolean getDeliverPolicyNoCheckoutsInActivities() throws WvcmException;

	void setDeliverPolicyNoCheckoutsInActivities(
			boolean deliverPolicyNoCheckoutsInActivities );

	ResourceList<CcBaseline> getFoundationBaselineList() throws WvcmException;

	/**
	 * Accepts the same ResourceList<CcBaseline> element type that getFoundationBaselineList
	 * returns.
	 */
	void setFoundationBaselineList(
			ResourceList<CcBaseline> foundationBaselineList );

	ResourceList<CcComponent> getComponentList() throws WvcmException;

	/**
	 * Returns one CcStream matching DEFAULT_DELIVER_TARGET; setDefaultDeliverTarget below writes
	 * the same type.
	 */
	CcStream getDefaultDeliverTarget() throws WvcmException;

	void setDefaultDeliverTarget( CcStream defaultDeliverTarget );

	void setDefaultDeliverView( CcView defaultDeliverView );

	 /**
 	 * <p>List of incomplete posted delivery streams.</p>
 	 * 
 	 * <p>Returns the value of the property
 	 * "ccstream-posted-delivery-list".
	 * 
	 * @return list of incomplete posted delivery streams
	 */
	ResourceList<CcStream> getPostedDeliveryList()
	throws WvcmException;

	/**
	 * Both this and getHasPostedDeliveryInProgress return primitive boolean for properties typed
	 * Boolean.
	 */
	boolean getHasDeliveryInProgress() throws WvcmException;

	boolean getHasPostedDeliveryInProgress() throws WvcmException;

	/**
	 * Returns the CcDeliverOperation value named by DELIVER_OPERATION.
	 */
	CcDeliverOperation getDeliverOperation() throws WvcmException;

	boolean getHasRebaseInProgress() throws WvcmException;

	/**
	 * Returns the CcRebaseOperation value named by REBASE_OPERATION; it pairs with
	 * getHasRebaseInProgress above.
	 */
	CcRebaseOperation getRebaseOperation() throws WvcmException;
}
