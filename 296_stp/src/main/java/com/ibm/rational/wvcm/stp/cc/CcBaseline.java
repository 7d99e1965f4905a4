/*
 * Extends the WVCM Baseline with properties, comparison and creation for VOB baselines. Read-side
 * properties cover the component, the import, composite and initial flags, labeling status,
 * promotion level, stream and sub-baselines. A second group of properties, all named with an mkbl
 * prefix, has setters only and supplies inputs such as activities, components, dependency changes
 * and a workspace. doCompareReportEx compares against another baseline or a stream and can return
 * Ex report entries that also list versions. doMakeCcBaselines creates baselines as directed by
 * its flags.
 */
package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import javax.wvcm.Baseline;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

public interface CcBaseline
    extends Baseline, CcVobResource
    {
    /**
     * Each of these read-side constants pairs with a getter of the same value type; labeling
     * status, promotion level and stream also have setters.
     */
    public final static PropertyNameList.PropertyName<CcComponent> COMPONENT = new PropertyNameList.PropertyName <CcComponent>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-component");
	public final static PropertyNameList.PropertyName<Boolean> IS_IMPORT = new PropertyNameList.PropertyName <Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-import");
	public final static PropertyNameList.PropertyName<Boolean> IS_COMPOSITE = new PropertyNameList.PropertyName <Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-composite");
	public final static PropertyNameList.PropertyName<Boolean> IS_INITIAL = new PropertyNameList.PropertyName <Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-initial");

	public final static PropertyNameList.PropertyName<LabelingStatus> LABELING_STATUS = new PropertyNameList.PropertyName <LabelingStatus>("http://xmlns.bravoria.com/TEAM/PROPERTY", "labeling-status");
	public final static PropertyNameList.PropertyName<String> PROMOTION_LEVEL = new PropertyNameList.PropertyName <String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "promotion-level");

	public final static PropertyNameList.PropertyName<CcStream> STREAM = new PropertyNameList.PropertyName <CcStream>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-stream");
	/**
	 * A composite baseline's sub-baselines come back as a list of CcBaseline.
	 */
	public final static PropertyNameList.PropertyName<ResourceList<CcBaseline>> SUBBASELINE_LIST = new PropertyNameList.PropertyName<ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "subbaseline-list");
	/**
	 * These mkbl properties have setters but no getters in this interface, so they carry inputs to
	 * a make-baseline request rather than values read back.
	 */
	public final static PropertyNameList.PropertyName<ResourceList<CcActivity>> ACTIVITY_LIST = new PropertyNameList.PropertyName<ResourceList<CcActivity>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-activity-list");
	public final static PropertyNameList.PropertyName<ResourceList<CcComponent>> COMPONENT_LIST = new PropertyNameList.PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-component-list");
	public final static PropertyNameList.PropertyName<ResourceList<CcComponent>> ADD_COMPONENT_DEPENDENCY_LIST = new PropertyNameList.PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-add-component-dependency-list");
	public final static PropertyNameList.PropertyName<ResourceList<CcComponent>> REMOVE_COMPONENT_DEPENDENCY_LIST = new PropertyNameList.PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-remove-component-dependency-list");
	public final static PropertyNameList.PropertyName<Workspace> WORKSPACE = new PropertyNameList.PropertyName<Workspace>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-workspace");

    /**
     * Compares this baseline with another baseline; the flags choose whether activities, baselines
     * or versions are reported, and results come back one at a time through a ResponseIterator.
     */
    public ResourceList.ResponseIterator<Baseline.CompareReport> doCompareReportEx (CcBaseline compareTo, CompareFlagEx[] flags, Resource condition, Feedback feedback)
            throws WvcmException;

    /**
     * Same comparison with a stream as the other side instead of a baseline.
     */
    public ResourceList.ResponseIterator<Baseline.CompareReport> doCompareReportEx(CcStream compareTo, CompareFlagEx[] flags, Resource condition, Feedback feedback) throws WvcmException;

    /**
     * Selects which kinds of difference doCompareReportEx reports; more than one can be given in
     * the array.
     */
    public enum CompareFlagEx
        {
    	ACTIVITIES,
        BASELINES,
        VERSIONS}

    public CcComponent getComponent() throws WvcmException;

    public boolean getIsImport() throws WvcmException;

    public boolean getIsComposite() throws WvcmException;

	public boolean getIsInitial() throws WvcmException;

	public LabelingStatus getLabelingStatus() throws WvcmException;

	public void setLabelingStatus(LabelingStatus newStatus);

	public String getPromotionLevel() throws WvcmException;

	public void setPromotionLevel(String promotionLevel);

    public CcStream getStream() throws WvcmException;

    public void setStream(CcStream stream) throws WvcmException;

    public ResourceList<CcBaseline> getSubbaselineList() throws WvcmException;

    public void setActivityList (ResourceList<CcActivity> activityList) throws WvcmException;

    public void setComponentList (ResourceList<CcComponent> componentList) throws WvcmException;

    public void setAddComponentDependencyList (ResourceList<CcComponent> componentList) throws WvcmException;

    public void setRemoveComponentDependencyList (ResourceList<CcComponent> componentList) throws WvcmException;

    public void setWorkspace (Workspace workspace) throws WvcmException;

    /**
     * Makes baselines as directed by the flags and returns the list created; the overload below
     * also takes a CcListener.
     */
    public ResourceList<CcBaseline> doMakeCcBaselines(
            MakeCcBaselinesFlag[] flags,
            Feedback feedback)
        throws WvcmException;

    public ResourceList<CcBaseline> doMakeCcBaselines(
        MakeCcBaselinesFlag[] flags,
	 CcListener listener,
        Feedback feedback)
        throws WvcmException;

    /**
     * IDENTICAL and RECOMMEND are the two options a doMakeCcBaselines call can pass.
     */
    public enum MakeCcBaselinesFlag
        {
    	IDENTICAL,
        RECOMMEND
        }

    /**
     * The four Ex report entries each extend one WVCM activity report type and add getVersions,
     * listing the CcVersion values involved.
     */
    public interface AddedActivityEx
        extends Baseline.AddedActivity
        {
		public ResourceList<CcVersion> getVersions();
        }

    public interface DeletedActivityEx
        extends Baseline.DeletedActivity
        {
		public ResourceList<CcVersion> getVersions();
        }

    public interface PartiallyAddedActivityEx
        extends Baseline.PartiallyAddedActivity
        {
		public ResourceList<CcVersion> getVersions();
        }

    public interface PartiallyDeletedActivityEx
        extends Baseline.PartiallyDeletedActivity
        {
		public ResourceList<CcVersion> getVersions();
        }

    /**
     * Labeling state of a baseline, read through getLabelingStatus and set through
     * setLabelingStatus.
     */
    public enum LabelingStatus
    	implements StpExEnumeration
		{
    	NOT_LABELED,
        INCREMENTALLY_LABELED,
        FULLY_LABELED,
        IS_INITIAL,
        NO_VERSIONS_TO_LABEL
        }
    }
