package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import javax.wvcm.Baseline;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/**
 * Represents a ClearCase UCM baseline.
 */
public interface CcBaseline extends Baseline, CcVobResource {
	
    /**
     * Enumeration of flags that modify the behavior of
     * {@link CcBaseline#doMakeCcBaselines(MakeCcBaselinesFlag[], Feedback)}.
     */
	public static enum MakeCcBaselinesFlag {
	    /**
	     * Returns the original CcBaseline, instead of a new one.
	     */
		IDENTICAL,
	    /**
	     * In addition to the newly created CcBaseline, also returns one or more
	     * recommended CcBaselines.
	     */
		RECOMMEND }

	/**
     * Enumeration of flags that modify the behavior of {@link CcBaseline#doCompareReportEx(CcBaseline, CompareFlagEx[], Resource, Feedback)}.
     */
	public static enum CompareFlagEx {
		/**
		 * Compare the activities in two baselines.
		 */
		ACTIVITIES,
		/**
		 * Compare two baselines.
		 */
		BASELINES,
		/**
		 * Compare the version lists for the activity lists in two baselines.
		 */
		VERSIONS }
	
	/**
     * Enumeration of labeling status values.
     */
    public static enum LabelingStatus implements StpExEnumeration {
        /**
         * Baseline is not labeled.
         */
        NOT_LABELED,
        /**
         * Baseline is only incrementally labeled.
         */
        INCREMENTALLY_LABELED,
        /**
         * Baseline is fully labeled.
         */
        FULLY_LABELED,
        /**
         * The initial baseline for a component.
         */
        IS_INITIAL,
        /**
         * The baseline has no versions to label.
         */
        NO_VERSIONS_TO_LABEL
    };
    
    /**
     * A CcBaseline.DeletedActivityEx describes an activity whose associated version or versions have been removed from a baseline.
     *
     */
    interface DeletedActivityEx extends DeletedActivity {
    	/**
    	 * Contains the versions in the activity that were deleted from the baseline.
    	 */
        public ResourceList<CcVersion> getVersions();
    }
    
    /**
     * A CcBaseline.AddedActivityEx describes an activity whose associated version or versions have been added to a baseline.
     *
     */
    interface AddedActivityEx extends AddedActivity {
        /**
         * Contains the versions in the activity that were added to the baseline.
         */
        public ResourceList<CcVersion> getVersions();
    }
    
    /**
     * A CcBaseline.PartiallyDeletedActivityEx describes an activity that was partially removed from a baseline.
     *
     */
    interface PartiallyDeletedActivityEx extends PartiallyDeletedActivity {
        /**
         * Contains the versions in the activity that were removed.
         */
        public ResourceList<CcVersion> getVersions();
    }
    
    /**
     * A CcBaseline.PartiallyAddedActivityEx describes an activity that was partially added to a baseline.
     *
     */
    interface PartiallyAddedActivityEx extends PartiallyAddedActivity {
    	/**
    	 * Unlike its three siblings, this getVersions has no doc of its own. Each of the four Ex
    	 * interfaces declares its own getVersions, and none inherits it from a shared supertype,
    	 * so a caller holding only the base activity type must cast to the specific Ex interface
    	 * first. Here the list holds the versions by which the activity was partly added to the
    	 * baseline.
    	 */
    	public ResourceList<CcVersion> getVersions();
    }

    /**
     * Optional property that represents the component associated with a baseline.
     * 
     * @see #getComponent()
     */
    static final PropertyNameList.PropertyName<CcComponent> COMPONENT = new PropertyNameList.PropertyName<CcComponent>(
        "http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-component");

    /**
     * Optional property that represents whether a Rational ClearCase baseline is an import baseline.
     * 
     * @see #getIsImport()
     */
    static final PropertyNameList.PropertyName<Boolean> IS_IMPORT = new PropertyNameList.PropertyName<Boolean>(
        "http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-import");

    /**
     * Optional property that represents whether a Rational ClearCase baseline is a composite baseline.
     * 
     * @see #getIsComposite()
     */
    static final PropertyNameList.PropertyName<Boolean> IS_COMPOSITE = new PropertyNameList.PropertyName<Boolean>(
        "http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-composite");
    
    
    /**
     * Optional property that represents whether a baseline is an initial baseline.
     * 
     * @see #getIsInitial()
     */
    static final PropertyNameList.PropertyName<Boolean> IS_INITIAL = new PropertyNameList.PropertyName<Boolean>(
        "http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-initial");
    
    
    /**
     * Optional property that represents the labeling status of this baseline.
     * 
     * @see #getLabelingStatus()
     */
    static final PropertyNameList.PropertyName<LabelingStatus> LABELING_STATUS = new PropertyNameList.PropertyName<LabelingStatus>(
        "http://xmlns.bravoria.com/TEAM/PROPERTY", "labeling-status");
    
    /**
     * Optional property that represents the promotion level of this baseline.
     * 
     * @see #getPromotionLevel()
     */
    static final PropertyNameList.PropertyName<String> PROMOTION_LEVEL = new PropertyNameList.PropertyName<String>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "promotion-level");
    
        
    /**
     * Optional property that represents the stream associated with a baseline.
     * 
     * @see #getStream()
     */
    static final PropertyNameList.PropertyName<CcStream> STREAM = new PropertyNameList.PropertyName<CcStream>(
        "http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-stream");
    
    /**
     * Optional property that represents list of subbaselines for a composite baseline.
     * 
     * @see #getSubbaselineList()
     */
    static final PropertyNameList.PropertyName<ResourceList<CcBaseline>> SUBBASELINE_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcBaseline>>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "subbaseline-list");
    
    
    /**
     * Optional property that represents the activity list for a baseline.
     * 
     * @see #setActivityList(ResourceList)
     */
    static final PropertyNameList.PropertyName<ResourceList<CcActivity>> ACTIVITY_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcActivity>>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-activity-list");

    /**
     * Optional property that represents the component list for a baseline.
     * 
     * @see #setComponentList(ResourceList)
     */
    static final PropertyNameList.PropertyName<ResourceList<CcComponent>> COMPONENT_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcComponent>>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-component-list");

    /**
     * Optional property that represents the workspace for a baseline.
     * 
     * @see #setWorkspace(Workspace)
     */
    static final PropertyNameList.PropertyName<Workspace> WORKSPACE = 
        new PropertyNameList.PropertyName<Workspace>(
            "http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-workspace");
    
    /**
     * Returns the <em>baseline-component</em> property.
     * <p>
     * This property is optional. The value represents the component of the baseline.
     * 
     * @return the value of the <em>baseline-component</em> property.
     * @see #COMPONENT
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    CcComponent getComponent() throws WvcmException;
    
    /**
     * Returns the {@link #IS_IMPORT <em>baseline-is-import</em>} property.
     * <p>
     * This property is optional. The value represents whether a baseline is an import baseline.
     * 
     * @return a boolean indicating whether a baseline is an import baseline.
     * @see #IS_IMPORT
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getIsImport() throws WvcmException;
    
    /**
     * Returns the {@link #IS_COMPOSITE <em>baseline-is-composite</em>} property.
     * <p>
     * This property is optional. The value represents whether a baseline is a composite baseline.
     * 
     * @return a boolean indicating whether a baseline is a composite baseline.
     * @see #IS_COMPOSITE
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getIsComposite() throws WvcmException;
    
    /**
     * Returns the {@link #IS_INITIAL <em>baseline-is-initial</em>} property.
     * <p>
     * This property is optional. The value represents whether this baseline is an initial baseline.
     * 
     * @return a boolean indicating whether this baseline is an initial baseline.
     * @see #IS_INITIAL
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    boolean getIsInitial() throws WvcmException;
    
    /**
     * Returns the {@link #LABELING_STATUS <em>labeling-status</em>} property.
     * @return the labeling status for this baseline.
     * @see #LABELING_STATUS
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    LabelingStatus getLabelingStatus() throws WvcmException;
    
    /**
     * Sets the {@link #LABELING_STATUS <em>labeling-status</em>} property.
     * @param status  new labeling status
     * @see #LABELING_STATUS
     */
    void setLabelingStatus(LabelingStatus status);
    
    /**
     * Returns the {@link #PROMOTION_LEVEL <em>promotion-level</em>} property.
     * @return the promotion level for this baseline.
     * @see #PROMOTION_LEVEL
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    String getPromotionLevel() throws WvcmException;
    
    /**
     * Sets the {@link #PROMOTION_LEVEL <em>promotion-level</em>} property.
     * @param level  new promotion level
     * @see #PROMOTION_LEVEL
     */
    void setPromotionLevel(String level);
    
    /*
     * Returns the {@link #STREAM <em>baseline-stream</em>} property.
     * <p>
     * This property is optional. The value represents the stream associated with this baseline.
     * 
     * @return the stream of the baseline
     * @see #STREAM
     * @throws PropertyNotFoundException if the property was not returned by the server.
     * @throws WvcmException if property evaluation fails.
     */
    CcStream getStream() throws WvcmException;
    
    /**
     * Sets the {@link #STREAM <em>baseline-stream</em>} property.
     * @param stream The stream to assign the baseline to.
     * @throws WvcmException if property evaluation fails.
     */
    void setStream(CcStream stream)  throws WvcmException;

    /**
	 * Returns the {@link #SUBBASELINE_LIST <em>subbaseline-list</em>} property.
	 * <p>
	 * This property is optional. The value represents the list of all of the subbaselines
	 *  for this baseline.
	 *
	 * @return a ResourceList containing the subbaselines.
	 * @see #SUBBASELINE_LIST
	 * @throws PropertyNotFoundException if the property was not returned by the server.
	 * @throws WvcmException if property evaluation fails.
	 */
	ResourceList<CcBaseline> getSubbaselineList() throws WvcmException;

	/**
     * Sets the {@link #ACTIVITY_LIST <em>mkbl-activity-list</em>} property.
     * @param activityList The activity list to set.
     * @throws WvcmException if property set fails
     */
	public void setActivityList(ResourceList<CcActivity> activityList) throws WvcmException;

    /**
     * Sets the {@link #COMPONENT_LIST <em>mkbl-component-list</em>} property.
     * @param list  ResourceList of Components
     * @throws WvcmException if property set fails
     */
	public void setComponentList(ResourceList<CcComponent> list) throws WvcmException;

    /**
     * Sets the {@link #WORKSPACE <em>mkbl-workspace</em>} property.
     * 
     * @param workspace
     * @throws WvcmException
     */
    public void setWorkspace(Workspace workspace) throws WvcmException;

	/**
	 * Creates one or more CcBaselines.
	 * <p>
	 * The {@link MakeCcBaselinesFlag MakeCcBaselinesFlag} parameter
	 * modifies the behavior of this method.
	 *
	 * @param flags  The flag parameters.
	 * @param fb     The {@link Feedback Feedback} interface.
	 * @return The list of resulting CcBaselines.
	 * @throws WvcmException  if any recognized, well-defined or provider-specific error
	 *                        condition occurs.
	 */
    public ResourceList<CcBaseline> doMakeCcBaselines(MakeCcBaselinesFlag[] flags, Feedback fb) throws WvcmException;

    /**
     * Compares this baseline with another baseline.
     * 
     * @see #doCompareReportEx(CcStream, CompareFlagEx[], Resource, Feedback)
     */
    public ResourceList.ResponseIterator<CompareReport> doCompareReportEx(
    		CcBaseline other, CompareFlagEx[] flags, Resource responselimit, Feedback fb) 
    		throws WvcmException;

    /**
     * Compares this baseline with a stream.
     * 
     * @see #doCompareReportEx(CcBaseline, CompareFlagEx[], Resource, Feedback)
     */
    public ResourceList.ResponseIterator<CompareReport> doCompareReportEx(
    		CcStream other, CompareFlagEx[] flags, Resource responselimit, Feedback fb) 
    		throws WvcmException;
}
