/*
 * Synchronizes version-controlled content from a source WVCM workspace provider into a target one.
 * Resources on the two sides are paired through a clone property that only the provider flagged as
 * storing clone information holds, and lookupClone, lookupClonePath and linkClones read and write
 * those pairings. A sync walks folders in sendoverFolder, which compares each target folder's
 * child map with a source folder version and hands new or mismatched names to bindVersionHistory.
 * bindVersionHistory restores, creates or moves the target resource and streams file content
 * through copyVersionToCR. Deletions are only recorded during the walk and applied later by
 * removeDeletedChildren. Per-provider counters live in a static map keyed by provider root
 * location.
 */
package com.ibm.rational.wvcm.interop;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.Activity;
import javax.wvcm.Baseline;
import javax.wvcm.Component;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableSymbolicLink;
import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.FolderVersion;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.ResourceList.ResponseIterator;
import javax.wvcm.Stream;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.VersionSet.AddedActivity;
import javax.wvcm.VersionSet.AddedVersion;
import javax.wvcm.VersionSet.ChangedActivity;
import javax.wvcm.VersionSet.ChangedVersion;
import javax.wvcm.VersionSet.CompareReport;
import javax.wvcm.VersionSet.PartiallyAddedActivity;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import com.ibm.rational.wvcm.interop.InteropStreamSegment.SyncRoots;

/**
 * Holds only static members, so its maps, counters and message table are shared by every caller in
 * the class loader.
 */
public class InteropCore
{
    public static final String INTERNAL_NAME = "INTERNAL";  //$NON-NLS-1$
    
    /**
     * Each operation has a localized display name that get_name returns.
     */
    public static enum InteropStreamOperation {
        INITIALIZE, SYNCHRONIZE, EXPORT, IMPORT;
        public String get_name() {
            switch(this) {
            case INITIALIZE:
                return Messages.InteropStream_OP_INITIALIZE;
            case SYNCHRONIZE:
                return Messages.InteropStream_OP_SYNCHRONIZE;
            case EXPORT:
                return Messages.InteropStream_OP_EXPORT;
            case IMPORT:
                return Messages.InteropStream_OP_IMPORT;
            }
            // Every current constant returns inside the switch; this line exists because a switch
            // statement over an enum does not prove to the compiler that the method always
            // returns.
            return Messages.InteropStream_OP_UNEXPECTED;
        }
    }

    
    public static enum InteropStreamState {
        OK,
        MERGE_NEEDED,
        OPERATION_PENDING,
        OPERATION_ACTIVE,
        OPERATION_ERROR,
        OPERATION_CANCELED
    }
    
    /**
     * Each constant has exactly one entry in msgs (eight constants, eight entries), which msg()
     * expands into message, explanation and user action.
     */
    public static enum Msg {
        ERROR_SOURCE_CONTENT_DELETED,
        ERROR_STREAM_RESERVED,
        ERROR_STALE_DATA,
        ERROR_COULD_NOT_TRANSFER_ROOT,
        WARN_CLONE_NOT_FOUND,
        ERROR_OLD_CLIENT,
        ERROR_ROOTS_HAVE_NO_BASELINES,
        ERROR_AMBI_BL_NAMES;
    }
    
    /**
     * Kinds of counters that SyncStats keeps per provider; each one maps to one static total in
     * SyncStats.
     */
    public static enum SyncStatType {
        FILES_CREATED,
        FILES_UPDATED,
        FOLDERS_CREATED,
        FOLDERS_UPDATED,
        CHANGES,
        CLONES,
        SYMLINKS_CREATED
    }
    
    /**
     * The single-argument constructor leaves all three sub-root fields null, so readers must check
     * them before use.
     */
    public static class NewRoot {
        public String path;
        public String[] pendingSubRootPaths;
        public SyncRoots srcSubRootPaths, tgtSubRootPaths;
        public NewRoot(String p, String[] _pendingSubRootPaths, SyncRoots _thisSubRootPaths, SyncRoots _thatSubRootPaths) {
            path = p;
            pendingSubRootPaths = _pendingSubRootPaths;
            srcSubRootPaths = _thisSubRootPaths;
            tgtSubRootPaths = _thatSubRootPaths;
        }
        public NewRoot(String p) {
            path = p;
            pendingSubRootPaths = null;
            srcSubRootPaths = null;
            tgtSubRootPaths = null;
        }
    }

    /**
     * Filled by bindVersionHistory in tree mode when a target version history exists but has no
     * resource in the target workspace; stored in sd.filesToRestoreInfo keyed by the target
     * resource instead of being restored at once.
     */
    public static class FilesToRestoreInfo {
        Version srcVersion;
        Version tgtVersionToRestore;
        String bindingName;
    }
    
    /**
     * Each instance counts per SyncStatType in _stats, while every increment also adds to the
     * static totals shared by all instances; clearInteropStats empties only the per-provider map
     * and leaves these totals as they are.
     */
    public static class SyncStats {
        public static int numChanges = 0;
        public static int numClones = 0;
        public static int numFilesCreated = 0;
        public static int numFilesUpdated = 0;
        public static int numFoldersCreated = 0;
        public static int numFoldersUpdated = 0;
        public static int numSymlinksCreated = 0;

        /**
         * A type that was never incremented has no key here; getAmount reports it as zero.
         */
        private final Map<SyncStatType, Integer> _stats = new HashMap<SyncStatType, Integer>();

        /**
         * Goes through getAmount so the first increment starts from zero; two calls with
         * FILES_CREATED and amount 1 leave 2 in the map and add 2 to numFilesCreated. Types not
         * named in the chain only update the map.
         */
        private void incrementSyncStat(SyncStatType type, int amount) {
            _stats.put(type, getAmount(type) + amount);
            if(type == SyncStatType.FILES_CREATED)
                numFilesCreated += amount;
            else if(type == SyncStatType.FILES_UPDATED)
                numFilesUpdated += amount;
            else if(type == SyncStatType.FOLDERS_CREATED)
                numFoldersCreated += amount;
            else if(type == SyncStatType.FOLDERS_UPDATED)
                numFoldersUpdated += amount;
            else if(type == SyncStatType.SYMLINKS_CREATED)
                numSymlinksCreated += amount;
            else if(type == SyncStatType.CHANGES)
                numChanges += amount;
            else if(type == SyncStatType.CLONES)
                numClones += amount;
            
            
        }

        /**
         * Unboxes the stored count, or returns 0 for a type never incremented on this instance.
         */
        public int getAmount(SyncStatType type) {
            Integer result = _stats.get(type);
            if (result == null)
                return 0;
            else
                return result;
        }
    }
    
    /**
     * Keyed by the provider's root location string, so two provider objects with the same root
     * share one SyncStats; the capacity of 2 fits a source and a target provider.
     */
    private static Map<String, SyncStats> _syncStatsMap = new HashMap<String, SyncStats>(2);
    
    public static void clearInteropStats() {
        _syncStatsMap.clear();
    }
    
    /**
     * Resolves the provider from the resource, which may itself throw WvcmException, and then
     * counts against that provider's entry.
     */
    public static void incrementSyncStat(SyncStatType statType, Resource resource, int amount) throws WvcmException {
        incrementSyncStat(statType, resource.provider(), amount);
    }
    
    /**
     * Creates and stores the provider's SyncStats on first use, so later calls and getSyncStats
     * see the same instance.
     */
    public static void incrementSyncStat(SyncStatType statType, Provider provider, int amount) {
        String key = provider.rootLocation().string();
        SyncStats syncStats = _syncStatsMap.get(key);
        if (syncStats == null) {
            syncStats = new SyncStats();
            _syncStatsMap.put(key, syncStats);
        }
        syncStats.incrementSyncStat(statType, amount);
    }

    /**
     * When nothing has been counted yet, returns a fresh all-zero instance that is not stored in
     * the map.
     */
    public static SyncStats getSyncStats(Provider provider) {
        String key = provider.rootLocation().string();
        SyncStats result = _syncStatsMap.get(key);
        if (result == null)
            result = new SyncStats();
        return result;
    }
    
    /**
     * A missing key yields null, which Integer.parseInt rejects with NumberFormatException, so
     * absent and non-numeric values both give 0.
     */
    public static int getInt(Provider p, String key, Feedback nowork) throws WvcmException {
        String value = p.initArgs().get(key);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static final String CLONE_NAME = "CLONE";  //$NON-NLS-1$
    /**
     * Patterns with a {0} placeholder, meant to be filled by a message formatter.
     */
    public static final String CLONE_WORKSPACE_NAME = "CLONE_{0}";  //$NON-NLS-1$
    public static final String INTERNAL_WORKSPACE_NAME = "INTERNAL_{0}";  //$NON-NLS-1$
    
    public static final String SCM_CONNECTOR_NAMESPACE = "com.ibm.team.connector.scm";  //$NON-NLS-1$
    public static final String RATIONAL_WVCM_NAMESPACE = "com.ibm.rational.wvcm";  //$NON-NLS-1$
    public static final String IMPORTER_NAMESPACE = "com.ibm.team.importer";  //$NON-NLS-1$
    
    /**
     * Keys of provider init arguments; every key below is built from one of these namespace
     * strings.
     */
    public static final String IA_PREFIX = SCM_CONNECTOR_NAMESPACE + ".";  //$NON-NLS-1$
    public static final String IA_LINE_SEPARATOR = IA_PREFIX+"LINE_DELIMITER";  //$NON-NLS-1$
    public static final String IA_WORKSPACE_LINE_SEPARATOR = IA_LINE_SEPARATOR+"_WORKSPACE";  //$NON-NLS-1$
    public static final String IA_CHARACTER_SET = IA_PREFIX+"CHARACTER_SET";  //$NON-NLS-1$
    public static final String IA_MAX_NUM_BATCH_ENTRIES = IA_PREFIX+"MAX_NUM_BATCH_ENTRIES";  //$NON-NLS-1$
    public static final String IA_WORKSPACE_PATH = RATIONAL_WVCM_NAMESPACE+".WORKSPACE_LOCATION";  //$NON-NLS-1$
    public static final String IA_MERGE_WORKSPACE = "com.ibm.team.interop.MERGE_WORKSPACE";  //$NON-NLS-1$
    
    public static final String IA_THAT_WORKSPACE_NAME = "com.ibm.team.interop.OTHER_WORKSPACE_NAME";  //$NON-NLS-1$
    public static final String IA_THAT_STREAM_LOCATION = "com.ibm.team.interop.OTHER_STREAM_LOCATION";  //$NON-NLS-1$
    public static final String IA_RESTARTABLE_IMPORTS = "com.ibm.team.interop.RESTARTABLE_IMPORTS";  //$NON-NLS-1$
    public static final String IA_IMPORT_ONLY = "com.ibm.team.interop.IMPORT_ONLY";  //$NON-NLS-1$
    public static final String IA_RES_PER_CLONE_LINK_UPDATE = "com.ibm.team.interop.RESOURCES_PER_CLONE_LINK_UPDATE";  //$NON-NLS-1$
    public static final String IA_MAXIMUM_MEMBER_COUNT = "com.ibm.team.interop.MAXIMUM_MEMBER_COUNT";  //$NON-NLS-1$
    public static final String IA_DESYNC = "com.ibm.team.interop.DESYNC";  //$NON-NLS-1$
    public static final String DESYNC_COMPONENT = "component";  //$NON-NLS-1$
    public static final String IA_BASELINE_FILTER = "com.ibm.team.importer.BASELINE_ATTRIBUTE";  //$NON-NLS-1$

    /**
     * Holds the resource identifier of the counterpart resource in the other provider; initClone
     * sets it and lookupClonePath and lookupClonePaths read it.
     */
    public static final PropertyName<String> PN_CLONE = 
        new PropertyName<String>("com.ibm.team.interop", CLONE_NAME);  //$NON-NLS-1$

    public static final PropertyName<String> PN_INTEROP_STREAM = 
        new PropertyName<String>("com.ibm.team.interop", "INTEROP_STREAM");  //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final PropertyName<String> PN_INTEROP_STREAM_LOCKED = 
        new PropertyName<String>("com.ibm.team.interop", "INTEROP_STREAM_LOCKED");  //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * createInteropWorkspace sets this to the true string on every workspace it creates.
     */
    public static final PropertyName<String> PN_RESERVE_FOR_INTEROP = 
        new PropertyName<String>("com.ibm.team.interop", "RESERVE_FOR_INTEROP");  //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final PropertyName<String> PN_RESERVED_FOR_INTEROP = 
        new PropertyName<String>("com.ibm.team.interop", "RESERVED_FOR_INTEROP");  //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final PropertyName<String> PN_TASK_IDS = 
        new PropertyName<String>("com.ibm.team.interop", "TASK_IDS");  //$NON-NLS-1$ //$NON-NLS-2$
    
    public static final PropertyName<Integer> PN_MAXIMUM_MEMBER_COUNT = 
        new PropertyName<Integer>("com.ibm.team.interop", "MAXIMUM_MEMBER_COUNT");  //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * Each value is a three-element array: index 0 is the message pattern formatted with
     * arguments, 1 the explanation, 2 the user action. msg() depends on this order.
     */
    private static HashMap<Msg, String[]> msgs = new HashMap<Msg, String[]>();
    static {
        msgs.put(Msg.ERROR_SOURCE_CONTENT_DELETED, new String[] {
                Messages.InteropStream_ERROR_SOURCE_CONTENT_DELETED,
                Messages.InteropStream_ERROR_SOURCE_CONTENT_DELETED$explanation,
                Messages.InteropStream_ERROR_SOURCE_CONTENT_DELETED$useraction });

        msgs.put(Msg.ERROR_STREAM_RESERVED, new String[] {
                Messages.InteropStream_ERROR_STREAM_RESERVED,
                Messages.InteropStream_ERROR_STREAM_RESERVED$explanation,
                Messages.InteropStream_ERROR_STREAM_RESERVED$useraction });
        
        msgs.put(Msg.ERROR_STALE_DATA, new String[] {
                Messages.InteropStream_ERROR_STALE_DATA,
                Messages.InteropStream_ERROR_STALE_DATA$explanation,
                Messages.InteropStream_ERROR_STALE_DATA$useraction });

        msgs.put(Msg.ERROR_COULD_NOT_TRANSFER_ROOT, new String[] {
                Messages.InteropStream_ERROR_COULD_NOT_TRANSFER_ROOT,
                Messages.InteropStream_ERROR_COULD_NOT_TRANSFER_ROOT$explanation,
                Messages.InteropStream_ERROR_COULD_NOT_TRANSFER_ROOT$useraction });
        
        msgs.put(Msg.WARN_CLONE_NOT_FOUND, new String[] {
                Messages.InteropStream_WARN_CLONE_NOT_FOUND,
                Messages.InteropStream_WARN_CLONE_NOT_FOUND$explanation,
                Messages.InteropStream_WARN_CLONE_NOT_FOUND$useraction });
        
        msgs.put(Msg.ERROR_OLD_CLIENT, new String[] {
                Messages.InteropStream_ERROR_OLD_CLIENT,
                Messages.InteropStream_ERROR_OLD_CLIENT$explanation,
                Messages.InteropStream_ERROR_OLD_CLIENT$useraction });
        
        msgs.put(Msg.ERROR_ROOTS_HAVE_NO_BASELINES, new String[] {
        		Messages.InteropStream_ERR_REMOVED_ROOTS_WITH_COUNT_AND_PATHNAMES,
        		Messages.InteropStream_ERR_REMOVED_ROOTS_WITH_COUNT_AND_PATHNAMES$explanation, 
        		Messages.InteropStream_ERR_REMOVED_ROOTS_WITH_COUNT_AND_PATHNAMES$useraction });
        
        msgs.put(Msg.ERROR_AMBI_BL_NAMES, new String[] {
                Messages.InteropCore_ERR_MUST_RENAME_OTHER_AMBIG_BLS,
                Messages.InteropCore_ERR_MUST_RENAME_OTHER_AMBIG_BLS$explanation,
                Messages.InteropCore_ERR_MUST_RENAME_OTHER_AMBIG_BLS$useraction});

    }
    
    /**
     * Only the main message receives the arguments; the explanation and user action are inserted
     * unformatted, and the outer pattern joins all three. A Msg with no entry would fail on the
     * null lookup, but the static block fills every constant.
     */
    public static String msg(Feedback nowork, Msg msgName, Object ... arguments) {
        return nowork.format(
                Messages.InteropStream_msgPlusExplanationPlusUseraction,
                new Object[] {
                    nowork.format(msgs.get(msgName)[0], arguments),
                    msgs.get(msgName)[1],
                    msgs.get(msgName)[2]
                });
    }
    
    /**
     * Each PropertyRequest names the properties to fetch in one read; nest asks for properties of
     * the resource a property points to, so one round trip can load a whole chain.
     */
    public static final PropertyRequest PR_PATH = new PropertyRequest(
    		Resource.PATHNAME_LOCATION);
    
    /**
     * Loads a resource's path plus the display name of its configuration's version history.
     */
    public static final PropertyRequest PR_PATH_CONFIG_COMP_DN = new PropertyRequest(
            Resource.PATHNAME_LOCATION,
			ControllableResource.CONFIGURATION.nest(Configuration.VERSION_HISTORY
					.nest(InteropUtilities.PR_DN)));

    /**
     * Content characteristics that initializeContentProperties copies from a source version to a
     * new target resource.
     */
    public static final PropertyRequest PR_CONTENT = new PropertyRequest(
            Version.CONTENT_TYPE, Version.CONTENT_CHARACTER_SET,
            Version.IS_EXECUTABLE, InteropUtilities.PN_LINE_SEPARATOR);

    public static final PropertyRequest PR_NEW_CONTENT_CHARACTERISTICS = new PropertyRequest(
            PR_CONTENT, Version.COMMENT);

    /**
     * Loads the version history's identifier together with its clone property; most requests below
     * embed this so lookupClone can answer without another read.
     */
    public static final PropertyRequest PR_VH_CLONE = new PropertyRequest(
            ControllableResource.VERSION_HISTORY.nest(
                    Resource.RESOURCE_IDENTIFIER,
                    PN_CLONE));

    /**
     * Used by create_srcVh2srcVer and bindVersionHistory so that a source folder version arrives
     * with its child map and the clone data of each child.
     */
    public static final PropertyRequest PR_VERSION_CHILDMAP = new PropertyRequest(
    		PR_VH_CLONE, 
            Version.COMMENT, 
            FolderVersion.CHILD_MAP.nest(PN_CLONE));
    
    public static final PropertyRequest PR_CI_VH_VERSION_CHILDMAP = new PropertyRequest(
    		ControllableResource.CHECKED_IN.nest(
    				PR_VERSION_CHILDMAP, PR_NEW_CONTENT_CHARACTERISTICS));

    /**
     * Loads what closeCurrentActivity reads: each current activity's comment and its tasks' names
     * and comments.
     */
    public static final PropertyRequest PR_CA_COMMENT_TASKS = new PropertyRequest(Workspace.CURRENT_ACTIVITY_LIST
            .nest(Activity.COMMENT, Activity.TASK_LIST
                    .nest(Task.DISPLAY_NAME, Task.COMMENT)));

    public static final PropertyRequest PR_VH = new PropertyRequest(
    		Version.VERSION_HISTORY.nest(Resource.RESOURCE_IDENTIFIER));
    
    /**
     * Loads an activity's comment, clone data and, for each task, its clone, name, comment and
     * task id.
     */
    public static final PropertyRequest PR_CHANGED_VERSIONS_ACT = new PropertyRequest(
    		Resource.COMMENT, 
    		PR_VH_CLONE, 
    		Activity.TASK_LIST.nest(PN_CLONE, Resource.DISPLAY_NAME, 
    				Resource.COMMENT, InteropUtilities.PN_TASK_ID));
    
    public static final PropertyRequest PR_CHILDMAP = new PropertyRequest(Folder.CHILD_MAP);
    
    public static final PropertyRequest PR_CHILDMAP_VH = new PropertyRequest(
    		ControllableFolder.CHILD_MAP, ControllableFolder.VERSION_HISTORY);
    
    public static final PropertyRequest PR_CR_CHILD_CLONE = new PropertyRequest(
    		Folder.CHILD_MAP.nest(ControllableResource.CHECKED_IN, PR_VH_CLONE));
    
    public static final PropertyRequest PR_PATH_CR_CHILD_CLONE = new PropertyRequest(
    		Folder.PATHNAME_LOCATION, PR_CR_CHILD_CLONE);
    
    public static final PropertyRequest PR_PATH_VH_CR_CHILD_CLONE = new PropertyRequest(
    		ControllableFolder.PATHNAME_LOCATION, ControllableFolder.VERSION_HISTORY,
    		PR_CR_CHILD_CLONE);
    
    public static final PropertyRequest PR_CI_LINK_TARGET = new PropertyRequest(
    		ControllableResource.CHECKED_IN.nest(SymbolicLinkVersion.LINK_TARGET));
    
    /**
     * Loads clone data, path, owning workspace and configuration version history of a controllable
     * resource.
     */
    public static final PropertyRequest PR_CFG_PATH_WS_VH_CLONE = new PropertyRequest(
    		PR_VH_CLONE, 
            ControllableResource.PATHNAME_LOCATION,
            ControllableResource.WORKSPACE,
            ControllableResource.CONFIGURATION.nest(Configuration.VERSION_HISTORY));
    
    /**
     * Used by getTgtBaselineControlledFolder to check whether a folder is already the root folder
     * of its configuration.
     */
    public static final PropertyRequest PR_CFG_RF = new PropertyRequest(
    		PR_VH_CLONE, 
            ControllableResource.PATHNAME_LOCATION,
            ControllableFolder.CONFIGURATION.nest(
                    Configuration.CHECKED_IN.nest(Resource.DISPLAY_NAME),
                    Configuration.ROOT_FOLDER.nest(ControllableFolder.PATHNAME_LOCATION),
                    Configuration.VERSION_HISTORY.nest(Component.DISPLAY_NAME, PN_CLONE)));
    
    public static final PropertyRequest PR_CFG_RF_PATH_WS_VH_CLONE = new PropertyRequest(
    		PR_VH_CLONE, 
            ControllableResource.PATHNAME_LOCATION,
            ControllableResource.WORKSPACE,
            PR_CFG_RF);
    
    public static final PropertyRequest PR_RF_VH = new PropertyRequest(
    		Configuration.ROOT_FOLDER.nest(PR_VH_CLONE));
    
    public static final PropertyRequest PR_ROOT_DN = new PropertyRequest(
            Component.ROOT_VERSION.nest(Resource.DISPLAY_NAME),
            Component.DISPLAY_NAME);
    
    public static final PropertyRequest PR_CLONE = new PropertyRequest(PN_CLONE);

    public static final PropertyRequest PR_CI = new PropertyRequest(ControllableResource.CHECKED_IN);

    public static final PropertyRequest PR_CI_VH_CLONE = new PropertyRequest(
    		ControllableResource.CHECKED_IN.nest(PR_VH_CLONE));

    public static final PropertyRequest PR_STREAM = new PropertyRequest(Workspace.STREAM);

    public static final PropertyRequest PR_WORKSPACE = new PropertyRequest(Stream.WORKSPACE);

    /**
     * Loaded by sendoverTasks before it edits the tasks of the current activities.
     */
    public static final PropertyRequest PR_CA_TASKS_COMMENT = new PropertyRequest(Workspace.CURRENT_ACTIVITY_LIST
            .nest(Activity.TASK_LIST.nest(Task.COMMENT)));
    
    /**
     * Loads whether the link target is a directory together with the link target, for
     * bindVersionHistory.
     */
    public static final PropertyRequest PR_SYMLINK_TARGET_INFO
        = new PropertyRequest(InteropUtilities.PN_SYMLINK_TARGET_IS_DIR, 
                SymbolicLinkVersion.LINK_TARGET);
    
    public static final PropertyRequest PR_VH_NAME = new PropertyRequest(
    		Configuration.VERSION_HISTORY.nest(Component.DISPLAY_NAME));

    public static final PropertyRequest PR_CI_NEW_CONTENT = new PropertyRequest(
    		ControllableResource.CHECKED_IN.nest(PR_NEW_CONTENT_CHARACTERISTICS));

    public static final PropertyRequest PR_CONFIG_VH = new PropertyRequest(
    		ControllableResource.CONFIGURATION.nest(PR_VH));
    
    public static final PropertyRequest PR_NAME_VH = new PropertyRequest(
            Baseline.DISPLAY_NAME, Configuration.VERSION_HISTORY);

    public static final PropertyRequest PR_BL = new PropertyRequest(
            Baseline.SUCCESSOR_LIST, Baseline.DISPLAY_NAME);

    /**
     * Adds each sub-baseline's display name and its version history's display name to PR_BL.
     */
    public static final PropertyRequest PR_BL_SUBS = new PropertyRequest(
            PR_BL,
            Baseline.SUB_BASELINE_LIST.nest(
                    Baseline.VERSION_HISTORY.nest(
                            InteropUtilities.PR_DN),
                            InteropUtilities.PR_DN));
    
    public static final PropertyRequest PR_PATH_VH_CLONE = new PropertyRequest(
            ControllableResource.PATHNAME_LOCATION, PR_VH_CLONE);

    public static final PropertyRequest PR_CONFIG_VH_CLONE = new PropertyRequest(
    		ControllableResource.CONFIGURATION.nest(PR_VH_CLONE));

    public static final PropertyRequest PR_IS = new PropertyRequest(PN_INTEROP_STREAM);

    /**
     * Used by createCloneRoot only to list the target workspace's components in its diagnostic
     * message.
     */
    public static PropertyRequest PR_BCF_CONFIG_VH = new PropertyRequest(
            Workspace.BASELINE_CONTROLLED_FOLDER_LIST.nest(
                    ControllableResource.CONFIGURATION.nest(
                            ControllableResource.VERSION_HISTORY.nest(Resource.DISPLAY_NAME),
                            Configuration.ROOT_FOLDER.nest(
                                    ControllableResource.VERSION_HISTORY.nest(Resource.RESOURCE_IDENTIFIER)))));

    /**
     * For both keys only presence in initArgs matters; the stored value is never compared.
     */
    private static final String IA_VERSION_KNOWS_PARENT = RATIONAL_WVCM_NAMESPACE+".VERSION_KNOWS_PARENT";  //$NON-NLS-1$
    private static final String IA_HAS_CLONE_INFO = RATIONAL_WVCM_NAMESPACE+".HAS_CLONE_INFO";  //$NON-NLS-1$

    public static boolean versionKnowsParent(Map<String, String> initArgs) {
        return initArgs.containsKey(IA_VERSION_KNOWS_PARENT);
    }

    /**
     * Clone paths starting with NO_CLONE are placeholders, not real resources:
     * computeTargetVh2SrcVerMap drops them and createCloneRoot rejects them. A null path returns
     * false.
     */
    public static boolean isFakeClonePath(String cloneVHPath) {
        if ((cloneVHPath != null) && (cloneVHPath.startsWith("NO_CLONE")))  //$NON-NLS-1$
            return true;
        else
            return false;
    }
    
    /**
     * The key is removed rather than set to false because hasCloneInfo tests only for presence;
     * any stored value would still count as true.
     */
    public static void setHasCloneInfo(Map<String, String> initArgs, boolean hasCloneInfo) {
        if (hasCloneInfo)
            initArgs.put(IA_HAS_CLONE_INFO, InteropUtilities.TRUE_STRING);
        else
            initArgs.remove(IA_HAS_CLONE_INFO);
    }

    public static boolean hasCloneInfo(Map<String, String> initArgs) {
        return initArgs.containsKey(IA_HAS_CLONE_INFO);
    }
    
    /**
     * Returns null when no clone path is found, since buildProxy maps a null location to null.
     */
    public static <T extends Resource> T lookupClone(T oneResource, WorkspaceProvider otherP)
            throws WvcmException {
        String path = lookupClonePath(oneResource, otherP);
        return buildProxy(oneResource, otherP, path);
    }

    /**
     * Uses the runtime class of the given resource so that, for example, a VersionHistory proxy
     * yields a VersionHistory proxy in the other provider.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Resource> T buildProxy(T resource, Provider provider,
            String location)
            throws WvcmException {
        if (location == null) {
            return null;
        }
        Class<T> type = (Class<T>) resource.getClass();
        return provider.buildProxy(type, provider.location(location));
    }

    /**
     * Extends lookupClone with links recorded in sd but not yet written. If oneResource's side
     * lacks clone info, the pending entries belong to the other side and carry a PN_CLONE pointing
     * back, so each is turned into a proxy on this side and compared. Otherwise the pending entry
     * equal to oneResource supplies its own PN_CLONE value. Returns null when neither the stored
     * links nor the pending ones match.
     */
    public static <T extends Resource> T lookupClone(SendoverData sd, T oneResource, WorkspaceProvider otherP)
            throws WvcmException {
        T otherResource = lookupClone(oneResource, otherP);
        if (otherResource == null) {
            List<Resource> clones = sd.getClonesToUpdate();
            if (!InteropCore.hasCloneInfo(oneResource.provider().initArgs())) {
                if (!InteropCore.hasCloneInfo(otherP.initArgs())) {
                    throw new WvcmException(
                            "Neither provider is storing clone information",  //$NON-NLS-1$
                            oneResource, WvcmException.ReasonCode.FORBIDDEN);
                }
                for (Resource otherClone : clones) {
                    Resource oneClone = InteropCore.buildProxy(otherClone, oneResource.provider(),
                            otherClone.getProperty(InteropCore.PN_CLONE));
                    if (oneResource.equals(oneClone)) {
                        return (T) otherClone;
                    }
                }
            } else {
                // indexOf matches by equals, and the list entry rather than the argument is read
                // because the entry is the object that holds the pending clone value.
                int index = clones.indexOf(oneResource);
                if (index >= 0)
                    return InteropCore.buildProxy(oneResource, otherP, clones.get(index).getProperty(
                            InteropCore.PN_CLONE));
            }
        }
        return otherResource;
    }

    /**
     * When oneResource's provider stores clone info, the answer is its own PN_CLONE value.
     * Otherwise the other provider is searched by example: a proxy at its root with PN_CLONE set
     * to oneResource's identifier is passed to doFind, and the identifier of the match, or null,
     * is returned. Throws FORBIDDEN when neither side stores clone info.
     */
    public static <T extends Resource> String lookupClonePath(T oneResource, WorkspaceProvider otherProvider)
            throws WvcmException {
        if (InteropCore.hasCloneInfo(oneResource.provider().initArgs())) {
            return InteropUtilities.getProperty(oneResource, InteropCore.PN_CLONE);
        }
        else if (InteropCore.hasCloneInfo(otherProvider.initArgs())) {
            Class<T> type = (Class<T>) oneResource.getClass();
            T otherResourceQuery = otherProvider.buildProxy(type, otherProvider.rootLocation());
            otherResourceQuery.setProperty(InteropCore.PN_CLONE, oneResource.getResourceIdentifier());
            T otherResource = otherResourceQuery.doFind(null);
            if (otherResource == null)
                return null;
            else
                return otherResource.getResourceIdentifier();
        }
        else {
            throw new WvcmException(
                    "Neither provider is storing clone information", oneResource,
                    ReasonCode.FORBIDDEN);
        }
    }

    /**
     * Content is copied with isNew true, so content properties are initialized and no equality
     * check is made. The binding name is taken before doVersionControl replaces tgtCR, and the
     * file counts as created only after both steps succeed.
     */
    public static ControllableResource createFile(SendoverData sd, ControllableResource tgtCR, 
    		boolean doVC, Version version, boolean isTree, Feedback nowork)
			throws WvcmException {
		String bn = tgtCR.location().lastSegment();
		InteropCore.copyVersionToCR(tgtCR, version, true, isTree, nowork);
		if (doVC) {
			tgtCR = tgtCR.doVersionControl(nowork);
		}
        nowork.notifyCompleted(nowork.format(
                Messages.InteropStream_MSG_CREATED_FILE, new Object[] {bn}));
        sd.reportProgress();
        incrementSyncStat(SyncStatType.FILES_CREATED, tgtCR, 1);
        return tgtCR;
    }

    /**
     * Creates the workspace directly under the provider root with the given name; isolated
     * workspaces use setIsolatedTarget. The proxy returned by doCreateGeneratedResource replaces
     * the local one.
     */
    public static Workspace createInteropWorkspace(String name, boolean isIsolated,
            Stream stream, Feedback feedback)
            throws WvcmException {
        WorkspaceProvider p = stream.workspaceProvider();
        Workspace ws = p.workspace(p.rootLocation().child(name));
        if (isIsolated)
            ws.setIsolatedTarget(stream);
        else
            ws.setTarget(stream);
        ws.setProperty(InteropCore.PN_RESERVE_FOR_INTEROP, InteropUtilities.TRUE_STRING);
        ws = ws.doCreateGeneratedResource(feedback);
        return ws;
    }

    /**
     * Marks every current activity complete with ws as origin, then empties the current activity
     * list. An activity without a comment gets the default sync comment. An activity without tasks
     * gets one task, created at most once and shared by all such activities; if creation returns
     * null it stays without a task. For an activity with tasks, taskName is appended to the first
     * task's comment unless the task name or comment already contains it: comment "Fix A" and
     * taskName "Sync 7" become "Fix A\nSync 7".
     */
    public static void closeCurrentActivity(Workspace ws, String taskName, Feedback f) throws WvcmException {
        ws = (Workspace) ws.doReadProperties(f.nest(InteropCore.PR_CA_COMMENT_TASKS, 25));
        ResourceList<Activity> activityList = ws.getCurrentActivityList();
        Task task = null;
        for (Activity activity: activityList) {
            if (activity.getComment() == null)
                activity.setComment(Messages.InteropStream_SYNCHRONIZE);
            if (activity.getTaskList().size() == 0) {
                if (task == null)
                    task = InteropUtilities.tryCreateTask(taskName, ws,
                            f.nest(50));
                if (task != null)
                    activity.setTaskList(InteropUtilities.makeList(task));
            }
            else {
                Task tgtTask = activity.getTaskList().get(0);
                String tgtTaskName = tgtTask.getDisplayName();
                if (tgtTaskName == null || !tgtTaskName.contains(taskName)) {
                    String comment = tgtTask.getComment();
                    if (comment == null || comment.length() == 0) {
                        comment = taskName;
                    }
                    else {
                        if (!comment.contains(taskName))
                            comment = f.format(
                                    "{0}\n{1}",  //$NON-NLS-1$
                                    new Object[] {comment, taskName});
                    }
                    tgtTask.setComment(comment);
                    tgtTask.doWriteProperties(f.nest(50));
                }
            }
            activity.setIsComplete(true);
            activity.setOriginWorkspace(ws);
            activity.doWriteProperties(f.nest(75));
        }
        // The activities were written one by one above; clearing the list and writing the
        // workspace detaches them all in one update.
        activityList.clear();
        ws.setCurrentActivityList(activityList);
        ws.doWriteProperties(f.nest(100));
    }

    /**
     * Treats each sync root path as a version history location and collects the pathname of its
     * resource in ws; roots not loaded in ws are left out. The work value 100 * (i + 1) / n gives
     * 25, 50, 75, 100 for four roots, and with no roots the loop never runs, so n is never divided
     * by zero.
     */
    public static Set<String> getSyncRootPaths(Workspace ws,
            InteropStreamSegment.SyncRoots syncRoots, Feedback f) throws WvcmException {
        WorkspaceProvider p = ws.workspaceProvider();
        Set<String> tgtRootPaths = new HashSet<String>();
        int n = syncRoots.paths.length;
        for (int i = 0; i < n; i++) {
            VersionHistory vh = p.versionHistory(p.location(syncRoots.paths[i]));
            ControllableResource tgtRoot = InteropUtilities.doFindCRInWorkspace(ws, vh,
                    f.nest(PR_PATH, 100 * (i + 1) / n));
            if (tgtRoot != null)
                tgtRootPaths.add(tgtRoot.getPathnameLocation().string());
        }
        return tgtRootPaths;
    }

    /**
     * If two versions share a version history, the later one in the list replaces the earlier.
     */
    private static Map<VersionHistory, Version> computeSrvVh2srcVersionMap(
            ResourceList<Version> srcVersions) throws WvcmException {
        Map<VersionHistory, Version> srcVh2srcVersion = new HashMap<VersionHistory, Version>(srcVersions.size());
        for (Version srcVersion: srcVersions) {
            srcVh2srcVersion.put(srcVersion.getVersionHistory(), srcVersion);
        }
        return srcVh2srcVersion;
    }

    /**
     * Writes sync information into the target workspace's current activities. A summary lists each
     * source task as "id: name" when it has a task id, followed by the check-in comments. Each
     * activity with tasks gets the summary appended to its first task's comment; activities
     * without tasks share one newly created summary task. The target clones of the source tasks,
     * without duplicates, are added to every activity's task list. Does nothing when there are
     * neither comments nor source tasks, or when the workspace reports no current activity list.
     */
    public static void sendoverTasks(Workspace tgtWs, String taskName, String checkinComments,
            ResourceList<Task> srcTasks, Feedback f)
            throws WvcmException {
        if (checkinComments.length() == 0 && srcTasks.size() == 0)
            return;
        WorkspaceProvider tgtP = tgtWs.workspaceProvider();
        tgtWs = (Workspace) tgtWs.doReadProperties(f.nest(InteropCore.PR_CA_TASKS_COMMENT, 25));
        List<Activity> tgtActList = tgtWs.getCurrentActivityList();
        if (tgtActList == null) {
            return;
        }
        String tgtSummaryComment = ""; //$NON-NLS-1$
        ResourceList<Task> srcCloneTasks = tgtP.resourceList(new Task[0]);
        for (Task srcTask: srcTasks) {
            String srcTaskName = srcTask.getDisplayName();
            String srcTaskId = InteropUtilities.getProperty(srcTask, InteropUtilities.PN_TASK_ID);
            if (srcTaskId != null) {
            	srcTaskName = f.format("{0}: {1}",  //$NON-NLS-1$
            			new Object[] {srcTaskId, srcTaskName});
            }
            tgtSummaryComment = f.format(
            		Messages.InteropStream_MSG_SYNCHRONIZED_TASK_NAME, 
            		new Object[] {tgtSummaryComment, srcTaskName});
            // Source tasks with no target clone still appear in the summary text but are not
            // linked to any activity.
            Task tgtTask = InteropCore.lookupClone(srcTask, tgtP);
            if (tgtTask != null) {
                if (!srcCloneTasks.contains(tgtTask)) {
                    srcCloneTasks.add(tgtTask);
                }
            }
        }
        if (checkinComments.length() > 0) {
            tgtSummaryComment = f.format("{0}\n{1}",  //$NON-NLS-1$
                    new Object[] {tgtSummaryComment, checkinComments});
        }
        Task tgtSummaryTask = null;
        for (Activity tgtAct: tgtActList) {
            ResourceList<Task> tgtTasks = tgtAct.getTaskList();
            boolean isTaskAdded = false;
            if (tgtSummaryComment != null) {
                if (tgtTasks.size() > 0) {
                    Task task = tgtTasks.get(0);
                    String comment = task.getComment();
                    if (comment == null)
                        comment = ""; //$NON-NLS-1$
                    comment = f.format("{0}\n{1}", new Object[] { comment,  //$NON-NLS-1$
                            tgtSummaryComment });
                    InteropUtilities.trySetTaskComment(task, comment, f);
                }
                else {
                    // The summary task is created once and reused, so several task-less activities
                    // share the same task rather than each getting a copy.
                    if (tgtSummaryTask == null) {
                        tgtSummaryTask = InteropUtilities.tryCreateTask(taskName, tgtWs,
                                f.nest(50));
                        if (tgtSummaryTask != null) {
                            InteropUtilities.trySetTaskComment(tgtSummaryTask, tgtSummaryComment, f);
                        }
                    }
					if (tgtSummaryTask != null) {
						tgtTasks.add(tgtSummaryTask);
						isTaskAdded = true;
					}
                }
            }
            if (srcCloneTasks.size() > 0) {
            	tgtTasks.addAll(srcCloneTasks);
                isTaskAdded = true;
            }
            // The task list is written back only when something was added, so activities left
            // unchanged cause no write.
            if (isTaskAdded) {
            	InteropUtilities.trySetActivityTaskList(tgtAct, tgtTasks, tgtWs, f);
            }
        }
    }

    /**
     * Drains the compare report iterator. Added and changed versions append their new version to
     * changes, and every kind of added or changed activity appends all of its tasks to newTasks
     * without removing duplicates. Report types not listed here are skipped.
     */
    public static void computeNewVersionList(
    		ResourceList<Version> changes, ResourceList<Task> newTasks,
            ResponseIterator<CompareReport> compares) throws WvcmException {
        while (compares.hasNext()) {
            CompareReport change = compares.next();

            if (change instanceof AddedVersion) {
                changes.add(((AddedVersion) change).getVersion());
            } else if (change instanceof ChangedVersion) {
                changes.add(((ChangedVersion) change).getNewVersion());
            } else if (change instanceof AddedActivity) {
                newTasks.addAll(((AddedActivity) change).getActivity().getTaskList());
            } else if (change instanceof PartiallyAddedActivity) {
                newTasks.addAll(((PartiallyAddedActivity) change).getActivity().getTaskList());
            } else if (change instanceof ChangedActivity) {
                newTasks.addAll(((ChangedActivity) change).getActivity().getTaskList());
            } 
        }
    }

    /**
     * Returns null unless tgtCR is a real folder (not a symbolic link) that is not a parent of any
     * target root path. Otherwise reads the source folder's members, which must be controllable
     * resources, and maps each member's version history to its checked-in version; members with no
     * checked-in version are left out. bindVersionHistory consults this map only when it is not
     * null.
     */
    public static Map<VersionHistory, Version> create_srcVh2srcVer(ControllableResource srcCR,
            ControllableResource tgtCR, Set<String> tgtRootPaths, Feedback f)
            throws WvcmException {
        if (!(tgtCR instanceof ControllableSymbolicLink) &&
                (tgtCR instanceof ControllableFolder) &&
                !InteropUtilities.isPathAParentOf(tgtCR, tgtRootPaths)) {
            ControllableFolder srcCF = (ControllableFolder) srcCR;
            Map<VersionHistory, Version> srcVh2srcVer = new HashMap<VersionHistory, Version>();
            ResponseIterator<Resource> srcCrIterator = srcCF.doReadMemberList(true,
                    f.nest(InteropCore.PR_CI_VH_VERSION_CHILDMAP, 100));
            while (srcCrIterator.hasNext()) {
                ControllableResource srcCr = (ControllableResource) srcCrIterator.next();
                Version srcVer = srcCr.getCheckedIn();
                if (srcVer != null)
                    srcVh2srcVer.put(srcVer.getVersionHistory(), srcVer);
            }
            return srcVh2srcVer;
        }
        else
            return null;
    }

    /**
     * Computes a map linking target version histories with source
     * versions.
     * 
     * @param tgtProv - the target provider
     * @param srcChangedVersions - the set of versions that will be synced over
     *                             from source to target provider 
     * @param srcProv - the source provider
     */
    public static Map<VersionHistory, Version> computeTargetVh2SrcVerMap(
            WorkspaceProvider tgtProv, ResourceList<Version> srcChangedVersions,
            WorkspaceProvider srcProv) throws WvcmException {
        // Keying by source version history keeps one version per history before the clone lookups
        // run.
        Map<VersionHistory, Version> srcVh2srcVersion = computeSrvVh2srcVersionMap(srcChangedVersions);
        Set<VersionHistory> srcVersionHistories = srcVh2srcVersion.keySet();
        
        // get tgt clone of every source version history
        Map<VersionHistory, String> srcVh2ClonePath = lookupClonePaths(srcProv, srcVersionHistories, tgtProv);
        
        Map<VersionHistory, Version> results = new HashMap<VersionHistory, Version>(srcChangedVersions.size());
        for (VersionHistory srcVersionHistory: srcVersionHistories) {
            String tgtCloneVHPath = srcVh2ClonePath.get(srcVersionHistory);
            // Null and placeholder clone paths are dropped, so the result holds only real target
            // version histories; buildProxy reuses the source history's class to build the target
            // proxy.
            if (tgtCloneVHPath != null && !InteropCore.isFakeClonePath(tgtCloneVHPath)) {
                VersionHistory tgtVH = buildProxy(srcVersionHistory, tgtProv, tgtCloneVHPath);
                if (tgtVH != null)
                    results.put(tgtVH, srcVh2srcVersion.get(srcVersionHistory));
            }
        }
        return results;
    }

    /**
     * Reconciles one target folder with a source folder version in three passes over the source
     * names. Pass one handles names on both sides: it may link an unpaired target child to its
     * source counterpart, moves a mismatched child to a temporary name, and in tree mode
     * pre-records source versions. Pass two derives the added and removed flags. Pass three
     * recurses into matching subfolders and sends new or moved-away names to bindVersionHistory.
     * Target names missing from the source are only recorded here; removeDeletedChildren unbinds
     * them.
     */
    public static void sendoverFolder(SendoverData sd, boolean isTree, 
    		ControllableFolder tgtFolder, VersionHistory tgtFolderVH, 
    		FolderVersion srcFolderVer, VersionHistory srcFolderVH, Feedback nowork)
            throws WvcmException {
        if (tgtFolder instanceof ControllableSymbolicLink)
            return;
        WorkspaceProvider tgtProv = tgtFolder.workspaceProvider();
        WorkspaceProvider srcProv = srcFolderVer.workspaceProvider();

        boolean isChildRemoved = false, isChildAdded = false;

        // Target child values are controllable resources and source child values are version
        // histories; the casts below rely on this.
        Map<String, Resource> tgtFolderChildMap = tgtFolder.getChildMap();
        Map<String, Resource> srcFolderVChildMap = srcFolderVer.getChildMap();
        Collection<String> srcFolderVChildNames = srcFolderVChildMap.keySet();

        // Records per name whether the child is treated as a whole subtree; it defaults to isTree
        // and becomes true when this method links the child.
        Map<String, Boolean> isSubTreeMap = new HashMap<String, Boolean>();
        
        // Records this folder's target version history location so later steps know it was
        // processed in this sync.
        sd.tgtProcessed.add(tgtFolderVH.location().string());

        Set<String> rebindNames = new HashSet<String>();
        
        for (String srcBN : srcFolderVChildNames) {
        	isSubTreeMap.put(srcBN, isTree);
            VersionHistory srcChildVH = (VersionHistory) srcFolderVChildMap.get(srcBN);
            if (tgtFolderChildMap.containsKey(srcBN)) {
                VersionHistory tgtWantedChildVH = InteropCore.lookupClone(sd, srcChildVH, tgtProv);
                ControllableResource tgtChild = (ControllableResource) tgtFolderChildMap.get(srcBN);
                VersionHistory tgtChildVH = tgtChild.getVersionHistory();
                Version tgtChildVer = tgtChild.getCheckedIn();
                // The target child is adopted only when it is checked in, neither side records a
                // clone for it, and the source version is not a symbolic link and has the same
                // class as the target version.
                if (tgtChildVer != null && tgtWantedChildVH == null && tgtChildVH != null &&
                		InteropCore.lookupClonePath(tgtChildVH, srcProv) == null) {
                    Version srcChildVer = InteropUtilities.doFindVersionInWorkspace(sd.srcWorkspace,
                    		srcChildVH, nowork.nest(PR_CLONE));
                    if (srcChildVer != null && 
                    		!(srcChildVer instanceof SymbolicLinkVersion) &&
                    		srcChildVer.getClass().equals(tgtChildVer.getClass())) {
                        // tgtWantedChildVH was computed before this link, so isSame still sees no
                        // clone and returns false for these non-link versions; the child is
                        // therefore moved to a temporary name and bindVersionHistory later finds
                        // the new link and moves it back.
                        InteropCore.linkClones(srcChildVH, tgtChildVH, nowork);
                        isSubTreeMap.put(srcBN, true);
                    }
                }
                // Read before any rebind, so the sync-root check below uses the child's original
                // location.
                String origPath = InteropUtilities.getOrReadProperty(tgtChild, ControllableResource.PATHNAME_LOCATION, nowork).string();
                if (!isSame(tgtChildVH, tgtWantedChildVH, tgtChildVer, srcChildVH,
                        sd.srcWorkspace, nowork)) {
                    // Moving the child to a temporary name frees the binding name for the right
                    // resource; the child counts as removed and its name as rebound.
                    InteropUtilities.rebindToTmp(tgtFolder, srcBN, srcFolderVChildNames,
                            sd.tgtRootPaths, nowork);
                    isChildRemoved = true;
                    rebindNames.add(srcBN);
                } else {
                    // In tree mode a child that is not itself a sync root gets its source version
                    // recorded now, so pass three does not have to search for it again.
                    if (isTree && !sd.tgtRootPaths.contains(origPath)) {
                        Version srcChildVer = InteropUtilities.doFindVersionInWorkspace(sd.srcWorkspace,
                        		srcChildVH, nowork.nest(PR_VERSION_CHILDMAP));
                        if (srcChildVer != null) {
                            sd.tgtVh2srcVer.put(tgtChildVH, srcChildVer);
                        }
                    }
                }
            }
        }
        // A name counts as added when it was rebound above or has no target child at all.
        for (String srcBN : srcFolderVChildNames) {
            if (rebindNames.contains(srcBN) || !tgtFolderChildMap.containsKey(srcBN)) {
                isChildAdded = true;
            }
        }
        // Target names absent from the source version are removals; they are only noted here and
        // unbound later.
        for (String bn : tgtFolderChildMap.keySet()) {
            if (!srcFolderVChildMap.containsKey(bn)) {
                isChildRemoved = true;
            }
        }
        // The source folder version is saved so removeDeletedChildren can compare the folder's
        // later child map against it.
        if (isChildRemoved) {
            sd.tgtChildRemoved.put(tgtFolderVH, srcFolderVer);
        }

        if (isChildRemoved || isChildAdded) {
            nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_UPDATED_FOLDER,
                    new Object[] { InteropUtilities.getFriendlyPathname(tgtFolder, 200, nowork) }));
            sd.reportProgress();
            incrementSyncStat(SyncStatType.FOLDERS_UPDATED, tgtFolder, 1);
        }
        // Names that kept their target child recurse only when marked as subtree; every other name
        // goes to bindVersionHistory.
        for (String srcBN : srcFolderVChildNames) {
            VersionHistory srcChildVH = (VersionHistory) srcFolderVChildMap.get(srcBN);
            if (!rebindNames.contains(srcBN) && tgtFolderChildMap.containsKey(srcBN)) {
            	// Unboxing is safe because pass one put an entry for every source name.
            	if (isSubTreeMap.get(srcBN)) {
	                ControllableResource tgtChild = (ControllableResource) tgtFolderChildMap.get(srcBN);
                    if (!(tgtChild instanceof ControllableSymbolicLink) && 
	                		(tgtChild instanceof ControllableFolder)) {
	                    ControllableFolder tgtChildFolder =
	                    	(ControllableFolder) tgtChild.doReadProperties(
	                    			nowork.nest(PR_PATH_VH_CR_CHILD_CLONE));
	                    VersionHistory tgtChildFolderVH = tgtChildFolder.getVersionHistory();
	            		// Reuses the version recorded in pass one when present, and stores a found
	            		// one so later lookups by this target history reuse it.
	            		Version srcChildVer = sd.tgtVh2srcVer.get(tgtChildFolderVH);
					if (srcChildVer == null) {
		            		srcChildVer = InteropUtilities.doFindVersionInWorkspace(sd.srcWorkspace,
		            				srcChildVH, nowork.nest(PR_VH_CLONE));
		            		if(srcChildVer != null) {
		            			sd.tgtVh2srcVer.put(tgtChildFolderVH, srcChildVer);
		            		}
					}
	                    // Recursion stops at nested sync roots, which are synchronized as roots of
	                    // their own.
	                    if (!sd.tgtRootPaths.contains(tgtChildFolder.getPathnameLocation().string())) {
		                    InteropCore.sendoverFolder(sd, isSubTreeMap.get(srcBN), tgtChildFolder, tgtChildFolderVH,
		                            (FolderVersion) srcChildVer, srcChildVH, nowork);
	                    }
	            	}
	            }
            } else {
            	// Reached for rebound names and for names with no target child; bindVersionHistory
            	// decides whether to move, restore or create.
            	bindVersionHistory(sd, isSubTreeMap.get(srcBN), tgtFolder, srcBN, srcChildVH, 
            			srcFolderVH, nowork);
            }
        }
    }

    /**
     * Decides whether the current target child can stay bound under its name. With a known clone,
     * it matches only when the clone equals the current history. Without one, only symbolic links
     * can match: both the target version and the source version must be links with equal targets.
     * The source version is the checked-in version of the source resource, or the history's root
     * version when no resource is found in the source workspace. Two links both pointing at
     * "../lib" count as the same.
     */
    private static boolean isSame(VersionHistory curVH, VersionHistory cloneVH, Version curVersion,
            VersionHistory srcVH, Workspace srcWs, Feedback f) throws WvcmException {
        Feedback nowork = f.nest();
        if (cloneVH != null)
            return cloneVH.equals(curVH);
        if (!(curVersion instanceof SymbolicLinkVersion))
            return false;
        ControllableResource srcCR = InteropUtilities.doFindCRInWorkspace(srcWs, srcVH, f.nest(PR_CI_LINK_TARGET, 100));
        Version srcVersion = null;
        if (srcCR == null) {
            srcVersion = InteropUtilities.doReadProperty(srcVH, VersionHistory.ROOT_VERSION, nowork);
        }
        else
            srcVersion = srcCR.getCheckedIn();
        if (!(srcVersion instanceof SymbolicLinkVersion))
            return false;
        String target1 = InteropUtilities.doReadProperty(curVersion, SymbolicLinkVersion.LINK_TARGET,
                nowork);
        String target2 = InteropUtilities.doReadProperty(srcVersion, SymbolicLinkVersion.LINK_TARGET,
                nowork);
        return target1.equals(target2);
    }

    /**
     * Applies the removals recorded by sendoverFolder. Each folder is looked up again in the
     * target workspace, because its child map may have changed since it was recorded, and folders
     * no longer found are skipped. Any child name the saved source version lacks is unbound.
     */
    public static void removeDeletedChildren(SendoverData sd, Feedback nowork)
            throws WvcmException {
        boolean isFirstUnbind = true;
        for (VersionHistory tgtFolderVH : sd.tgtChildRemoved.keySet()) {
            ControllableFolder tgtFolder = (ControllableFolder) InteropUtilities.doFindCRInWorkspace(sd.tgtWorkspace,
                    tgtFolderVH, nowork.nest(PR_CHILDMAP));
            if (tgtFolder == null)
                continue;
            FolderVersion srcFolderVer = sd.tgtChildRemoved.get(tgtFolderVH);
            Map<String, Resource> tgtFolderChildMap = tgtFolder.getChildMap();
            Map<String, Resource> srcFolderVerChildMap = srcFolderVer.getChildMap();
            for (String bn : tgtFolderChildMap.keySet()) {
                if (!srcFolderVerChildMap.containsKey(bn)) {
                    // The flag covers the whole call, so everything in the target workspace is
                    // checked in exactly once, just before the first unbind, and not at all when
                    // nothing is removed.
                    if (isFirstUnbind) {
                        sd.tgtWorkspace.doCheckinAll(null, null, null);
                        isFirstUnbind = false;
                    }
                    tgtFolder.doUnbindChild(bn, nowork);
                    nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_DELETED,
                            new Object[] { bn }));
                }
            }
        }
    }

    /**
     * Writes srcVersion's content into tgtCR through a pipe: a ContentReader gets the output end
     * and the source version, and doWriteContent reads the input end. Symbolic links are rejected.
     * In tree mode an existing resource with equal content is left alone. If the first write
     * fails, one retry without line-separator handling writes the content as binary and warns.
     * Errors the reader recorded are raised after the write.
     */
    public static void copyVersionToCR(ControllableResource tgtCR, Version srcVersion, boolean isNew, boolean isTree, Feedback f)
            throws WvcmException {
    		Feedback nowork = f.nest();
        if (tgtCR instanceof ControllableSymbolicLink)
            throw new RuntimeException("Cannot copy content for symbolic link: " + tgtCR.location());  //$NON-NLS-1$
        // A NOT_FOUND from the content comparison is reported as an ignored hard link and the copy
        // is skipped; any other failure propagates.
        if (isTree && !isNew) {
            try {
                if (InteropUtilities.isContentEqual(tgtCR, srcVersion, f.nest(30))) {
                    return;
                }
            } catch (WvcmException e) {
                if (e.getReasonCode().equals(WvcmException.ReasonCode.NOT_FOUND)) {
                    nowork.notifyWarning(nowork.format(Messages.InteropCore_WARNING_HARD_LINK_IGNORED,
                            new Object[] { tgtCR.location() }));
                    return;
                } else {
                	throw e;
                }
            }
        }
        Provider p = tgtCR.workspaceProvider();
        PipedInputStream pins = new PipedInputStream();
        PipedOutputStream pouts = InteropUtilities.createPipedOutputStream(p, pins);

        InteropUtilities.ChildException childEx = new InteropUtilities.ChildException();
        Resource accept = null;
        // When the target provider defines a workspace line separator, a resource proxy carrying
        // that separator is given to the reader so the content can be produced with it.
        String tgtDefaultLSVal = p.initArgs().get(InteropCore.IA_WORKSPACE_LINE_SEPARATOR);
        if (tgtDefaultLSVal != null){
        	accept = p.resource(tgtCR.location());
        	accept.setProperty(InteropUtilities.PN_LINE_SEPARATOR, tgtDefaultLSVal);
        }
        
        InteropUtilities.ContentReader reader = new InteropUtilities.ContentReader(srcVersion, pouts, accept,
                childEx, nowork);

        Provider srcP = srcVersion.provider();
        // Boolean.valueOf is true only for "true" in any case, so content properties are copied
        // for new resources and when the source provider is import-only.
        if (isNew || 
        		(srcP.initArgs().containsKey(InteropCore.IA_IMPORT_ONLY) &&
        		Boolean.valueOf(srcP.initArgs().get(InteropCore.IA_IMPORT_ONLY)))){
            initializeContentProperties(tgtCR, srcVersion);
        }
        
		try {
			InteropUtilities.forceAbortWvcmException(tgtCR.provider(), 27 , f);
        	tgtCR.doWriteContent(pins, null, f.nest(100));
		} catch (WvcmException e) {
            reader.interrupt();
            InteropUtilities.closePipedInputStream(p, pins);
            pins = new PipedInputStream();
            pouts = InteropUtilities.createPipedOutputStream(p, pins);
            childEx = new InteropUtilities.ChildException();
            reader = new InteropUtilities.ContentReader(srcVersion, pouts, null, childEx, nowork);
            InteropUtilities.setBinaryContentProperties(tgtCR);
            try {
                tgtCR.doWriteContent(pins, null, f.nest(100));
            } catch (WvcmException retryEx) {
                reader.interrupt();
                InteropUtilities.closePipedInputStream(p, pins);
                throw retryEx;
            }
            f.notifyWarning(f.format(Messages.InteropStream_WARNING_BROUGHT_OVER_AS_BINARY,
                    new Object[] { InteropUtilities.doReadProperty(srcVersion, Resource.DISPLAY_NAME,nowork) }));
		}

		InteropUtilities.closePipedInputStream(p, pins);

        // The reader stores its failure in childEx rather than throwing. A CONFLICT from it means
        // the source content is gone: the checkout is undone if possible and a localized CONFLICT
        // error naming the path and source provider is thrown. Other WvcmExceptions are rethrown,
        // and other throwables are wrapped as CONFLICT.
        if (childEx.ex != null) {
            if (childEx.ex instanceof WvcmException) {
                WvcmException readerException = (WvcmException) childEx.ex;
                String friendlyPathname = InteropUtilities.readFriendlyPathname(tgtCR, 0, nowork);
                if (ReasonCode.CONFLICT.equals(readerException.getReasonCode())) {
                    try {
                        tgtCR.doUncheckout(f);
                    } catch (WvcmException e) {
                        // ignore
                    }
                    String msg = msg(f, Msg.ERROR_SOURCE_CONTENT_DELETED,
                            friendlyPathname, srcVersion.provider().displayName());
                    throw new WvcmException(msg, tgtCR, ReasonCode.CONFLICT,
                            readerException);
                }
                throw readerException;
            }
            throw new WvcmException(Messages.InteropStream_ERROR_CONTENT_READER_DIED, tgtCR,
                    WvcmException.ReasonCode.CONFLICT, childEx.ex);
        }
    }
    
    /**
     * Copies content type, then for text types the line separator and character set when present,
     * and the executable flag when present. Non-text content gets the UNSPECIFIED line separator.
     */
    private static void initializeContentProperties(ControllableResource tgtCR, Version srcVersion) throws WvcmException {
    	Version srcVer = srcVersion;
	// When the content type was not fetched, lookupProperty returns a WvcmException object instead
	// of a value, so the characteristics are read from the server first.
	Object obj = srcVer.lookupProperty(Resource.CONTENT_TYPE);
    	if (obj instanceof WvcmException) {
    		srcVer = (Version) srcVersion.doReadProperties(InteropCore.PR_NEW_CONTENT_CHARACTERISTICS);
    	}
    	tgtCR.setContentType(srcVer.getContentType());
    	if (InteropUtilities.isTextContentType(srcVer.getContentType())){
	    	InteropUtilities.setIfNotNull(tgtCR, srcVer, InteropUtilities.PN_LINE_SEPARATOR);
	    	InteropUtilities.setIfNotNull(tgtCR, srcVer, Resource.CONTENT_CHARACTER_SET);
    	} else {
    		tgtCR.setProperty(InteropUtilities.PN_LINE_SEPARATOR, InteropUtilities.LineSeparator.UNSPECIFIED.name());
    	}
    	InteropUtilities.setIfNotNull(tgtCR, srcVer, Resource.IS_EXECUTABLE);
    }

    /**
     * Only the resource whose provider stores clone information receives and writes the link; the
     * other side is not modified.
     */
    public static void linkClones(Resource oneResource, Resource otherResource, Feedback f)
            throws WvcmException {
        Resource result = initCloneLink(oneResource, otherResource, f);
        result.doWriteProperties(f.nest(100));
    }

    /**
     * Prefers oneResource's provider when both sides store clone info. The returned resource holds
     * the link as an unwritten property; linkClones writes it, and other callers must write it
     * themselves.
     */
    public static Resource initCloneLink(Resource oneResource, Resource otherResource, Feedback f)
            throws WvcmException {
        Resource result = null;

        if (InteropCore.hasCloneInfo(oneResource.provider().initArgs())) {
            InteropCore.initClone(oneResource, otherResource, f);
            result = oneResource;
        }
        else if (InteropCore.hasCloneInfo(otherResource.provider().initArgs())) {
            InteropCore.initClone(otherResource, oneResource, f);
            result = otherResource;
        }
        else {
            throw new WvcmException(
                    "Neither provider is storing clone information", oneResource,
                    ReasonCode.FORBIDDEN);
        }
        return result;
    }

    /**
     * Refuses with CONFLICT when oneResource already has a clone value, which then appears in the
     * message. The check sees only values already loaded on the proxy, so callers fetch PN_CLONE
     * first. Each new link adds one to the CLONES counter.
     */
    public static void initClone(Resource oneResource, Resource otherResource, Feedback f)
            throws WvcmException {
        String oneCloneVal = InteropUtilities.getProperty(oneResource, PN_CLONE);
        if (oneCloneVal != null) {
            String oneName = InteropUtilities.doReadProperty(oneResource, Resource.DISPLAY_NAME, f);
            String msg = f.format(Messages.InteropStream_ERROR_ALREADY_HAS_CLONE, new Object[] {
                    oneName, otherResource.getResourceIdentifier(), oneCloneVal });
            throw new WvcmException(msg, oneResource, WvcmException.ReasonCode.CONFLICT);
        }
        oneResource.initProperty(PN_CLONE, otherResource.getResourceIdentifier());
        incrementSyncStat(SyncStatType.CLONES, oneResource, 1);
    }

    /**
     * Retrieves a Map between source versionHistories and their
     * corresponding target clone counterparts.
     * 
     * @param srcProv - the source provider
     * @param srcVersionHistories - the set of versionHistories in srcProv to retrieve the clones for in tgtProv
     * @param tgtProv - the target provider
     */
    private static Map<VersionHistory, String> lookupClonePaths(
            WorkspaceProvider srcProv, Set<VersionHistory> srcVersionHistories,
            WorkspaceProvider tgtProv) throws WvcmException {
    	// initialize map with number of elements known upfront
        Map<VersionHistory, String> results = new HashMap<VersionHistory, String>(srcVersionHistories.size());
        if (InteropCore.hasCloneInfo(srcProv.initArgs())) {
            // If the source provider contains clone info...
            for (VersionHistory versionHistory: srcVersionHistories) {
                results.put(versionHistory, InteropUtilities.getProperty(versionHistory, InteropCore.PN_CLONE));
            }
            return results;
        }
        else if (InteropCore.hasCloneInfo(tgtProv.initArgs())) {
            // If the target provider contains clone info, query it for every source version history
        	ResourceList<VersionHistory> queries = tgtProv.resourceList(new VersionHistory[0]);
            for (VersionHistory srcVh: srcVersionHistories) {
                // Each query is a version history proxy at the target root whose clone property is
                // set to one source identifier, so all lookups go out in a single doFind.
                VersionHistory queryElement = tgtProv.versionHistory(tgtProv.rootLocation());
                queryElement.setProperty(InteropCore.PN_CLONE, srcVh.getResourceIdentifier());
                queries.add(queryElement);
            }
            ResponseIterator<VersionHistory> clones = queries.doFind(null);
            // Responses are paired with histories by iterating the same set a second time, so the
            // nth response is taken to answer the nth query; a null response records no clone for
            // that history.
            for (VersionHistory srcVh: srcVersionHistories) {
                VersionHistory clone = clones.next();
                String value = clone != null ? clone.getResourceIdentifier() : null;
                results.put(srcVh, value);
            }
        }
        else {
            throw new WvcmException(
                    "Neither provider is storing clone information", null,
                    ReasonCode.FORBIDDEN);
        }
        return results;
    }

    /**
     * Any link failure, such as the component already having a clone, is rethrown as CONFLICT with
     * a localized message naming the component and keeps the cause.
     */
    static void tryLinkComponentClones(Component tgtComponent,
            Component srcComponent, String compName, Feedback f) throws WvcmException {
        try {
            linkClones(tgtComponent, srcComponent, f);
        } catch (WvcmException e) {
            String msg = f.format(Messages.InteropStream_ERROR_COMPONENT_HAS_CLONE, 
            		new Object[] { compName });
            throw new WvcmException(msg, srcComponent, ReasonCode.CONFLICT, e);
        }
    }
    
    /**
     * Makes source version history srcVH appear under binding name bn in tgtParentFolder. With a
     * known target clone loaded in the target workspace, it moves that resource into place and
     * refreshes it. With a clone that has no resource in the workspace, it restores from the
     * clone's root version. Otherwise it creates a new folder, symbolic link or file and records
     * the clone. Folders recurse into every source child; tree-mode files are only queued in sd
     * for later processing.
     */
    private static void bindVersionHistory(SendoverData sd, boolean isTree, 
    		ControllableFolder tgtParentFolder, String bn, VersionHistory srcVH, 
    		VersionHistory srcParentVH, Feedback nowork) throws WvcmException {
    	
		WorkspaceProvider tgtProv = tgtParentFolder.workspaceProvider();
		WorkspaceProvider srcProv = srcParentVH.workspaceProvider();

		Version tgtPredecessor = null;
        Version srcVer = null;
        // The cached member map from create_srcVh2srcVer may be null; only then, or on a cache
        // miss, is the source workspace searched.
        if (sd.srcVh2srcVer != null)
            srcVer = sd.srcVh2srcVer.get(srcVH);
        if (srcVer == null) {
            srcVer = InteropUtilities.doFindOneVersionInWorkspace(sd.srcWorkspace, srcVH, nowork.nest(PR_VERSION_CHILDMAP));
        }
        VersionHistory tgtVH = InteropCore.lookupClone(sd, srcVH, tgtProv);
        if (tgtVH != null) {
            ControllableResource tgtOrigCR = null;
            try {
                tgtOrigCR = InteropUtilities.doFindCRInWorkspace(sd.tgtWorkspace, tgtVH, nowork.nest(PR_PATH));
            } catch (WvcmException e) {
                // When the clone's version history no longer exists in the target, the link is
                // cleared on the source history and written, a warning names the source path, and
                // the exception is still rethrown.
                if (e.getReasonCode().equals(WvcmException.ReasonCode.NOT_FOUND)) {
                    srcVH.removeProperty(InteropCore.PN_CLONE);
                    srcVH.doWriteProperties(nowork);
                    ControllableResource srcOrigCR = InteropUtilities.doFindCRInWorkspace(sd.srcWorkspace,
                            srcVH, nowork.nest(PR_PATH));
                    String pathname = InteropUtilities.getFriendlyPathname(srcOrigCR, 100, nowork);
                    nowork.notifyWarning(InteropCore.msg(nowork, Msg.WARN_CLONE_NOT_FOUND, pathname));
                }
                throw e;
            }
            if (tgtOrigCR != null) {
                // tgtCreated holds the histories created during this sync; meeting one again means
                // the same source history is bound under two names, so the second binding is
                // skipped with a hard-link warning.
                if (sd.tgtCreated.contains(tgtVH.location().string())) {
                    String msg = nowork.format(
                    		Messages.InteropStream_MSG_HARD_LINK_DETECTED, 
                    		new Object[] {tgtOrigCR.getPathnameLocation(), bn, tgtParentFolder.location()});
                    nowork.notifyWarning(msg);
                    return;
                }
                boolean tgtOrigIsRoot = InteropUtilities.isPathIn(tgtOrigCR, sd.tgtRootPaths);
                boolean tgtOrigIsBelowRoot = InteropUtilities.isPathAChildOf(tgtOrigCR, sd.tgtRootPaths);
                
                // Moves the existing target resource under bn in the parent, whatever its previous
                // location.
                InteropUtilities.rebindFixup(tgtParentFolder, bn, tgtOrigCR, sd.tgtRootPaths, nowork);
                // && binds tighter than ||, so this reads (isTree && !tgtOrigIsRoot) ||
                // !tgtOrigIsBelowRoot; with isTree false and a resource below a root, only the
                // moved message is issued.
                if (isTree && !tgtOrigIsRoot || !tgtOrigIsBelowRoot) {
    				if (tgtOrigCR instanceof ControllableSymbolicLink)
                        throw new RuntimeException("Symbolic link should not be marked as a clone: " +
                                tgtOrigCR.location());
                    else if (tgtOrigCR instanceof ControllableFolder) {
                        ControllableFolder tgtFolder = tgtProv.controllableFolder(
                                tgtParentFolder.location().child(bn));
                        tgtFolder = (ControllableFolder) tgtFolder.doReadProperties(
                                nowork.nest(InteropCore.PR_PATH_CR_CHILD_CLONE));
                        InteropCore.sendoverFolder(sd, true, tgtFolder, tgtVH, 
                                (FolderVersion) srcVer, srcVH, nowork);
                    }
                    else {
                        ControllableResource tgtCR = tgtProv.controllableResource(
                                tgtParentFolder.location().child(bn));
                        // Recorded as processed before the content copy so the history is marked
                        // even if the copy throws.
                        sd.tgtProcessed.add(tgtVH.location().string());
                        InteropCore.copyVersionToCR(tgtCR, srcVer, true, isTree, nowork);
                        nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_UPDATED,
                                new Object[] { bn }));
                        sd.reportProgress();
                        incrementSyncStat(SyncStatType.FILES_UPDATED, tgtCR, 1);
                    }
                }
                else {
                    nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_MOVED,
                            new Object[] { bn }));
                }
                return;
            }
            // The clone exists but has no resource in the target workspace, so its root version
            // becomes the predecessor used to restore it below.
            tgtPredecessor = InteropUtilities.doReadProperty(tgtVH, VersionHistory.ROOT_VERSION, nowork);
        }
        if (srcVer instanceof FolderVersion) {
            FolderVersion srcFolderVer = (FolderVersion) srcVer;
            ControllableFolder tgtFolder = tgtProv.controllableFolder(
                    tgtParentFolder.location().child(bn));
            // A restored folder's children are all unbound because the loop below rebinds every
            // child from the source folder version.
            if (tgtPredecessor != null) {
                tgtFolder = (ControllableFolder) tgtFolder.doCreateVersionControlledResource(
                        tgtPredecessor, nowork.nest(PR_CHILDMAP_VH));
                for (String childName : tgtFolder.getChildMap().keySet()) {
                    tgtFolder.doUnbindChild(childName, nowork);
                }
                nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_RESTORED_FOLDER,
                        new Object[] { bn }));
            }
            else {
                tgtFolder.doCreateResource(nowork);
                tgtFolder = (ControllableFolder) tgtFolder.doVersionControl(nowork.nest(PR_VH_CLONE));
                tgtVH = tgtFolder.getVersionHistory();
                // The new target history is recorded as this source history's pending clone;
                // lookupClone with sd can see it before it is written.
                sd.updateThisClone(srcVH, tgtVH);
                nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_CREATED_FOLDER,
                        new Object[] { bn }));
            }
            // Records the folder's history as created in this sync so a second binding of the same
            // history is caught as a hard link.
            sd.tgtCreated.add(tgtFolder.getVersionHistory().location().string());
            sd.reportProgress();
            incrementSyncStat(SyncStatType.FOLDERS_CREATED, tgtFolder, 1);

            Map<String, Resource> srcFVChildMap = srcFolderVer.getChildMap();
            for (String childName : srcFVChildMap.keySet()) {
                VersionHistory srcChildVH = (VersionHistory) srcFVChildMap.get(childName);
                InteropCore.bindVersionHistory(sd, isTree, tgtFolder, childName, srcChildVH, srcVH, nowork);
            }
        }
        else if (srcVer instanceof SymbolicLinkVersion) {
            ControllableSymbolicLink tgtCSL = tgtProv.controllableSymbolicLink(
                                                              tgtParentFolder.location().child(bn));
            SymbolicLinkVersion srcSLVer = (SymbolicLinkVersion) srcVer.doReadProperties(
            		InteropCore.PR_SYMLINK_TARGET_INFO);
            tgtCSL.setLinkTarget(srcSLVer.getLinkTarget());
            incrementSyncStat(SyncStatType.SYMLINKS_CREATED, tgtCSL, 1);
                Boolean linkTargetIsDir = InteropUtilities.getProperty(srcSLVer, InteropUtilities.PN_SYMLINK_TARGET_IS_DIR);
				// When the version does not say whether the link target is a directory, the source
				// link is read through its parent's resource in the source workspace; a failure
				// there only warns, and the flag is then left unset on the target.
				if (linkTargetIsDir == null) { // not on the version; read it from the source symbolic link
					try {
						ControllableResource srcParentCR = InteropUtilities.doFindCRInWorkspace(sd.srcWorkspace, 
								srcParentVH, nowork);
						ControllableSymbolicLink srcCSL = srcProv.controllableSymbolicLink(
																		srcParentCR.location().child(bn));
						ControllableResource srcResource = (ControllableResource)srcCSL.doReadProperties(
								InteropCore.PR_SYMLINK_TARGET_INFO);
						linkTargetIsDir = InteropUtilities.getProperty(srcResource, InteropUtilities.PN_SYMLINK_TARGET_IS_DIR);
					} catch (WvcmException e) {
						nowork.notifyWarning(nowork.format(
								Messages.InteropCore_WARNING_SYMLINK_TARGET_LOOKUP_FAILED, 
								new Object[] {e.getMessage()}));
					}
				}
				if (linkTargetIsDir != null)
					tgtCSL.setProperty(InteropUtilities.PN_SYMLINK_TARGET_IS_DIR, linkTargetIsDir);
            tgtCSL = (ControllableSymbolicLink) tgtCSL.doCreateResource(nowork);
            tgtCSL.doVersionControl(nowork);
            nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_CREATED_SYMLINK,
                    new Object[] { bn }));
        }
        else {
            ControllableResource tgtCR = tgtProv.controllableResource(
                                                           tgtParentFolder.location().child(bn));
            if (tgtPredecessor == null) {
                // In tree mode new files are queued in sd with their source version instead of
                // being created here.
                if (isTree) {
                    sd.putTgtCr2srcVer(tgtCR, srcVer);
                }
				else {
					tgtCR = InteropCore.createFile(sd, tgtCR, true, srcVer, isTree, nowork.nest(PR_VH_CLONE));
					tgtVH = tgtCR.getVersionHistory();
					sd.updateThisClone(srcVH, tgtVH);
				}
            }
            else if (isTree) {
            	FilesToRestoreInfo info = new FilesToRestoreInfo();
            	info.tgtVersionToRestore = tgtPredecessor;
            	info.srcVersion = srcVer;
            	info.bindingName = bn;
            	sd.filesToRestoreInfo.put(tgtCR, info);
            }
			else {
				tgtCR.doCreateVersionControlledResource(tgtPredecessor, nowork);
				InteropCore.copyVersionToCR(tgtCR, srcVer, false, isTree, nowork);
				nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_RESTORED_FILE,
						new Object[] { bn }));
				sd.reportProgress();
				incrementSyncStat(SyncStatType.FILES_CREATED, tgtCR, 1);
			}
        }
    }

    /**
     * Returns the target folder that holds srcConfig's component. The target component is found
     * through its clone link, or else by display name and then linked. With no component, a folder
     * named after it under the configuration root folder home is baseline-controlled, either
     * because it is missing or because it is not yet its configuration's root, and the new
     * component is linked. With a component whose configuration is not in the workspace, it is
     * brought in from the component's root baseline, or, when import-only, from the one target
     * baseline named like the source's checked-in baseline.
     */
    public static ControllableFolder getTgtBaselineControlledFolder(Workspace tgtCloneWs,
    		Stream tgtStream, Configuration srcConfig, boolean isImportOnly, Feedback f)
    		throws WvcmException {
        
        Feedback nowork = f.nest();
        WorkspaceProvider tgtProvider = tgtCloneWs.workspaceProvider();
        Component srcComponent = (Component) srcConfig.getVersionHistory();
        String compName = srcComponent.getDisplayName();
        Component tgtComponent = lookupClone(srcComponent, tgtProvider);
        ControllableFolder tgtBCF = null;
        if (tgtComponent == null) {
            tgtComponent = InteropUtilities.doFindComponent(tgtProvider, compName, f.nest(PR_CLONE, 10));
            if (tgtComponent != null) {
                tryLinkComponentClones(tgtComponent, srcComponent, compName, nowork);
            }
        }
        if (tgtComponent == null) {
            ControllableFolder root = InteropUtilities.doReadProperty(tgtCloneWs,
                    Workspace.CONFIGURATION_ROOT_FOLDER_HOME, f.nest(20));
            tgtBCF = tgtProvider.controllableFolder(root.location().child(compName));
            boolean doBaselineControl = false;
            try {
            	InteropUtilities.forceAbortWvcmException(tgtBCF.provider(), 16, f);
            	tgtBCF = (ControllableFolder) tgtBCF.doReadProperties(f.nest(PR_CFG_RF, 50));
            }
            catch (WvcmException e) {
                // Only NOT_FOUND means the folder is absent and may be created by baseline
                // control; other read errors propagate.
                if (!e.getReasonCode().equals(WvcmException.ReasonCode.NOT_FOUND)) {
                    throw e;
                }
                tgtBCF = tgtBCF.doBaselineControl(f.nest(PR_CFG_RF, 50));
                f.notifyCompleted(f.format(Messages.InteropStream_MSG_CREATED_COMPONENT, 
                		new Object[] {compName}));
                doBaselineControl = true;
            }
            if (!doBaselineControl) {
                Configuration config = tgtBCF.getConfiguration();
                // configRoot stays null when config is null, and the condition tests config first,
                // so getPathnameLocation is never called on null.
                ControllableFolder configRoot = config != null ? config.getRootFolder() : null;
                if (config == null || !tgtBCF.getPathnameLocation().equals(configRoot.getPathnameLocation())) {
                    tgtBCF = tgtBCF.doBaselineControl(f.nest(PR_CFG_RF, 50));
                    f.notifyCompleted(f.format(Messages.InteropStream_MSG_CREATED_COMPONENT, 
                    		new Object[] {compName}));
                }
            }
            tgtComponent = (Component) tgtBCF.getConfiguration().getVersionHistory();
            tryLinkComponentClones(tgtComponent, srcComponent, compName, nowork);
        }
        else {
            Configuration tgtConfig = InteropUtilities.doFindConfigurationInWorkspace(tgtCloneWs, tgtComponent, f.nest(PR_RF_VH, 50));
            if (tgtConfig != null) {
                tgtBCF = tgtConfig.getRootFolder();
            }
            else {
                tgtComponent = (Component) tgtComponent.doReadProperties(f.nest(PR_ROOT_DN, 75));
                Baseline thisRootB = (Baseline) tgtComponent.getRootVersion();
                String tgtCompName = tgtComponent.getDisplayName();
                if (isImportOnly) {
                	Baseline srcInitialBaseline = (Baseline)srcConfig.getCheckedIn();
                	String name = srcInitialBaseline.getDisplayName();
                	List<Baseline> tgtBaselines =
        						InteropUtilities.doFindNamedBaselinesInComponent(tgtProvider, name, 
        								tgtComponent, nowork);
        			// With no baseline of that name the root baseline is kept; with more than one
        			// the choice is ambiguous and FORBIDDEN is thrown.
        			if (tgtBaselines.size() == 1){
                		thisRootB = (Baseline)
                        	tgtBaselines.get(0).doReadProperties(InteropUtilities.PR_DN);
        			} else if (tgtBaselines.size() > 1){
						throw new WvcmException(
							InteropCore.msg(nowork, Msg.ERROR_AMBI_BL_NAMES, tgtCompName, name),
							WvcmException.ReasonCode.FORBIDDEN);
        			}
                }
                String blName = thisRootB.getDisplayName();
                tgtBCF = tgtProvider.controllableFolder(tgtCloneWs.location().child(tgtCompName));
                tgtBCF = tgtBCF.doCreateBaselineControlledFolder(thisRootB, f.nest(PR_VH_CLONE, 80));
                // The configuration is queried again after the folder is created so the returned
                // folder is the configuration's root; if the query still finds nothing, the state
                // is treated as impossible.
                tgtConfig = InteropUtilities.doFindConfigurationInWorkspace(tgtCloneWs, tgtComponent, f.nest(PR_RF_VH, 90));
                if (tgtConfig == null) {
                	String msg = f.format("brought component ''{0}'' into workspace, but cannot find it via query", new Object[] {tgtCompName});
                	throw new IllegalStateException(msg);
                }
                tgtBCF = tgtConfig.getRootFolder();
                f.notifyCompleted(f.format(Messages.InteropStream_MSG_RESTORED_COMPONENT, 
                		new Object[] {tgtCompName, blName}));
            }
        }
        return tgtBCF;
    }

    /**
     * Returns the target resource cloned from srcRoot, creating missing ancestors by recursing on
     * the source parent until srcBCFLoc, the source component folder, which maps to tgtBCF. For
     * srcRoot at bcf/a/b/f, the calls go f, b, a, bcf; bcf returns tgtBCF, then a, b and f are
     * created or found beneath it in that order. An existing version-controlled target at a
     * location is adopted only when it has no clone yet and has the same class as the source.
     */
    public static ControllableResource createCloneRoot(boolean isRoot, ControllableFolder tgtBCF,
            Workspace tgtWorkspace, ControllableResource srcRoot, Location srcBCFLoc, Feedback f)
            throws WvcmException {
        WorkspaceProvider tgtP = tgtBCF.workspaceProvider();
        WorkspaceProvider srcP = srcRoot.workspaceProvider();
        Feedback nowork = f.nest();
        String lastSegment = srcRoot.location().lastSegment();
        ControllableResource tgtRoot = null;
        ControllableResource srcRootWithCloneInfo = (ControllableResource) srcRoot.doReadProperties(
                f.nest(InteropCore.PR_VH_CLONE, 25));
        VersionHistory srcRootVH = srcRootWithCloneInfo.getVersionHistory();
        String tgtCloneVHPath = InteropCore.lookupClonePath(srcRootVH, tgtP);
        // A placeholder clone path means the source root is reserved, so synchronization is
        // refused with FORBIDDEN.
        if (InteropCore.isFakeClonePath(tgtCloneVHPath)) {
            throw new WvcmException(Messages.InteropStream_ERROR_ONLY_ONE_SYNCHRONIZED_PROJECT, 
                    WvcmException.ReasonCode.FORBIDDEN);
        }
        VersionHistory tgtCloneVH = null;
        if (tgtCloneVHPath != null) {
            tgtCloneVH = InteropCore.buildProxy(srcRootVH, tgtP, tgtCloneVHPath);
            tgtRoot = InteropUtilities.doFindCRInWorkspace(tgtWorkspace, tgtCloneVH,
                                    f.nest(InteropCore.PR_VH_CLONE, 50));
            // A clone already loaded in the target workspace needs no work and is returned as it
            // is.
            if (tgtRoot != null) {
                return tgtRoot;
            }
        }
        if (srcBCFLoc.equals(srcRoot.location())) {
            // The component folder has a clone that this workspace cannot show; the exception
            // lists the workspace's component names and root-folder identifiers for diagnosis.
            if (tgtCloneVHPath != null && tgtRoot == null) {
                tgtWorkspace = (Workspace) tgtWorkspace.doReadProperties(InteropCore.PR_BCF_CONFIG_VH);
                StringBuffer buf = new StringBuffer();
                StringBuffer buf2 = new StringBuffer();
                for (ControllableFolder bcf : tgtWorkspace.getBaselineControlledFolderList()) {
                    if (buf.length() > 0) {
                        buf.append(", ");
                    }
                    if (buf2.length() > 0) {
                        buf2.append(", ");
                    }
                    buf.append(bcf.getConfiguration().getVersionHistory().getDisplayName());
                    buf2.append(bcf.getConfiguration().getRootFolder().getVersionHistory().getResourceIdentifier());
                }
                throw new IllegalStateException("sync root VH already has a clone, but it is not visible in the target workspace. sync root VH RI: " +
                                                srcRootVH.getResourceIdentifier() + "\n\tsync root CR Location: " +
                                                srcRoot.location() + "\n\ttgtCloneVHPath: " + tgtCloneVHPath +
                                                "\n\ttarget workspace components: " + buf.toString() +
                                                "\n\ttarget workspace component root folder versionable identifiers: " + buf2.toString());
            }
            else {
                tgtRoot = tgtBCF;
            }
            // srcRoot is read again with clone data so its version history can be linked to the
            // target root's history.
            srcRoot = (ControllableResource) srcRoot.doReadProperties(f.nest(InteropCore.PR_VH_CLONE));
            InteropCore.linkClones(tgtRoot.getVersionHistory(), srcRoot.getVersionHistory(), nowork);
            return tgtRoot;
        }
        Location srcParentLoc = srcRoot.location().parent();
        ControllableFolder srcParent = srcP.controllableFolder(srcParentLoc);
        ControllableFolder tgtParent = (ControllableFolder) InteropCore.createCloneRoot(false, tgtBCF, tgtWorkspace, srcParent, srcBCFLoc, nowork);
        Location tgtRootLoc = tgtParent.location().child(lastSegment);
        // The created counter is incremented before the resource exists, so it also counts when
        // the location turns out to be occupied and is adopted or rejected.
        if (srcRootWithCloneInfo instanceof ControllableFolder) {
            tgtRoot = tgtP.controllableFolder(tgtRootLoc);
            incrementSyncStat(SyncStatType.FOLDERS_CREATED, tgtRoot, 1);
        }
        else {
            tgtRoot = tgtP.controllableResource(tgtRootLoc);
            incrementSyncStat(SyncStatType.FILES_CREATED, tgtRoot, 1);
        }
        ControllableResource existingTgtRoot = null;
        try {
        	InteropUtilities.forceAbortWvcmException(tgtRoot.provider(), 17, f);
            existingTgtRoot = (ControllableResource) tgtRoot.doReadProperties(
                    f.nest(InteropCore.PR_VH_CLONE, 75));
        }
        catch (WvcmException e) {
            // NOT_FOUND only means nothing occupies the location yet; other read errors propagate.
            if (!e.getReasonCode().equals(WvcmException.ReasonCode.NOT_FOUND)) {
                throw e;
            }
        }
        if (existingTgtRoot != null) {
            if (existingTgtRoot.getVersionHistory() != null) {
                ControllableResource srcRootWithProp = (ControllableResource) srcRoot.doReadProperties(
                        f.nest(PR_CI_NEW_CONTENT, 80));
                // Adoption also requires that srcRoot's history has no clone yet; a non-folder's
                // content is then overwritten from the source's checked-in version.
                if (tgtCloneVH == null && (existingTgtRoot.getClass() == srcRootWithProp.getClass())) {
                    InteropCore.linkClones(existingTgtRoot.getVersionHistory(), 
                            srcRootWithCloneInfo.getVersionHistory(), f.nest(100));
                    if (!(existingTgtRoot instanceof ControllableFolder)) {
                        InteropCore.copyVersionToCR(existingTgtRoot, srcRootWithProp.getCheckedIn(), true, false, f.nest(85));
                    }
                    return tgtRoot;
                }
                else {
                    String msg = f.format(Messages.InteropStream_ERROR_CLONE_TARGET_EXISTS, new Object[] {
                        InteropUtilities.readFriendlyPathname(existingTgtRoot, 0, nowork) });
                    throw new WvcmException(msg, WvcmException.ReasonCode.CANNOT_OVERWRITE);
                }
            }
            // Something not under version control occupies the location, so it is unbound to make
            // room.
            tgtParent.doUnbindChild(lastSegment, nowork);
            nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_DELETED, 
            		new Object[]{lastSegment}));
        }
        // A clone history without a workspace resource is restored from its root version, and no
        // new link is written because the clone link already exists.
        if (tgtCloneVH != null) {
            Version tgtPredecessor = InteropUtilities.doReadProperty(tgtCloneVH,
                    VersionHistory.ROOT_VERSION, nowork);
            tgtRoot = tgtRoot.doCreateVersionControlledResource(tgtPredecessor, f.nest(100));
            String msgPrefix = isRoot ? Messages.InteropStream_MSG_RESTORED_ROOT
                    : Messages.InteropStream_MSG_RESTORED_ANCESTOR;
            f.notifyCompleted(f.format(msgPrefix, new Object[] { lastSegment }));
            return tgtRoot;
        }
        tgtRoot.doCreateResource(f.nest(75));
        // Content is copied before version control so the first version already holds the source
        // content.
        if (!(tgtRoot instanceof ControllableFolder)) {
            ControllableResource srcRootWithProp = (ControllableResource) srcRoot.doReadProperties(
                    f.nest(PR_CI_NEW_CONTENT, 80));
            InteropCore.copyVersionToCR(tgtRoot, srcRootWithProp.getCheckedIn(), true, false, f.nest(85));
        }
        
        tgtRoot = tgtRoot.doVersionControl(f.nest(PR_VH_CLONE, 100));
        InteropCore.linkClones(tgtRoot.getVersionHistory(), 
                srcRootWithCloneInfo.getVersionHistory(), nowork);
        return tgtRoot;
    }

    /**
     * Validates a requested sync root and returns its resource as loaded in ws. It must be under
     * version control, its history must have a resource in ws, it must belong to a configuration,
     * and it must not be a symbolic link. When no resource is found, the message says whether the
     * history is a symbolic link or simply not found; every failure is a CONFLICT naming the path.
     */
    public static ControllableResource findCloneRoot(ControllableResource cr, Workspace ws, Feedback f)
            throws WvcmException {
        Feedback nowork = f.nest();
        VersionHistory vh = InteropUtilities.doReadProperty(cr, ControllableResource.VERSION_HISTORY, nowork);
        if (vh == null) {
			String msg = Messages.InteropStream_ERROR_MUST_BE_UNDER_VERSION_CONTROL;
			String name = InteropUtilities.readFriendlyPathname(cr, 200, nowork);
			throw new WvcmException(f.format(msg, new Object[] {name}), cr, 
            		WvcmException.ReasonCode.CONFLICT);
        }
        ControllableResource rootCR = InteropUtilities.doFindCRInWorkspace(ws, vh, f);
        if (rootCR == null) {
            Version ver = InteropUtilities.doFindVersionInWorkspace(ws, vh, nowork);
            String msg = ((ver != null) && (ver instanceof SymbolicLinkVersion))
                    ? Messages.InteropStream_ERROR_SYMLINK_CANNOT_BE_A_ROOT
                    : Messages.InteropStream_ERROR_ROOT_NOT_FOUND;
            String name = InteropUtilities.readFriendlyPathname(cr, 200, nowork);
			throw new WvcmException(f.format(msg, new Object[] {name}), cr, 
            		WvcmException.ReasonCode.CONFLICT);
        }
        if (rootCR.getConfiguration() == null) {
            String msg = (rootCR instanceof ControllableFolder)
                    ? Messages.InteropStream_ERROR_REQUESTED_SYNC_FOLDER_NOT_IN_CONFIG
                    : Messages.InteropStream_ERROR_REQUESTED_SYNC_FILE_NOT_IN_CONFIG;
            String name = InteropUtilities.readFriendlyPathname(cr, 200, nowork);
			throw new WvcmException(f.format(msg, new Object[] {name}), cr, 
            		WvcmException.ReasonCode.CONFLICT);
        }
        if (rootCR instanceof ControllableSymbolicLink) {
            throw new WvcmException(Messages.InteropStream_ERROR_SYMLINK_CANNOT_BE_A_ROOT, rootCR, 
            		WvcmException.ReasonCode.CONFLICT);
        }
        return rootCR;
    }

    /**
     * Concatenates both path arrays, src1's paths first, keeping duplicates: two paths plus three
     * give five in that order.
     */
    public static SyncRoots combinedSyncRoots(SyncRoots src1, SyncRoots src2) {
        String[] roots = new String[src1.paths.length + src2.paths.length];
        System.arraycopy(src1.paths, 0, roots, 0, src1.paths.length);
        System.arraycopy(src2.paths, 0, roots, src1.paths.length, src2.paths.length);
        return new SyncRoots(roots);
    }
}
