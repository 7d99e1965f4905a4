package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import javax.wvcm.Baseline;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/** A baseline in ClearCase.
 */
public interface CcBaseline extends Baseline, CcVobResource
    {
    /** Resource property identifying the component containing the baseline.
     */
    public static final PropertyNameList.PropertyName<CcComponent> COMPONENT = new PropertyNameList.PropertyName<CcComponent>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-component");

    /** Resource property identifying whether or not the baseline is an import.
     */
    public static final PropertyNameList.PropertyName<Boolean> IS_IMPORT = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-import");

    /** Resource property identifying whether or not the baseline is composite.
     */
    public static final PropertyNameList.PropertyName<Boolean> IS_COMPOSITE = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-composite");

    /** Resource property identifying whether or not the baseline is initial.
     */
    public static final PropertyNameList.PropertyName<Boolean> IS_INITIAL = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-is-initial");

    /** Resource property identifying the status of the baseline in terms of labeling.
     */
    public static final PropertyNameList.PropertyName<LabelingStatus> LABELING_STATUS = new PropertyNameList.PropertyName<LabelingStatus>("http://xmlns.bravoria.com/TEAM/PROPERTY", "labeling-status");

    /** Resource property identifying the promotion level of the baseline.
     */
    public static final PropertyNameList.PropertyName<String> PROMOTION_LEVEL = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "promotion-level");

    /** Resource property identifying the host stream of a composite baseline.
     */
    public static final PropertyNameList.PropertyName<CcStream> STREAM = new PropertyNameList.PropertyName<CcStream>("http://xmlns.bravoria.com/TEAM/PROPERTY", "baseline-stream");

    /** Resource property identifying the baselines that are present in a composite baseline.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcBaseline>> SUBBASELINE_LIST = new PropertyNameList.PropertyName<ResourceList<CcBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "subbaseline-list");

    /** Resource property identifying the direct activities of the baseline.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcActivity>> ACTIVITY_LIST = new PropertyNameList.PropertyName<ResourceList<CcActivity>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-activity-list");

    /** Request property identifying the components of the baseline.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcComponent>> COMPONENT_LIST = new PropertyNameList.PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-component-list");

    /** Request property identifying components to be added as dependencies of the baseline's component.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcComponent>> ADD_COMPONENT_DEPENDENCY_LIST = new PropertyNameList.PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-add-component-dependency-list");

    /** Request property identifying components to be removed as dependencies of the baseline's component.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcComponent>> REMOVE_COMPONENT_DEPENDENCY_LIST = new PropertyNameList.PropertyName<ResourceList<CcComponent>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-remove-component-dependency-list");

    /** Request property identifying the containing workspace.
     */
    public static final PropertyNameList.PropertyName<Workspace> WORKSPACE = new PropertyNameList.PropertyName<Workspace>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mkbl-workspace");

    /**
     * Extended compare flags. Identifies requested information
     * which can be provided from the compare operation.
     */
    public enum CompareFlagEx
        {
        /** Activity Delta must be reported. */
        ACTIVITIES,
        /** Baseline Delta must be reported. */
        BASELINES,
        /** Version Delta must be reported. */
        VERSIONS
        }

    /**
     * Compare the providing baseline (this), with a resulting baseline.
     * <p>
     * Finds changes between the providing baseline and a resulting baseline and
     * returns delta information that describes the changes.
     *
     * @param baseline
     *            Resulting baseline.
     * @param flags
     *            Flags controlling the processing of the compare report.
     * @param desiredInformationSource
     *            Resource to be used in collecting additional information
     *            relevant to flags, when so required.
     * @param feedback
     *            Feedback mechanism.
     * @return Response iterator of requested compare information.
     * @throws WvcmException
     *             Any type of failure.
     */
    ResourceList.ResponseIterator<Baseline.CompareReport> doCompareReportEx( CcBaseline baseline,
                                                                           CompareFlagEx[] flags,
                                                                           Resource desiredInformationSource,
                                                                           Feedback feedback ) throws WvcmException;

    /**
     * Compare the providing baseline (this), with a resulting stream.
     * <p>
     * Finds changes between the providing baseline and a resulting stream
     * and returns delta information that describes the changes.
     *
     * @param stream
     *            Resulting stream.
     * @param flags
     *            Flags controlling the processing of the compare report.
     * @param desiredInformationSource
     *            Resource to be used in collecting additional information
     *            relevant to flags, when so required.
     * @param feedback
     *            Feedback mechanism.
     * @return Response iterator of requested compare information.
     * @throws WvcmException
     *             Any type of failure.
     */
    ResourceList.ResponseIterator<Baseline.CompareReport> doCompareReportEx( CcStream stream,
                                                                           CompareFlagEx[] flags,
                                                                           Resource desiredInformationSource,
                                                                           Feedback feedback ) throws WvcmException;

    /**
     * An extended version of {@link Baseline.PartiallyDeletedActivity}.
     */
    public interface PartiallyDeletedActivityEx extends Baseline.PartiallyDeletedActivity
        {
        /** Get the versions of the activity. */
        ResourceList<CcVersion> getVersions();
        }

    /**
     * An extended version of {@link Baseline.DeletedActivity}.
     */
    public interface DeletedActivityEx extends Baseline.DeletedActivity
        {
        /** Get the versions of the activity. */
        ResourceList<CcVersion> getVersions();
        }

    /**
     * An extended version of {@link Baseline.PartiallyAddedActivity}.
     */
    public interface PartiallyAddedActivityEx extends Baseline.PartiallyAddedActivity
        {
        /** Get the versions of the activity. */
        ResourceList<CcVersion> getVersions();
        }

    /**
     * An extended version of {@link Baseline.AddedActivity}.
     */
    public interface AddedActivityEx extends Baseline.AddedActivity
        {
        /** Get the versions of the activity. */
        ResourceList<CcVersion> getVersions();
        }

    /**
     * Possible labeling status of baseline.
     */
    public enum LabelingStatus implements StpExEnumeration
        {
        /** Baseline not labeled at all */
        NOT_LABELED,
        /** Baseline only incrementally labeled */
        INCREMENTALLY_LABELED,
        /** Baseline fully labeled */
        FULLY_LABELED,
        /** Baseline is an initial baseline */
        IS_INITIAL,
        /** There were no versions to label for this baseline */
        NO_VERSIONS_TO_LABEL
        }

    /**
     * Enumerated constants for flagging operations of {@link #doMakeCcBaselines}.
     */
    public enum MakeCcBaselinesFlag
        {
        /**
         * The operation shall request the creation of identical baselines rather
         * than of recommended baselines.
         */
        IDENTICAL,
        /**
         * Make the operation determine a recommendation and return the
         * corresponding information.
         */
        RECOMMEND;
        }

    /**
     * Make (recommended) composite baselines.
     *
     * @param flags
     *            Enumerated constants controlling processing, see enum {@link MakeCcBaselinesFlag}.
     *            Multiple flags can be specified.
     * @param feedback
     *            Feedback mechanism.
     * @throws WvcmException
     *             Any type of failure.
     * @return List of baselines.
     */
    ResourceList<CcBaseline> doMakeCcBaselines( MakeCcBaselinesFlag[] flags,
                                                                Feedback feedback ) throws WvcmException;

    /**
     * Make (recommended) composite baselines.
     *
     * @param flags
     *            Enumerated constants controlling processing, see enum {@link MakeCcBaselinesFlag}.
     *            Multiple flags can be specified.
     * @param listener
     *            A listener if progress information is desired, or null.
     * @param feedback
     *            Feedback mechanism.
     * @throws WvcmException
     *             Any type of failure.
     * @return A list of baselines.
     */
    ResourceList<CcBaseline> doMakeCcBaselines( MakeCcBaselinesFlag[] flags,
                                                                CcListener listener,
                                                                Feedback feedback ) throws WvcmException;

    /** Get the component containing the baseline.
     */
    CcComponent getComponent() throws WvcmException;

    /** Get whether or not the baseline is an import.
     */
    boolean getIsImport() throws WvcmException;

    /** Get whether or not the baseline is composite.
     */
    boolean getIsComposite() throws WvcmException;

    /** Get whether or not the baseline is initial.
     */
    boolean getIsInitial() throws WvcmException;

    /** Get the status of the baseline in terms of labeling.
     */
    LabelingStatus getLabelingStatus() throws WvcmException;

    /** Set the status of the baseline in terms of labeling.
     */
    void setLabelingStatus( LabelingStatus labelingStatus );

    /** Get the promotion level of the baseline.
     */
    String getPromotionLevel() throws WvcmException;

    /** Set the promotion level of the baseline.
     */
    void setPromotionLevel( String promotionLevel );

    /** Get the host stream of a composite baseline.
     */
    CcStream getStream() throws WvcmException;

    /** Set the host stream of a composite baseline.
     */
    void setStream( CcStream stream ) throws WvcmException;

    /** Get the baselines that are present in a composite baseline.
     */
    ResourceList<CcBaseline> getSubbaselineList() throws WvcmException;

    /** Get the direct activities of the baseline.
     */
    ResourceList<CcActivity> getActivityList() throws WvcmException;

    /** Set the direct activities of the baseline.
     */
    void setActivityList( ResourceList<CcActivity> activityList ) throws WvcmException;

    /** Set the components of the baseline to be made.
     */
    void setComponentList( ResourceList<CcComponent> componentList ) throws WvcmException;

    /** Set the components to be added as dependencies of the baseline's component.
     */
    void setAddComponentDependencyList( ResourceList<CcComponent> componentList ) throws WvcmException;

    /** Set the components to be removed as dependencies of the baseline's component.
     */
    void setRemoveComponentDependencyList( ResourceList<CcComponent> componentList ) throws WvcmException;

    /** Set the workspace used when making the baseline.
     */
    void setWorkspace( Workspace workspace ) throws WvcmException;
    }
