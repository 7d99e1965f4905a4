package com.ibm.rational.wvcm.interop;

import static com.ibm.rational.wvcm.interop.InteropCore.linkClones;
import static com.ibm.rational.wvcm.interop.InteropCore.setHasCloneInfo;
import static com.ibm.rational.wvcm.interop.InteropUtilities.LP;
import static com.ibm.rational.wvcm.interop.InteropUtilities.TRUE_STRING;
import static com.ibm.rational.wvcm.interop.InteropUtilities.doFindAllBaselinesInStreamInComponent;
import static com.ibm.rational.wvcm.interop.InteropUtilities.doReadProperty;
import static com.ibm.rational.wvcm.interop.InteropUtilities.makeList;
import static com.ibm.rational.wvcm.interop.InteropUtilities.makeResourceList;
import static com.ibm.rational.wvcm.interop.InteropUtilities.orderVersions;
import static com.ibm.rational.wvcm.interop.InteropUtilities.tryGetProperty;
import static com.ibm.rational.wvcm.interop.InteropUtilities.trySetActivityTaskList;
import static javax.wvcm.DetailedFeedback.fb;

import com.ibm.rational.wvcm.factory.PluginProviderFactory;
import com.ibm.rational.wvcm.interop.InteropCore.InteropStreamState;
import com.ibm.rational.wvcm.interop.InteropCore.SyncStats;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.ActivityEntry;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.BaselineEntry;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.ChangeSetEntry;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.ComponentEntry;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.ConfigurationEntry;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.Entry;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.EntryKinds;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.FieldTags;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.StreamEntry;
import com.ibm.rational.wvcm.interop.UcmImporterMetadataMap.TimelineEntry;
import com.ibm.team.repository.common.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.wvcm.Activity;
import javax.wvcm.Baseline;
import javax.wvcm.Component;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.ResourceList.ResponseIterator;
import javax.wvcm.Stream;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.VersionSet;
import javax.wvcm.VersionSet.AddedActivity;
import javax.wvcm.VersionSet.CompareFlag;
import javax.wvcm.VersionSet.CompareReport;
import javax.wvcm.VersionSet.PartiallyAddedActivity;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import org.eclipse.core.runtime.Assert;
import org.eclipse.osgi.util.NLS;

public class UcmImporter
  {
    public static final String DCTERMS_NS = "http://purl.org/dc/terms/"; //$NON-NLS-1$

    public static final String OSLC_CM_NS = "http://open-services.net/ns/cm#"; //$NON-NLS-1$

    public static final String RTC_CM_NS = "http://galbenia.net/xmlns/prod/jazz/rtc/cm/1.0/"; //$NON-NLS-1$

    public static final PropertyName< String > PN_CM_STATUS = new PropertyName< String >( OSLC_CM_NS, "status" ); //$NON-NLS-1$

    public static final PropertyName< List< String > > PN_CM_DEPENDS_ON_TASKS = new PropertyName< List< String > >( RTC_CM_NS, "dependsOn" ); //$NON-NLS-1$

    public static final PropertyName< List< String > > PN_TAGS = new PropertyName< List< String > >( DCTERMS_NS, "subject" ); //$NON-NLS-1$

    public static final PropertyName< String > PN_DURATION = new PropertyName< String >( RTC_CM_NS, "duration" ); //$NON-NLS-1$

    /**
     * Namespace for UCM importer.
     */
    public static final String UCM_IMPORTER_NS = "com.ibm.team.ucm_importer"; //$NON-NLS-1$

    /**
     * Wvcm property name holding the resource Id of the UCM object a task tracks. All tasks
     * created by the UCM importer for UCM objects have this property set.
     */
    public static final PropertyName< String > PN_TRACKS_UCM_METADATUM = new PropertyName< String >( UCM_IMPORTER_NS, "tracksUcmMetadata" ); //$NON-NLS-1$

    /**
     * Wvcm property name for a list of Ids of UCM metadata that must be imported before this task
     * can be executed.
     */
    public static final PropertyName< List< String > > PN_REQUIRES_UCM_METADATA = new PropertyName< List< String > >( UCM_IMPORTER_NS, "requiresUcm" ); //$NON-NLS-1$

    /**
     * Wvcm property name for a list of Ids of Jazz objects that must be present before this task
     * can be executed.
     */
    public static final PropertyName< List< String > > PN_REQUIRES_JAZZ = new PropertyName< List< String > >( UCM_IMPORTER_NS, "requiresJazz" ); //$NON-NLS-1$

    /**
     * JSON string that represents the UcmImporterMetadataMap entry a task was created for.
     */
    public static final PropertyName< String > PN_IMPORTER_ENTRY = new PropertyName< String >( UCM_IMPORTER_NS, "importerEntry" ); //$NON-NLS-1$

    /**
     * This Task property stores the state of the importer as JSON on the importer task.
     */
    public static final PropertyName< String > PN_UCM_IMPORTER = new PropertyName< String >( "com.ibm.team.importer", "UCM_IMPORTER" ); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Set on the importer task while an importer has reserved it; removed when it is released.
     */
    public static final PropertyName< String > PN_UCM_IMPORTER_LOCKED = new PropertyName< String >( "com.ibm.team.interop", "UCM_IMPORTER_LOCKED" ); //$NON-NLS-1$ //$NON-NLS-2$


    /**
     * The origin component of a source stream.
     */
    public static final PropertyName< Component > PN_UCM_ORIGIN = new PropertyName< Component >( "com.ibm.team.importer", "UCM_ORIGIN" ); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Holds the resource Id of the source scope resource on the importer task.
     */
    public static final PropertyName< String > PN_UCM_IMPORTER_CLONE = PN_TRACKS_UCM_METADATUM;

    /**
     * Init arg of the destination provider holding the location of the importer metadata task.
     */
    public static final String IA_UCM_IMPORTER_WI_LOC_STR = "com.ibm.team.connector.scm.UCM_IMPORTER_WI_LOC_STR"; //$NON-NLS-1$


    /**
     * The JSON keys of the importer metadata. getUcmImporter and unparseUcmImporter must use the
     * same set.
     */
    private static final String JSON_VER = "version"; //$NON-NLS-1$

    private static final String JSON_STATE = "state"; //$NON-NLS-1$

    private static final String JSON_STATE_ID = "stateId"; //$NON-NLS-1$

    private static final String JSON_PROVIDERS = "providers"; //$NON-NLS-1$

    private static final String JSON_SOURCE_PROVIDER = "sourceProvider"; //$NON-NLS-1$

    private static final String JSON_DEST_PROVIDER = "destinationProvider"; //$NON-NLS-1$

    private static final String JSON_PROVIDER_PATH = "providerPath"; //$NON-NLS-1$

    private static final String JSON_PROVIDER_INITARGS = "providerInitArgs"; //$NON-NLS-1$

    /**
     * Highest metadata format version this code understands.
     */
    public static final int KNOWN_HIGHEST_FORMAT_VERSION = 1;

    /**
     * Reads only the display name of the origin component, which newUcmImporter uses as the scope.
     */
    private static final PropertyRequest PR_ORIGIN_DN = new PropertyRequest( //
            PN_UCM_ORIGIN.nest( Resource.DISPLAY_NAME ) //
            );

    private static final PropertyRequest PR_TASK_ID = new PropertyRequest( //
            InteropUtilities.PN_TASK_ID //
            );

    public static final PropertyRequest PR_RESOURCE_INFO = new PropertyRequest(//
            Resource.DISPLAY_NAME, //
            Resource.RESOURCE_IDENTIFIER //
            );

    public static final PropertyRequest PR_IMPORTED = new PropertyRequest(//
            PR_RESOURCE_INFO, //
            InteropCore.PN_CLONE //
            );

    public static final PropertyRequest PR_TASK_STATE_INFO = new PropertyRequest(//
            InteropUtilities.PN_TASK_ID, //
            PN_CM_STATUS, //
            PN_DURATION //
            );

    public static final PropertyRequest PR_UCM_METADATA_INFO = new PropertyRequest(//

            PR_RESOURCE_INFO, //
            PR_TASK_STATE_INFO, //

            PN_REQUIRES_UCM_METADATA, //
            PN_TRACKS_UCM_METADATUM, //
            PN_IMPORTER_ENTRY, //

            PN_CM_DEPENDS_ON_TASKS, //

            InteropCore.PN_CLONE //
            );

    public static final PropertyRequest PR_IMPORTER_ENTRY = new PropertyRequest( //
            PN_IMPORTER_ENTRY //
            );

    /**
     * Includes the stream target, the component root version and the activity version list, so
     * executeTask can import any of these kinds.
     */
    private static final PropertyRequest PR_RESOURCE_TO_IMPORT_INFO = new PropertyRequest(//
            PR_RESOURCE_INFO, //

            Resource.COMMENT, //

            // activity, versionset and stream
            Stream.TARGET, //

            Component.ROOT_VERSION.nest( PR_RESOURCE_INFO ), //
            Activity.ACTIVITY_VERSION_LIST //

            );

    private static final PropertyRequest PR_RF_PATH = new PropertyRequest( //
            Configuration.ROOT_FOLDER.nest( Resource.PATHNAME_LOCATION ) //
            );

    /**
     * Init arg key used when looking up resources linked to imported objects.
     */
    public static final String IA_HAS_IMPORTED_OBJECT_INFO = "com.ibm.team.ucm_importer.HAS_OBJECT_LINKAGE_INFO"; //$NON-NLS-1$

    /**
     * When this init arg of the destination provider is set to true, tasks are not created
     * directly in their initial state.
     */
    public static final String IA_TASKS_REQUIRE_TRANSITION_ACTIONS = "com.ibm.team.ucm_importer.TASKS_REQUIRE_TRANSITION_ACTIONS"; //$NON-NLS-1$

    public static PropertyRequest PR_CONFIG_INFO = new PropertyRequest( //
            ControllableResource.CONFIGURATION.nest( //
                    PR_RESOURCE_INFO, //
                    Version.VERSION_HISTORY.nest( //
                            PR_RESOURCE_INFO, //
                            VersionHistory.ROOT_VERSION.nest( PR_RESOURCE_INFO ) ) ) //
            );

    public static PropertyRequest PR_BCF_INFO = new PropertyRequest( //
            PR_RESOURCE_INFO, //
            ControllableResource.VERSION_HISTORY, //
            PR_CONFIG_INFO //
            );

    public static PropertyRequest PR_WORKSPACE_INFO = new PropertyRequest( //
            Workspace.BASELINE_CONTROLLED_FOLDER_LIST.nest( PR_BCF_INFO ) //
            );

    public static PropertyRequest PR_SRC_STREAM_INFO = new PropertyRequest( //
            PR_RESOURCE_INFO, //
            Stream.WORKSPACE.nest( PR_WORKSPACE_INFO ) //
            );

    /**
     * Init arg of the destination provider that turns on additional assertions.
     */
    public static final String IA_ADDITIONAL_ASSERTIONS_ENABLED = "com.ibm.team.interop.ADDITIONAL_ASSERTIONS_ENABLED"; //$NON-NLS-1$

    /**
     * Upper bound on the execute/unblock rounds of one import operation.
     */
    static final int SANITY_MAX = 500;

    /**
     * Successors and sub-baselines are read for ordering the baselines of one component.
     */
    public static final PropertyRequest PR_BASELINE_INFO = new PropertyRequest( //
            Version.VERSION_HISTORY, //
            Resource.DISPLAY_NAME, //
            Baseline.SUCCESSOR_LIST, //
            Baseline.SUB_BASELINE_LIST //
            );

    public static final PropertyRequest PR_CHANGED_VERSIONS_ACT = new PropertyRequest( //
            PR_RESOURCE_INFO, //
            Version.ACTIVITY.nest( PR_RESOURCE_INFO , Resource.CREATION_DATE ), //
            Resource.CREATION_DATE, //
            Version.VERSION_HISTORY //
            );

    public static final PropertyRequest PR_ACTIVITY_INFO_VERS_LIST_INFO = new PropertyRequest( //
            PR_RESOURCE_INFO, //
            Resource.CREATION_DATE, //
            Activity.ACTIVITY_VERSION_LIST //
            );

    /**
     * Duration value that marks a task as blocked.
     */
    public static final Long IS_BLOCKED_VALUE = 28800000L;

    /**
     * Duration value that marks a task as unblocked.
     */
    public static final Long IS_UNBLOCKED_VALUE = -1L;

    public static final PropertyRequest PR_CI_DN_CLONE = new PropertyRequest( //
            ControllableResource.CHECKED_IN.nest( Baseline.DISPLAY_NAME , InteropCore.PN_CLONE ) //
            );

    public static final PropertyRequest PR_TGT_COMPONENT_INFO = new PropertyRequest( //
            Component.ROOT_VERSION, //
            PR_RESOURCE_INFO //
            );

    /**
     * The provider of the UCM side. Its init args hold the source stream and workspace locations.
     */
    private WorkspaceProvider _sourceProvider;

    /**
     * The provider of the import target. Its init args hold the importer task location and the
     * import options.
     */
    private WorkspaceProvider _destinationProvider;

    /**
     * The state Id, keeps track of result vs input state and prevents overwrites.
     */
    private int _stateId;

    /**
     * The state of this integration.
     */
    private InteropStreamState _state;

    /**
     * Statistics for this import.
     */
    private SyncStats _stats;

    /**
     * Default when the destination provider has no IA_ADDITIONAL_ASSERTIONS_ENABLED init arg.
     */
    private boolean additionalAssertionsEnabled = false;

    UcmImporter( final WorkspaceProvider sourceProvider , final WorkspaceProvider destinationProvider , final int stateId , final InteropStreamState state )
      {
        super();
        _sourceProvider = sourceProvider;
        _destinationProvider = destinationProvider;
        _stateId = stateId;
        _state = state;
        // Statistics start empty for each importer instance and are not part of the serialized
        // state.
        _stats = new SyncStats();
      }

    public WorkspaceProvider sourceProvider()
      {
        return _sourceProvider;
      }

    public WorkspaceProvider destinationProvider()
      {
        return _destinationProvider;
      }

    /**
     * Use this to create an importer in its initial state. The import is scoped by the origin
     * component of the source stream.
     * 
     * @param destinationProvider
     *            For wvcm calls, specifies what wvcm provider to use for this import.
     * @param sourceStream
     *            Stream that is the source of this import.
     * @return newly created importer
     */
    public static UcmImporter newUcmImporter( final WorkspaceProvider destinationProvider , Stream sourceStream , final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        // The nested request reads only the display name of the origin component.
        sourceStream = (Stream) sourceStream.doReadProperties( f.nest( PR_ORIGIN_DN , 10 ) );
        // The origin component becomes the scope resource, so one importer exists per origin
        // component.
        final Component pvob = sourceStream.getProperty( PN_UCM_ORIGIN );
        return newUcmImporter( sourceStream , pvob , destinationProvider , f.nest( 99 ) );
      }

    /**
     * Creates the importer task for the given scope resource and returns the importer read from
     * it. Throws an exception if an importer task for this scope already exists.
     * 
     * @param sourceStream
     * @param sourceScopeResource
     * @param destinationProvider
     * @return newly created importer
     * @throws WvcmException
     */
    public static UcmImporter newUcmImporter( final Stream sourceStream , //
            final Resource sourceScopeResource , //
            final WorkspaceProvider destinationProvider , //
            final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );

        final WorkspaceProvider sourceProvider = sourceStream.workspaceProvider();

        // The flags are set in the init args before those init args are serialized into the
        // importer task below.
        setHasCloneInfo( sourceProvider.initArgs() , false );
        setHasCloneInfo( destinationProvider.initArgs() , true );

        // One importer task per scope resource: the lookup matches on the scope resource Id held
        // in the tracking property.
        final Task destResourceQuery = destinationProvider.buildProxy( Task.class , destinationProvider.rootLocation() );
        final String scopeString = sourceScopeResource.getResourceIdentifier();
        destResourceQuery.setProperty( PN_UCM_IMPORTER_CLONE , scopeString );
        Task destTask = (Task) destResourceQuery.doFind( f.nest( PR_TASK_ID , 30 ) );
        // A second importer for the same scope is refused with CANNOT_OVERWRITE. The id of the
        // existing task is put into the message.
        if ( destTask != null ) throw new WvcmException( //
                NLS.bind( UcmImporterMessages.UcmImporter_ERROR_OVERWRITE_IMPORTER , destTask.getProperty( InteropUtilities.PN_TASK_ID ) ) , //
                destTask , //
                WvcmException.ReasonCode.CANNOT_OVERWRITE );

        // no importer task exists for this scope yet, create one
        destTask = destinationProvider.task( destinationProvider.rootLocation() );
        destTask.setDisplayName( NLS.bind( UcmImporterMessages.UcmImporter_NAME_TASK_INITIAL , sourceScopeResource.getDisplayName() ) );
        // The task is created before the workspace setup below. If that setup fails, the task
        // exists without PN_UCM_IMPORTER, and the next call for this scope is refused.
        destTask = destTask.doCreateGeneratedResource( f.nest( 50 ) );

        // Must come before getSourceWorkspace. The stream location and, for a new workspace, the
        // workspace location are both in the source init args that are serialized at the property
        // write below.
        setSourceStreamInitArg( sourceProvider.initArgs() , sourceStream );
        final Workspace sourceWorkspace = getSourceWorkspace( sourceStream , f.nest( 60 ) );

        // Brings the source workspace up to date with the source stream before the first import.
        sourceWorkspace.doUpdate( makeList( sourceStream ) , f.nest( 61 ) );

        // The importer task tracks the scope resource. It is not given the stream tag that
        // tasksInState filters on.
        destTask.setProperty( PN_UCM_IMPORTER_CLONE , scopeString );
        // The initial state id is 0. getUcmImporter below reads it back, so the returned importer
        // matches the stored metadata.
        destTask.setProperty( PN_UCM_IMPORTER , unparseUcmImporter( sourceProvider , destinationProvider , 0 , InteropStreamState.OK ) );

        destTask.doWriteProperties( f.nest( 70 ) );

        destTask = (Task) destTask.doReadProperties( f.nest( PR_TASK_ID , 80 ) );

        // A missing task id only suppresses the progress message. It does not fail the creation.
        final String taskId = tryGetProperty( destTask , InteropUtilities.PN_TASK_ID );
        if ( taskId != null ) f.notifyActive( NLS.bind( UcmImporterMessages.UcmImporter_MSG_TASK_CREATION , destTask.getProperty( InteropUtilities.PN_TASK_ID ) ) );

        return getUcmImporter( destTask , f.nest( 100 ) );
      }

    /**
     * Reads the source stream whose location is kept in the init args of the source provider.
     * 
     * @return the source stream
     * @throws WvcmException
     */
    Stream getSourceStream( final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        final String thatStreamPath = getSourceStreamPath();

        final Stream proxy = _sourceProvider.stream( _sourceProvider.location( thatStreamPath ) );
        return (Stream) proxy.doReadProperties( f );
      }

    public String getSourceStreamPath()
      {
        // This key is the one written by setSourceStreamInitArg. A provider without it cannot
        // resolve the source stream.
        final String path = _sourceProvider.initArgs().get( "com.ibm.team.interop.OTHER_STREAM_LOCATION" ); //$NON-NLS-1$
        if ( path == null ) throw new IllegalStateException( "UcmImporter" + " should be initialized with the source stream, but its path is null" ); //$NON-NLS-1$ //$NON-NLS-2$
        return path;
      }

    public static void setSourceStreamInitArg( final Map< String , String > initArgs , final Stream source ) throws WvcmException
      {
        initArgs.put( "com.ibm.team.interop.OTHER_STREAM_LOCATION" , source.location().string() ); //$NON-NLS-1$
      }

    static void setSourceWorkspaceInitArg( final Map< String , String > initArgs , final Workspace ws ) throws WvcmException
      {
        initArgs.put( "com.ibm.rational.wvcm.WORKSPACE_LOCATION" , ws.location().string() ); //$NON-NLS-1$
      }

    /**
     * Find the Source workspace, i.e. the workspace that is the only source of UCM change sets to
     * be sent over. This workspace is specific to each import.
     * 
     * @return source workspace for import operations
     * @throws WvcmException
     */
    public Workspace getSourceWorkspace( final Feedback feedback ) throws WvcmException
      {
        return getSourceWorkspace( getSourceStream( feedback ) , feedback );
      }

    /**
     * Reads the source workspace named in the source provider's init args, or creates one on the
     * source stream and records it there.
     */
    private static Workspace getSourceWorkspace( final Stream srcStream , final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        final WorkspaceProvider srcP = srcStream.workspaceProvider();
        final String thatWorkspacePath = srcP.initArgs().get( "com.ibm.rational.wvcm.WORKSPACE_LOCATION" ); //$NON-NLS-1$
        // No recorded workspace: a new one is created on the stream. Its location is recorded in
        // the source init args so later calls reuse it.
        if ( thatWorkspacePath == null )
          {
            final Workspace result = InteropUtilities.createWorkspace( //
                    "UcmImporter" , //$NON-NLS-1$
                    false , //
                    srcStream , //
                    f );
            // The location only reaches the importer task when the init args are serialized again,
            // for example by updateUCMImporterMetadata.
            setSourceWorkspaceInitArg( srcP.initArgs() , result );
            return result;
          }

        final Workspace proxy = srcP.workspace( srcP.location( thatWorkspacePath ) );
        return (Workspace) proxy.doReadProperties( f );
      }

    /**
     * The flag can be overridden by an init arg of the destination provider, to set testing
     * options.
     * 
     * @return the state of are more assertions enabled
     */
    protected boolean additionalAssertionsEnabled()
      {
        boolean result = additionalAssertionsEnabled;
        // The init arg, when present, overrides the field. Boolean.valueOf gives true only for
        // "true" in any case; any other value gives false.
        if ( _destinationProvider.initArgs().containsKey( IA_ADDITIONAL_ASSERTIONS_ENABLED ) ) result = Boolean.valueOf( _destinationProvider.initArgs().get( IA_ADDITIONAL_ASSERTIONS_ENABLED ) );
        return result;
      }

    /**
     * Read the UcmImporter state from WvcmProperty PN_UCM_IMPORTER.
     * 
     * @param importerTask
     *            task that exists on the destination provider's server and holds the importer
     *            metadata.
     * @return State read from the importerTask view of the server.
     */
    public static UcmImporter getUcmImporter( final Task importerTask , final Feedback feedback ) throws WvcmException
      {
        final String ucmImporterMetadata = doReadProperty( importerTask , PN_UCM_IMPORTER , feedback );

        UcmImporter importer = null;

        JSONObject root = null;
        try
          {
            // Any failure in this block is wrapped as FORBIDDEN with the reading-metadata message,
            // including a missing key, a cast failure and the version check below.
            root = JSONObject.parse( new StringReader( ucmImporterMetadata ) );
            final int ver = Integer.parseInt( root.get( JSON_VER ).toString() );
            // Only formats newer than this code are rejected. Version 1, and any lower number, is
            // accepted.
            if ( KNOWN_HIGHEST_FORMAT_VERSION < ver ) throw new RuntimeException(
                    //
                    NLS.bind( //
                            UcmImporterMessages.UcmImporter_ERROR_METADATA_VERSION_MISMATCH ,
                            KNOWN_HIGHEST_FORMAT_VERSION ) );
            final InteropStreamState state = InteropStreamState.valueOf( root.get( JSON_STATE ).toString() );
            final int stateId = Integer.parseInt( root.get( JSON_STATE_ID ).toString() );

            final JSONObject providers = (JSONObject) root.get( JSON_PROVIDERS );

            final JSONObject destProvider = (JSONObject) providers.get( JSON_DEST_PROVIDER );
            final JSONObject sourceProvider = (JSONObject) providers.get( JSON_SOURCE_PROVIDER );

            final String thisProviderPath = (String) destProvider.get( JSON_PROVIDER_PATH );
            final String thatProviderPath = (String) sourceProvider.get( JSON_PROVIDER_PATH );

            // The init args are copied into a mutable HashMap, because the provider's init args
            // are changed later, for example by updateDestInitArgs.
            final Map< String , String > thisProviderInitArgs = new HashMap< String , String >( //
                    (Map< String , String > ) destProvider.get( JSON_PROVIDER_INITARGS ) );
            // The location of the task the metadata came from is always re-added, so
            // destinationImporterTask finds the same task.
            thisProviderInitArgs.put( IA_UCM_IMPORTER_WI_LOC_STR , importerTask.location().string() );

            final Map< String , String > thatProviderInitArgs = new HashMap< String , String >( //
                    (Map< String , String > ) sourceProvider.get( JSON_PROVIDER_INITARGS ) );

            final WorkspaceProvider thisP = (WorkspaceProvider) PluginProviderFactory.pluginCreateProvider( thisProviderPath , null , thisProviderInitArgs );
            final WorkspaceProvider thatP = (WorkspaceProvider) PluginProviderFactory.pluginCreateProvider( thatProviderPath , null , thatProviderInitArgs );

            // The JSON "source" provider becomes the first argument, matching the constructor's
            // source-then-destination order.
            importer = new UcmImporter( thatP , thisP , stateId , state );
            return importer;
          }
        catch ( final Exception ioe )
          {
            throw new WvcmException( //
                    UcmImporterMessages.UcmImporter_ERROR_READING_METADATA , //
                    WvcmException.ReasonCode.FORBIDDEN , //
                    ioe );
          }
      }

    /**
     * Serializes the importer state to the JSON string stored in PN_UCM_IMPORTER. This method
     * should not be used by an external client.
     * 
     * @return JSON representation of the given importer state.
     */
    public static String unparseUcmImporter( //
            final WorkspaceProvider sourceProvider , //
            final WorkspaceProvider destinationProvider , //
            final int stateId , //
            final InteropStreamState state//
            ) throws WvcmException
      {
        final JSONObject thisInitArgs = new JSONObject();
        thisInitArgs.putAll( destinationProvider.initArgs() );
        // The task location is not stored, because getUcmImporter puts it back from the location
        // of the task the metadata is read from.
        thisInitArgs.remove( IA_UCM_IMPORTER_WI_LOC_STR );

        final JSONObject thisProvider = new JSONObject();
        // The canonical class name is stored so getUcmImporter can recreate the provider through
        // PluginProviderFactory. The class therefore needs a canonical name that the factory can
        // load.
        thisProvider.put( JSON_PROVIDER_PATH , destinationProvider.getClass().getCanonicalName() );
        thisProvider.put( JSON_PROVIDER_INITARGS , thisInitArgs );

        final JSONObject thatInitArgs = new JSONObject();
        thatInitArgs.putAll( sourceProvider.initArgs() );

        final JSONObject thatProvider = new JSONObject();
        thatProvider.put( JSON_PROVIDER_PATH , sourceProvider.getClass().getCanonicalName() );
        thatProvider.put( JSON_PROVIDER_INITARGS , thatInitArgs );

        final JSONObject providers = new JSONObject();
        providers.put( JSON_DEST_PROVIDER , thisProvider );
        providers.put( JSON_SOURCE_PROVIDER , thatProvider );

        final JSONObject root = new JSONObject();
        // All numbers are stored as strings. For example: version "1", state "OK", stateId "0".
        // getUcmImporter reads them back with toString and Integer.parseInt.
        root.put( JSON_VER , String.valueOf( KNOWN_HIGHEST_FORMAT_VERSION ) );
        root.put( JSON_STATE , state.toString() );
        root.put( JSON_STATE_ID , String.valueOf( stateId ) );
        root.put( JSON_PROVIDERS , providers );

        return root.toString();

      }

    /**
     * Serializes the state of this importer to the JSON string stored in PN_UCM_IMPORTER.
     * 
     * @return JSON representation of this importer.
     */
    public String unparseUcmImporter() throws WvcmException
      {
        return unparseUcmImporter( _sourceProvider , _destinationProvider , _stateId , _state );
      }

    /**
     * Increments the state id and writes the in-memory state of this importer into the importer
     * task. The task must exist, otherwise an exception is thrown.
     */
    public void updateUCMImporterMetadata( final Feedback feedback ) throws WvcmException
      {
        // The id is incremented before serializing, so the stored id is one past the id this
        // importer reserved with. Other in-memory importers holding the old id then fail in
        // reserveImporterTask.
        this._stateId++;
        final String ucmImporterMetadata = unparseUcmImporter();
        // Only a proxy is built from the location init arg. It is never read, so writing the
        // property replaces whatever the server holds.
        final Task task = destinationImporterTask();
        task.setProperty( PN_UCM_IMPORTER , ucmImporterMetadata );
        task.doWriteProperties( feedback );
      }

    public Task destinationImporterTask() throws WvcmException
      {
        final String workItemLoc = destinationProvider().initArgs().get( IA_UCM_IMPORTER_WI_LOC_STR );
        // IA_UCM_IMPORTER_WI_LOC_STR is put into the init args by getUcmImporter, so this works
        // only for importers read from their task.
        final Task task = destinationProvider().task( destinationProvider().location( workItemLoc ) );
        return task;
      }

    /**
     * Merges the given init args into the destination provider and stores them in the importer
     * task while the task is reserved.
     * 
     * @param newInitArgs
     *            parameters to be adjusted.
     * @param feedback
     * @throws WvcmException
     */
    public void updateDestInitArgs( final Map< String , String > newInitArgs , final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        // The new init args are merged and written only while the lock is held. The unreserve in
        // finally runs even if the write fails.
        reserveImporterTask( f.nest( 25 ) );
        try
          {
            // putAll overwrites keys that already exist. Keys not in newInitArgs keep their
            // values.
            _destinationProvider.initArgs().putAll( newInitArgs );
            updateUCMImporterMetadata( f.nest( 50 ) );
          }
        finally
          {
            unreserveImporterTask( f.nest( 100 ) );
          }
      }

    /**
     * Merges the given init args into the source provider and stores them in the importer task
     * while the task is reserved.
     * 
     * @param newInitArgs
     *            parameters to be adjusted.
     * @param feedback
     * @throws WvcmException
     */
    public void updateSourceInitArgs( final Map< String , String > newInitArgs , final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        reserveImporterTask( f.nest( 25 ) );
        try
          {
            final String currentStreamInitArg = getSourceStreamPath();
            if ( !currentStreamInitArg.equals( newInitArgs.get( "com.ibm.team.interop.OTHER_STREAM_LOCATION" ) ) ) //$NON-NLS-1$
              {
                // we may be called here to setup an adjusted source stream by lots of additional
                // config params
              }
            // The source stream location may be replaced here. Later calls then resolve a
            // different source stream and workspace.
            _sourceProvider.initArgs().putAll( newInitArgs );
            updateUCMImporterMetadata( f.nest( 50 ) );
          }
        finally
          {
            unreserveImporterTask( f.nest( 100 ) );
          }
      }


    /**
     * Removes the lock property from the importer task. A failure is reported as a warning.
     */
    void unreserveImporterTask( final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        final Task task = destinationImporterTask();
        try
          {
            task.removeProperty( PN_UCM_IMPORTER_LOCKED );
            task.doWriteProperties( f.nest( 100 ) );
          }
        catch ( final Exception e )
          {
            // An unreserve failure is only a warning, so the lock property may stay on the task.
            // Later reserveImporterTask calls then fail with CONFLICT.
            f.notifyWarning( UcmImporterMessages.UcmImporter_ERROR_COULD_NOT_UNRESERVE );
          }
      }


    /**
     * Reserves the importer task for this importer by setting its lock property. Fails if the
     * state id stored on the server differs from this importer's or if the task is already locked.
     */
    void reserveImporterTask( final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        final Task task = destinationImporterTask();

        final UcmImporter currentImporter = refresh( f.nest( 50 ) );
        // Optimistic check: each metadata write increments the state id. An importer read before
        // another one wrote cannot reserve the task and must refresh first.
        if ( this._stateId != currentImporter._stateId ) throw new WvcmException( //
                UcmImporterMessages.UcmImporter_ERROR_OVERWRITE_METADATA , //
                WvcmException.ReasonCode.PROPERTY_OVERWRITE_FORBIDDEN //
                );

        // initProperty is used instead of setProperty. If the lock property is already present,
        // the write fails with CANNOT_OVERWRITE instead of silently taking over the lock.
        task.initProperty( PN_UCM_IMPORTER_LOCKED , TRUE_STRING );


        try
          {
            task.doWriteProperties( f.nest( 100 ) );
          }
        catch ( final WvcmException e )
          {
            // CANNOT_OVERWRITE here means another importer holds the lock. It is reported as
            // CONFLICT. Any other failure is rethrown unchanged.
            if ( e.getReasonCode().equals( WvcmException.ReasonCode.CANNOT_OVERWRITE ) ) // conflict
            throw new WvcmException( //
                    f.format( UcmImporterMessages.UcmImporter_ERROR_LOCKED_METADATA , task ) , //
                    WvcmException.ReasonCode.CONFLICT , //
                    e );

            throw e;
          }
      }

    /**
     * Retrieve new state from server and return it
     * 
     * @return this if the state id is unchanged, otherwise the importer read from the server.
     */
    public UcmImporter refresh( final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        final UcmImporter result = getUcmImporter( destinationImporterTask() , f.nest( 50 ) );

        // When the ids match, this importer is kept. Any in-memory changes not yet written are not
        // replaced by the server copy.
        if ( result._stateId == this._stateId )
          return this;
        // Progress is reported complete only when a newer state was read.
        f.notifyPercentComplete( 100 );
        return result;
      }

    public SyncStats getImportStats()
      {
        return _stats;
      }

    /**
     * @return Returns the state.
     */
    public InteropStreamState get_state()
      {
        return _state;
      }

    /**
     * @param state
     *            The state to set.
     */
    private void set_state( final InteropStreamState state )
      {
        this._state = state;
      }

    private void internalSetImportState( final InteropStreamState state , final Feedback f ) throws WvcmException
      {
        // The state change is only persisted together with an incremented state id.
        set_state( state );
        updateUCMImporterMetadata( f );
      }

    public void setImportPending( final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        reserveImporterTask( f.nest( 25 ) );
        try
          {
            internalSetImportState( InteropStreamState.OPERATION_PENDING , f.nest( 50 ) );
          }
        finally
          {
            unreserveImporterTask( f.nest( 100 ) );
          }
      }

    public void setImportFailed( final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        reserveImporterTask( f.nest( 40 ) );
        try
          {
            internalSetImportState( InteropStreamState.OPERATION_ERROR , f.nest( 60 ) );
          }
        finally
          {
            unreserveImporterTask( f.nest( 100 ) );
          }
      }

    private void setInteropStreamState( final Throwable e ) throws WvcmException
      {
        // Non-Wvcm failures are recorded as OPERATION_ERROR and rethrown as a FORBIDDEN
        // WvcmException that carries the cause.
        if ( !( e instanceof WvcmException ) )
          {
            set_state( InteropStreamState.OPERATION_ERROR );
            throw new WvcmException( "Runtime Error" , null , ReasonCode.FORBIDDEN , e ); //$NON-NLS-1$
          }
        final WvcmException we = (WvcmException) e;
        switch ( we.getReasonCode() )
          {
            // Cancellation is not rethrown, so the caller sees a normal return and reads the
            // canceled state from the metadata.
            case ABORTED:

              set_state( InteropStreamState.OPERATION_CANCELED );
              break;

            default:
              set_state( InteropStreamState.OPERATION_ERROR );
              throw we;
          }
      }

    /**
     * Runs one import pass: builds the metadata map from the source stream, creates the missing
     * tasks and executes tasks until none are executable or can be unblocked. The importer task is
     * reserved for the duration of the operation.
     * 
     * @param feedback
     * @throws WvcmException
     */
    public void doOperation( final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        // Reserving, the final metadata write and unreserving use a feedback that takes no share
        // of the progress, so the numbered shares below cover only the import work.
        final Feedback nowork = f.nest();

        // Clear the caches to limit memory usage.
        _destinationProvider.clearCache( null );
        _sourceProvider.clearCache( null );

        // Reserving fails if another importer wrote the metadata since this one was read, or if it
        // holds the lock. In that case nothing below runs and the finally block is not reached.
        reserveImporterTask( nowork );
        try
          {
            // This state is only in memory until the finally block writes the metadata. Other
            // readers keep seeing the previous state while the import runs.
            set_state( InteropStreamState.OPERATION_ACTIVE );
            final Stream sourceStream = getSourceStream( f.nest( 1 ) );

            Workspace sourceWorkspace = getSourceWorkspace( f.nest( 2 ) );
            // The source workspace is brought up to date with the source stream first, because
            // makeMap reads the baseline-controlled folders of this workspace.
            sourceWorkspace = sourceWorkspace.doUpdate( makeList( sourceStream ) , f.nest( 3 ) );

            // The whole map is dumped into the feedback between <map> and </map> markers, so a log
            // shows what the tasks were built from.
            final UcmImporterMetadataMap map = makeMap( sourceStream , sourceWorkspace , f.nest( 10 ) );
            f.notifyCompleted( "<map>\n" ); //$NON-NLS-1$
            f.notifyCompleted( map.toJSON().toString( true ) );
            f.notifyCompleted( "</map>" ); //$NON-NLS-1$

            // Tasks already present are reused, so running the operation again creates only the
            // tasks for new UCM objects.
            final List< Task > createdTasks = createTasks( map , f.nest( 12 ) );
            final int createdTasksCount = createdTasks.size();
            f.notifyCompleted( f.format( UcmImporterMessages.UcmImporter_MSG_TASK_CREATED , String.valueOf( createdTasksCount ) ) );

            List< Task > unblockedTasks = Collections.emptyList();
            int i = 1;
            // The first query runs before the loop. Each round then re-queries, because executing
            // tasks changes which ones are executable.
            ResourceList< Task > executableTasks = executableTasks( f.nest( PR_UCM_METADATA_INFO , 15 ) );

            // Each round runs the executable tasks. Only when none are left does it unblock tasks
            // whose dependencies are met. The loop ends when a round unblocks nothing, or after
            // SANITY_MAX rounds.
            do
              {
                final int progress = LP( 90 , i , SANITY_MAX , 5 , 90 );
                final List< Task > executedTasks = executeTasks( sourceWorkspace , executableTasks , f.nest( progress + 1 ) );
                final int executedTasksCount = executedTasks.size();
                f.notifyCompleted( f.format( UcmImporterMessages.UcmImporter_MSG_TASK_EXECUTED , String.valueOf( executedTasksCount ) ) );

                executableTasks = executableTasks( f.nest( PR_UCM_METADATA_INFO , progress + 2 ) );
                // The unblock step is skipped while executable tasks remain, so tasks are
                // unblocked only after everything currently runnable has run.
                if ( executableTasks.isEmpty() )
                  {
                    unblockedTasks = unblockTasksWithDepsMet( f.nest( PR_UCM_METADATA_INFO , progress + 3 ) );
                    final int unblockedTasksCount = unblockedTasks.size();
                    f.notifyCompleted( f.format( UcmImporterMessages.UcmImporter_MSG_TASK_UNBLOCKED , String.valueOf( unblockedTasksCount ) ) );
                    // Normal exit: nothing is executable and nothing could be unblocked. After a
                    // break, i is at most SANITY_MAX, so the warning below is skipped.
                    if ( unblockedTasksCount == 0 ) break;
                    // The query result is empty at this point, so the next round executes exactly
                    // the tasks just unblocked.
                    executableTasks.addAll( unblockedTasks );
                  }

              }
            while ( ++i <= SANITY_MAX );

            // !!! sanity max reached, unexpected
            if ( i > SANITY_MAX )
              {
                // Reached only when all rounds ran without a break. For example, after 500 rounds
                // ++i makes i 501. A task that keeps going back to its initial state, such as one
                // for an unsupported source class, leads here.
                executableTasks = executableTasks( f.nest( 91 ) );
                final List< Task > blockedTasks = blockedTasks( f.nest( 92 ) );

                final String warning = f.format( UcmImporterMessages.UcmImporter_WARN_SANITY_MAX_REACHED , String.valueOf( i ) , executableTasks.size() , blockedTasks.size() );
                f.notifyWarning( warning );
              }

            // Reached when the loop exits normally or ends at SANITY_MAX. In both cases the
            // persisted state becomes OK.
            set_state( InteropStreamState.OK );
          }
        catch ( final Throwable e )
          {
            // An ABORTED WvcmException is recorded as OPERATION_CANCELED and not rethrown, so a
            // cancelled import returns normally. Every other Throwable is recorded as
            // OPERATION_ERROR and rethrown.
            setInteropStreamState( e );
          }
        finally
          {
            try
              {
                // The state, including an error or cancel state set in the catch block, is written
                // even when the import failed. A failure of this write is only a warning, so the
                // original exception is not masked.
                updateUCMImporterMetadata( nowork );
              }
            catch ( final Exception e )
              {
                final String warning = UcmImporterMessages.UcmImporter_ERROR_IMPORTER_METADATA_UPDATE_FAILED;
                f.notifyWarning( warning );
              }
            // Always runs last, so the lock property is removed after the final metadata write
            // that increments the state id.
            unreserveImporterTask( nowork );
            f.notifyPercentComplete( 100 );
          }
      }

    /**
     * Builds the metadata map for the stream from the baseline controlled folders of the given
     * workspace, which should be up to date with the stream.
     * 
     * @param stream
     * @param ws
     * @return map entry
     * @throws WvcmException
     */
    public static UcmImporterMetadataMap makeMap( final Stream stream , final Workspace ws , final Feedback feedback ) throws WvcmException
      {
        // The workspace must be up to date with the stream. Its baseline-controlled folders define
        // the configurations that are imported.
        Assert.isNotNull( ws , "workspace argument must not be null" );
        final Feedback f = fb( feedback );

        final UcmImporterMetadataMap result = new UcmImporterMetadataMap();

        Stream updatedStream = (Stream) stream.doReadProperties( PR_RESOURCE_TO_IMPORT_INFO );
        // Components shared by several folders are keyed by Id, so each is added once.
        final Map< String , ComponentEntry > componentEntries = new HashMap< String , ComponentEntry >();
        final List< ActivityEntry > activityEntries = new ArrayList< ActivityEntry >();

        final String streamName = updatedStream.getDisplayName();
        final String streamResId = updatedStream.getResourceIdentifier();

        Workspace updatedWs = ws;
        updatedWs = (Workspace) updatedWs.doReadProperties( PR_WORKSPACE_INFO );

        final List< ControllableFolder > bcfs = updatedWs.getBaselineControlledFolderList();
        final List< ConfigurationEntry > configEntries = new ArrayList< ConfigurationEntry >( bcfs.size() );
        for ( final ControllableFolder bcf : bcfs )
          {
            final ConfigurationEntry entry = computeConfigurationEntry( //
                    updatedWs , //
                    updatedStream , //
                    bcf , //
                    componentEntries , //
                    activityEntries , //
                    f );
            configEntries.add( entry );
          }

        final StreamEntry s = new StreamEntry( streamResId , streamName , configEntries );

        // The stream entry is added with every component it uses.
        result.addStream( s , componentEntries.values() );

        result.addActivities( activityEntries );

        return result;
      }

    public static ConfigurationEntry computeConfigurationEntry( final Workspace ws , final Stream sourceStream , final ControllableFolder bcf , final Map< String , ComponentEntry > componentEntries , final List< ActivityEntry > activityEntries , final Feedback f ) throws WvcmException
      {

        final Configuration config = bcf.getConfiguration();
        final Component comp = (Component) config.getVersionHistory();
        final String compName = comp.getDisplayName();
        final String compResId = comp.getResourceIdentifier();
        final ComponentEntry componentEntry = new ComponentEntry( compResId , compName );
        // A later folder of the same component replaces the earlier entry under the same Id.
        componentEntries.put( compResId , componentEntry );

        final Baseline initialBaseline = (Baseline) comp.getRootVersion();
        final String baselineName = initialBaseline.getDisplayName();
        final BaselineEntry baselineEntry = new BaselineEntry( //
                initialBaseline.getResourceIdentifier() , //
                baselineName , //
                sourceStream.getResourceIdentifier() , compResId );

        // Appends activities to the shared list without removing duplicates across components.
        final List< TimelineEntry > timelineEntries = computeTimelineEntries( //
                sourceStream , comp , componentEntry , initialBaseline , //
                activityEntries , //
                f.nest( 10 ) );

        final VersionHistory bcfVH = bcf.getVersionHistory();

        final String configEntryName = computeConfigEntryName( baselineName , compName , sourceStream.getDisplayName() , f.nest( 20 ) );
        final ConfigurationEntry result = new ConfigurationEntry( //
                configEntryName , //
                componentEntry , //
                baselineEntry , //
                bcfVH.getResourceIdentifier() , //
                timelineEntries );
        return result;
      }

    protected static List< TimelineEntry > computeTimelineEntries( //
            final Stream sourceStream , //
            final Component sourceComponent , //
            final ComponentEntry componentEntry , //
            final Baseline initialBaseline , //
            final List< ActivityEntry > activityEntries , //
            final Feedback f ) throws WvcmException
      {

        final List< TimelineEntry > results = new ArrayList< TimelineEntry >();

        final String sourceStreamResId = sourceStream.getResourceIdentifier();
        final String sourceComponentResId = sourceComponent.getResourceIdentifier();

        // All baselines of the component in the source stream are ordered before consecutive pairs
        // are compared.
        List< Baseline > baselines = doFindAllBaselinesInStreamInComponent( sourceStream , sourceComponent , f.nest( PR_BASELINE_INFO , 10 ) );
        baselines = orderVersions( baselines );

        final int baselineCount = baselines.size();
        // starting with the initial baseline, the change sets between each pair of successive
        // baselines are computed from the activities added between them
        Baseline older = initialBaseline;
        int i = 0;
        for ( final Baseline newer : baselines )
          {
            i++;
            // baselineCount + 1 counts the final comparison against the stream. For 3 baselines
            // there are 4 comparisons.
            final List< TimelineEntry > someResults = report2TimelineEntries( //
                    sourceStreamResId , //
                    older , //
                    newer , //
                    sourceComponentResId , //
                    activityEntries , //
                    f.nest( LP( 20 , i , baselineCount + 1 , 20 , 80 ) ) );
            results.addAll( someResults );
            f.notifyActive( f.format( "added {0} activity tasks" , someResults.size() ) );

            // The initial baseline already belongs to the configuration entry, so it gets no
            // timeline entry.
            if ( !newer.equals( initialBaseline ) )
              {
                final String name = newer.getDisplayName();
                final BaselineEntry e = new BaselineEntry( //
                        newer.getResourceIdentifier() , //
                        name , sourceStreamResId , //
                        sourceComponentResId );
                results.add( e );
                f.notifyActive( f.format( "added task for baseline: {0}" , name ) );
              }
            older = newer;
          }

        // from the last baseline to the current state (UCM Stream state)
        final List< TimelineEntry > someResults = report2TimelineEntries( //
                sourceStreamResId , //
                older , //
                sourceStream , //
                sourceComponentResId , //
                activityEntries , //
                f.nest( 90 ) );
        // Activities delivered after the last baseline form the tail of the timeline.
        results.addAll( someResults );
        f.notifyActive( f.format( "added {0} activity tasks" , someResults.size() ) );

        return results;

      }

    private static final CompareFlag[] CF_NEW_ACT = new CompareFlag[] { CompareFlag.NEW_ONLY , CompareFlag.ACTIVITIES };

    private static List< TimelineEntry > report2TimelineEntries( //
            final String sourceStreamResId , //
            final Baseline older , //
            final VersionSet newer , //
            final String sourceComponentResId , //
            final List< ActivityEntry > activityEntries , //
            final Feedback f ) throws WvcmException
      {
        final List< TimelineEntry > results = new ArrayList< TimelineEntry >();

        // Only activities that are new in the newer set, fully or partly added, become change
        // sets.
        final ResponseIterator< CompareReport > report = older.doCompareReport( //
                newer , //
                CF_NEW_ACT , //
                f.nest( PR_ACTIVITY_INFO_VERS_LIST_INFO , 10 ) );
        final List< Activity > srcActivities = computeActivityListSortedByCreationDate( report );
        int i = 0;
        for ( final Activity a : srcActivities )
          {
            final String resId = a.getResourceIdentifier();
            final ActivityEntry activityEntry = new ActivityEntry( resId , a.getDisplayName() );
            activityEntries.add( activityEntry );

            // The index restarts at 0 for each pair of baselines.
            final String changeSetName = f.format( UcmImporterMessages.UcmImporter_INFO_CHANGESET_NAME_PATTERN , i++ , activityEntry.name , resId );

            final ResourceList< Version > versionList = a.getActivityVersionList();
            final List< String > versionResIds = resourceIds( versionList );
            final ChangeSetEntry e = new ChangeSetEntry( //
                    changeSetName , //
                    activityEntry , //
                    sourceStreamResId , //
                    sourceComponentResId , //
                    versionResIds );
            results.add( e );
          }
        return results;
      }

    private static List< Activity > computeActivityListSortedByCreationDate( //
            final ResponseIterator< CompareReport > report ) throws WvcmException
      {
        final List< Activity > results = new ArrayList< Activity >();
        while ( report.hasNext() )
          {
            final CompareReport entry = report.next();
            if ( entry instanceof AddedActivity ) results.add( ( (AddedActivity) entry ).getActivity() );
            else if ( entry instanceof PartiallyAddedActivity ) results.add( ( (PartiallyAddedActivity) entry ).getActivity() );
          }
        return sortByCreationDate( results );
      }

    private static < T extends Resource > List< T > sortByCreationDate( final List< T > resources ) throws WvcmException
      {
        // An empty input gives an immutable empty list.
        if ( resources.isEmpty() ) return Collections.emptyList();
        final T aResource = resources.get( 0 );
        final Object cDate = aResource.lookupProperty( Resource.CREATION_DATE );
        // Creation dates are checked only on the first resource. If it was read without a date,
        // the list is returned unsorted.
        if ( cDate instanceof WvcmException ) return resources;
        // The input list is copied, so the caller's list keeps its order.
        final List< T > results = new ArrayList< T >( resources );
        Collections.sort( results , new ResourceCreationDateComparator() );
        return results;
      }

    public static String computeConfigEntryName( final String baselineName , final String compName , final String streamName , final Feedback f )
      {
        return f.format( UcmImporterMessages.UcmImporter_CONFIG_ENTRY_NAME , baselineName , compName , streamName );
      }

    public static void tryRemoveWorkspace( final Workspace w , final Feedback feedback )
      {
        final Feedback f = fb( feedback );
        if ( w != null ) try
          {
            w.doUnbindAll( null );
          }
        catch ( final WvcmException e )
          {
            // A workspace that is already gone is ignored. Other failures become warnings and are
            // never thrown.
            if ( !e.getReasonCode().equals( WvcmException.ReasonCode.NOT_FOUND ) ) //
              f.notifyWarning( f.format( UcmImporterMessages.UcmImporter_WARN_REMOVING_TEMP_WS_FAILED , e.getMessage() ) );
          }
        catch ( final Exception e )
          {
            f.notifyWarning( f.format( UcmImporterMessages.UcmImporter_WARN_REMOVING_TEMP_WS_FAILED , e.getMessage() ) );
          }
      }

    protected List< Task > createTasksForTests( boolean printMap , final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );

        final Stream sourceStream = getSourceStream( f.nest( 10 ) );

        Workspace ws = getSourceWorkspace( f.nest( 20 ) );
        ws = ws.doUpdate( makeList( sourceStream ) , f.nest( 30 ) );

        final UcmImporterMetadataMap map = makeMap( sourceStream , ws , f.nest( 40 ) );

        // The map is printed only when the caller passed its own feedback.
        if ( printMap && feedback != null )
          {
            f.notifyActive( "creating tasks from map:" ); //$NON-NLS-1$
            f.notifyActive( map.toJSON().toString( true ) );
          }

        final List< Task > tasks = createTasks( map , f );

        return tasks;
      }

    public List< Task > createTasks( final UcmImporterMetadataMap map , final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );
        final PropertyRequest p = f.getPropertyRequestForResult();

        // All tasks tagged with the source stream path are indexed by the UCM object they track.
        // Any entry whose Id is already present gets no new task.
        final List< Task > currentTasks = getAllTasks();

        final Map< String , Task > currentTasksByResId = new HashMap<String, Task>( currentTasks.size() );
        for ( Task task : currentTasks )
          {
            String sourceResId = InteropUtilities.getProperty( task , PN_TRACKS_UCM_METADATUM );
            currentTasksByResId.put( sourceResId , task );
          }

        // task creation step 1 - components
        // if a task is created for something that alread exists, don't re-create.
        final List< Task > results = createEntryTasks( currentTasksByResId , map.componentsByResId.values() , f.nest( p , 10 ) );

        // task creation step 2 - activities
        List< Task > activityTasks = createEntryTasks( currentTasksByResId , map.activities , f.nest( p , 20 ) );
        // Activities come before stream and configuration tasks. Change set tasks require their
        // activity, and configuration tasks require their stream and component.
        results.addAll( activityTasks );

        // task creation step 3 - create the item tracking the stream and the configuration tasks
        final List< Task > streamsRelatedTasks = createStreamRelatedTasks( currentTasksByResId , map.streams , f.nest( p , 90 ) );
        results.addAll( streamsRelatedTasks );

        return results;
      }


    private List< Task > createEntryTasks( final Map< String , Task > currentTasksByResId , //
            final Collection< ? extends Entry > entries , //
            final Feedback f ) throws WvcmException
      {
        final int count = entries.size();
        final List< Task > results = new ArrayList< Task >();
        int c = 0;
        for ( final Entry e : entries )
          {
            // Skipped entries do not advance c, while count includes them. With 10 entries of
            // which 4 exist, c runs from 1 to 6 out of 10.
            if ( currentTasksByResId.containsKey( e.resId ) ) continue;
            final PropertyRequest p = f.getPropertyRequestForResult();
            c++;
            final Task task = createTask( e /* entry */, null /* dependencies */, null, f.nest( p , LP( 10 , c , count , 10 , 90 ) ) );
            results.add( task );
          }
        return results;
      }


    /**
     * <p>
     * Create a task for each stream that does not have one yet, plus tasks for each of its
     * configurations and their timelines.
     * </p>
     */
    private List< Task > createStreamRelatedTasks( final Map< String , Task > currentTasksByResId , //
            List< StreamEntry > streams , //
            final Feedback f ) throws WvcmException
      {
        int streamCount = streams.size();
        final List< Task > results = new ArrayList< Task >( streamCount );

        int i = 0;
        for ( final StreamEntry streamEntry : streams )
          {
            i++;
            final int lp = LP( 10 , i , streamCount , 10 , 90 );

            // The stream task is created once, but the configuration tasks below are checked on
            // every run, because a stream can gain new timeline entries.
            if ( !currentTasksByResId.containsKey( streamEntry.resId ) )
              {
                final Task streamTask = createTask( streamEntry , null /* dependencies */, null, f.nest( f.getPropertyRequestForResult() , lp ) );
                results.add( streamTask );
              }

            for ( final ConfigurationEntry configurationEntry : streamEntry.configurations )
              {
                final List< Task > configTasks = createConfigurationTasks( currentTasksByResId , streamEntry , configurationEntry , f.nest( f.getPropertyRequestForResult() , lp + 1 ) );
                results.addAll( configTasks );
              }
          }
        return results;
      }

    private List< Task > createConfigurationTasks( final Map< String , Task > currentTasksByResId , //
            final UcmImporterMetadataMap.Entry streamEntry , //
            final ConfigurationEntry configurationEntry , //
            final Feedback f ) throws WvcmException
      {
        final List< Task > results = new ArrayList< Task >();

        // existing tasks were found at the start of createTasks
        final boolean configTaskAlreadyExists = currentTasksByResId.containsKey( configurationEntry.resId );


        // create configuration task objects
        final Task initialConfigTask = configTaskAlreadyExists ? currentTasksByResId.get( configurationEntry.resId ) : //
                createTask( //
                        configurationEntry //
                        // the entry
                        , Arrays.asList( streamEntry , configurationEntry.componentEntry ) //
                        // dependencies: the stream and the component must be imported first
                        , null //
                        , f.nest( f.getPropertyRequestForResult() , 10 ) );

        // A reused configuration task is not reported as created, but it still heads the chain of
        // timeline tasks below.
        if ( !configTaskAlreadyExists ) results.add( initialConfigTask );

        final int timelineSize = configurationEntry.timelineEntries.size();

        // Each timeline task depends on the task before it, starting with the configuration task.
        // This makes them run strictly in timeline order.
        Task previousTask = initialConfigTask;
        int i = 0;
        for ( final TimelineEntry entry : configurationEntry.timelineEntries )
          {
            final ResourceList< Task > dependsOnTaskList = makeList( previousTask );
            final boolean isChangeSetEntry = ( entry instanceof ChangeSetEntry );
            final ChangeSetEntry changeSetEntry = isChangeSetEntry ? (ChangeSetEntry) entry : null;
            List< ? extends Entry > requiredEntries = Collections.<UcmImporterMetadataMap.Entry> emptyList();
            // A change set also requires its activity to be imported, so the activity task must be
            // done before the change set runs.
            if ( changeSetEntry != null ) requiredEntries = Collections.singletonList( changeSetEntry.activityEntry );

            boolean taskAlreadyExists = currentTasksByResId.containsKey( entry.resId );
            Task existingTask = taskAlreadyExists ? currentTasksByResId.get( entry.resId ) : null;
            // An existing task is reused only if its stored requirements and dependencies list the
            // same Ids in the same order.
            if ( existingTask != null )
              {
                // we need to test that the lists match
                boolean requirementsMatch = listsMatch( requiredEntries , tryGetProperty( existingTask , PN_REQUIRES_UCM_METADATA ) );
                final boolean listsMatch = requirementsMatch && listsMatch( dependsOnTaskList , tryGetProperty( existingTask , PN_CM_DEPENDS_ON_TASKS ) );
                if ( !listsMatch )
                  {
                    if ( isChangeSetEntry )
                      {
                        // reuse the existing task if it is for the same component and the same
                        // number of versions
                        existingTask = (Task) existingTask.doReadProperties( PR_IMPORTER_ENTRY );
                        // the entry data as a JSON subtree
                        final JSONObject existingEntryJson = getEntryJson( existingTask );
                        // Mismatched change set tasks are still reused when the component and the
                        // number of versions agree, for example after the previous task in the
                        // chain was recreated.
                        final String existingEntryComponentResId = (String) existingEntryJson.get( FieldTags.COMPONENT.printedAs() );
                        final List< String > srcVerResIds = (List< String > ) existingEntryJson.get( FieldTags.VERSIONS.printedAs() );
                        taskAlreadyExists = Objects.equals( changeSetEntry.componentResId , existingEntryComponentResId ) && //
                                ( changeSetEntry.versionResIds.size() == srcVerResIds.size() );
                      }
                    else
                    taskAlreadyExists = false;
                  }
              }
            // i counts only created tasks, so the progress share follows creations rather than
            // timeline positions.
            final Task t = taskAlreadyExists ? existingTask : //
                    createTask( entry , requiredEntries , dependsOnTaskList , f.nest( f.getPropertyRequestForResult() , LP( 10 , ++i , timelineSize , 10 , 90 ) ) );
            // Only newly created tasks are returned. A reused task still becomes the dependency of
            // the next entry.
            if ( !taskAlreadyExists ) results.add( t );
            previousTask = t;
          }
        return results;
      }


    private boolean listsMatch( final List< ? extends Entry > expectedEntries , final List< String > actualResIds ) //
      {
        final int count = expectedEntries.size();
        // A missing property matches only when no entries are expected.
        if ( actualResIds == null ) return count == 0;
        if ( count != actualResIds.size() ) return false;

        int i = 0;
        final List< String > expectedResIds = resourceIdsFromEntryList( expectedEntries );
        for ( final String expected : expectedResIds )
          {
            // The comparison is positional: the same Ids in a different order do not match.
            if ( !expected.equals( actualResIds.get( i ) ) ) return false;
            i++;
          }
        // they are all match
        return true;
      }

    /**
     * The order of the dependency task Ids must match the stored list exactly.
     */
    private boolean listsMatch( final ResourceList< Task > expectedTasks , final List< String > actualResIds ) throws WvcmException
      {
        final int count = expectedTasks.size();
        if ( ( count != actualResIds.size() ) ) return false;

        int i = 0;
        final List< String > expectedResIds = resourceIds( expectedTasks );
        for ( final String expected : expectedResIds )
          {
            if ( !expected.equals( actualResIds.get( i ) ) ) return false;
            i++;
          }
        // they are all match
        return true;
      }

    /**
     * @return true iff the provider's init args ask for tasks to be moved into their states by
     *         transition actions
     */
    protected boolean tasksRequireTransitionAction( WorkspaceProvider p )
      {
        return TRUE_STRING.equals( p.initArgs().get( IA_TASKS_REQUIRE_TRANSITION_ACTIONS ) );
      }


    /**
     * Create and return a task proxy for the entry based on its data. The proxy tracks the
     * entry's resource, carries the entry as JSON and is filtered by the source stream.
     * 
     * @param e
     *            entry to create the task proxy for
     * @param f
     * @return
     * @throws WvcmException
     */
    protected Task createTaskProxyForResource( final Entry e , final Feedback f ) throws WvcmException
      {

        final Task thisTask = _destinationProvider.task( _destinationProvider.rootLocation() );
        String resIdString = e.resId;
        // An entry without an Id gets a placeholder in its summary and no tracking property. It is
        // then never found again by createTasks and is recreated on every run.
        if ( e.resId == null ) resIdString = "{no resource Id}"; //$NON-NLS-1$
        else thisTask.setProperty( PN_TRACKS_UCM_METADATUM , e.resId );

        thisTask.setDisplayName( f.format( UcmImporterMessages.UcmImporter_TASK_SUMMARY , e.myKind.displayName() , e.name , resIdString ) );

        // keep the entry data in the comment and in its own property
        final JSONObject entryJSON = e.toJSON();
        // The entry is stored twice: pretty-printed in the comment for readers, and compact in
        // PN_IMPORTER_ENTRY, which getEntryJson parses.
        thisTask.setComment( entryJSON.toString( true ) );
        thisTask.setProperty( PN_IMPORTER_ENTRY , entryJSON.toString( false ) );

        // When transition actions are required, no status is set at creation. The server's default
        // state applies.
        if ( !tasksRequireTransitionAction( _destinationProvider ) )
          TaskState.INITIAL.setPropertyInProxy( thisTask , PN_CM_STATUS );

        // The tag holds the source stream path. Every task query in this class filters on it, so
        // tasks of other source streams are never seen.
        setStreamFilterInTaskProxy( thisTask );

        return thisTask;
      }

    public void setStreamFilterInTaskProxy( Task thisTask )
      {
        thisTask.setProperty( PN_TAGS , Collections.singletonList( getSourceStreamPath() ) );
      }

    public static List< String > resourceIds( final ResourceList< ? extends Resource > resources ) throws WvcmException
      {
        final List< String > results = new ArrayList< String >( resources.size() );
        for ( final Resource resource : resources )
          {
            results.add( resource.getResourceIdentifier() );
          }
        return results;
      }

    private Task createTask(//
            final Entry entry , //
            final List< ? extends Entry > entryDependencies, //
            final ResourceList< Task> taskDependencies, //
            final Feedback f ) throws WvcmException
      {

        Task result = createTaskProxyForResource( entry , f.nest() );

        boolean hasEntryDependencies = entryDependencies != null && !entryDependencies.isEmpty();
        if ( hasEntryDependencies )
          {
            final List< String > resourceIds = resourceIdsFromEntryList( entryDependencies );
            result.setProperty( PN_REQUIRES_UCM_METADATA , resourceIds );
          }
        boolean hasTaskDependencies = taskDependencies != null && !taskDependencies.isEmpty();
        if ( hasTaskDependencies )
          {
            result.setProperty( PN_CM_DEPENDS_ON_TASKS , resourceIds( taskDependencies ) );
          }

        // tasks with dependencies are created blocked
        setBlockedProperty( result , hasEntryDependencies || hasTaskDependencies );

        result = result.doCreateGeneratedResource( f );
        return result;
      }

    /**
     * <p>
     * Extracts the resource Ids from each element of the list.
     * </p>
     * 
     * @param entries
     * @return
     */
    public static List< String > resourceIdsFromEntryList( final List< ? extends UcmImporterMetadataMap.Entry > entries )
      {
        final List< String > results = new ArrayList< String >( entries.size() );
        for ( final Entry entry : entries )
          results.add( entry.resId );
        return results;
      }

    /**
     * Sets the blocked state on a task by setting the value of PN_DURATION.
     * 
     * @param result
     * @param isBlocked
     */
    private void setBlockedProperty( Task result , boolean isBlocked )
      {
        // The blocked flag is stored as a string in PN_DURATION, and queries match on that exact
        // string. Changing either value would hide tasks written with the old one.
        Long value = isBlocked ? IS_BLOCKED_VALUE : IS_UNBLOCKED_VALUE;
        result.setProperty( PN_DURATION , String.valueOf( value ) );
      }

    /**
     * Writes the given state to a new proxy of the task.
     * 
     * @param task
     *            to transition
     * @param toState
     * @return
     * @throws WvcmException
     */
    protected Task transitionTask( final Task task , final TaskState toState ) throws WvcmException
      {
        // A fresh proxy, so only the status is written and no other property set on the given
        // proxy.
        Task result = InteropUtilities.createNewProxy( task );
        toState.setPropertyInProxy( result , PN_CM_STATUS );
        result = (Task) result.doWriteProperties( PR_UCM_METADATA_INFO );
        return result;
      }

    /**
     * Finds the tasks of the source stream in the target provider whose state and blocked state
     * match the given ones. With a null state all tasks of the source stream are returned.
     * 
     * @param desiredState
     * @param isBlocked
     * @param f
     * @return
     * @throws WvcmException
     */
    private ResourceList< Task > tasksInState( final TaskState desiredState , boolean isBlocked , final Feedback f ) throws WvcmException
      {
        final ResourceList< Task > results = _destinationProvider.resourceList( new Task[ 0 ] );
        final Task query = _destinationProvider.task( _destinationProvider.rootLocation() );

        setStreamFilterInTaskProxy( query );

        // With a null state neither status nor the blocked flag filters the query, and isBlocked
        // is ignored. getAllTasks relies on this.
        if ( desiredState != null )
          {
            desiredState.setPropertyInProxy( query , PN_CM_STATUS );
            // Executable tasks are those in the initial state and unblocked. Blocked tasks are in
            // the initial state and blocked.
            setBlockedProperty( query , isBlocked );
          }
        final ResponseIterator< Task > resultSet = query.doFindAll( f );
        while ( resultSet.hasNext() )
          results.add( resultSet.next() );
        return results;
      }

    public ResourceList< Task > getAllTasks() throws WvcmException
      {
        return tasksInState( null , false , PR_UCM_METADATA_INFO );
      }

    public ResourceList< Task > blockedTasks( final Feedback feedback ) throws WvcmException
      {
        return tasksInState( TaskState.INITIAL , true , fb( feedback ) );
      }

    public ResourceList< Task > executableTasks( final Feedback feedback ) throws WvcmException
      {
        return tasksInState( TaskState.INITIAL , false , fb( feedback ) );
      }

    public ResourceList< Task > completedTasks( final Feedback feedback ) throws WvcmException
      {
        return tasksInState( TaskState.DONE , false , fb( feedback ) );
      }

    /**
     * Unblocks each blocked task whose required metadata has been imported and whose blocking
     * tasks are done. Returns a list of the newly unblocked tasks.
     * 
     * @param feedback
     *            f
     * @return new set of unblocked tasks.
     * @throws WvcmException
     */
    public List< Task > unblockTasksWithDepsMet( final Feedback feedback ) throws WvcmException
      {
        final Feedback f = fb( feedback );

        final List< Task > blocked = blockedTasks( f.nest( PR_UCM_METADATA_INFO , 10 ) );
        // Returns before reading completed tasks when nothing is blocked.
        if ( blocked.isEmpty() ) return Collections.emptyList();

        final ImportedResourcesAndTheirTasks imports = getImportedResources( f.nest( 20 ) );

        final List< Task > unblockable = new ArrayList< Task >();
        for ( final Task task : blocked )
          {
            final List< String > requiredResIds = tryGetProperty( task , PN_REQUIRES_UCM_METADATA );
            // An empty or absent requirement list counts as met. Otherwise every required UCM Id
            // must be tracked by some completed task.
            if ( requiredResIds != null && !requiredResIds.isEmpty() && !imports.ImportedMetadataResIds.containsAll( requiredResIds ) ) continue;

            final List< String > blockingTaskResIds = tryGetProperty( task , PN_CM_DEPENDS_ON_TASKS );
            // Each task this one depends on must itself be completed, matched by task resource Id.
            if ( blockingTaskResIds != null && !blockingTaskResIds.isEmpty() && !imports.CompletedTasksResIds.containsAll( blockingTaskResIds ) ) continue;

            // change the blocked property to unblocked
            setBlockedProperty( task , false );
            // The changed flag is kept in the proxies from the query and written in one batch
            // below.
            unblockable.add( task );
          }

        // batch-update the objects in the resource list.
        final ResourceList< ? > updateMe = makeResourceList( _destinationProvider , unblockable );

        // The count reported is the number of tasks changed, not the number of responses returned
        // by the batch write.
        final int count = unblockable.size();
        final List< Task > results = new ArrayList< Task >( count );
        final ResponseIterator< Task > iterator = updateMe.doWriteProperties( f.getPropertyRequestForResult() );
        while ( iterator.hasNext() )
          {
            final Task update = iterator.next();
            results.add( update );
          }
        f.notifyActive( f.format( UcmImporterMessages.UcmImporter_INFO_UNBLOCKED_TASKS , String.valueOf( count ) ) );
        return results;
      }

    /**
     * Collects the resource Ids tracked by the completed tasks and the resource Ids of those
     * tasks.
     * 
     * @see PN_TRACKS_UCM_METADATUM
     * @param f
     * @return imported resource Ids and completed task Ids.
     * @throws WvcmException
     */
    private ImportedResourcesAndTheirTasks getImportedResources( final Feedback f ) throws WvcmException
      {
        final ResourceList< Task > completedTasks = completedTasks( f.nest( PR_UCM_METADATA_INFO ) );
        final Collection< String > importedMetadataResIds = new ArrayList< String >( completedTasks.size() );
        for ( final Task task : completedTasks )
          {
            final String importedResId = tryGetProperty( task , PN_TRACKS_UCM_METADATUM );
            // Completed tasks without a tracked Id still count as completed tasks, but add no
            // imported metadata.
            if ( importedResId != null ) importedMetadataResIds.add( importedResId );
          }
        return new ImportedResourcesAndTheirTasks( importedMetadataResIds , resourceIds( completedTasks ) );
      }

    public static class ImportedResourcesAndTheirTasks
      {
        Collection< String > ImportedMetadataResIds;

        Collection< String > CompletedTasksResIds;

        public ImportedResourcesAndTheirTasks( final Collection< String > importedMetadataResIds , //
                final Collection< String > completedTasksResIds )
          {
            super();
            this.ImportedMetadataResIds = importedMetadataResIds;
            this.CompletedTasksResIds = completedTasksResIds;
          }
      }

    /**
     * Executes all tasks that are currently executable.
     * 
     * @param srcWs
     * @param f
     * @return the executed tasks
     */
    public List< Task > executeReadyTasks( final Workspace srcWs , final Feedback f ) throws WvcmException
      {
        final List< Task > readyTasks = executableTasks( f.nest( PR_UCM_METADATA_INFO , 10 ) );
        return executeTasks( srcWs , readyTasks , f );
      }

    public List< Task > executeTasks( final Workspace srcWs , final List< Task > readyTasks , final Feedback f ) throws WvcmException
      {
        final int count = readyTasks.size();
        f.notifyActive( f.format( UcmImporterMessages.UcmImporter_INFO_ACTIVE_EXECUTING_TASKS_WITH_COUNT , count ) );

        final List< Task > results = new ArrayList< Task >( count );
        int i = 0;
        for ( final Task task : readyTasks )
          {
            // Each executed task is read back with the property request the caller passed in its
            // feedback.
            final Task resultTask = executeTask( task , srcWs , f.nest( f.getPropertyRequestForResult() , LP( 20 , i++ , count , 20 , 80 ) ) );
            results.add( resultTask );
          }

        return results;
      }

    /**
     * Imports the UCM object tracked by the task and moves the task to its resulting state.
     * 
     * @param task
     *            task read with its importer metadata
     * @param srcWs
     * @param f
     * @return the task after execution, or null if the task does not track a UCM object
     * @throws WvcmException
     */
    protected Task executeTask( Task task , final Workspace srcWs , final Feedback f ) throws WvcmException
      {
        // the src resource from which the destination resource is cloned
        String sourceResId = tryGetProperty( task , PN_TRACKS_UCM_METADATUM );
        // Tasks without a tracked object are skipped with a warning. The caller receives a null
        // element in its result list.
        if ( sourceResId == null )
          {
            final String warning = f.format( UcmImporterMessages.UcmImporter_TASK_DOES_NOT_TRACK_UCM_OBJ , task.getResourceIdentifier() );
            f.notifyWarning( warning );
            return null;
          }

        final JSONObject entryJson = getEntryJson( task );
        final String kind = ( (String) entryJson.get( FieldTags.KIND.printedAs() ) );

        final List< String > depResIds = tryGetProperty( task , PN_REQUIRES_UCM_METADATA );

        boolean taskCompleted = false;
        Resource createdResource = null;
        boolean cloneLinkCreated = false;
        try
          {
            // mark the task as in progress
            TaskState.IN_PROGRESS.setPropertyInProxy( task , PN_CM_STATUS );
            // The task is written as IN_PROGRESS first. The finally block always writes a final
            // state, so a failure anywhere below leaves it DONE or back in its initial state.
            task = (Task) task.doWriteProperties( f );

            // the source resource
            Resource source = _sourceProvider.resource( _sourceProvider.location( sourceResId ) );
            try
              {
                // A source object that is gone sends the task back to its initial state, blocked.
                // The finally block then writes the initial state once more on the returned proxy.
                source = source.doReadProperties( f.nest( PR_RESOURCE_TO_IMPORT_INFO , 10 ) );
              }
            catch ( final WvcmException e )
              {
                if ( ReasonCode.NOT_FOUND.equals( e.getReasonCode() ) )
                  {
                    f.notifyWarning( UcmImporterMessages.UcmImporter_SRC_OBJ_NOT_FOUND_2 );
                    // put the task back into its initial state and block it
                    TaskState.INITIAL.setPropertyInProxy( task , PN_CM_STATUS );
                    setBlockedProperty( task , true );
                    task = (Task) task.doWriteProperties( f );
                    return task;
                  }
                throw e;
              }

            // resources imported for the metadata this task requires
            final ResourceList< Resource > dependenciesList = lookupDependencies( _sourceProvider , depResIds , _destinationProvider , f.nest( 30 ) );

            // A null element means a required UCM object has no imported counterpart yet. The task
            // is blocked again until unblockTasksWithDepsMet finds its requirements met.
            for ( final Resource dep : dependenciesList )
              if ( dep == null ) // found a dep that's not found.
                {
                  f.notifyWarning( UcmImporterMessages.UcmImporter_SRC_OBJ_NOT_FOUND_2 );
                  TaskState.INITIAL.setPropertyInProxy( task , PN_CM_STATUS );
                  setBlockedProperty( task , true );
                  task = (Task) task.doWriteProperties( f );
                  return task;
                }

            final List< Resource > dependencies = new ArrayList< Resource >( dependenciesList.size() );
            final ResponseIterator< Resource > depsIter = dependenciesList.doReadProperties( f.nest( PR_IMPORTED ) );
            while ( depsIter.hasNext() )
              {
                final Resource pr = depsIter.next();
                dependencies.add( pr );
              }

            // the resource already imported for the source, if any
            final Resource target = lookupTypedResourceImportedFor( source , _destinationProvider , f.nest( 35 ) );

            // The resource already imported for the source decides below whether anything is
            // created. This makes re-running a task harmless for components and streams.
            final Feedback creationFeedback = f.nest( PR_RESOURCE_INFO , 40 );

            if ( source instanceof Component )
              {
                // An existing import completes the task without creating a second component.
                if ( target instanceof Component ) taskCompleted = true;
                else
                  {
                    createdResource = importComponentObject( (Component) source , creationFeedback );
                    cloneLinkCreated = true;
                  }
              }
            else if ( source instanceof Stream )
              {
                if ( target instanceof Stream ) taskCompleted = true;
                else
                  {
                    createdResource = importStreamObject( (Stream) source , creationFeedback );
                    cloneLinkCreated = true;
                  }
              }
            else if ( ( source instanceof VersionHistory ) && EntryKinds.CONFIGURATION.displayName().equals( kind ) )
              {
                // the clone link is created by addComponentToStream
                addComponentToStream( //
                        (VersionHistory) source , dependencies , (VersionHistory) target , creationFeedback );
                // Configuration tasks are always marked complete. addComponentToStream does
                // nothing when the stream already has the component's configuration.
                taskCompleted = true;
              }
            else if ( source instanceof Activity )
              {
                if ( EntryKinds.ACTIVITY.displayName().equals( kind ) )
                  {
                    // For an activity entry, any Task linked to the activity counts as already
                    // imported.
                    if ( target instanceof Task ) taskCompleted = true;
                    else
                      {
                        createdResource = createActivityTask( //
                                (Activity) source , //
                                creationFeedback );
                        cloneLinkCreated = false;
                      }
                  }
                else
                  {
                    // A change set entry also tracks an Activity. The entry kind, not the source
                    // class, tells it apart from an activity entry.
                    createdResource = importChangeSet( //
                            (Activity) source , //
                            dependencies , //
                            (Task) target , //
                            entryJson , //
                            srcWs , //
                            creationFeedback );
                    cloneLinkCreated = false;
                    taskCompleted = true;
                  }
              }
            else if ( source instanceof Baseline )
              {
                // A baseline task is DONE only through the returned baseline, because
                // taskCompleted stays false.
                createdResource = importBaseline( (Baseline) source , entryJson , creationFeedback );
                cloneLinkCreated = false;
              }
            else
              {
                // An unsupported class leaves the task in its initial state and executable. It is
                // run again in every round until SANITY_MAX is reached.
                final String nyi = f.format( UcmImporterMessages.UcmImporter_IMPORTING_CLASS_NYI , source.getClass().getName() );
                f.notifyWarning( nyi );
                createdResource = null;
                cloneLinkCreated = false;
              }

            // check that newly created resources are linked to their source
            if ( ( createdResource != null ) && additionalAssertionsEnabled() && cloneLinkCreated )
              {
                // Runs only for component and stream imports, the branches that set
                // cloneLinkCreated.
                validatecCreatedResource( source , sourceResId , createdResource , f );
                f.notifyCompleted( "executeTask: additionalAssertions passed" ); //$NON-NLS-1$
              }
          }
        finally
          {
            // the task is done if the import completed or created a resource, otherwise it goes
            // back to its initial state
            final TaskState resultState = ( !taskCompleted && createdResource == null ) ? TaskState.INITIAL : TaskState.DONE;
            // Runs on every exit, including the early returns for missing objects and on
            // exceptions. Without completion or a created resource, the task goes back to its
            // initial state.
            resultState.setPropertyInProxy( task , PN_CM_STATUS );
            task = (Task) task.doWriteProperties( f );
          }
        return task;
      }

    protected JSONObject getEntryJson( final Task task ) throws WvcmException
      {
        // the entry data
        final String entryString = tryGetProperty( task , PN_IMPORTER_ENTRY );
        // A task without entry data cannot be executed. The exception ends the current import
        // pass.
        if ( entryString == null ) throw new IllegalStateException( "task has no entry data: " + task.getResourceIdentifier() ); //$NON-NLS-1$
        // the entry data as a JSON subtree
        JSONObject entryJson = null;
        try
          {
            final JSONObject j = JSONObject.parse( new StringReader( entryString ) );
            entryJson = j;
          }
        catch ( final IOException e )
          {
            throw new IllegalStateException( "Could not parse entry string:\n" + entryString ); //$NON-NLS-1$
          }
        return entryJson;
      }

    /**
     * Checks that the created resource carries the clone link to the source and can be found by
     * the lookup methods. Throws an IllegalStateException otherwise.
     * 
     * @param source
     * @param sourceResId
     * @param createdResource
     * @param f
     * @throws WvcmException
     */
    private void validatecCreatedResource( //
            final Resource source , //
            String sourceResId , //
            final Resource createdResource , //
            final Feedback f ) throws WvcmException
      {
        // The assertion fails if the created resource's clone property is missing or differs from
        // the source Id.
        Resource proxy = createdResource.doReadProperties( PR_IMPORTED );
        String imported = tryGetProperty( proxy , InteropCore.PN_CLONE );

        // assert that the link was created up top
        if ( ( imported == null ) || !sourceResId.equals( imported ) ) throw new IllegalStateException( "imported not set on created resource" ); //$NON-NLS-1$

        // Activities are not looked up by link here. Their import creates a Task rather than a
        // typed resource.
        if ( !( source instanceof Activity ) )
          {
            // assert that we can find the resource
            Resource debugging_target = lookupTypedResourceImportedFor( //
                    source , //
                    _destinationProvider , //
                    f.nest( 35 ) );
            if ( debugging_target == null ) throw new IllegalStateException( "imported object not found by imported link" ); //$NON-NLS-1$

            debugging_target = debugging_target.doReadProperties( PR_IMPORTED );

            imported = tryGetProperty( debugging_target , InteropCore.PN_CLONE );
            if ( ( imported == null ) || !sourceResId.equals( imported ) ) throw new IllegalStateException( "imported not set on created resource" ); //$NON-NLS-1$
          }

        // The general lookup must also find the created resource. Its first result is checked for
        // the clone property.
        final List< Resource > stuff = lookupResourcesImportedFor( //
                _sourceProvider , //
                Collections.singletonList( source ) , //
                _destinationProvider , //
                f.nest( 40 ) );

        if ( ( stuff == null ) || stuff.isEmpty() ) throw new IllegalStateException( "imported object not found by lookupResourcesImportedFor" ); //$NON-NLS-1$
        // assert that the imported link is on the found object
        proxy = stuff.get( 0 );
        proxy = proxy.doReadProperties( PR_IMPORTED );
        imported = tryGetProperty( proxy , InteropCore.PN_CLONE );

        if ( ( proxy == null ) || !sourceResId.equals( imported ) ) throw new IllegalStateException( "imported object not found in response from lookupResourcesImportedFor" ); //$NON-NLS-1$
      }

    private Baseline importBaseline( //
            final Baseline source , //
            final JSONObject entryJson , //
            final Feedback f ) throws WvcmException
      {
        // Add the baseline to targetComponent

        final String sourceStreamResId = (String) entryJson.get( FieldTags.STREAM.printedAs() );
        final String componentResId = (String) entryJson.get( FieldTags.COMPONENT.printedAs() );
        // The stream and component must already be imported. findOne throws if either is missing
        // or duplicated among the results.
        final ResourceList< Resource > tgtResourcesList = lookupDependencies( //
                _sourceProvider , //
                Arrays.asList( sourceStreamResId , componentResId ) , //
                _destinationProvider , //
                f.nest( 1 ) );

        final List< Resource > tgtResources = new ArrayList<Resource>( tgtResourcesList.size() );
        final ResponseIterator< Resource > depsIter = tgtResourcesList.doReadProperties( f.nest( PR_IMPORTED ) );
        while ( depsIter.hasNext() )
          {
            final Resource pr = depsIter.next();
            tgtResources.add( pr );
          }
        final Stream targetStream = findOneStreamResource( tgtResources , f.nest( 2 ) );
        final Component tgtComponent = findOneComponentResource( tgtResources , f.nest( 3 ) );
        // A random suffix keeps temporary workspace names unique across concurrent imports.
        final String wsName = uniquify( "targetWorkspace" ); //$NON-NLS-1$
        Workspace tgtWs = null;
        try
          {
            tgtWs = InteropUtilities.createWorkspace( //
                    wsName , //
                    true , //
                    targetStream , //
                    f.nest( 30 ) );
            tgtWs = tgtWs.doUpdate( makeList( targetStream ) , f.nest( 40 ) );

            Configuration config = InteropUtilities.doFindConfigurationInWorkspace(//
                    tgtWs, //
                    tgtComponent, //
                    f.nest( 50 ) );

            // checkout and check in with a baseline name that is a copy of the old baseline name
            config = (Configuration) config.doCheckout( null , f.nest( 60 ) );
            // Checking the configuration in under the source baseline's display name creates the
            // target baseline with that name.
            config.setDisplayName( source.getDisplayName() );
            config = (Configuration) config.doCheckin( null , f.nest( PR_CI_DN_CLONE , 70 ) );

            final Baseline result = (Baseline) config.getCheckedIn();
            f.notifyCompleted( f.format( "imported {0}" , result.getDisplayName() ) ); //$NON-NLS-1$
            return result;
          }
        finally
          {
            // The temporary workspace is removed on every exit. A failure to remove it is only a
            // warning.
            if ( tgtWs != null ) tryRemoveWorkspace( tgtWs , f );
          }
      }

    /**
     * Imports the versions of a change set into the target stream's configuration of the target
     * component through a temporary workspace, completes the resulting activity and associates it
     * with the target task.
     * 
     * @param source
     * @param dependencies
     * @param target
     * @param entryJson
     *            The JSON map entry
     * @param srcWs
     *            The source workspace
     * @param f
     * @return the completed activity, or null if the workspace has no current activity
     * @throws WvcmException
     */
    private Resource importChangeSet( //
            final Activity source , //
            final List< Resource > dependencies , //
            Task target , //
            final JSONObject entryJson , //
            final Workspace srcWs , //
            final Feedback f ) throws WvcmException
      {
        final String sourceStreamResId = (String) entryJson.get( FieldTags.STREAM.printedAs() );
        final String componentResId = (String) entryJson.get( FieldTags.COMPONENT.printedAs() );

        // The stream and component Ids come from the entry JSON and are resolved to their imported
        // counterparts.
        final ResourceList< Resource > tgtResourcesList = lookupDependencies( //
                _sourceProvider , //
                Arrays.asList( sourceStreamResId , componentResId ) , //
                _destinationProvider , //
                f.nest( 1 ) );

        final List< Resource > tgtResources = new ArrayList<Resource>( tgtResourcesList.size() );
        final ResponseIterator< Resource > depsIter = tgtResourcesList.doReadProperties( f.nest( PR_IMPORTED ) );
        while ( depsIter.hasNext() )
          {
            final Resource pr = depsIter.next();
            tgtResources.add( pr );
          }

        final Stream targetStream = findOneStreamResource( tgtResources , f.nest( 2 ) );
        final Component tgtComponent = findOneComponentResource( tgtResources , f.nest( 3 ) );

        final String wsName = uniquify( "targetWorkspace" ); //$NON-NLS-1$
        Workspace tgtWs = null;
        try
          {
            tgtWs = InteropUtilities.createWorkspace( //
                    wsName , //
                    false , //
                    targetStream , //
                    f.nest( 30 ) );
            // The workspace starts from the current target stream, so the changes are applied on
            // top of previously imported change sets.
            tgtWs = tgtWs.doMerge( makeList( targetStream ) , null , f.nest( 40 ) );
            final List< String > srcVerResIds = (List< String > ) entryJson.get( FieldTags.VERSIONS.printedAs() );
            final int count = srcVerResIds.size();
            if ( target != null )
              {
                target = (Task) target.doReadProperties( PR_RESOURCE_INFO );
                f.notifyActive( f.format( UcmImporterMessages.UcmImporter_INFO_IMPORTING_VERSIONS_INTO_CHANGE_SET_FOR_TASK , count , target.getDisplayName() ) );
              }

            final ResourceList< Version > sourceVersionProxies = computeVersionProxies( _sourceProvider , srcVerResIds );

            PropertyRequest pr = InteropCore.PR_CHILDMAP_VH;
            ResponseIterator< Version > respIter = sourceVersionProxies.doReadProperties( f.nest( pr , 20 ) );

            // associate version histories with source versions
            Map< VersionHistory , Version > srcVh2srcVer = new HashMap< VersionHistory , Version >( count );
            // Both collections are keyed by version history: each version history may contribute
            // one version.
            ResourceList< VersionHistory > srcVhs = _sourceProvider.resourceList( new VersionHistory[ 0 ] );
            // a change set with two versions of one version history is not supported
            while ( respIter.hasNext() )
              {
                Version srcVer = respIter.next();
                VersionHistory srcVh = srcVer.getVersionHistory();
                srcVhs.add( srcVh );

                // A second version of the same version history ends the import with FORBIDDEN. The
                // message adds the path in the source workspace when it can be found.
                Version previousValue = srcVh2srcVer.put( srcVh , srcVer );
                if ( previousValue != null )
                  {
                    String message = "NYI: support for importing a change set with multiple versions of a single version history"; //$NON-NLS-1$
                    // Any failure while finding the path only leaves the path out of the message.
                    try
                      {
                        final ControllableResource srcCr = InteropUtilities.doFindCRInWorkspace(//
                                srcWs, //
                                srcVh , //
                                InteropCore.PR_PATH );
                        final String path = srcCr.getPathnameLocation().string();
                        message = f.format( "{0}: a controllable resource of the version history has the path: {1}" , message , path ); //$NON-NLS-1$
                      }
                    catch ( Exception e )
                      {
                        // the path is only extra detail for the message
                      }
                    throw new WvcmException( message , ReasonCode.FORBIDDEN );
                  }
              }

            // The root folder path restricts sendoverChanges to the target component's
            // configuration.
            final Configuration tgtConfig = InteropUtilities.doFindConfigurationInWorkspace( //
                    tgtWs , //
                    tgtComponent , //
                    f.nest( PR_RF_PATH , 45 ) );

            final ControllableFolder rootFolder = tgtConfig.getRootFolder();

            final String tgtComponentRootFolderPath = rootFolder.getPathnameLocation().string();

            sendoverChanges( //
                    tgtWs , //
                    tgtComponentRootFolderPath , //
                    srcWs , //
                    Collections.unmodifiableMap( srcVh2srcVer ) , //
                    f.nest( 50 ) );

            // complete the activity
            pr = InteropCore.PR_CA_TASKS_COMMENT;
            // The changes are recorded in the workspace's current activity. It is read back so it
            // can be completed.
            tgtWs = (Workspace) tgtWs.doReadProperties( f.nest( pr , 55 ) );
            final ResourceList< Activity > tgtActList = tgtWs.getCurrentActivityList();
            Activity result = null;
            // Without a current activity nothing is completed or linked, and null is returned.
            // executeTask still marks the task done.
            if ( ( tgtActList != null ) && !tgtActList.isEmpty() )
              {
                final Activity tgtAct = tgtActList.get( 0 );
                // The activity is completed before the workspace's current activity is cleared and
                // the changes are delivered.
                tgtAct.setIsComplete( true );
                tgtAct.doWriteProperties( f.nest( 60 ) );

                result = tgtAct;

                // set the activity on the task
                final ResourceList< Task > tgtTasks = _destinationProvider.resourceList( new Task[] { target } );
                trySetActivityTaskList( //
                        tgtAct , //
                        tgtTasks , //
                        tgtWs , //
                        f.nest( 65 ) );


                // The current activity list is emptied and written back, so the workspace no
                // longer has a current activity before the delivery below.
                tgtActList.clear();

                tgtWs.setCurrentActivityList( tgtActList );

                tgtWs = (Workspace) tgtWs.doWriteProperties( f.nest( 70 ) );
              }
            // Delivers the workspace changes to the target stream. Without this step the changes
            // would be lost when the workspace is removed.
            targetStream.doUpdate( makeList( tgtWs ) , f.nest( 90 ) );
            return result;
          }
        finally
          {
            // Null-safe: the workspace may not exist if creation failed.
            tryRemoveWorkspace( tgtWs , f );
          }
      }

    public static String uniquify( final String base )
      {
        // A base and a random UUID joined by an underscore, for example targetWorkspace_ followed
        // by 36 characters.
        return base + '_' + UUID.randomUUID().toString();
      }

    private void sendoverChanges( final Workspace tgtWs , final String tgtComponentRootFolderPath ,
            final Workspace srcWs , final Map< VersionHistory , Version > srcVh2srcVer , final Feedback f )
            throws WvcmException
      {
        // use the standard sendoverChanges method.
        InteropStream interopStream = InteropUtilities.createInteropStream( //
                _sourceProvider , //
                _destinationProvider );
        ResourceList< Version > srcChangedVersions = srcWs.workspaceProvider().resourceList( new Version[ 0 ] );
        srcChangedVersions.addAll( srcVh2srcVer.values() );

        interopStream.sendoverChanges( //
                tgtWs , //
                Collections.singleton( tgtComponentRootFolderPath ) , //
                srcChangedVersions , //
                srcWs , //
                false , //
                srcVh2srcVer , //
                f );

      }

    /**
     * Compute the version proxies for the resource Ids.
     * 
     * @param p
     * @param verResIds
     * @return
     * @throws WvcmException
     */
    private ResourceList< Version > computeVersionProxies( final WorkspaceProvider p , final List< String > verResIds ) throws WvcmException
      {
        final ResourceList< Version > results = p.resourceList( new Version[ 0 ] );
        for ( final String verResId : verResIds )
          {
            // Only proxies are built here. No server call is made until the list is read.
            results.add( p.version( p.location( verResId ) ) );
          }
        return results;
      }

    /**
     * Creates a task for the source activity, named after the activity and linked to it by the
     * clone property.
     * 
     * @param source
     * @param f
     * @return the created task
     * @throws WvcmException
     */
    private Resource createActivityTask( final Activity source , final Feedback f ) throws WvcmException
      {
        final Task result = _destinationProvider.task( _destinationProvider.rootLocation() );

        final String sourceDisplayName = doReadProperty( source , Resource.DISPLAY_NAME , f.nest( 5 ) );
        final String activityResId = source.getResourceIdentifier();
        final String taskDisplayName = f.format( UcmImporterMessages.UcmImporter_TASK_NAME_PATTERN , sourceDisplayName , activityResId );

        result.setDisplayName( taskDisplayName );
        // initProperty sets the clone link to the activity. This is the link executeTask later
        // looks up to see whether the activity was imported.
        result.initProperty( InteropCore.PN_CLONE , activityResId );

        // create the task
        final Feedback creationFeedback = f.nest( f.getPropertyRequestForResult() , 50 );
        final Task read = result.doCreateGeneratedResource( creationFeedback );

        f.notifyActive( f.format( UcmImporterMessages.UcmImporter_INFO_COMPLETED_CREATE_TASK_WITH_NAME , taskDisplayName ) );

        return read;
      }

    /**
     * Lookup the destination resources whose clone property links them to the given source
     * resource Ids.
     * 
     * @param sourceProvider
     * @param depResIds
     * @param destinationProvider
     * @param feedback
     * @return the linked destination resources, or an empty list if no Ids are given
     * @throws WvcmException
     */
    public static ResourceList< Resource > lookupDependencies(final WorkspaceProvider sourceProvider,
        final List< String > depResIds, //
        final WorkspaceProvider destinationProvider, //
            final Feedback feedback ) throws WvcmException
      {
        // Null or empty Ids give an empty list without any lookup.
        if ( depResIds == null || depResIds.isEmpty() ) return destinationProvider.resourceList( new Resource[ 0 ] );
        final LinkedObjectUtils u = new LinkedObjectUtils( InteropCore.PN_CLONE , IA_HAS_IMPORTED_OBJECT_INFO );
        final ResourceList< Resource > results = u.lookupResourcesLinkedToTheseIds( //
                sourceProvider , //
                depResIds , //
                destinationProvider , //
                feedback );
        return results;
      }

    /**
     * Find resources that were imported for each object in sources.
     * 
     * @param sourceProvider
     *            for sources
     * @param sources
     * @param destinationProvider
     * @return destination resources linked to the sources
     * @throws WvcmException
     */
    public static List< Resource > lookupResourcesImportedFor( final WorkspaceProvider sourceProvider, //
            final List< ? extends Resource> sources, //
            final WorkspaceProvider destinationProvider, //
            final Feedback feedback ) throws WvcmException
      {
        final LinkedObjectUtils u = new LinkedObjectUtils( InteropCore.PN_CLONE , IA_HAS_IMPORTED_OBJECT_INFO );
        return u.lookupLinkedObjects( sourceProvider , sources , destinationProvider );
      }

    /**
     * @param source
     *            single source
     * @param tgtP
     *            where to find the resource
     * @return null if not imported, otherwise the destination resource read with the given
     *         feedback
     * @throws WvcmException
     */
    public static < T extends Resource > T lookupTypedResourceImportedFor(
        final T source, //
            final WorkspaceProvider tgtP , //
            final Feedback feedback ) throws WvcmException
      {
        final T emptyProxy = (T) ( lookupLinkedResource( source , InteropCore.PN_CLONE , tgtP ) );
        // A null from the lookup means not imported, and is returned without any read.
        return ( emptyProxy == null ) ? null : (T) ( emptyProxy.doReadProperties( feedback ) );
      }

    protected static Resource lookupLinkedResource(
        final Resource source, //
            final PropertyName< String> linkPropertyName, //
            final WorkspaceProvider tgtP ) throws WvcmException
      {
        final LinkedObjectUtils u = new LinkedObjectUtils( linkPropertyName , IA_HAS_IMPORTED_OBJECT_INFO );
        return u.lookupLinkedObject( source , tgtP );
      }

    /**
     * Creates a component with the source component's name through a temporary workspace and
     * links it to the source.
     * 
     * @param source
     * @param f
     * @return the created component
     * @throws WvcmException
     */
    protected Component importComponentObject( //
            final Component source , //
            final Feedback f ) throws WvcmException
      {
        // The component takes the source component's name, which is also used as the folder name
        // in the temporary workspace.
        final String compName = source.getDisplayName();

        // create a new temporary workspace
        Workspace ws = _destinationProvider.workspace( //
                _destinationProvider.rootLocation().child( "Ucm Importer component creation temp. workspace" ) ); //$NON-NLS-1$
        try
          {

            // The temporary workspace has a fixed name under the root location and is removed in
            // finally.
            ws = ws.doCreateGeneratedResource( f.nest( 20 ) );

            // create a ControllableFolder
            final ControllableFolder bcf = _destinationProvider.controllableFolder( //
                    ws.location().child( compName ) );

            // baseline control the ControllableFolder
            ControllableFolder createdBCF = bcf.doBaselineControl( f.nest( InteropCore.PR_CONFIG_VH , 30 ) );

            // Baseline-controlling the folder creates the component. It is the version history of
            // the folder's configuration.
            final Configuration config = createdBCF.getConfiguration();
            // component is the version history of the configuration
            Component result = (Component) config.getVersionHistory();

            // supply the clone property
            result.setProperty( InteropCore.PN_CLONE , source.getResourceIdentifier() );

            // The clone link is written last. A failure before this leaves a component that the
            // lookup cannot find, and the task creates another one.
            result = (Component) result.doWriteProperties( f );
            final String text = UcmImporterMessages.UcmImporter_IMPORTED_COMPONENT;
            f.notifyCompleted( f.format( text , compName ) );
            return result;
          }
        finally
          {
            // remove the temporary workspace
            tryRemoveWorkspace( ws , f );
          }
      }

    protected Stream importStreamObject( final Stream source , final Feedback f ) throws WvcmException
      {

        final Stream importedStream = lookupTypedResourceImportedFor( //
                source , //
                _destinationProvider , //
                f.nest( 10 ) );

        // Repeats the check done in executeTask, so a second call returns the existing stream
        // instead of creating one.
        if ( importedStream != null ) return importedStream;

        final String streamName = source.getDisplayName();
        // The stream is created under the root location, named like the source stream.
        Stream result = _destinationProvider.stream( _destinationProvider.rootLocation().child( streamName ) );
        result.setProperty( InteropCore.PN_CLONE , source.getResourceIdentifier() );

        final String comment = f.format( UcmImporterMessages.UcmImporter_IMPORTED_FROM_BY_OBJ_NAME_AND_UUID , streamName , source.getResourceIdentifier() );
        result.setProperty( Resource.COMMENT , comment );

        Feedback creationFeedback = f.nest( f.getPropertyRequestForResult() , 30 );
        result = result.doCreateGeneratedResource( creationFeedback );

        f.notifyCompleted( f.format( UcmImporterMessages.UcmImporter_IMPORTED_STREAM , streamName ) );
        return result;
      }


    protected Baseline addComponentToStream(
        final VersionHistory sourceBcfVh, //
            final List< Resource> dependencies, //
            VersionHistory targetBcfVh, //
            final Feedback f ) throws WvcmException
      {
        // The dependencies must hold exactly one imported component and one imported stream.
        final Component targetComponent = findOneComponentResource( dependencies , f.nest( PR_TGT_COMPONENT_INFO , 10 ) );
        final String bindingName = targetComponent.getDisplayName();
        final Baseline initialBaseline = (Baseline) targetComponent.getRootVersion();

        // find the target stream
        final Stream targetStream = findOneStreamResource( dependencies , f.nest( PR_RESOURCE_INFO , 20 ) );

        final String wsName = new StringBuilder( "targetWorkspace " ).append( UUID.randomUUID().toString() ).toString(); //$NON-NLS-1$

        Workspace w = null;
        try
          {
            w = InteropUtilities.createWorkspace( //
                    wsName , //
                    false , //
                    targetStream , //
                    f.nest( 30 ) );
            // Starting from the current target stream shows whether the component's configuration
            // is already in it.
            w = w.doMerge( makeList( targetStream ) , null , f.nest( 40 ) );

            final Configuration config = InteropUtilities.doFindConfigurationInWorkspace( //
                    w , //
                    targetComponent , //
                    f.nest( 35 ) );

            // add the component to the stream if its configuration is not there yet
            if ( config == null )
              {
                final WorkspaceProvider targetP = targetComponent.workspaceProvider();

                final ControllableFolder targetBcf = //
                        targetP.controllableFolder( //
                                w.location().child( bindingName ) );

                // create the baseline controlled folder from the component's initial baseline
                ControllableFolder createdBCF = targetBcf.doCreateBaselineControlledFolder( //
                        initialBaseline , //
                        f.nest( 50 ) );

                // Everything is checked in before the version history is read and the workspace is
                // delivered.
                w.doCheckinAll( null , null , f.nest( 60 ) );
                createdBCF = (ControllableFolder) createdBCF.doReadProperties( f.nest( InteropCore.PR_VH_CLONE , 65 ) );

                // The version history passed in is replaced by the one of the new folder, and that
                // is the one linked as a clone.
                targetBcfVh = createdBCF.getVersionHistory();

                // link the source and target version histories as clones
                linkClones( sourceBcfVh , targetBcfVh , f.nest( 70 ) );

                // Delivering the workspace adds the component's configuration to the target
                // stream.
                final Stream targetReadProps = targetStream.doUpdate( makeList( w ) , f.nest( PR_RESOURCE_INFO , 80 ) );

                final String targetBaselineName = InteropUtilities.getOrReadProperty( //
                        initialBaseline , //
                        Resource.DISPLAY_NAME , //
                        f.nest( 85 ) );
                f.notifyCompleted( f.format( UcmImporterMessages.UcmImporter_MSG_IMPORTED_BASELINE , //
                        targetBaselineName , // target baseline name
                        targetComponent.getDisplayName(), //
                        targetReadProps.getDisplayName() ) );
              }
            // The component's initial baseline is returned whether or not the configuration was
            // added.
            return initialBaseline;
          }
        finally
          {
            // remove the temporary workspace
            tryRemoveWorkspace( w , f );
          }
      }

    /**
     * @param resources
     * @param f
     * @return the only stream in the list, read with the given feedback
     * @throws WvcmException
     */
    private Stream findOneStreamResource( final List< Resource > resources , final Feedback f ) throws WvcmException
      {
        Stream result = null;
        for ( final Resource res : resources )
          {
            // The else belongs to the inner if, so a second stream throws and the first is kept.
            if ( res instanceof Stream ) if ( result != null ) throw new IllegalStateException( "found more than one stream in a list " //
                    + "of resources that should have only one" );
            else
              result = (Stream) res;
          }

        // An empty list or a list without a stream fails instead of returning null.
        if ( result == null ) throw new IllegalStateException( "expected to find one stream in a list " //
                + "of resources that should have one, but there were no streams" );

        // Only the single stream found is read, with the caller's property request.
        result = (Stream) result.doReadProperties( f );
        return result;
      }

    /**
     * @param resources
     * @param f
     * @return the only component in the list, read with the given feedback
     * @throws WvcmException
     */
    private Component findOneComponentResource( final List< Resource > resources , final Feedback f ) throws WvcmException
      {
        Component result = null;
        for ( final Resource res : resources )
          {
            if ( res instanceof Component ) if ( result != null ) throw new IllegalStateException( "found more than one comoponent in a list " //
                    + "of resources that should have only one" );
            else
              result = (Component) res;
          }
        if ( result == null ) throw new IllegalStateException( "expected to find one component in a list " //
                + "of resources that should have one, but there were no components" );
        result = (Component) result.doReadProperties( f );
        return result;
      }

    public static class ResourceCreationDateComparator implements Comparator< Resource >
      {
        private static final int lt = -1;

        private static final int eq = 0;

        private static final int gt = 1;

        @Override
        public final int compare( Resource o1 , Resource o2 )
          {
            // Nulls sort to the end. Identical references compare equal without reading dates.
            if ( o1 == o2 ) return eq;
            if ( o1 == null )
              return gt; // null sorts to the list end
            if ( o2 == null ) return lt; // o1 must be nonnull
            // compare date values
            try
              {
                final Date o1CreationDate = o1.getCreationDate();
                int comparison = o1CreationDate.compareTo( o2.getCreationDate() );
                final String o1ResId = o1.getResourceIdentifier();
                final String o2ResId = o2.getResourceIdentifier();
                // Equal dates are accepted only for the same resource Id. For two distinct
                // resources they throw, so the resulting order is never arbitrary.
                if ( ( comparison == eq ) && ( !o1ResId.equals( o2ResId ) ) )
                  {
                    throw new IllegalArgumentException( String.format( "creation dates for different resources must be different but here is a pair that has the same date: o1(%s), o2(%s) have creation date: %s" , o1ResId, o2ResId , //$NON-NLS-1$
                            new SimpleDateFormat( "HH.mm.ss.SSS" ).format( o1CreationDate ) ) ); //$NON-NLS-1$
                  }
                return comparison;
              }
            catch ( WvcmException e )
              {
                // compare cannot throw checked exceptions, so a date read failure is rethrown
                // unchecked and aborts the sort.
                throw new RuntimeException( e );
              }
          }
      }

    /**
     * The display names are the status values written to and matched in PN_CM_STATUS.
     */
    public static enum TaskState
      {
        INITIAL( "New" ), //$NON-NLS-1$
        IN_PROGRESS( "In Progress" ), //$NON-NLS-1$
        DONE( "Done" ); //$NON-NLS-1$

        static final EnumSet< TaskState> TaskStateEnumSet = EnumSet.allOf( TaskState.class );

        static final Map< String , TaskState> taskStates = new HashMap< String , TaskState>( TaskStateEnumSet.size() );
        /**
         * Maps each display name to its state for lookup.
         */
        static
          {

            for ( final TaskState state : TaskStateEnumSet )
              taskStates.put( state.displayName() , state );
          }

        private final String displayName;

        TaskState( final String name )
          {
            this.displayName = name;
          }

        /**
         * Displayed state name as expected by Jazz.
         * 
         * @return required string
         */
        public String displayName()
          {
            return displayName;
          }

        /**
         * Sets the display name of this state as the value of the given property in the proxy.
         * 
         * @param proxy
         * @param statePropertyName
         */
        public void setPropertyInProxy(
            final Resource proxy, //
                final PropertyName< String> statePropertyName )
          {
            proxy.setProperty( statePropertyName , displayName() );
          }

        /**
         * Returns the state with the given display name, or null if there is none.
         * 
         * @param name
         * @return
         */
        public static TaskState lookup( final String name )
          {
            // An unknown name returns null instead of throwing.
            return taskStates.get( name );
          }

      }
  }
