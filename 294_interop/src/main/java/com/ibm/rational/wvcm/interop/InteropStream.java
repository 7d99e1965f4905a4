package com.ibm.rational.wvcm.interop;

import static javax.wvcm.DetailedFeedback.fb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.Baseline;
import javax.wvcm.Component;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableResource.CheckinFlag;
import javax.wvcm.Feedback;
import javax.wvcm.FolderVersion;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Provider;
import javax.wvcm.ProviderFactory;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.ResourceList.ResponseIterator;
import javax.wvcm.Stream;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.VersionSet.CompareFlag;
import javax.wvcm.Workspace;
import javax.wvcm.Workspace.MergeFlag;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

import com.ibm.rational.wvcm.interop.InteropCore.FilesToRestoreInfo;
import com.ibm.rational.wvcm.interop.InteropCore.InteropStreamOperation;
import com.ibm.rational.wvcm.interop.InteropCore.InteropStreamState;
import com.ibm.rational.wvcm.interop.InteropCore.NewRoot;
import com.ibm.rational.wvcm.interop.InteropCore.SyncStatType;
import com.ibm.rational.wvcm.interop.InteropCore.SyncStats;
import com.ibm.rational.wvcm.interop.InteropStreamSegment.SyncRoots;

/**
 * Associates an SCM system with a stream.
 * <p>
 * The InteropStream object is bound to a stream, and is used to
 * build the additional data structures in the repository that are needed
 * to do interoperability. This class is generic to the WVCM SPI.
 * </p>
 */
public class InteropStream {
    /**
     * The side whose provider holds the metadata: thisSyncStream() comes from this segment, and
     * updateISMetadata writes the serialized form onto that stream, so this segment's state is the
     * state of the whole object.
     */
    private final InteropStreamSegment _thisSegment;
    /**
     * The other side. Its sync root paths are paired by index with this segment's, and it holds
     * the sent-over baseline paths and init args such as IMPORT_ONLY and BASELINE_ATTRIBUTE.
     */
    private final InteropStreamSegment _thatSegment;
    /**
     * Written as the last serialized field. parse raises any older stored value to
     * CURRENT_MINOR_VERSION, so after a successful write the stored value matches the current one.
     */
    private long _minorVersion;
    /**
     * Set from Date.getTime at the start of doOperation or importStream and persisted before any
     * work, so it records attempts even when they fail.
     */
    private long _lastAttemptedSyncDate;
    /**
     * Only advanced when an operation reaches state OK; initialize sets it to the creation time
     * together with the attempted date.
     */
    private long _lastSyncDate;
    /**
     * Counter used for optimistic locking. updateISMetadata increments it before each write, and
     * reserveInteropStream compares it with the stored value to detect stale objects.
     */
    private long _stateId;
    /**
     * The queued operation. isImport accepts only IMPORT and EXPORT; doOperation replaces it with
     * SYNCHRONIZE whenever no roots are queued.
     */
    private InteropStreamOperation _operation;
    /**
     * Roots queued by the posting methods. tryAddCloneRoots removes each one as it succeeds and
     * persists after each step, so a restarted operation resumes with the roots that remain.
     */
    protected NewRoot[] _newSyncRoots;

    /**
     * Compare flags for reports that list only new versions together with their activities;
     * computeNewVersionList turns such a report into the changed-version and task lists.
     */
    private final static CompareFlag[] CF_ACT_NEW
        = new CompareFlag[] { CompareFlag.ACTIVITIES, CompareFlag.NEW_ONLY };
    /**
     * Used when naming imported baselines, so the configuration is checked in and gets a new
     * baseline carrying the display name even when its content is identical.
     */
    private final static CheckinFlag[] CF_IDENTICAL
        = new CheckinFlag[] { CheckinFlag.CHECKIN_IDENTICAL };
    /**
     * parse refuses stored major versions above this value; unparse writes it only when
     * restartable imports are enabled and writes 8 otherwise.
     */
    private static int CURRENT_MAJOR_VERSION = 10;
    /**
     * Stored minor versions below this produce an upgrade warning in parse and are raised to it,
     * so the next updateISMetadata stores this value.
     */
    private static int CURRENT_MINOR_VERSION = 10;
    /**
     * Set only by parse for upgraded metadata; updateISMetadata reports it once after a successful
     * write and then clears it.
     */
    private String _upgradeMessage;
    /**
     * Separators nest: TERMINATOR1 between top-level fields, TERMINATOR3 between queued roots,
     * TERMINATOR4 between the four parts of one root, TERMINATOR5 between paths in a part. The
     * _PAT forms escape '.' and '+' for String.split, and parse splits the outer level before the
     * inner one.
     */
    final private static String TERMINATOR1 = "\n\n\n.";
    private final static String TERMINATOR1_PAT = "\n\n\n\\.";
    public final static String TERMINATOR2 = "\n\n.";
    public final static String TERMINATOR2_PAT = "\n\n\\.";
    public final static String TERMINATOR3 = "\n.";
    public final static String TERMINATOR3_PAT = "\n\\.";
    private final static String TERMINATOR4 = "\n\n\n+";
    private final static String TERMINATOR4_PAT = "\n\n\n\\+";
    private final static String TERMINATOR5 = "\n\n+";
    private final static String TERMINATOR5_PAT = "\n\n\\+";

    /**
     * Merge flags for the merges in internalSync, addCloneRoots and importStream; the second form
     * also updates the stream. setInteropStreamState turns a CANNOT_MERGE_CHECKOUT_NOT_ALLOWED
     * failure into MERGE_NEEDED.
     */
    private final static MergeFlag[] MF_NO_CHECKOUTS =
        new MergeFlag[] { MergeFlag.NO_CHECKOUT };
    private final static MergeFlag[] MF_NO_CHECKOUTS_UPDATE =
        new MergeFlag[] { MergeFlag.NO_CHECKOUT, MergeFlag.UPDATE_STREAM };

    /**
     * Used by parse to rebuild an object from stored fields; no repository access happens here.
     */
    private InteropStream(InteropStreamSegment thisSegment, InteropStreamSegment thatSegment,
                          long minorVersion, long lastAttemptedSyncDate,
                          long lastSyncDate, long stateId,
                          InteropStreamOperation operation, NewRoot[] roots) {
        _thisSegment = thisSegment;
        _thatSegment = thatSegment;
        _minorVersion = minorVersion;
        _lastAttemptedSyncDate = lastAttemptedSyncDate;
        _lastSyncDate = lastSyncDate;
        _stateId = stateId;
        _operation = operation;
        _newSyncRoots = roots;
    }

    /**
     * Creates an unsaved object in INITIALIZE with zero dates, state id 0 and no queued roots;
     * initialize must run next to create the streams, workspaces and the first stored value (state
     * id 1).
     */
    public InteropStream(InteropStreamSegment thisSegment, InteropStreamSegment thatSegment) {
        this(thisSegment, thatSegment, 0, 0, 0, 0, InteropStreamOperation.INITIALIZE, new NewRoot[0]);
    }

    /**
     * The OTHER_WORKSPACE_NAME init arg of that segment wins when set; a missing or empty value
     * falls back to a formatted name built from that stream's display name.
     */
    private String createThatWorkspaceName(String thatSyncStreamName, Feedback f) {
        String wsName = thatSegment().get_initArgs().get("com.ibm.team.interop.OTHER_WORKSPACE_NAME");
        if (wsName == null || wsName.length() == 0) {
            wsName = f.format(Messages.InteropStream_OTHER_WORKSPACE_NAME, thatSyncStreamName);
        }
        return wsName;
    }

    /**
     * Marks that sync stream with this stream's display name so that no second InteropStream uses
     * it at the same time; undone by unreserveThatStream in doOperation's finally block.
     */
    private void reserveThatStream(Feedback f)
        throws WvcmException {
        Stream thatSyncStream = thatSyncStream();
        String thisStreamName = InteropUtilities.doReadProperty(thisSyncStream(), Resource.DISPLAY_NAME, f.nest(10));
        // initProperty is used, and a CANNOT_OVERWRITE failure on the write is taken as an
        // existing reservation by someone else.
        thatSyncStream.initProperty(InteropCore.PN_RESERVED_FOR_INTEROP, thisStreamName);
        try {
            thatSyncStream.doWriteProperties(f.nest(100));            
        } catch (WvcmException we) {
            if (we.getReasonCode().equals(WvcmException.ReasonCode.CANNOT_OVERWRITE)) {
                // The holder's name is read through a new proxy rather than the one carrying the
                // value initialized above, then reported as a CONFLICT with the original failure
                // as cause.
                thatSyncStream = InteropUtilities.createNewProxy(thatSyncStream);
                String reservedBy = InteropUtilities.doReadProperty(thatSyncStream, InteropCore.PN_RESERVED_FOR_INTEROP,
                                                                    f.nest());
                throw new WvcmException(f.format(Messages.InteropStream_ERROR_OTHER_STREAM_RESERVED, reservedBy),
                                        thatSyncStream, WvcmException.ReasonCode.CONFLICT, we);
            }
            // Any other failure propagates unchanged.
            throw we;
        }
    }

    /**
     * Takes the lock on this sync stream. Callers pair it with unreserveInteropStream in a finally
     * block and must call it before changing and persisting the metadata.
     */
    private void reserveInteropStream(Feedback f)
        throws WvcmException {
        final Stream stream = thisSyncStream();
        // refresh returns this object when the stored state id still matches; a different id means
        // another writer stored metadata after this object was read, and writing now would
        // overwrite that change.
        final InteropStream currentIS = refresh(f.nest(50));
        if (this._stateId != currentIS._stateId)
            throw new WvcmException(InteropCore.msg(f, InteropCore.Msg.ERROR_STALE_DATA),
                                        WvcmException.ReasonCode.PROPERTY_OVERWRITE_FORBIDDEN);
        // As with the other stream, initProperty plus a CANNOT_OVERWRITE failure means the lock is
        // already held, reported as CONFLICT.
        stream.initProperty(InteropCore.PN_INTEROP_STREAM_LOCKED, InteropUtilities.TRUE_STRING);
        try {
            stream.doWriteProperties(f.nest(100));
        } catch (WvcmException we) {
            if (we.getReasonCode().equals(WvcmException.ReasonCode.CANNOT_OVERWRITE))
                throw new WvcmException(InteropCore.msg(f, InteropCore.Msg.ERROR_STREAM_RESERVED, stream),
                                        WvcmException.ReasonCode.CONFLICT, we);
            throw we;
        }
    }

    /**
     * Persists the whole object as the PN_INTEROP_STREAM property. The state id is raised before
     * serializing, so the stored id and this object's id agree after a successful write, while any
     * other object read earlier now fails reserveInteropStream.
     */
    private void updateISMetadata(Feedback f)
        throws WvcmException {
        final Stream stream = thisSyncStream();
        _stateId++;
        stream.setProperty(InteropCore.PN_INTEROP_STREAM, unparse());
        stream.doWriteProperties(f.nest(100));
        // The upgrade warning is shown only after the upgraded form has been written, and only
        // once.
        if (_upgradeMessage != null) {
            f.notifyWarning(_upgradeMessage);
            _upgradeMessage = null;
        }
    }

    /**
     * Removes the lock property. It is called from finally blocks, so every failure here, of any
     * type, becomes only a warning and the caller's own exception or result goes through.
     */
    private void unreserveInteropStream(Feedback f) throws WvcmException {
        final Stream stream = thisSyncStream();
        try {
            InteropUtilities.forceAbortWvcmException(stream.workspaceProvider(), 2, f);
            stream.removeProperty(InteropCore.PN_INTEROP_STREAM_LOCKED);
            stream.doWriteProperties(f.nest(100));
        }
        catch (Exception e) {
            // 
            // this exception consumed in order to preserve the
            // stream error state.
            // 
            f.notifyWarning(Messages.InteropStream_ERROR_COULD_NOT_UNRESERVE);
        }
    }

    /**
     * Counterpart of reserveThatStream; like unreserveInteropStream it turns every failure into a
     * warning.
     */
    private void unreserveThatStream(Feedback f) throws WvcmException {
        final Stream thatSyncStream = thatSyncStream();
        try {
            InteropUtilities.forceAbortWvcmException(thatSyncStream.workspaceProvider(), 3, f);
            thatSyncStream.removeProperty(InteropCore.PN_RESERVED_FOR_INTEROP);
            thatSyncStream.doWriteProperties(f.nest(100));
        }
        catch (Exception e) {
            // 
            // this exception consumed in order to preserve the
            // stream error state.
            // 
            f.notifyWarning(Messages.InteropStream_ERROR_COULD_NOT_UNRESERVE_OTHER);
        }
    }
    
    /**
     * @param isThis true if we want to work in terms of this segment, false for "that" segment
     * @param ws
     * @param optionalNamedComponents a ResourceList of {@link Component}s we care about (or null for all)
     * @param f
     * @return a ControllableResource for each sync root that:
     *         <ol>
     *         <li>is present in the specified workspace, and
     *         <li>if <i>optionalNamedComponents</i> is specified, also has a configuration whose
     *         corresponding component is a member of <i>optionalNamedComponents</i>.
     *         </ol>
     *         Any syncRoots not meeting these criteria are pruned from the syncRoots as stored on the server.
     * @throws WvcmException
     */
    private List<ControllableResource> getPrunedSyncRoots(boolean isThis,
                                                          Workspace ws,
                                                          ResourceList<Component> optionalNamedComponents,
                                                          Feedback f)
        throws WvcmException {
        // The nested feedback carries the caller's requested result properties, so the returned
        // roots arrive with them, for example the path that sendoverThatBaselines needs.
        final Feedback fResult = f.nest(f.getPropertyRequestForResult());
        final InteropStreamSegment segment = isThis ? thisSegment() : thatSegment();
        final List<ControllableResource> roots = new ArrayList<ControllableResource>();
        final List<VersionHistory> prunedRoots = new ArrayList<VersionHistory>();
        final WorkspaceProvider p = ws.workspaceProvider();
        // Each stored path is the location of a version history; the loop maps each one to the
        // resource that ws selects for it.
        final String[] paths = segment.get_syncRootPaths();
        // Roots present in the workspace whose component is not among the named components
        final List<ControllableResource> rootsWithoutBaselines = new ArrayList<ControllableResource>();
        
        int i = 0;
        final int n = paths.length;
        for (final String path : paths) {
            ControllableResource root;
            // Paths are handled in stored order, so the returned list keeps the segment's order
            // minus pruned entries.
            final VersionHistory vh = p.versionHistory(p.location(path));
            root = InteropUtilities.doFindCRInWorkspace(ws, vh, fResult);
            // A root not found in ws is pruned, but only after reading the workspace's child list
            // proves the workspace itself is readable; an unreadable workspace fails the whole
            // call with CONFLICT before anything is pruned.
            if (root == null) {
                try {
                    InteropUtilities.doReadProperty(ws, Workspace.CHILD_LIST, f.nest());
                } catch (final WvcmException e) {
                    throw new WvcmException(Messages.InteropStream_ERROR_WS_NOT_VISIBLE, ws, WvcmException.ReasonCode.CONFLICT, e);
                }
                prunedRoots.add(vh);
            }
            else if (optionalNamedComponents != null) {
                // The configuration may already be cached on the root; it is read from the server
                // only when missing.
                Configuration config = InteropUtilities.tryGetProperty(root, ControllableResource.CONFIGURATION);
                if (config == null) {
                    root = (ControllableResource) root.doReadProperties(InteropCore.PR_CONFIG_VH);
                    config = root.getConfiguration();
                }
                // A root without a configuration is kept whatever the component filter says.
                if (config == null) {
                    roots.add(root);
                }
                else {
                    // The configuration's version history is its component. A root whose component
                    // is not among the named ones is pruned and also reported in the exception
                    // below.
                    final Component comp = (Component) config.getVersionHistory();
                    if (optionalNamedComponents.contains(comp)) {
                        roots.add(root);
                    }
                    else {
                        prunedRoots.add(vh);
                        rootsWithoutBaselines.add(root);
                    }                    
                }
            }
            else {
                roots.add(root);
            }
            // n is at least 1 inside the loop, so the division is defined; with 4 paths the
            // progress goes 25, 50, 75, 100.
            f.notifyPercentComplete(((i + 1) * 100) / n);
            i++;
        }
        // Update metadata
        internalDeleteSyncRoots(isThis, prunedRoots, f.nest());
        // Roots outside the named components fail the call with FORBIDDEN after they have been
        // pruned, listing one friendly path per line.
        if (!rootsWithoutBaselines.isEmpty()) {
            final Feedback nowork = f.nest();
            final StringBuffer friendlyPathnames = new StringBuffer();
            for (final ControllableResource root : rootsWithoutBaselines) {
                final String pathname = InteropUtilities.getFriendlyPathname(root, 0, nowork);
                friendlyPathnames.append(pathname).append('\n');
            }
            throw new WvcmException(InteropCore.msg(f.nest(),
                                                    InteropCore.Msg.ERROR_ROOTS_HAVE_NO_BASELINES,
                                                    rootsWithoutBaselines.size(),
                                                    friendlyPathnames.toString()),
                                    WvcmException.ReasonCode.FORBIDDEN);
        }
        
        return roots;
    }

    /**
     * Finishes an export step: the source tasks are recorded under a new activity named taskName
     * in that workspace, the activity is closed, and setThatSentover baselines that side so the
     * next sync compares from there.
     */
    private void finishSendoverThisStream(Workspace thatSyncWs, ResourceList<Task> srcTasks, String taskName, Feedback f)
        throws WvcmException {
        InteropCore.sendoverTasks(thatSyncWs, taskName, "", srcTasks, f.nest(10));
        InteropCore.closeCurrentActivity(thatSyncWs, taskName, f.nest(50));
        setThatSentover(f.nest(100));
    }

    /**
     * Export direction. Changes are found by comparing this clone stream (what was already sent)
     * with this internal stream (the merged state), applied to that sync workspace only under
     * roots of the named components, and the clone stream is then advanced to the internal stream.
     */
    private void sendoverThisStream(ResourceList<Component> thatNamedComponents, Feedback f)
        throws WvcmException {
        final Feedback nowork = f.nest();
        final Workspace mergedWs = thisInternalWs();
        final Stream mergedStream = thisInternalStream();
        final Workspace cloneWs = thisCloneWs();
        final Stream cloneStream = thisCloneStream();
        List<ControllableResource> tgtRoots = thatSyncRootsInComponentList(thatSyncWs(),
                                                                           thatNamedComponents,
                                                                           f.nest(InteropCore.PR_PATH_CONFIG_COMP_DN, 55));

        final Workspace thatSyncWs = thatSyncWs();
        final WorkspaceProvider srcP = mergedStream.workspaceProvider();
        final ResourceList<Version> srcChangedVersions = srcP.resourceList(new Version[0]);
        final ResourceList<Task> srcTasks = srcP.resourceList(new Task[0]);
        f.notifyActive(Messages.InteropStream_MSG_CHANGES_IN_STREAM);
        // The compare report from clone to internal stream fills both lists: the new versions to
        // transfer and the tasks they belong to.
        InteropCore.computeNewVersionList(srcChangedVersions, srcTasks,
                                          cloneStream.doCompareReport(mergedStream, CF_ACT_NEW, f.nest(InteropCore.PR_CHANGED_VERSIONS_ACT, 50)));
        // With no new versions nothing is sent and no baseline is made, but the clone still
        // advances below.
        if (srcChangedVersions.size() > 0) {
            f.notifyActive(Messages.InteropStream_MSG_COMPUTING_OTHER_ROOTS);
            final Set<String> tgtRootPaths = new HashSet<String>();
            for (final ControllableResource tgtRoot : tgtRoots) {
                if (tgtRoot != null) {
                    tgtRootPaths.add(tgtRoot.getPathnameLocation().string());
                }
            }
            // The ids of the source tasks are written onto that sync workspace before the changes
            // are sent.
            setTaskIdsProperty(f.nest(60), thatSyncWs, srcTasks);
            try {
                sendoverChanges(thatSyncWs, tgtRootPaths, srcChangedVersions, mergedWs, false, null, f.nest(90));
            } catch (WvcmException e) {
                // On failure the leftover checkouts are checked in and the work is closed under a
                // failed-sync task name and baselined, then the original exception is rethrown, so
                // the clone stream below is not advanced.
                cleanupWorkspace(thatSyncWs, f.nest(95));
                String taskName = f.format(Messages.InteropStream_NAME_FAILED_SYNCHRONIZE_TASK, InteropUtilities.currentDate());
                finishSendoverThisStream(thatSyncWs, srcTasks, taskName, f.nest(100));
                throw e;
            }
            String taskName = f.format(Messages.InteropStream_NAME_SYNCHRONIZE_TASK, InteropUtilities.currentDate());
            finishSendoverThisStream(thatSyncWs, srcTasks, taskName, f.nest(100));
        }
        // Reached only on success. Advancing the clone workspace and then its stream to the
        // internal stream makes the next compare start after the changes just sent.
        cloneWs.doUpdate(InteropUtilities.makeList(mergedStream), nowork);
        cloneStream.doUpdate(InteropUtilities.makeList(cloneWs), nowork);
    }

    /**
     * Joins the non-null task ids of the source tasks into one property of the target workspace;
     * when no task has an id nothing is written.
     */
    private void setTaskIdsProperty(Feedback f, Workspace tgtSyncWs, List<Task> srcTasks)
        throws WvcmException {
        final List<String> taskIds = new ArrayList<String>(srcTasks.size());
        for (Task srcTask : srcTasks) {
            final String taskId = InteropUtilities.getProperty(srcTask, InteropUtilities.PN_TASK_ID);
            if (taskId != null)
                taskIds.add(taskId);            
        }
        if (taskIds.size() > 0) {
            // 
            // Note well: the following code depends upon the fact that
            // List::toString delivers a string that has a leading '['
            // and trailing ']' character.
            // 
            final String evValue = taskIds.toString();
            // The substring strips the brackets of List.toString, so ["12", "34"] is stored as
            // "12, 34".
            tgtSyncWs.setProperty(InteropCore.PN_TASK_IDS, evValue.substring(1, evValue.length() - 1));
            tgtSyncWs.doWriteProperties(f.nest(100));
        }
    }
    
    /**
     * Builds proxies only, without a server call, in the stored order; sendoverThatBaselines and
     * internalDeleteSyncRoots pair this list by index with components read from the same stored
     * paths.
     */
    private ResourceList<Baseline> getSentoverBaselines()
        throws WvcmException {
        final WorkspaceProvider thatP = thatProvider();
        final ResourceList<Baseline> baselines = thatP.resourceList(new Baseline[0]);
        for (final String srcBlName : thatSegment().get_sentoverBaselinePaths()) {
            baselines.add(thatP.baseline(thatP.location(srcBlName)));
        }
        return baselines;
    }
        
    /**
     * Reads the properties named by the feedback's request for all sent-over baselines and
     * collects the responses.
     */
    private ResourceList<Baseline> readSentoverBaselines(Feedback f)
        throws WvcmException {
        final ResourceList<Baseline> result = thatProvider().resourceList(new Baseline[0]);
        final ResponseIterator<Baseline> baselines = getSentoverBaselines().doReadProperties(f);
        while (baselines.hasNext()) {
            result.add(baselines.next());
        }
        return result;
    }
        
    /**
     * Needs the version history of each baseline, which is its component, so PR_VH is requested.
     */
    private ResourceList<Component> readSentoverComponents(Feedback f)
            throws WvcmException {
        final ResourceList<Component> result = thatProvider().resourceList(new Component[0]);
        final ResourceList<Baseline> oldBaselines = readSentoverBaselines(f.nest(InteropCore.PR_VH, 100));
        for (final Baseline b : oldBaselines) {
            result.add((Component) b.getVersionHistory());
        }
        return result;
    }

    /**
     * A LinkedHashMap keeps the stored order; if two baselines share a component, the later one
     * replaces the earlier.
     */
    private Map<Component, Baseline> readSentoverComponentsAndBaselines(Feedback f)
        throws WvcmException {
        final Map<Component, Baseline> results = new LinkedHashMap<Component,Baseline>();
        final ResourceList<Baseline> oldBaselines = readSentoverBaselines(f.nest(InteropCore.PR_VH, 100));
        for (final Baseline b : oldBaselines) {
            results.put((Component) b.getVersionHistory(), b);
        }
        return results;
    }

    /**
     * Same as readSentoverComponents but also reads display names, which the progress messages and
     * baseline names use.
     */
    private ResourceList<Component> readSentoverComponentsWithNames(Feedback f)
        throws WvcmException {
        final ResourceList<Component> result = thatProvider().resourceList(new Component[0]);
        final ResourceList<Baseline> oldBaselines = readSentoverBaselines(f.nest(InteropCore.PR_VH_NAME, 100));
        for (final Baseline b : oldBaselines) {
            result.add((Component) b.getVersionHistory());
        }
        return result;
    }

    /**
     * Two modes. With explicit baselines (an import) each one is mapped to its component. With
     * null, each component's configuration in the workspace gives its current checked-in baseline,
     * which is how internalSync picks up the baselines createThatBaselinesForRoots just made.
     */
    private Map<Component, Baseline> getNewBaselineMap(
                                                       ResourceList<Baseline> newBaselines, ResourceList<Component> components,
                                                       Workspace workspace, Feedback f)
        throws WvcmException {
        Map<Component, Baseline> newBaselineMap = new HashMap<Component, Baseline>();
        if (newBaselines != null) {
            ResponseIterator<Baseline> baselines = newBaselines.doReadProperties(f.nest(InteropCore.PR_NAME_VH, 100));
            while (baselines.hasNext()) {
                Baseline newBaseline = baselines.next();
                newBaselineMap.put((Component) newBaseline.getVersionHistory(), newBaseline);
            }
        } else {
            int n = components.size();
            for (int i = 0; i < n; i++) {
                Component srcComp = components.get(i);
                // Progress runs 100*(i+1)/n, so with 4 components it reports 25, 50, 75 and 100.
                Configuration srcConf = InteropUtilities.doFindConfigurationInWorkspace(workspace, srcComp,
                        f.nest(InteropUtilities.PR_CI_DN, (100 * (i + 1) / n)));
                newBaselineMap.put(components.get(i), (Baseline) srcConf.getCheckedIn());
            }
        }
        return newBaselineMap;
    }

    /**
     * Convenience form that reads the sent-over components with their names first.
     */
    private void sendoverThatBaselines(ResourceList<Baseline> thatBaselines, boolean isImport, Feedback f)
        throws WvcmException {
        final ResourceList<Component> srcComponents = readSentoverComponentsWithNames(f.nest(2));
        sendoverThatBaselines(srcComponents, thatBaselines, isImport, f);
    }

    /**
     * Import direction. For each sent-over component with a new baseline, the changes between its
     * old baseline and that sync workspace are applied to this clone workspace under a task named
     * after the new baseline, and the new baseline path replaces the old one.
     */
    protected void sendoverThatBaselines(ResourceList<Component> srcComponents, ResourceList<Baseline> thatBaselines, boolean isImport, Feedback f)
        throws WvcmException {
        final Feedback nowork = f.nest();
        final Workspace srcWs = thatSyncWs();
        final Stream srcStream = thatSyncStream();
        final Workspace tgtWs = thisCloneWs();
        final Stream tgtStream = thisCloneStream();

        // Target roots are looked up in the clone workspace; their paths limit where
        // sendoverChanges may apply content.
        List<ControllableResource> tgtRoots = thisSyncRoots(thisCloneWs(), f.nest(InteropCore.PR_PATH, 1));
        Set<String> tgtRootPaths = new HashSet<String>();        
        for (final ControllableResource tgtRoot : tgtRoots) {
            if (tgtRoot != null) {
                tgtRootPaths.add(tgtRoot.getPathnameLocation().string());
            }
        }
        final WorkspaceProvider srcP = srcStream.workspaceProvider();
        final WorkspaceProvider tgtP = tgtStream.workspaceProvider();

        boolean srcHasChanges = false;
        // Old baselines and srcComponents come from the same stored list, so index i pairs a
        // component with its old baseline.
        final ResourceList<Baseline> srcOldBaselines = getSentoverBaselines();
        // srcNewBaselinesMap may lack a component; such components are skipped and keep their old
        // baseline path.
        final Map<Component, Baseline> srcNewBaselinesMap = getNewBaselineMap(thatBaselines, srcComponents, srcWs, f.nest(4));
        int i = 0; Baseline srcOldBaseline, srcNewBaseline; Component srcComp;
        final int n = srcComponents.size();
        // Arrays.copyOf to length n truncates or pads with nulls; every slot not replaced below
        // keeps the previously recorded path.
        final String[] newSentoverBaselinePaths = Arrays.copyOf(thatSegment().get_sentoverBaselinePaths(), n);
        // Filled only for imports: target component to the display name its new baseline must get;
        // ordered to keep message order stable.
        final Map<Component,String> tgtCompAndBaselineName = new LinkedHashMap<Component,String>(srcComponents.size());
        while (i < n) {
            srcComp = srcComponents.get(i);
            srcOldBaseline = srcOldBaselines.get(i);
            srcNewBaseline = srcNewBaselinesMap.get(srcComp);
            if (null != srcNewBaseline) {
                // clear cache
                srcP.clearCache(f);
                tgtP.clearCache(f);

                final ResourceList<Version> srcChangedVersions = srcP.resourceList(new Version[0]);
                final ResourceList<Task> srcTasks = srcP.resourceList(new Task[0]);
                newSentoverBaselinePaths[i] = srcNewBaseline.getResourceIdentifier();
                final String compName = srcComp.getDisplayName();
                f.notifyActive(f.format(Messages.InteropStream_MSG_CHANGES_IN_COMPONENT, compName));
                InteropCore.computeNewVersionList(srcChangedVersions, srcTasks,
                                                  srcOldBaseline.doCompareReport(srcWs, CF_ACT_NEW, f.nest(InteropCore.PR_CHANGED_VERSIONS_ACT, InteropUtilities.LP(5, i, n, 4, 88))));
                if (srcChangedVersions.size() > 0) {
                    srcHasChanges = true;
                    try {
                        sendoverChanges(tgtWs, tgtRootPaths, srcChangedVersions, srcWs, false, null, f.nest(InteropUtilities.LP(100, i, n, 4, 88)));
                    } catch (WvcmException e) {
                        // Leftover checkouts are checked in and the activity closed before
                        // rethrowing; the recorded baseline paths are not updated.
                        cleanupWorkspace(tgtWs, f);
                        throw e;
                    }
                    final String taskName = f.format(Messages.InteropStream_MSG_BRING_OVER_TASKNAME,
                                                     srcNewBaseline.getDisplayName());
                    // Collecting comments in a set means each distinct version comment appears
                    // once in the task comment.
                    Set<String> commentSet = new HashSet<String>();
                    for(Version version : srcChangedVersions)
                        InteropUtilities.addComment(version, commentSet);
                    String comments = InteropUtilities.concatenateComments(commentSet, f);
                    InteropCore.sendoverTasks(tgtWs, taskName, comments, srcTasks,
                                              f.nest(InteropUtilities.LP(100, i, n, 4, 88)));
                    InteropCore.closeCurrentActivity(tgtWs, taskName, nowork);
                }
                // For imports the matching component on this side is found through its clone link
                // so its next baseline can carry the source baseline's name.
                if (isImport) {
                    final Component tgtComp = InteropCore.lookupClone(srcComp, tgtWs.workspaceProvider());
                    tgtCompAndBaselineName.put(tgtComp, srcNewBaseline.getDisplayName());
                }
            }
            i++;
        }

        // Everything below happens only if at least one component had changes; otherwise the
        // recorded baselines stay as they were.
        if (srcHasChanges) {
            InteropUtilities.updateStreamWithWorkspace(tgtStream, tgtWs, f.nest(89));
            if (!tgtCompAndBaselineName.isEmpty()) {
                // This sync workspace is updated from the clone stream so the named baselines
                // below are made on what was just imported.
                Workspace thisSyncWs = thisSyncWs().doUpdate(InteropUtilities.makeList(tgtStream), f.nest(95));
                for(Map.Entry<Component,String> entry : tgtCompAndBaselineName.entrySet()) {
                    Component tgtComp = (Component) entry.getKey().doReadProperties(InteropUtilities.PR_DN);
                    Configuration tgtConf = InteropUtilities.doFindConfigurationInWorkspace(thisSyncWs, tgtComp, nowork);
                    // Checkout, rename and CHECKIN_IDENTICAL checkin give the configuration a new
                    // baseline with the source baseline's display name even when nothing in it
                    // changed.
                    tgtConf.doCheckout(null, nowork);                        
                    tgtConf.setDisplayName(entry.getValue());
                    tgtConf = (Configuration) tgtConf.doCheckin(CF_IDENTICAL, InteropUtilities.PR_CI_DN);
                    f.notifyCompleted(f.format(Messages.InteropStream_MSG_BASELINED_COMPONENT_WITH_BL_DN,
                                               tgtConf.getCheckedIn().getDisplayName(),
                                               tgtComp.getDisplayName()));
                }                    
            }
            // The new paths are stored only in memory here; the caller's updateISMetadata persists
            // them.
            thatSegment().set_sentoverBaselinePaths(newSentoverBaselinePaths);
        }
        f.notifyPercentComplete(100);
    }

    /**
     * Reads the RESOURCES_PER_CLONE_LINK_UPDATE init arg as an int, 0 when absent; Integer.valueOf
     * throws NumberFormatException for a non-numeric value.
     */
    private int resourcesPerCloneLinkUpdate() throws WvcmException {
        final WorkspaceProvider thisProvider = thisProvider();
        final Map<String,String> initArgs = thisProvider.initArgs();
        if (initArgs.containsKey("com.ibm.team.interop.RESOURCES_PER_CLONE_LINK_UPDATE")) {
            final String strResPerUpdate = initArgs.get("com.ibm.team.interop.RESOURCES_PER_CLONE_LINK_UPDATE");
            return Integer.valueOf(strResPerUpdate);
        }
        return 0;
    }
    
    /**
     * Iterate to the end of the response iterator. As it
     * iterates, exceptions will be raised. This is a
     * convenience function to raise exceptions, without
     * need for a try-catch block.
     * <p>
     * @param ri a response iterator. Cannot be null.
     * @throws WvcmException
     */
    private void checkForExceptions(final ResponseIterator<?> ri)
        throws WvcmException {
        while (ri.hasNext()) {
            ri.next();
        }
    }
    
    /**
     * Creates the target resources that did not exist yet: writes each one's content from its
     * source version, puts them all under version control in one call, then links each new version
     * history with its source in chunks.
     */
    private void createFiles(SendoverData sd, boolean isTree, Feedback nowork)
        throws WvcmException {
        // An empty map returns here, which also guarantees the chunk iterator below has a first
        // element.
        final int size = sd.getTgtCr2srcVer().size();
        if (size == 0)
            return;
        nowork.notifyActive(nowork.format(Messages.InteropStream_MSG_CREATING_FILES, size));
        final Provider tgtP = sd.tgtWorkspace.provider();
        final Provider srcP = sd.srcWorkspace.provider();
        final ResourceList<ControllableResource> tgtCRs = tgtP.resourceList(new ControllableResource[0]);
        for (ControllableResource tgtCR : sd.getTgtCr2srcVer().keySet()) {
            Version srcVersion = sd.getTgtCr2srcVer().get(tgtCR);
            InteropCore.createFile(sd, tgtCR, false, srcVersion, isTree, nowork);
            tgtCRs.add(tgtCR);
        }
        nowork.notifyActive(nowork.format(Messages.InteropStream_MSG_CHECKING_IN_FILES, size));
        sd.tgtWorkspace.doVersionControl(tgtCRs, nowork);
        nowork.notifyActive(nowork.format(Messages.InteropStream_CONNECTING_CLONES, tgtCRs.size()));
        // The side that stores clone links is set by init args; initialize gives this segment
        // clone info and that segment none, so links go on this side's version history in both
        // directions.
        final boolean tgtHasCloneInfo = InteropCore.hasCloneInfo(tgtP.initArgs());
        final ResourceList<VersionHistory> vHs;
        if (tgtHasCloneInfo)
            vHs = tgtP.resourceList(new VersionHistory[0]);
        else
            vHs = srcP.resourceList(new VersionHistory[0]);
        // Chunks come from the same ordered list of target resources; the first chunk is read at
        // once with version history and clone properties.
        final Iterator<List<?>> tgtCRChunks = InteropUtilities.chunkify(tgtCRs, resourcesPerCloneLinkUpdate()).iterator();
        ResponseIterator<ControllableResource> tgtCRIter =
            InteropUtilities.doReadProperties(tgtCRChunks.next(), tgtP, nowork.nest(InteropCore.PR_VH_CLONE));
        // Iterating values() follows the same order as the keySet used to build the list, so each
        // response matches its source version.
        for (Version srcVer : sd.getTgtCr2srcVer().values()) {
            ControllableResource tgtCR = tgtCRIter.next();
            VersionHistory tgtVH = tgtCR.getVersionHistory();
            VersionHistory srcVH = srcVer.getVersionHistory();
            if (tgtHasCloneInfo) {
                InteropCore.initClone(tgtVH, srcVH, nowork);
                vHs.add(tgtVH);
            } else {
                InteropCore.initClone(srcVH, tgtVH, nowork);
                vHs.add(srcVH);
            }
            // When the current chunk's responses are used up, the collected clone links are
            // written and any per-resource failure is raised, then the next chunk is read and the
            // buffer cleared.
            if (!tgtCRIter.hasNext()) {
                final ResponseIterator<ControllableResource> ri = vHs.doWriteProperties(nowork);
                checkForExceptions(ri);
                if (tgtCRChunks.hasNext()) {
                    tgtCRIter = 
                        InteropUtilities.doReadProperties(tgtCRChunks.next(), tgtP, nowork.nest(InteropCore.PR_VH_CLONE));
                    vHs.clear();
                }
            }
        }
    }

    /**
     * Batch size for chunked lookups and creations, from the MAX_NUM_BATCH_ENTRIES init arg of
     * this provider.
     */
    private int getMaxNumBatchEntries(Feedback nowork)
        throws WvcmException {
        final WorkspaceProvider thisProvider = thisProvider();        
        return InteropCore.getInt(thisProvider, "com.ibm.team.connector.scm.MAX_NUM_BATCH_ENTRIES", nowork);
    }

    /**
     * Applies a set of source versions to the target workspace. SendoverData gathers the mappings
     * and the processed set that the phases share; each phase skips what an earlier one marked
     * processed.
     */
    public void sendoverChanges(Workspace tgtWorkspace, Set<String> tgtRootPaths, ResourceList<Version> srcChangedVersions,
                                Workspace srcWorkspace, boolean isTree,
                                Map<VersionHistory, Version> srcVh2srcVer, Feedback f)
        throws WvcmException {
        f.notifyActive(f.format(Messages.InteropStream_MSG_TRANSFER_COUNT, String.valueOf(srcChangedVersions.size())));
        InteropCore.incrementSyncStat(SyncStatType.CHANGES, tgtWorkspace, srcChangedVersions.size());
        final SendoverData sd =
            new SendoverData(tgtWorkspace, tgtRootPaths, srcChangedVersions, srcWorkspace, srcVh2srcVer, f.nest(95));
        final Feedback nowork = f.nest();
        // Folders go first, because their child lists decide which files exist, must be restored,
        // created or removed later.
        sendoverFolders(sd, isTree, nowork);
        // The version-history map is only used while building folders; dropping it releases it
        // before the content phases.
        sd.srcVh2srcVer = null; // no longer needed
        // Updates files that already exist in the target.
        sendoverContent(sd, isTree, nowork);
        // Brings back files recorded for restore, before new files are created.
        restoreFilesLeaveUncommitted(sd, isTree, nowork);
        // Creates files that did not exist before.
        createFiles(sd, isTree, nowork);
        // Deleted children are removed after all additions.
        InteropCore.removeDeletedChildren(sd, nowork);
        f.notifyActive(Messages.InteropStream_MSG_CHECKING_IN_CHANGES);
        // One final check-in commits every phase's changes together.
        tgtWorkspace.doCheckinAll(null, null, f.nest(100));
    }

    /**
     * Recreates target files recorded in SendoverData at their recorded target version, then
     * overwrites their content with the matching source version, leaving the result for the later
     * doCheckinAll.
     */
    private void restoreFilesLeaveUncommitted(SendoverData sd, boolean isTree, Feedback nowork)
            throws WvcmException {
        final Map<ControllableResource, FilesToRestoreInfo> filesToRestore = sd.filesToRestoreInfo;
        // First create a temp checkout of the latest tgt version for all files that need to be restored,
        // falling back to creating them one at a time if the bulk call fails.
        if (!filesToRestore.isEmpty()) {
            Workspace tgtWs = sd.tgtWorkspace;
            WorkspaceProvider tgtP = tgtWs.workspaceProvider();
            ResourceList<ControllableResource> tgtCRs = tgtP.resourceList(new ControllableResource[0]);

            Set<ControllableResource> keys = filesToRestore.keySet();
            for (ControllableResource tgtCR : keys) {
                final Version tgtVersion = filesToRestore.get(tgtCR).tgtVersionToRestore;
                // A fresh proxy per file carries the version to restore as CHECKED_IN, so the
                // original resource objects stay unchanged and can still be used as map keys
                // below.
                final ControllableResource tgtCrCopy = tgtP.controllableResource(tgtCR.location());
                tgtCrCopy.setProperty(ControllableResource.CHECKED_IN, tgtVersion);
                tgtCRs.add(tgtCrCopy);
            }

            // Resources are recreated in batches of the configured size to bound each request.
            for (List<?> tgtCRChunk1 : InteropUtilities.chunkify(tgtCRs, getMaxNumBatchEntries(nowork))) {
                final ResourceList<ControllableResource> tgtCRChunk = 
                    (ResourceList<ControllableResource>) InteropUtilities.makeResourceList(tgtP, tgtCRChunk1);
                nowork.notifyActive(nowork.format(Messages.InteropStream_MSG_PREPARING_TO_RESTORE, tgtCRChunk.size()));
                try {
                    // When the batch call fails, the same chunk is retried one resource at a time
                    // so known per-resource failures can be tolerated.
                    tgtWs = tgtWs.doCreateVersionControlledResources(tgtCRChunk, nowork);
                } catch (final WvcmException e) {
                    doCreateVCR(tgtCRChunk, nowork);
                }
            }
            nowork.notifyCompleted(Messages.InteropStream_MSG_PREP_COMPLETED);

            // Then actually do the restore of each file by copying content from the previously computed srcVersion
            for (ControllableResource tgtCR : keys) {
                final FilesToRestoreInfo filesToRestoreInfo = filesToRestore.get(tgtCR);
                final Version srcVersion = filesToRestoreInfo.srcVersion;
                InteropCore.copyVersionToCR(tgtCR, srcVersion, false, isTree, nowork);
                nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_RESTORED_FILE, filesToRestoreInfo.bindingName));
                sd.reportProgress();
            }
            // Counts every restored entry as a created file.
            InteropCore.incrementSyncStat(SyncStatType.FILES_CREATED, tgtP, filesToRestore.size());
        }
    }

    /**
     * Per-resource fallback for restoring files. A second resource for the same history in the
     * workspace is only warned about, an existing resource at the location is skipped, and any
     * other failure stops the remaining resources of the chunk.
     */
    private void doCreateVCR(ResourceList<ControllableResource> tgtCRChunk, Feedback f) throws WvcmException {
        final Feedback nowork = f.nest();
        for (final ControllableResource cr : tgtCRChunk) {
            try {
                cr.doCreateVersionControlledResource(cr.getCheckedIn(), nowork);
            } catch (final WvcmException e) {
                if (e.getReasonCode().equals(WvcmException.ReasonCode.ONE_CONTROLLED_RESOURCE_PER_HISTORY_PER_WORKSPACE)) {
                    nowork.notifyWarning(nowork.format(Messages.InteropCore_WARNING_HARD_LINK_IGNORED, cr.location()));
                } else if (e.getReasonCode().equals(WvcmException.ReasonCode.RESOURCE_ALREADY_EXISTS_AT_LOCATION)) {
                    continue;
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Processes every target version history whose source version is a folder and which is not yet
     * processed, then writes all clone links that sendoverFolder gathered.
     */
    private void sendoverFolders(SendoverData sd, boolean isTree, Feedback nowork)
        throws WvcmException {
        final boolean srcVersionKnowsParent = InteropCore.versionKnowsParent(sd.srcWorkspace.provider().initArgs());
        InteropUtilities.forceAbortWvcmException(sd.tgtWorkspace.workspaceProvider(), 6, nowork);
        // Iterating over a copy keeps the loop valid if sendoverFolder changes the map.
        final Set<VersionHistory> tgtVHs = new HashSet<VersionHistory>(sd.tgtVh2srcVer.keySet());
        for (final VersionHistory tgtVH : tgtVHs) {
            Version srcVersion = sd.tgtVh2srcVer.get(tgtVH);
            if (srcVersion != null
                && srcVersion instanceof FolderVersion
                && !sd.tgtProcessed.contains(tgtVH.location().string())) {
                final VersionHistory srcFolderVH = srcVersion.getVersionHistory();
                final FolderVersion srcFolderVer;
                // When source versions know their parent, the version currently selected in the
                // source workspace is used; otherwise the given version is read with its child
                // map.
                if (srcVersionKnowsParent) {
                    srcFolderVer = (FolderVersion) InteropUtilities.doFindVersionInWorkspace(sd.srcWorkspace, srcFolderVH, nowork.nest(InteropCore.PR_VERSION_CHILDMAP));
                }
                else {
                    srcFolderVer = (FolderVersion) srcVersion.doReadProperties(InteropCore.PR_VERSION_CHILDMAP);
                }
                // A folder with no such version is marked processed and skipped so later phases
                // ignore it as well.
                if (srcFolderVer == null) {
                    sd.tgtProcessed.add(tgtVH.location().string());
                    continue;
                }                    
                final ControllableFolder tgtCF = (ControllableFolder) InteropUtilities.doFindCRInWorkspace(sd.tgtWorkspace, tgtVH, nowork.nest(InteropCore.PR_PATH_CR_CHILD_CLONE));
                // Outside tree mode only folders under the target roots are touched.
                if (tgtCF != null && 
                        (isTree || InteropUtilities.isPathAChildOf(tgtCF, sd.tgtRootPaths))) {
                    InteropCore.sendoverFolder(sd, isTree, tgtCF, tgtVH, srcFolderVer, srcFolderVH, nowork);
                }
            }
        }    
        // Clone links are written in chunks of the configured size; the provider of the first
        // clone is used for every chunk.
        int total = sd.clonesToUpdateSize();
        if (total > 0) {
            nowork.notifyActive(nowork.format(Messages.InteropStream_CONNECTING_CLONES, total));
            final List<Resource> clonesToUpdate = sd.getClonesToUpdate();
            final Provider provider = clonesToUpdate.get(0).provider();
            for (final List<?> clonesChunk1 : InteropUtilities.chunkify(clonesToUpdate, resourcesPerCloneLinkUpdate())) {
                final ResourceList<Resource> clonesChunk = 
                    (ResourceList<Resource>) InteropUtilities.makeResourceList(provider, clonesChunk1);
                final ResponseIterator<Resource> ri = clonesChunk.doWriteProperties(nowork);
                checkForExceptions(ri);
            }
            sd.clearClonesToUpdate();
        }
    }

    /**
     * Copies content for files that already exist in the target, in batches of the configured
     * size.
     */
    private void sendoverContent(SendoverData sd, boolean isTree, Feedback nowork) throws WvcmException {
        final List<VersionHistory> tgtVhs = new ArrayList<VersionHistory>(sd.tgtVh2srcVer.keySet());
        for (final List<?> tgtVhChunk1 : InteropUtilities.chunkify(tgtVhs, getMaxNumBatchEntries(nowork))) {
            final List<VersionHistory> tgtVhChunk = 
                (List<VersionHistory>) tgtVhChunk1;
            final Map<VersionHistory, ControllableResource> tgtVhs2Crs =
                InteropUtilities.doFindCRsInWorkspace(sd.tgtWorkspace, tgtVhChunk, nowork.nest(InteropCore.PR_PATH));
            for (final VersionHistory tgtVH : tgtVhChunk) {
                final Version srcVersion = sd.tgtVh2srcVer.get(tgtVH);
                final ControllableResource tgtCR = tgtVhs2Crs.get(tgtVH);
                // Only existing, unprocessed, non-folder, non-link resources under the roots (or
                // any in tree mode) are updated; resources not found are left for the restore and
                // create phases.
                if ((tgtCR != null)
                    && (!sd.tgtProcessed.contains(tgtVH.location().string()))
                        && (!(srcVersion instanceof FolderVersion))
                        && (!(srcVersion instanceof SymbolicLinkVersion))
                        && (isTree || InteropUtilities.isPathAChildOf(tgtCR, sd.tgtRootPaths))) {
                        // Marking the history processed first keeps later phases from touching
                        // this file again.
                        sd.tgtProcessed.add(tgtVH.location().string());
                        final String name = InteropUtilities.getFriendlyPathname(tgtCR, 200, nowork);
                        InteropCore.copyVersionToCR(tgtCR, srcVersion, false, isTree, nowork);
                        nowork.notifyCompleted(nowork.format(Messages.InteropStream_MSG_UPDATED, name));
                        sd.reportProgress();
                        InteropCore.incrementSyncStat(SyncStatType.FILES_UPDATED, tgtCR, 1);
                }
            }
        }
    }

    /**
     * Makes a fresh baseline for each sent-over component in that sync workspace by checking its
     * configuration out and in, then brings that stream up to the workspace. Returns the
     * components for internalSync to compare.
     */
    private ResourceList<Component> createThatBaselinesForRoots(Feedback f)
            throws WvcmException {
        final Feedback nowork = f.nest();
        Workspace thatSyncWs = thatSyncWs();
        final Stream thatSyncStream = thatSyncStream();
        final ResourceList<Component> namedComponents = readSentoverComponentsWithNames(f.nest());
        int i = 0;
        final int n = namedComponents.size();
        for (final Component comp : namedComponents) {
            final Configuration conf = InteropUtilities.doFindConfigurationInWorkspace(thatSyncWs, comp, nowork);
            final String compName = comp.getDisplayName();
            conf.doCheckout(null, nowork);
            conf.doCheckin(null, nowork);
            f.notifyCompleted(f.format(Messages.InteropStream_MSG_BASELINED_COMPONENT, compName));
            // The loop runs only when n is at least 1, so the division is defined; with 3
            // components progress is 33, 66, 100.
            f.notifyPercentComplete(((i + 1) * 100) / n);
            i++;
        }
        InteropUtilities.updateStreamWithWorkspace(thatSyncStream, thatSyncWs, nowork);
        return namedComponents;
    }

    /**
     * Baselines every sent-over component in that sync workspace and records the new baseline
     * identifiers, so the next import compares from the state just exported.
     */
    private void setThatSentover(Feedback f)
        throws WvcmException {
        // With no that roots there is nothing to baseline.
        if (thatSegment().numSyncRoots() == 0) {
            return;
        }
        final Feedback nowork = f.nest();
        final ResourceList<Component> oldComponents = readSentoverComponents(nowork);
        int n = oldComponents.size();
        if (n > 0 && InteropUtilities.shouldForceException(thatProvider(), 13)) {
            n = 0;
        }
        // Having roots but no sent-over components fails with CONFLICT.
        if (n == 0) {
            throw new WvcmException("No baselines found", WvcmException.ReasonCode.CONFLICT);
        }
        String [] baselineNames = new String[n];
        final Feedback f_PR_VH_NAME = f.nest(InteropCore.PR_VH_NAME);
        final Feedback f_PR_CI = f.nest(InteropCore.PR_CI);
        int i = 0;
        for (final VersionHistory comp : oldComponents) {
            Configuration conf = InteropUtilities.doFindConfigurationInWorkspace(thatSyncWs(), (Component) comp, f_PR_VH_NAME);
            final String compName = conf.getVersionHistory().getDisplayName();
            conf.doCheckout(null, nowork);
            conf = (Configuration) conf.doCheckin(null, f_PR_CI);
            // Resource identifiers of the new baselines are stored in the same order as the
            // components were read.
            baselineNames[i] = conf.getCheckedIn().getResourceIdentifier();
            f.notifyCompleted(f.format(Messages.InteropStream_MSG_BASELINED_COMPONENT, compName));
            f.notifyPercentComplete(((i + 1) * 100) / n);
            i++;
        }            
        thatSegment().set_sentoverBaselinePaths(baselineNames);
    }

    /**
     * Sends a whole tree: the source root's checked-in version is the only changed version, and
     * the version-history map built from the source root supplies the rest, with tree mode lifting
     * the root-path restriction.
     */
    private void sendoverTree(ControllableResource tgtCR, Stream tgtStream, Set<String> tgtRootPaths, ControllableResource srcCR, Feedback f)
        throws WvcmException {
        final Feedback nowork = f.nest();
        final WorkspaceProvider thatP = srcCR.workspaceProvider();
        final Workspace tgtWs = tgtCR.getWorkspace();
        final ResourceList<Version> srcChangedVersions = thatP.resourceList(new Version[0]);
        final String rootName = InteropUtilities.getFriendlyPathname(srcCR, 100, nowork);
        f.notifyActive(f.format(Messages.InteropStream_MSG_RETRIEVING_METADATA, rootName));
        // Reads the root's checked-in version, version history and clone data in one request.
        final ControllableResource srcRootCR = (ControllableResource) srcCR.doReadProperties(f.nest(InteropCore.PR_CI_VH_CLONE, 1));
        srcChangedVersions.add(srcRootCR.getCheckedIn());
        final Map<VersionHistory, Version> srcVh2srcVer =
            InteropCore.create_srcVh2srcVer(srcRootCR, tgtCR, tgtRootPaths, f.nest(5));
        sendoverChanges(tgtWs, tgtRootPaths, srcChangedVersions, srcCR.getWorkspace(), true, srcVh2srcVer, f.nest(100));
    }

    /**
     * Creates the replacement workspace, updates init args that point at a workspace, then unbinds
     * the old workspace, so the old one stays bound if creation fails.
     */
    private Workspace newInteropStreamWs(String wsName, InteropStreamSegment segment, Workspace oldWorkspace, boolean updateFromOld, Stream stream, boolean isIsolated, Feedback f)
        throws WvcmException {
        Workspace ws;
        // For an isolated workspace that must keep the old content, a new workspace is created and
        // updated from the old workspace's stream, then marked with PN_RESERVE_FOR_INTEROP.
        if (isIsolated && updateFromOld) {
            ws = InteropUtilities.createWorkspace(wsName, isIsolated, stream, f);
            Stream oldStream = InteropUtilities.doReadProperty(oldWorkspace, Workspace.STREAM, f.nest());
            ws.doUpdate(InteropUtilities.makeList(oldStream), f.nest());
            ws.setProperty(InteropCore.PN_RESERVE_FOR_INTEROP, InteropUtilities.TRUE_STRING);
            ws.doWriteProperties(f.nest());            
        }
        else {
            ws = InteropCore.createInteropWorkspace(wsName, isIsolated, stream, f);
        }
        // Only an existing WORKSPACE_LOCATION entry is replaced; segments without one stay without
        // it.
        if (segment.get_initArgs().get("com.ibm.rational.wvcm.WORKSPACE_LOCATION") != null) {
            // if the workspace location has been set explicitly then we should override it.
            // the assumption here is that prefering the new workspace location is better than preserving an old one.
            segment.put_initArgs("com.ibm.rational.wvcm.WORKSPACE_LOCATION", ws.location().string());
        }
        // Unbinding the old workspace is best effort; every failure is ignored.
        try {
            oldWorkspace.doUnbindAll(f.nest());
        }
        catch (Exception e) {
            // ignore if workspace was not bound, or isn't known to exist
        }
        return ws;
    }
    
    /**
     * Extract the portion of the interopStream that records the version.
     * <p>
     * @param fields the result of splitting the stored value on the top-level terminator
     * @return the recorded version
     */
    private static String getVersionField(String[] fields) { return fields[0]; }

    /**
     * Field order in unparse: 0 major version, 1 this segment, 2 that segment, 3 attempted date, 4
     * last sync date, 5 state id, 6 operation, 7 queued roots, 8 minor version.
     */
    private static String getStateIdField(String[] fields) { return fields[5]; }

    /**
     * Rebuilds an object from the stored string, or returns null when no value is stored. Newer
     * major versions are rejected, versions below 10 get restartable imports switched off and
     * queued roots read as plain paths, and an older minor version leads to an upgrade warning.
     */
    private static InteropStream parse(String interopStreamValue, ProviderFactory.Callback callback, Feedback f) {
        if (interopStreamValue == null)
            return null;
        // Limit -1 keeps trailing empty fields, so the field positions stay fixed even when the
        // last values are empty.
        String[] field = interopStreamValue.split(TERMINATOR1_PAT, -1);
        // A non-numeric first field throws NumberFormatException.
        int major_version = Integer.parseInt(getVersionField(field));
        if (major_version > CURRENT_MAJOR_VERSION) {
            // We cannot parse newer versions because we don't know
            // what the new fields are.
            throw new RuntimeException(InteropCore.msg(f,
                                                       InteropCore.Msg.ERROR_OLD_CLIENT,
                                                       CURRENT_MAJOR_VERSION));
        }
        // The minor version is the last field; both segments are parsed with the stored value
        // before any upgrade.
        int minor_version = Integer.parseInt(field[8]);
        final InteropStreamSegment thisSegment = new InteropStreamSegment(field[1], minor_version, callback);
        final InteropStreamSegment thatSegment = new InteropStreamSegment(field[2], minor_version, callback);
        // unparse writes major version 8 when restartable imports are off, so such a stream is
        // read back with the option switched off again.
        if (major_version < 10) {
            // older metadata versions do not support RESTARTABLE_IMPORTS
            thisSegment.get_initArgs().put("com.ibm.team.interop.RESTARTABLE_IMPORTS", InteropUtilities.FALSE_STRING);
        }
        final long lastAttemptedSyncDate = Long.parseLong(field[3]);
        final long lastSyncDate = Long.parseLong(field[4]);
        final long stateId = Long.parseLong(getStateIdField(field));
        final InteropStreamOperation operation = InteropStreamOperation.valueOf(field[6]);
        // Splitting drops trailing empties, so a stored empty list "\n." gives zero roots and
        // "/a\n./b\n." gives /a and /b.
        String[] newRootListFields = field[7].split(TERMINATOR3_PAT);
        NewRoot[] roots = new NewRoot[newRootListFields.length];
        if (major_version < 10) {
            // Older formats stored a NewRoot as a simple path.
            // We want to treat these old values as "root paths which have not yet been processed".
            // This list is initialized on-demand.
            for (int i = 0; i < newRootListFields.length; i++) {
                roots[i] = new NewRoot(newRootListFields[i]);
            }
        }
        else {
            for (int i = 0; i < newRootListFields.length; i++) {
                final String[] newRootFields = newRootListFields[i].split(TERMINATOR4_PAT);
                // A root stored without sub-root detail becomes a plain root, the same form
                // appendRoots creates, and tryAddCloneRoots loads its sub-roots when it reaches
                // it.
                if (newRootFields.length == 1) {
                    roots[i] = new NewRoot(newRootFields[0]);
                }
                else {
                    // Four parts: the path, the pending sub-root paths, and the source and target
                    // sub-root paths already transferred.
                    roots[i] = new NewRoot(newRootFields[0],
                                           newRootFields[1].split(TERMINATOR5_PAT),
                                           new SyncRoots(newRootFields[2].split(TERMINATOR5_PAT)),
                                           new SyncRoots(newRootFields[3].split(TERMINATOR5_PAT)));
                }
            }
        }
        String upgradeMessage = null;
        // An older minor version is raised here and the warning saved for the next
        // updateISMetadata, which writes the upgraded form.
        if (minor_version < CURRENT_MINOR_VERSION) {            
            upgradeMessage = f.format(Messages.InteropStream_WARNING_UPGRADING_METADATA_VERSION,
                                      String.valueOf(minor_version), String.valueOf(CURRENT_MINOR_VERSION));
            minor_version = CURRENT_MINOR_VERSION;
        }
        InteropStream is = new InteropStream(thisSegment, thatSegment,
                                             minor_version, lastAttemptedSyncDate,
                                             lastSyncDate, stateId, operation, roots);
        is._upgradeMessage = upgradeMessage;
        return is;
    }
    
    /**
     * Writes each path followed by the terminator; an empty array still writes one terminator so
     * the part is present. ["a","b"] gives "a\n\n+b\n\n+" and [] gives "\n\n+", and the split in
     * parse returns the same lists.
     */
    private void unparsePaths(StringBuffer s, String[] paths, String terminator) {
        for (String path : paths) {
            s.append(path);
            s.append(terminator);
        }
        if (paths.length == 0) {
            s.append(terminator);
        }
    }

    /**
     * Writes each queued root as its path, plus three sub-root parts when sub-roots are loaded and
     * restartable imports are on, then TERMINATOR3. A root written without parts is reloaded by
     * findBigFolderRoots on the next run.
     */
    private void unparseNewSyncRoots(StringBuffer s) {
        for (NewRoot newRoot : _newSyncRoots) {
            s.append(newRoot.path);
            if (newRoot.pendingSubRootPaths != null && isRestartableImports()) {
                s.append(TERMINATOR4);
                unparsePaths(s, newRoot.pendingSubRootPaths, TERMINATOR5);
                s.append(TERMINATOR4);
                unparsePaths(s, newRoot.srcSubRootPaths.paths, TERMINATOR5);
                s.append(TERMINATOR4);
                unparsePaths(s, newRoot.tgtSubRootPaths.paths, TERMINATOR5);
            }
            s.append(TERMINATOR3);
        }
        // An empty queue still writes one TERMINATOR3 so field 7 is present; parse reads it back
        // as zero roots.
        if (_newSyncRoots.length == 0) {
            s.append(TERMINATOR3);
        }
    }

    /**
     * Serializes every field in the order the get*Field helpers and parse expect, separated by
     * TERMINATOR1.
     */
    private String unparse() {
        StringBuffer s = new StringBuffer();
        // Major version 10 only when restartable imports are on, since only then are sub-root
        // parts written.
        s.append(isRestartableImports() ? CURRENT_MAJOR_VERSION : 8);
        s.append(TERMINATOR1);
        s.append(_thisSegment.toString());
        s.append(TERMINATOR1);
        s.append(_thatSegment.toString());
        s.append(TERMINATOR1);
        s.append(_lastAttemptedSyncDate);
        s.append(TERMINATOR1);
        s.append(_lastSyncDate);
        s.append(TERMINATOR1);
        s.append(_stateId);
        s.append(TERMINATOR1);
        s.append(_operation);
        s.append(TERMINATOR1);
        unparseNewSyncRoots(s);
        s.append(TERMINATOR1);
        s.append(_minorVersion);
        return s.toString();
    }

    /**
     * Sets the state on this segment and persists at once; the caller must hold the lock.
     */
    private void internalSetSyncState(final InteropStreamState state,
                                      Feedback f)
        throws WvcmException {
        this.set_state(state);
        updateISMetadata(f);
    }
    
    /**
     * The sync step of doOperation. Without that roots only this side's streams are refreshed.
     * Otherwise that side's new baselines are imported into the clone first, then the internal
     * stream is rebuilt and this side's new changes are exported.
     */
    private void internalSync(Feedback f)
        throws WvcmException {
        final Feedback nowork = f.nest();
        final Workspace thisCloneWs = thisCloneWs();
        // No that roots: clone and internal streams follow this sync stream, the recorded
        // baselines are cleared, and that stream is merged into its workspace.
        if (thisSegment().numSyncRoots() == 0) {
            thisCloneWs.doUpdate(InteropUtilities.makeList(thisSyncStream()), f.nest(20));
            InteropUtilities.updateStreamWithWorkspace(thisCloneStream(), thisCloneWs, f.nest(40));
            thisInternalWs().doUpdate(InteropUtilities.makeList(thisCloneStream()), f.nest(60));
            InteropUtilities.updateStreamWithWorkspace(thisInternalStream(), thisInternalWs(), f.nest(80));
            if (thatSegment().get_sentoverBaselinePaths().length > 0) {
                thatSegment().set_sentoverBaselinePaths(new String[0]);
            }
            thatSyncWs().doMerge(InteropUtilities.makeList(thatSyncStream()), MF_NO_CHECKOUTS, f.nest(100));
        }
        else {
            // That sync workspace is merged from its stream so it holds that side's latest state
            // before it is baselined.
            thatSyncWs().doMerge(InteropUtilities.makeList(thatSyncStream()), MF_NO_CHECKOUTS, f.nest(1));
            // Fresh baselines on that side give sendoverThatBaselines a new end point for each
            // component.
            final ResourceList<Component> namedComponents = createThatBaselinesForRoots(f.nest(2));
            // Passing null makes sendoverThatBaselines take each component's current checked-in
            // baseline, the ones just made.
            sendoverThatBaselines(namedComponents, null, false, f.nest(50));
            final Workspace thisInternalWs = thisInternalWs();
            // The internal workspace starts from the clone, which now includes the imported
            // changes, and then merges this sync stream; imported changes are therefore in both
            // clone and internal streams and are not sent back by the compare in
            // sendoverThisStream.
            thisInternalWs.doUpdate(InteropUtilities.makeList(thisCloneStream()), nowork);
            thisInternalWs.doMerge(InteropUtilities.makeList(thisSyncStream()), MF_NO_CHECKOUTS_UPDATE, f.nest(55));
            InteropUtilities.updateStreamWithWorkspace(thisInternalStream(), thisInternalWs, nowork);
            // Exports the merged state to that side and advances the clone.
            sendoverThisStream(namedComponents, f.nest(100));
            // State stays ACTIVE here; doOperation sets OK after the remaining steps.
            set_state(InteropStreamState.OPERATION_ACTIVE);
            updateISMetadata(nowork);
        }
    }

    /**
     * Creates or refreshes, in the target workspace, the clone of one source root and returns the
     * target root; steps (1) to (3) below.
     */
    private ControllableResource createClone(
                                             final Workspace tgtWorkspace, final Stream tgtStream,
                                             SyncRoots tgtDoneRoots,
                                             final ControllableResource srcCloneRoot, final String srcCloneRootName,
                                             Workspace srcWorkspace,
                                             Feedback f)
        throws WvcmException {
        final WorkspaceProvider tgtP = tgtWorkspace.workspaceProvider();
        final WorkspaceProvider srcP = srcWorkspace.workspaceProvider();
        ControllableResource tgtCloneRoot = null;
        // Paths of target roots already transferred; a new clone lying under one of them needs no
        // tree transfer.
        final Set<String> tgtDoneRootPaths = InteropCore.getSyncRootPaths(tgtWorkspace, tgtDoneRoots, f.nest(1));
        boolean isOverwrite = false;
        final VersionHistory srcVH = srcCloneRoot.getVersionHistory();
        // 
        // (1) Check to see if the VH of this CI already exists in the target workspace
        // 
        final String tgtCloneVHPath = InteropCore.lookupClonePath(srcVH, tgtP);
        // A clone path of the form isFakeClonePath recognizes stops the transfer with FORBIDDEN.
        if (InteropCore.isFakeClonePath(tgtCloneVHPath)) {
            throw new WvcmException(Messages.InteropStream_ERROR_ONLY_ONE_SYNCHRONIZED_PROJECT, WvcmException.ReasonCode.FORBIDDEN);
        }
        // A non-null proxy means the source history already has a clone on the target side; the
        // transfer then counts as an overwrite.
        VersionHistory tgtCloneVH = InteropCore.buildProxy(srcVH, tgtP, tgtCloneVHPath);
        if (tgtCloneVH != null) {
            // 
            // (1.1) We exist in the target workspace already. Update the target workspace's CI
            //       to the same level of the source workspace.
            // 
            isOverwrite = true;
            tgtCloneRoot = InteropUtilities.doFindCRInWorkspace(tgtWorkspace, tgtCloneVH, f.nest(InteropCore.PR_CFG_PATH_WS_VH_CLONE ));
        }
        if (tgtCloneRoot == null) {
            // 
            // (2) Create the clone root in the target workspace
            // 
            final Configuration srcConfig  = srcCloneRoot.getConfiguration();
            // The new clone root is placed in the target's baseline-controlled folder for the
            // source configuration, created with the import-only flag in mind.
            ControllableFolder tgtBCF = InteropCore.getTgtBaselineControlledFolder(
                    tgtWorkspace, tgtStream, srcConfig, isImportOnly(),  f.nest(InteropCore.PR_VH_CLONE));
            Location srcBCFPath = srcConfig.getRootFolder().getPathnameLocation();
            
            ControllableResource srcRoot = srcP.controllableResource(srcCloneRoot.getPathnameLocation());
            tgtCloneRoot = InteropCore.createCloneRoot(true,
                                                       tgtBCF,
                                                       tgtWorkspace,
                                                       srcRoot,
                                                       srcBCFPath,
                                                       f.nest(2));
            tgtCloneRoot = (ControllableResource) tgtCloneRoot.doReadProperties(f.nest(InteropCore.PR_CFG_PATH_WS_VH_CLONE ));
        }
        // 
        // (3) Send over the tree unless it is already under a done root
        // 
        try {
            // Only roots not already under a done root get their tree sent.
            if (!InteropUtilities.isPathAChildOf(tgtCloneRoot, tgtDoneRootPaths))
                sendoverTree(tgtCloneRoot, tgtStream, tgtDoneRootPaths, srcCloneRoot, f.nest(90));
        } catch (final WvcmException e) {
            // Cleanup
            cleanupWorkspace(tgtWorkspace, f);
            throw e;
        }    
        //
        // Finish activity
        // 	
        final String msg = isOverwrite ? Messages.InteropStream_MSG_OVERWRITE_TASKNAME : Messages.InteropStream_MSG_BRING_OVER_TASKNAME;
        // The activity is named after the root, with the overwrite or bring-over wording.
        InteropCore.closeCurrentActivity(tgtWorkspace, f.format(msg, srcCloneRootName), f.nest(100));
        return tgtCloneRoot;
    }

    /**
     * Removes the given histories from the sync roots of one side and drops the paired entry on
     * the other side, then keeps only sent-over baselines whose components are still
     * configurations of the remaining that roots.
     */
    private void internalDeleteSyncRoots(boolean isThis, Collection<VersionHistory> deletedSyncRoots, Feedback f)
        throws WvcmException {

        // An empty collection changes nothing.
        if (deletedSyncRoots.size() == 0) {
            return;
        }
        final Set<String> dsrPaths = new HashSet<String>(deletedSyncRoots.size());

        for (final VersionHistory dvh : deletedSyncRoots) {
            dsrPaths.add(dvh.location().string());
        }

	    // Both arrays are read before either is replaced; index i of one side pairs with index i
	    // of the other.
	    final String[] thisSyncRootPaths = thisSegment().get_syncRootPaths();
	    final String[] thatSyncRootPaths = thatSegment().get_syncRootPaths();

	    final String[] compareSyncRootPaths = isThis ? thisSyncRootPaths : thatSyncRootPaths;
	    final List<String> newThisSyncRootList = new ArrayList<String>();
	    final List<String> newThatSyncRootList = new ArrayList<String>();

	    // Only the chosen side's paths are compared. With this [A,B,C] and that [X,Y,Z], deleting
	    // Y from that leaves this [A,C] and that [X,Z].
	    for (int i = 0; i < compareSyncRootPaths.length; i++) {
		// Compare against the paths of *this* if the call was made on *this*,
		// and against the paths of *that* if the call was made on *that*.
	    	if (!dsrPaths.contains(compareSyncRootPaths[i])) {
	    		newThisSyncRootList.add(thisSyncRootPaths[i]);
	    		newThatSyncRootList.add(thatSyncRootPaths[i]);
	    	}
	    }
        final int newSize = newThisSyncRootList.size();

	    final String[] newThisSyncRootPaths = new String[newSize];
	    final String[] newThatSyncRootPaths = new String[newSize];

        for (int i = 0; i < newSize; i++) {
    		newThisSyncRootPaths[i] = newThisSyncRootList.get(i);
    		newThatSyncRootPaths[i] = newThatSyncRootList.get(i);
	    }

        // Alter the sync root lists of both streams
	    thisSegment().set_syncRootPaths(newThisSyncRootPaths);
	    thatSegment().set_syncRootPaths(newThatSyncRootPaths);

	    // Keep only the sent-over baselines whose components are still
	    // configurations of the remaining "that" sync roots.
	    final Set<VersionHistory> thatComponents = new HashSet<VersionHistory>();
	    // Reads the remaining that roots with configuration and version history; this call goes
	    // through getPrunedSyncRoots and may prune roots missing from that workspace.
	    final List<ControllableResource> thatRoots = thatSyncRoots(thatSyncWs(), f.nest(InteropCore.PR_CONFIG_VH, 70));

	    for (final ControllableResource thatRoot : thatRoots) {
		final Configuration config = thatRoot.getConfiguration();

		if (config != null) {
		    thatComponents.add(config.getVersionHistory());
		}
	    }

	    final List<String> newBaselines = new ArrayList<String>();
	    // Baselines and components come from the same stored list, so index i pairs them.
	    final ResourceList<Baseline> oldBaselines = getSentoverBaselines();
	    final ResourceList<Component> oldComponents = readSentoverComponents(f.nest(100));

	    for (int i = 0; i < oldBaselines.size(); i++) {
		final Baseline oldBaseline = oldBaselines.get(i);
		final Component oldComponent = oldComponents.get(i);
		if (thatComponents.contains(oldComponent)) {
		    newBaselines.add(oldBaseline.location().string());
		}
	    }

	    final String[] baselineNames = new String[newBaselines.size()];
	    newBaselines.toArray(baselineNames);
	    // Set the new BaseLine paths
	    thatSegment().set_sentoverBaselinePaths(baselineNames);
    }

    /**
     * Clears the root lists of both sides together so they stay index-paired.
     */
    private void deleteAllSyncRoots() {
        thisSegment().set_syncRootPaths(new String[0]);
	    thatSegment().set_syncRootPaths(new String[0]);
    }

    /**
     * Builds an array one shorter without path; path must occur exactly once in the pending list
     * for the sizes to match.
     */
    private void removePendingSubRoot(NewRoot newSyncRoot, String path) {
        final int oldSize = newSyncRoot.pendingSubRootPaths.length;
        final String[] newPendingSubRootPaths = new String[oldSize - 1];
        for (int i = 0, j = 0; i < oldSize; i++) {
            if (!newSyncRoot.pendingSubRootPaths[i].equals(path)) 
                newPendingSubRootPaths[j++] = newSyncRoot.pendingSubRootPaths[i];
        }
        newSyncRoot.pendingSubRootPaths = newPendingSubRootPaths;
    }

    /**
     * Removes the queued root with the same path; the array is one shorter, so the path must occur
     * once, which appendRoots ensures by skipping duplicates.
     */
    private void removePendingSyncRoot(NewRoot newSyncRoot) {
        final int oldSize = _newSyncRoots.length;
        final NewRoot[] newNewSyncRoots = new NewRoot[oldSize - 1];
        for (int i = 0, j = 0; i < oldSize; i++) {
            if (!_newSyncRoots[i].path.equals(newSyncRoot.path)) 
                newNewSyncRoots[j++] = _newSyncRoots[i];
        }
        _newSyncRoots = newNewSyncRoots;
    }
    
    /**
     * Drops every queued root; an already empty queue is left as is.
     */
    private void clear_newSyncRootPaths(Feedback f)
	    throws WvcmException {
        if (_newSyncRoots.length > 0) {
            _newSyncRoots = new NewRoot[0];
        }
    }
    
    /** 
     * Whether restartable imports are enabled in this provider's initArgs.
     */
    private boolean isRestartableImports() {
        // Only the exact TRUE_STRING value turns the option on, and a provider failure counts as
        // off.
        try {
            return InteropUtilities.TRUE_STRING.equals(thisProvider().initArgs().get("com.ibm.team.interop.RESTARTABLE_IMPORTS"));
        }
        catch (WvcmException e) {
            return false;
        }
    }

    /**
     * Member-count threshold from the MAXIMUM_MEMBER_COUNT init arg.
     */
    private int getMaximumMemberCount(Feedback nowork)
        throws WvcmException {
        final WorkspaceProvider thisProvider = thisProvider();        
        return InteropCore.getInt(thisProvider, "com.ibm.team.interop.MAXIMUM_MEMBER_COUNT", nowork);
    }
       
    /**
     * Finds large folders under a root's clone root so they can be transferred first as separate
     * sub-roots; returns their pathnames, or an empty list when the feature is off or no folder
     * clone root is found.
     */
    private List<String> findBigFolderRoots(WorkspaceProvider srcP, String syncRootPath, Feedback f)
        throws WvcmException {
        final List<String> results = new ArrayList<String>();
        final int threshold = getMaximumMemberCount(f);
        // A threshold below 1, for example 0, turns the scan off.
        if (threshold < 1) { // disable feature
            return results;
        }
        f.notifyActive(f.format(Messages.InteropStream_MSG_SCANNING_FOR_BIG_FOLDERS, String.valueOf(threshold)));
        final ControllableResource srcCR = srcP.controllableResource(srcP.location(syncRootPath));
        final Workspace srcWorkspace = InteropUtilities.doReadProperty(srcCR, ControllableResource.WORKSPACE, f.nest());
        final ControllableResource srcCloneRoot = 
            InteropCore.findCloneRoot(srcCR, srcWorkspace, f.nest(InteropCore.PR_CFG_RF_PATH_WS_VH_CLONE));
        if (srcCloneRoot == null || !(srcCloneRoot instanceof ControllableFolder)) { // strange case, give up
            return results;
        }
        final ControllableFolder query = srcCloneRoot.workspaceProvider().controllableFolder(srcCloneRoot.location());
        // The threshold is set on the query folder as PN_MAXIMUM_MEMBER_COUNT, and doFindAll
        // returns the folders the provider selects for it.
        query.setProperty(InteropCore.PN_MAXIMUM_MEMBER_COUNT, threshold);
        final ResponseIterator<Resource> folders = query.doFindAll(f.nest(InteropCore.PR_PATH, 100));
        while (folders.hasNext()) {
            final ControllableFolder tempCloneRoot = (ControllableFolder) folders.next();
            final String name = InteropUtilities.getFriendlyPathname(tempCloneRoot, 0, f);
            f.notifyCompleted(f.format(Messages.InteropStream_ADDING_TEMP_SYNC_ROOT, name));
            final String folderPath = tempCloneRoot.getPathnameLocation().string();
            results.add(folderPath);
        }
        return results;
    }
    
    /**
     * Transfers one source root: finds its clone root, creates or refreshes the clone in the
     * target, appends the root pair to the given sync root lists, and records a baseline for that
     * side's component. Any failure is rethrown with ERROR_COULD_NOT_TRANSFER_ROOT and the
     * original reason code.
     */
    private void addCloneRoot(boolean isImport, 
                              SyncRoots srcSyncRoots, Workspace srcWorkspace, 
                              SyncRoots tgtSyncRoots, SyncRoots tgtDoneSyncRoots, Workspace tgtWorkspace,
                              Stream tgtStream, String syncRootPath, Component2Baselines thatComponents2Baselines,
                              Feedback f)
        throws WvcmException {
        final Feedback nowork = f.nest();
        final Feedback fcrNoWork = f.nest(InteropCore.PR_CFG_RF_PATH_WS_VH_CLONE);
        final WorkspaceProvider srcP = srcWorkspace.workspaceProvider();
        final ControllableResource srcCR = srcP.controllableResource(srcP.location(syncRootPath));
        final ControllableResource srcCloneRoot = InteropCore.findCloneRoot(srcCR, srcWorkspace, fcrNoWork);
        final String name = InteropUtilities.getFriendlyPathname(srcCloneRoot, 100, nowork);
        try {
            final ControllableResource tgtCloneRoot = createClone(tgtWorkspace, tgtStream, tgtDoneSyncRoots, srcCloneRoot, name, srcWorkspace, f.nest(100));                
            final String      srcRootName = srcCloneRoot.getVersionHistory().location().string(); 
            final String      tgtRootName = tgtCloneRoot.getVersionHistory().location().string(); 
            // That side's root is the source on import and the target on export; its
            // configuration's component is the one whose baseline is recorded.
            final ControllableResource thatCloneRoot = isImport ? srcCloneRoot : tgtCloneRoot;
            final Configuration       thatRootConfig = thatCloneRoot.getConfiguration();
            final Component           thatRootComponent = (Component) thatRootConfig.getVersionHistory();
            
            //
            // At the end of the call, we will have a Baseline representing the work done in the configuration.
            //
            Baseline baselineToRecord = null;
            // In import-only mode the configuration's existing checked-in baseline is recorded and
            // no new one is made.
            if (isImportOnly()) {
                // For importonly, the baseline we want to import already exists and we use it directly.  No need to create it here.
                baselineToRecord = (Baseline) thatRootConfig.getCheckedIn();
            }
            else {
                // discover whether we need a new baseline for this component.
                final boolean needNewBaseline = isImport
                    ? thatComponents2Baselines.needsNewBaseline(thatRootComponent)
                    : true;
                // On import a component gets one new baseline per run: after the first root
                // updates the map, needsNewBaseline is false for later roots of the same
                // component. Export always makes one.
                if (needNewBaseline) {
                    baselineToRecord = InteropUtilities.makeBaseline(thatRootConfig, null, f.nest(10));
                }
            }

            // The source and target lists are grown together so they stay index-paired; a source
            // root already present leaves both unchanged.
            final int oldSize = srcSyncRoots.paths.length;
	        if (!Arrays.asList(srcSyncRoots.paths).contains(srcRootName)) {
    	        final String[] newSrcRootPaths = new String[oldSize + 1];
	            final String[] newTgtRootPaths = new String[oldSize + 1];
	            for (int i = 0; i < oldSize; i++) {
                    newSrcRootPaths[i] = srcSyncRoots.paths[i];
		            newTgtRootPaths[i] = tgtSyncRoots.paths[i];
	            }
	            newSrcRootPaths[oldSize] = srcRootName;
	            newTgtRootPaths[oldSize] = tgtRootName;
	            srcSyncRoots.paths = newSrcRootPaths;
   	            tgtSyncRoots.paths = newTgtRootPaths;
            }
            
            // The stored sent-over paths are rewritten from the whole map after each root, so
            // persisting at any moment records all baselines so far.
            if (baselineToRecord != null) {
                thatComponents2Baselines.update(thatRootComponent, baselineToRecord);
                thatSegment().set_sentoverBaselinePaths(thatComponents2Baselines.getBaselinePaths());
            }
        }
        catch (final Exception e) {
            // A failure that is not a WvcmException is reported with FORBIDDEN.
            final WvcmException.ReasonCode reason = (e instanceof WvcmException) ? ((WvcmException) e).getReasonCode() : WvcmException.ReasonCode.FORBIDDEN;
            throw new WvcmException(InteropCore.msg(f,
                                                    InteropCore.Msg.ERROR_COULD_NOT_TRANSFER_ROOT,
                                                    syncRootPath),
                                    null, reason, e);
        }
        f.notifyCompleted(f.format(Messages.InteropStream_MSG_TRANSFERRED_ROOT, name));
    }

    /**
     * Transfers every queued root, big-folder sub-roots first. Each step persists the metadata, so
     * an interrupted run resumes with what is left. Failures are collected, and an ABORTED failure
     * ends the run.
     */
    private void tryAddCloneRoots(boolean isImport,
                                  SyncRoots srcSyncRoots, Workspace srcWorkspace, 
                                  SyncRoots tgtSyncRoots, Workspace tgtWorkspace, Stream tgtStream,
                                  List<WvcmException> exceptions,
                                  Feedback f)
            throws WvcmException {
        final Feedback nowork = f.nest();
        final WorkspaceProvider srcP = srcWorkspace.workspaceProvider();
        final WorkspaceProvider tgtP = tgtWorkspace.workspaceProvider();
        // A copy of the queue, because removePendingSyncRoot replaces _newSyncRoots while this
        // list is consumed.
        final List<NewRoot> pendingRoots = new ArrayList<NewRoot>(Arrays.asList(_newSyncRoots));
        int done = 0;
        int todo = pendingRoots.size();
        for (NewRoot newRoot : _newSyncRoots) {
            // Load pending roots, if necessary
            if (newRoot.pendingSubRootPaths == null) {
                final List<String> paths = findBigFolderRoots(srcWorkspace.workspaceProvider(), newRoot.path, nowork);
                newRoot.pendingSubRootPaths = paths.toArray(new String[paths.size()]);
                newRoot.srcSubRootPaths = new SyncRoots(new String[0]);
                newRoot.tgtSubRootPaths = new SyncRoots(new String[0]);
            }
            todo += newRoot.pendingSubRootPaths.length;
        }
        // Starts from the sent-over baselines so needsNewBaseline knows which components were
        // already baselined before this run.
        final Component2Baselines components2baselines = new Component2Baselines(readSentoverComponentsAndBaselines(f.nest(10)));
        while (!pendingRoots.isEmpty()) {
            NewRoot newSyncRoot = pendingRoots.remove(0);
            // Sub-roots go into the root's own sub-root lists, not the segment's, and the
            // segment's target roots plus the sub-roots already done form the done set that
            // createClone checks.
            if (newSyncRoot.pendingSubRootPaths.length > 0) {
                final Set<String> failedSubPaths = new HashSet<String>();
                // The loop walks the array it started with; removePendingSubRoot replaces the
                // field, not this array.
                for (String pendingPath : newSyncRoot.pendingSubRootPaths) {
                    // A container folder implicitly includes its children
                    if (InteropUtilities.isAParentOf(pendingPath, failedSubPaths)) {
                        failedSubPaths.add(pendingPath);
                        f.notifyCompleted(f.format(Messages.InteropStream_SKIP_PARENT_OF_FAILED_ROOT, pendingPath));
                        continue;
                    }
                    try {
                        InteropUtilities.forceAbortWvcmException(srcP, 18, f);
                        srcP.clearCache(f);
                        tgtP.clearCache(f);
                        addCloneRoot(isImport,
                                     newSyncRoot.srcSubRootPaths, srcWorkspace,
                                     newSyncRoot.tgtSubRootPaths, InteropCore.combinedSyncRoots(tgtSyncRoots, newSyncRoot.tgtSubRootPaths), tgtWorkspace, tgtStream,
                                     pendingPath, components2baselines, f.nest(100 * ++done / todo));
                        // Removed only after success, so a failed sub-root stays pending for the
                        // next run.
                        removePendingSubRoot(newSyncRoot, pendingPath);
                    }
                    catch (final WvcmException e) {
                        failedSubPaths.add(pendingPath);
                        exceptions.add(e);
                        final WvcmException.ReasonCode reasonCode = e.getReasonCode();
                        f.notifyCompleted(f.format(Messages.InteropStream_ERROR_IN_SYNC_OF_A_SUBROOT, pendingPath, reasonCode, e.getMessage()));
                        // ABORTED ends the whole run; the finally block still persists what was
                        // done.
                        if (reasonCode == WvcmException.ReasonCode.ABORTED)
                            return;
                    }
                    finally {
                        // Persisting after every sub-root, success or failure, keeps the pending
                        // lists current for a restart.
                        updateISMetadata(nowork);
                    }
                }
            }
            try {
                // The root is transferred only once all its sub-roots succeeded; otherwise it
                // stays queued and is reported as skipped.
                if (newSyncRoot.pendingSubRootPaths.length == 0) {
                    srcP.clearCache(f);
                    tgtP.clearCache(f);
                    addCloneRoot(isImport,
                                 srcSyncRoots, srcWorkspace,
                                 tgtSyncRoots, InteropCore.combinedSyncRoots(tgtSyncRoots, newSyncRoot.tgtSubRootPaths), tgtWorkspace, tgtStream,
                                 newSyncRoot.path, components2baselines, f.nest(100 * ++done / todo));
                    // Dequeued only after a successful transfer.
                    removePendingSyncRoot(newSyncRoot);
                    InteropUtilities.forceAbortWvcmException(tgtP, 19, f);
                }
                else {
                    f.notifyCompleted(f.format(Messages.InteropStream_SKIP_PARENT_OF_FAILED_ROOT, newSyncRoot.path));
                }
            }
            catch (final WvcmException e) {
                exceptions.add(e);
                final WvcmException.ReasonCode reasonCode = e.getReasonCode();
                f.notifyCompleted(f.format(Messages.InteropStream_ERROR_IN_SYNC_OF_A_ROOT, newSyncRoot.path, reasonCode, e.getMessage()));
                if (reasonCode == WvcmException.ReasonCode.ABORTED)
                    return;
            }
            finally {
                // After every root the target stream is brought up to the target workspace and the
                // metadata persisted, even on failure or abort.
                InteropUtilities.updateStreamWithWorkspace(tgtStream, tgtWorkspace, nowork);
                updateISMetadata(nowork);
            }
        }
    }
    
    /**
     * Chooses the direction and workspaces for tryAddCloneRoots, then reports the collected
     * failures: a single failure is rethrown as is, several become one CONFLICT with the first as
     * cause and all of them attached.
     */
    private void addCloneRoots(Feedback f)
        throws WvcmException {
        
        final Feedback nowork = f.nest();
        final boolean isImport = isImport();

        final List<WvcmException> exceptions = new ArrayList<WvcmException>();
        // Import reads from that sync workspace into this clone workspace; export reads from this
        // clone workspace into that sync workspace and stream.
        if (isImport) {
            tryAddCloneRoots(isImport,
                             thatSegment().get_syncRoots(), thatSyncWs(),
                             thisSegment().get_syncRoots(), thisCloneWs(), thisCloneStream(),
                             exceptions, f);
        }
        else {
            tryAddCloneRoots(isImport,
                             thisSegment().get_syncRoots(), thisCloneWs(),
                             thatSegment().get_syncRoots(), thatSyncWs(), thatSyncStream(),
                             exceptions, f);
        }
        //
        // For import, bring the internal workspace up to date with the clone
        // stream and merge in the sync stream, before reporting any failures.
        //
        if (isImport) {
            // Runs before failures are reported, so the internal stream reflects every root that
            // did succeed.
            final Workspace thisInternalWs = thisInternalWs();
            thisInternalWs.doUpdate(InteropUtilities.makeList(thisCloneStream()), nowork);
            thisInternalWs.doMerge(InteropUtilities.makeList(thisSyncStream()), MF_NO_CHECKOUTS_UPDATE, nowork);
        }
        if (exceptions.size() > 0) {
            if (exceptions.size() == 1)
                throw exceptions.get(0);
            final String msg = Messages.InteropStream_ERROR_ADD_SYNC_FILES_FAILED;
            final WvcmException [] es = exceptions.toArray(new WvcmException [exceptions.size()]);
            throw new WvcmException(msg, null, WvcmException.ReasonCode.CONFLICT, exceptions.get(0), es);
        }
    }
    
    private void cleanupThat(Feedback f)
        throws WvcmException {
        cleanupWorkspace(thatSyncWs(), f);
    }

    private void cleanupThis(Feedback f)
        throws WvcmException {
        cleanupWorkspace(thisCloneWs(), f);
    }

    /**
     * Checks in every leftover checkout under the leftover-checkouts task name and closes that
     * activity, so later transfers start from a workspace without checkouts.
     */
    private void cleanupWorkspace(Workspace ws, Feedback f)
        throws WvcmException {
        final String taskName = Messages.InteropStream_MSG_LEFTOVER_CHECKOUTS;
        ws.doCheckinAll(taskName, null, f.nest(60));
        InteropCore.closeCurrentActivity(ws, taskName, f.nest(100));
    }

    /**
     * Align a set of baselines from corresponding series into a composite based on ordinal index:
     * the first element of each series is combined, then the second element of each series, etc.
     */
    private List<ResourceList<Baseline>> createCompositeBaselines(
            List<ResourceList<Baseline>> baselineHistoryGraphs)
            throws WvcmException {
        // Lists [a1,a2] and [b1] give [[a1,b1],[a2]]; a later composite holds only components that
        // have that many new baselines.
        List<ResourceList<Baseline>> result = new ArrayList<ResourceList<Baseline>>();

        for (List<Baseline> baselines : baselineHistoryGraphs) {
            for (int i = 0; i < baselines.size(); i++) {
                if (i >= result.size()) {
                    result.add(InteropUtilities.makeList(baselines.get(i)));
                } else {
                    result.get(i).add(baselines.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Always throws NOT_FOUND, naming the component, that stream and the missing baseline, and
     * listing every candidate baseline's location and id.
     */
    private void throwBaselineNotFoundMsg(Baseline baseline, List<Baseline> baselines, Component component, Feedback f)
            throws WvcmException {
        String blMsg = "";
        for (Baseline b : baselines) {
            blMsg += "\n   loc=" + b.location() + " id=" + InteropUtilities.tryGetProperty(b, Baseline.RESOURCE_IDENTIFIER);
        }
        throw new WvcmException(f.format(Messages.InteropStream_ERROR_BASELINE_NOT_FOUND, component.location(), 
                thatSyncStream().location(), baseline.location(), InteropUtilities.tryGetProperty(baseline, Baseline.RESOURCE_IDENTIFIER), blMsg), null, 
                WvcmException.ReasonCode.NOT_FOUND);
    }

    /**
     * Imports one composite of baselines: that sync workspace is updated to them, then their
     * changes are sent into this clone, or, when there are no that roots, this side's streams are
     * refreshed and the recorded baselines cleared.
     */
    private void importBaselines(ResourceList<Baseline> importBaselines, Feedback f)
        throws WvcmException {
        String msg = Messages.InteropStream_MSG_IMPORT;
        for (Baseline baseline : importBaselines)
            msg = f.format("{0} {1}", msg, baseline.getDisplayName());
        f.notifyActive(msg);
        // Updating that workspace to the baselines sets the state that sendoverThatBaselines
        // compares against.
        thatSyncWs().doUpdate(importBaselines, f.nest(10));
        Workspace thisCloneWs = thisCloneWs();
        if (thisSegment().numSyncRoots() == 0) {
            thisCloneWs.doUpdate(InteropUtilities.makeList(thisSyncStream()), f.nest(25));
            InteropUtilities.updateStreamWithWorkspace(thisCloneStream(), thisCloneWs, f.nest(50));
            thisInternalWs().doUpdate(InteropUtilities.makeList(thisCloneStream()), f.nest(75));
            InteropUtilities.updateStreamWithWorkspace(thisInternalStream(), thisInternalWs(), f.nest(100));
            if (thatSegment().get_sentoverBaselinePaths().length > 0) {
                thatSegment().set_sentoverBaselinePaths(new String[0]);
            }
        } else {
            // Passing the baselines explicitly makes each component compare its recorded baseline
            // with its new one and, for imports, name this side's baseline after it.
            sendoverThatBaselines(importBaselines, true, f.nest(100));
        }
    }
    
    /**
     * After queued roots were added in import-only mode, every component recorded now but not
     * before gets a baseline on this side named after that side's baseline.
     */
    private void baselineNewThatRootComponents(ResourceList<Baseline> origThatBaselines, Feedback f)
            throws WvcmException {
        final Feedback nowork = f.nest();
        final Set<Component> origThatComponentSet = new HashSet<Component>();
        for (final Baseline origThatBaseline : origThatBaselines) {
            origThatComponentSet.add((Component) origThatBaseline.getVersionHistory());
        }
        // Recorded components after addCloneRoots are compared with the set taken before it.
        final ResourceList<Baseline> currentThatBaselines = readSentoverBaselines(InteropCore.PR_NAME_VH);
        // This sync workspace is first updated to the clone stream so the new baselines contain
        // the transferred roots.
        final Workspace thisWs = thisSyncWs().doUpdate(InteropUtilities.makeList(thisCloneStream()), nowork);
        for (final Baseline thatBaseline : currentThatBaselines) {
            final Component thatComp = (Component) thatBaseline.getVersionHistory();
            if (!origThatComponentSet.contains(thatComp)) {
                final Component thisComp = (Component) InteropCore.lookupClone(thatComp, thisWs.workspaceProvider())
                        .doReadProperties(InteropUtilities.PR_DN);
                final String thisCompName = thisComp.getDisplayName();
                final Configuration thisConf = InteropUtilities.doFindConfigurationInWorkspace(thisWs, thisComp, nowork);
                final String name = thatBaseline.getDisplayName();
                final Baseline thisBl = InteropUtilities.makeBaseline(thisConf, name, InteropUtilities.PR_DN);
                final String thisBlName = thisBl.getDisplayName();
                f.notifyCompleted(f.format(Messages.InteropStream_MSG_BASELINED_COMPONENT_WITH_BL_DN, thisBlName, thisCompName));
            }
        }            
    }
    
    /**
     * The import-only operation: under this stream's lock it adds queued roots, then, per recorded
     * component, finds the baselines that follow the recorded one in that stream and imports them
     * in composite steps. Unlike doOperation it does not reserve that stream.
     */
    private void importStream(Feedback f)
        throws WvcmException {
        final long syncDate = new Date().getTime();
        final Feedback nowork = f.nest();
        // A lock failure propagates before the try block, so the finally block's unlock only runs
        // once the lock is held.
        reserveInteropStream(nowork);
        try {
            InteropUtilities.forceAbortWvcmException(thatProvider(), 15, f);
            // The active state and attempt date are persisted before any transfer, so an
            // interrupted run is visible in the stored state.
            set_state(InteropStreamState.OPERATION_ACTIVE);
            _lastAttemptedSyncDate = syncDate;
            updateISMetadata(nowork);
            // Leftover checkouts in the clone workspace are cleared before new work.
            cleanupThis(nowork);
            // The baselines recorded before adding roots are kept so baselineNewThatRootComponents
            // can tell which components are new.
            if (_newSyncRoots.length != 0) {
                final ResourceList<Baseline> origBaselines = readSentoverBaselines(InteropCore.PR_NAME_VH);
                addCloneRoots(f.nest(4));
                baselineNewThatRootComponents(origBaselines, nowork);
            }
            // Baselines and components come from the same stored list and are paired by index.
            final ResourceList<Baseline> currentBaselines = getSentoverBaselines();
            final ResourceList<Component> currentComponents = readSentoverComponents(f.nest(5));
            final List<ResourceList<Baseline>> componentBaselineLists = new ArrayList<ResourceList<Baseline>>();
            int n = currentBaselines.size();
            PropertyName<String> baselineFilterPropertyName = null;
            PropertyRequest propertyRequest = InteropCore.PR_BL;
            final String baselineFilter = getBaselineFilter();
            // With a filter, baselines are requested with an extra property in the
            // "com.ibm.team.importer" namespace named by the filter, and only baselines that have
            // it are imported.
            if (baselineFilter != null && !baselineFilter.equals("")) {
                baselineFilterPropertyName = new PropertyName<String>("com.ibm.team.importer", baselineFilter);
                propertyRequest = new PropertyRequest(new PropertyRequestItem[] { baselineFilterPropertyName,
                                                                                  Baseline.SUCCESSOR_LIST,
                                                                                  Baseline.DISPLAY_NAME });
            }
            // Progress for this search spans 5 to 25 percent of the run.
            for (int i = 0; i < n; i++) {
                final Baseline current = currentBaselines.get(i);
                final Component component = currentComponents.get(i);
                final List<Baseline> streamBaselines = InteropUtilities.doFindAllBaselinesInStreamInComponent(thatSyncStream(), component,
                                                                                                             f.nest(propertyRequest, InteropUtilities.LP(100, i, n, 5, 25)));
                if (streamBaselines.size() > 0) {
                    // The recorded baseline must be among that stream's baselines for the
                    // component; otherwise the run fails with NOT_FOUND.
                    final int iCur = streamBaselines.indexOf(current);
                    if (iCur < 0) {
                        throwBaselineNotFoundMsg(current, streamBaselines, component, f);
                    }
                    //Follow the successor list for each Baseline and add to newBaselines
                    ResourceList<Baseline> newBaselines = current.provider().resourceList(new Baseline[0]);
                    // Walks the successor chain from the recorded baseline and collects every
                    // later baseline in order.
                    Baseline bl = InteropUtilities.lookupNextVersionInList(streamBaselines.get(iCur), streamBaselines);
                    while (bl != null) {
                        if (baselineFilterPropertyName == null || bl.getProperty(baselineFilterPropertyName) != null) {                        
                            newBaselines.add(bl);
                        }
                        bl = InteropUtilities.lookupNextVersionInList(bl, streamBaselines);
                    }
                    // Components without new baselines add no list, so composite step i holds the
                    // i-th new baseline of each component that has one.
                    if (newBaselines.size() > 0) {
                        componentBaselineLists.add(newBaselines);
                    }
                }
            }
            
            List<ResourceList<Baseline>> compositeBaselineLists = 
                createCompositeBaselines(componentBaselineLists);
            
            n = compositeBaselineLists.size();
            int listIndex = 0;
            // Composites are imported in order, spread over 25 to 95 percent progress.
            for (ResourceList<Baseline> baselines : compositeBaselineLists) {            
                importBaselines(baselines, f.nest(InteropUtilities.LP(100, listIndex, n, 25, 95)));
                listIndex++;
            }
            // Afterwards the internal stream is rebuilt from the clone stream merged with this
            // sync stream, and this sync workspace is updated.
            final Workspace thisInternalWs = thisInternalWs();
            thisInternalWs.doUpdate(InteropUtilities.makeList(thisCloneStream()), f.nest(96));
            thisInternalWs.doMerge(InteropUtilities.makeList(thisSyncStream()), MF_NO_CHECKOUTS_UPDATE, f.nest(97));
            InteropUtilities.updateStreamWithWorkspace(thisInternalStream(), thisInternalWs, f.nest(98));
            thisSyncWs().doUpdate(InteropUtilities.makeList(thisSyncStream()), f.nest(99));
            set_state(InteropStreamState.OK);
            _lastSyncDate = syncDate;
        }
        catch (Throwable e) {
            // setInteropStreamState records the failure; merge-needed and cancel are absorbed,
            // other failures are rethrown after the finally block.
            setInteropStreamState(e);
        } 
        finally {
            // The stored state is written whatever happened; a failure to write only warns, and
            // the lock is released afterwards.
            try {
                InteropUtilities.forceAbortWvcmException(thatProvider(), 11, f);
                updateISMetadata(f.nest(99));
            } catch (Exception e) {
                f.notifyWarning(Messages.InteropStream_ERROR_METADATA_UPDATE_FAILED);
            }
            unreserveInteropStream(f.nest(100));
        }
    }

    /**
     * Removes the clone link (PN_CLONE) from each queued root's version history, or from its
     * configuration's when desyncVal is "component". Per-root failures only warn. The finally
     * block clears the queue and the DESYNC init arg and returns the state to OK.
     */
    private void desync(String desyncVal, Feedback f)
            throws WvcmException {
        final Feedback nowork = f.nest();
        final WorkspaceProvider thisP = thisProvider();
        reserveInteropStream(nowork);
        try {
            InteropUtilities.forceAbortWvcmException(thisP, 20, f);
            internalSetSyncState(InteropStreamState.OPERATION_ACTIVE, nowork);
            // The ACTIVE state is already persisted when a non-EXPORT operation is rejected; the
            // finally block still resets the state to OK.
            if (!_operation.equals(InteropStreamOperation.EXPORT)) {
                throw new WvcmException("Can only DESYNC Rational Team Concert source control files", WvcmException.ReasonCode.CONFLICT);
            }
            // With no queued roots the loop does not run, so n is never a divisor of zero.
            int n = _newSyncRoots.length;
            int i = 0;
            for (NewRoot thisRoot : _newSyncRoots) {
                final String thisRootPath = thisRoot.path;
                try {
                    InteropUtilities.forceAbortWvcmException(thisP, 21, f);
                    ControllableResource root = thisP.controllableResource(thisP.location(thisRootPath));
                    ControllableResource o = (ControllableResource) root.doReadProperties(f.nest(InteropCore.PR_PATH_VH_CLONE));
                    String name = InteropUtilities.getFriendlyPathname(o, 0, f);
                    if (desyncVal.equals("component")) {
                        root = (ControllableResource) o.doReadProperties(f.nest(InteropCore.PR_CONFIG_VH_CLONE));
                        o = (ControllableResource) root.getConfiguration();
                        name = f.format(Messages.InteropStream_MSG_COMPONENT_OF, name);
                    }                
                    VersionHistory vh = o.getVersionHistory();
                    String msg = f.format(Messages.InteropStream_MSG_NOT_CURRENTLY_SYNCHRONIZED, name); 
                    // A history without the link is reported as not synchronized and left
                    // unwritten.
                    if (InteropUtilities.getProperty(vh, InteropCore.PN_CLONE) != null) {
                        vh.removeProperty(InteropCore.PN_CLONE);
                        vh.doWriteProperties(nowork);
                        msg = f.format(Messages.InteropStream_MSG_DESYNCHRONIZED, name);
                    }
                    f.notifyCompleted(msg);
                }
                catch (WvcmException e) {
                    // A failure on one root becomes a warning and the loop continues with the
                    // next.
                    String msg = f.format(Messages.InteropStream_ERROR_TRYING_TO_DESYNCHRONIZE, e.getMessage());
                    f.notifyWarning(msg);
                }
                f.notifyPercentComplete(((i + 1) * 100) / n);
                i++;
            }
        } finally {
            // Clearing DESYNC to "" makes the next doOperation, which checks for a non-empty
            // value, run a normal operation.
            clear_newSyncRootPaths(nowork);
            thisSegment().put_initArgs("com.ibm.team.interop.DESYNC", "");
            set_state(InteropStreamState.OK);
            try {
                updateISMetadata(nowork);
            } finally {
                unreserveInteropStream(nowork);
            }
        }
    }

    /**
     * Keeps the existing roots in order and appends each requested root by pathname, skipping a
     * path already present; reads the pathname of each requested root.
     */
    private static NewRoot[] appendRoots(List<ControllableResource> requestedRoots, NewRoot[] existingRoots, Feedback f)
            throws WvcmException {
        final List<String> paths = new ArrayList<String>(requestedRoots.size() + existingRoots.length);
        final List<NewRoot> newRoots = new ArrayList<NewRoot>(requestedRoots.size() + existingRoots.length);

        for (final NewRoot root : existingRoots) {
            paths.add(root.path);
            newRoots.add(root);
        }
        for (final ControllableResource requestedRoot : requestedRoots) {
            String path = InteropUtilities.doReadProperty(requestedRoot, Resource.PATHNAME_LOCATION, f).string();
            if (!paths.contains(path)) {
                paths.add(path);
                newRoots.add(new NewRoot(path));
            }
        }
        return newRoots.toArray(new NewRoot[0]);
    }
    
    private void internalPostOperation(InteropStreamOperation operation, List<ControllableResource> roots, Feedback f)
            throws WvcmException {
        // The queue is cleared first, so posting replaces earlier roots and appendRoots only
        // removes duplicates within the new list.
        clear_newSyncRootPaths(f);
        this._operation = operation;
        if (roots != null) {
            _newSyncRoots = appendRoots(roots, _newSyncRoots, f);
        }
        set_state(InteropStreamState.OPERATION_PENDING);
    }

    /**
     * Like internalPostOperation but keeps the queued roots; allowed only in OPERATION_PENDING or
     * OK, otherwise PROPERTY_OVERWRITE_FORBIDDEN. The operation set here applies to every queued
     * root.
     */
    private void internalPostAppendOperation(InteropStreamOperation operation, List<ControllableResource> roots, Feedback f) 
            throws WvcmException {
        InteropStreamState state = get_state();
        if (!(state == InteropStreamState.OPERATION_PENDING || state == InteropStreamState.OK)) {
            throw new WvcmException("cannot append roots when the sync stream is in state: " + state.toString(), WvcmException.ReasonCode.PROPERTY_OVERWRITE_FORBIDDEN);
        }
        this._operation = operation;
        if (roots != null) {
            _newSyncRoots = appendRoots(roots, _newSyncRoots, f);
        }
        set_state(InteropStreamState.OPERATION_PENDING);
    }

    /**
     * Replaces the queue and sets the state to pending under the lock; doOperation does the work
     * later.
     */
    private void postOperation(InteropStreamOperation operation, List<ControllableResource> roots, Feedback f)
            throws WvcmException {
        reserveInteropStream(f);
        try {
            InteropUtilities.forceAbortWvcmException(thisProvider(), 22, f);
            internalPostOperation(operation, roots, f.nest(5));
            updateISMetadata(f.nest(40));
        } finally {
            unreserveInteropStream(f.nest(100));
        }
    }

    /**
     * Appends to the queue under the lock, with the state checks of internalPostAppendOperation.
     */
    private void postAppendOperation(InteropStreamOperation operation, List<ControllableResource> roots, Feedback f)
            throws WvcmException {
        reserveInteropStream(f);
        try {
            InteropUtilities.forceAbortWvcmException(thisProvider(), 22, f);
            internalPostAppendOperation(operation, roots, f.nest(5));
            updateISMetadata(f.nest(40));
        } finally {
            unreserveInteropStream(f.nest(100));
        }
    }
    
    @Override
    public String toString() {
        try {
            InteropUtilities.forceWvcmException(thisProvider(), 23);
            // Returns this sync stream's display name; when that read fails, the serialized form
            // is returned instead.
            return InteropUtilities.doReadProperty(thisSyncStream(), Stream.DISPLAY_NAME, null);
        }
        catch (WvcmException e) {
            return unparse();
        }
    }
    
    public String toVerboseString() {
        return unparse();
    }

    public String diagThatSentoverBaselines() {
        return InteropUtilities.join('\n', thatSegment().get_sentoverBaselinePaths());
    }
    
    public InteropStreamSegment thisSegment() { return _thisSegment; }

    public InteropStreamSegment thatSegment() { return _thatSegment; }

    /**
     * The state is kept in this segment, so it is stored within field 1 of the serialized form.
     */
    public InteropStreamState get_state() { return thisSegment().get_state(); }
    
    private void set_state(final InteropStreamState state) { thisSegment().set_state(state); }

    
    private boolean isImport()
        throws WvcmException {
        boolean isImport;
        if (_operation.equals(InteropStreamOperation.EXPORT)) {
            isImport = false;
        }
        else if (_operation.equals(InteropStreamOperation.IMPORT)) {
            isImport = true;
        }
        else
            throw new WvcmException("Illegal operation: " + _operation, WvcmException.ReasonCode.FORBIDDEN);
        return isImport;
    }
    
    /**
     * A pending state with an empty queue reports SYNCHRONIZE, matching doOperation, which
     * switches to SYNCHRONIZE when nothing is queued.
     */
    public InteropStreamOperation get_operation() {
        if (get_state().equals(InteropStreamState.OPERATION_PENDING)
                && _newSyncRoots.length == 0)
            return InteropStreamOperation.SYNCHRONIZE;
        return _operation;
    }
    
    /**
     * Returns null, not an empty array, when nothing is queued.
     */
    public String[] get_unprocessedArguments() {
        if (_newSyncRoots.length == 0) {
            return null;
        }
        final String [] args = new String[_newSyncRoots.length];
        for (int i = 0; i < _newSyncRoots.length; i++) {
            args[i] = _newSyncRoots[i].path;
        }
        return args;
    }
    
    public long lastAttemptedSyncDate() { return _lastAttemptedSyncDate; }
    
    public long lastSyncDate() { return _lastSyncDate; }
    
    public WorkspaceProvider thisProvider()
      throws WvcmException {
      return thisSegment().provider();
    }
    
    public WorkspaceProvider thatProvider()
      throws WvcmException {
      return thatSegment().provider();
    }
    
    public Stream thisCloneStream()
      throws WvcmException {
      return thisSegment().cloneStream();
    }
    
    public Workspace thisCloneWs()
      throws WvcmException {
      return thisSegment().cloneWs();
    }
    
    public Stream thisSyncStream()
      throws WvcmException {
      return thisSegment().syncStream();
    }

    public Workspace thisSyncWs()
      throws WvcmException {
      return thisSegment().syncWs();
    }

    public Stream thisInternalStream()
      throws WvcmException {
      return thisSegment().internalStream();
    }
    
    public Workspace thisInternalWs()
      throws WvcmException {
      return thisSegment().internalWs();
    }
    
    public Workspace thisMergeWs()
      throws WvcmException {
      WorkspaceProvider p = thisProvider(); 
      // MERGE_WORKSPACE holds the value newThisMergeWs stored; without it there is no merge
      // workspace and null is returned.
      final String wsPath = thisProvider().initArgs().get("com.ibm.team.interop.MERGE_WORKSPACE");
      if (wsPath == null)
          return null;
      return p.workspace(p.location(wsPath));
    }
    
    /**
     * Retrieve the sync roots of this segment that are present in the given
     * workspace; roots that are not present are pruned from the stored metadata.
     * <p>
     * @param ws the workspace to look in (required).
     * @param feedback to collect results and progress from the operation.
     * @return the controllable resources of the sync roots.
     * @throws WvcmException
     *             when the operation fails.
     */
    public List<ControllableResource> thisSyncRoots(Workspace ws, Feedback feedback)
        throws WvcmException {        
        Feedback f = fb(feedback);
        final List<ControllableResource> roots = getPrunedSyncRoots(true, ws, null, f);
        f.notifyPercentComplete(100);
        return roots;
    }
    
    public Stream thatSyncStream()
      throws WvcmException {
      return thatSegment().syncStream();
    }

    public Workspace thatSyncWs()
      throws WvcmException {
      return thatSegment().syncWs();
    }
    
    /**
     * Retrieve the sync roots of the other segment that are present in the given
     * workspace and, if given, belong to one of the named components.
     * <p>
     * @param ws the workspace to look in (required).
     * @param optionalThatNamedComponents the components to keep, or null for all.
     * @param feedback to collect results and progress from the operation.
     * @return the that synchronization roots, required but may be empty.
     * @throws WvcmException
     *             when the operation fails.
     */
    public List<ControllableResource> thatSyncRootsInComponentList(Workspace ws, ResourceList<Component> optionalThatNamedComponents, Feedback feedback)
        throws WvcmException {
        Feedback f = fb(feedback);
        final List<ControllableResource> roots = getPrunedSyncRoots(false, ws, optionalThatNamedComponents, f);
        f.notifyPercentComplete(100);
        return roots;
    }
    
    /**
     * Retrieve the sync roots of the other segment that are present in the given workspace.
     * <p>
     * @param ws the workspace to look in (required).
     * @param feedback to collect results and progress from the operation.
     * @return the that synchronization roots, required but may be empty.
     * @throws WvcmException
     *             when the operation fails.
     */
    public List<ControllableResource> thatSyncRoots(Workspace ws, Feedback feedback)
        throws WvcmException {
        // Same as thatSyncRootsInComponentList with no component filter, so missing roots are
        // pruned but none is rejected.
        return thatSyncRootsInComponentList(ws, null, feedback); 
    }

    /**
     * Lookup the InteropStream from this syncStream. 
     * <p>
     * @param thisSyncStream the stream, may be null.
     * @param feedback to collect results and progress from the operation.
     * @return the InteropStream, or null if none is recorded.
     * @throws WvcmException when the operation fails.
     */
    public static InteropStream lookupInteropStream(Stream thisSyncStream, Feedback feedback)
        throws WvcmException {
        if (thisSyncStream == null)
            return null;
        final Feedback f = fb(feedback);
        final Feedback nowork = f.nest();
        // Reads only the interop property of the stream before parsing.
        final Stream stream = (Stream) thisSyncStream.doReadProperties(f.nest(InteropCore.PR_IS, 100));
        final InteropStream is =
            parse(InteropUtilities.getProperty(stream, InteropCore.PN_INTEROP_STREAM), thisSyncStream.provider().callback(), f);
        // Upgraded metadata is written back at once through the normal lock and write steps; if
        // the lock cannot be taken this only warns and the object is still returned.
        if ((is != null) && (is._upgradeMessage != null)) {
            try {
                is.reserveInteropStream(nowork);
                try {
                    is.updateISMetadata(nowork);
                }
                finally {
                    is.unreserveInteropStream(nowork);
                }
            }
            catch (WvcmException e) {
                f.notifyWarning(Messages.InteropStream_WARN_COULD_NOT_RESERVE);
                // Writing back the upgraded metadata is not essential;
                // the InteropStream is still usable.
            }
        }

        return is;
    }
    
    /**
     * Creates the full set of streams and workspaces and writes the first metadata. It takes no
     * lock; the stored state id becomes 1 because the object starts at 0.
     */
    public void initialize(Stream thatStream, boolean isImportOnly, ResourceList<?> initialThisSource, Feedback feedback)
            throws WvcmException {
        final Feedback f = fb(feedback);
        final Feedback nowork = f.nest();
        final Stream thatSyncStream = thatStream;
        // That side keeps the given stream and gets a new sync workspace on it, isolated when
        // import-only.
        thatSegment().set_syncStreamPath(thatSyncStream.location().string());
        String thatSyncStreamName = InteropUtilities.doReadProperty(thatSyncStream, Stream.DISPLAY_NAME, nowork);
        f.notifyPercentComplete(10);
        String thatWsName = createThatWorkspaceName(thatSyncStreamName, nowork);
        final Workspace thatSyncWs = InteropCore.createInteropWorkspace(thatWsName, isImportOnly, thatSyncStream, nowork);
        f.notifyPercentComplete(40);
        thatSegment().set_syncWsPath(thatSyncWs.location().string());
        f.notifyPercentComplete(60);
        final Map<String, String> thatInitArgs = new HashMap<String, String>();
        // That side stores no clone links and this side does, which fixes where createFiles writes
        // links.
        InteropCore.setHasCloneInfo(thatInitArgs, false); 
        thatInitArgs.put("com.ibm.team.interop.OTHER_WORKSPACE_NAME", "");
        thatInitArgs.put("com.ibm.team.interop.OTHER_STREAM_LOCATION", thatStream.location().string());
        thatInitArgs.put("com.ibm.rational.wvcm.WORKSPACE_LOCATION", thatSyncWs.location().string());
        thatInitArgs.put("com.ibm.team.interop.FORCE_EXCEPTION", "");
        thatInitArgs.put("com.ibm.team.interop.IMPORT_ONLY", isImportOnly ? InteropUtilities.TRUE_STRING : InteropUtilities.FALSE_STRING);
        thatSegment().putAll_initArgs(thatInitArgs);
        
        final Map<String, String> thisInitArgs = new HashMap<String, String>();
        // DESYNC and FORCE_EXCEPTION start empty; doOperation runs a desync only for a non-empty
        // DESYNC value.
        InteropCore.setHasCloneInfo(thisInitArgs, true);
        thisInitArgs.put("com.ibm.team.interop.DESYNC", "");
        thisInitArgs.put("com.ibm.team.interop.FORCE_EXCEPTION", "");
        thisSegment().putAll_initArgs(thisInitArgs);

        final WorkspaceProvider thisP = thisProvider();
        // This sync stream is named like that stream and created with its workspace, which the
        // next lines use.
        final Stream thisSyncStream = InteropUtilities.createStream(thatSyncStreamName, thisP, null, f.nest(InteropCore.PR_WORKSPACE));
        // An optional initial source fills this sync stream before the other workspaces are built
        // on it.
        if (initialThisSource != null) thisSyncStream.doUpdate(initialThisSource, f);
        thisSegment().set_syncStreamPath(thisSyncStream.location().string());
        final Workspace thisSyncWs = thisSyncStream.getWorkspace();
        thisSegment().set_syncWsPath(thisSyncWs.location().string());
        f.notifyPercentComplete(70);
        // Internal and clone workspaces are isolated on this sync stream and named with INTERNAL_
        // and CLONE_ prefixes; their streams are recorded too.
        final String internalWsName = f.format("INTERNAL_{0}", thatSyncStreamName);
        final Workspace thisInternalWs = InteropCore.createInteropWorkspace(internalWsName, true, thisSyncStream, f.nest(InteropCore.PR_STREAM));
        thisSegment().set_internalWsPath(thisInternalWs.location().string());
        final Stream thisInternalStream = thisInternalWs.getStream();
        thisSegment().set_internalStreamPath(thisInternalStream.location().string());
        f.notifyPercentComplete(80);
        final String cloneWsName = f.format("CLONE_{0}", thatSyncStreamName);
        final Workspace thisCloneWs = InteropCore.createInteropWorkspace(cloneWsName, true, thisSyncStream, f.nest(InteropCore.PR_STREAM));
        thisSegment().set_cloneWsPath(thisCloneWs.location().string());
        final Stream thisCloneStream = thisCloneWs.getStream();
        thisSegment().set_cloneStreamPath(thisCloneStream.location().string());
        f.notifyPercentComplete(90);
        // Both dates start at creation time.
        _minorVersion = CURRENT_MINOR_VERSION;
        final long syncDate = new Date().getTime();
        _lastAttemptedSyncDate = syncDate;
        _lastSyncDate = syncDate;
        updateISMetadata(nowork);
        f.notifyPercentComplete(100);
    }

    /**
     * Retrieve whether this stream is for import-only
     * @throws WvcmException
     */
    public boolean isImportOnly() throws WvcmException {
        // Boolean.parseBoolean accepts "true" in any case; any other or missing value means not
        // import-only.
        final String importOnlyInitArg = thatProvider().initArgs().get("com.ibm.team.interop.IMPORT_ONLY");
        if ((importOnlyInitArg != null) && Boolean.parseBoolean(importOnlyInitArg)) 
            return true;
        return false;
    }

    /**
     * Retrieve the import-only baseline attribute filter for this stream
     * @throws WvcmException
     */
    public String getBaselineFilter() throws WvcmException {
        // Returns null when no filter is set; importStream also treats an empty value as no
        // filter.
        return thatProvider().initArgs().get("com.ibm.team.importer.BASELINE_ATTRIBUTE");
    }

    /**
     * Set the import-only baseline attribute filter for this stream
     * @throws WvcmException
     */
    public void setBaselineFilter(String baselineFilter, Feedback feedback) throws WvcmException {
        // Stored as an init arg of that segment under the normal lock and persist steps.
        final Map<String, String> newInitArgs = new HashMap<String, String>();
        newInitArgs.put("com.ibm.team.importer.BASELINE_ATTRIBUTE", baselineFilter);
        updateThatInitArgs(newInitArgs, feedback);        
    }

    /**
     * Determine whether the InteropStream is locked, that is whether either
     * the other stream is reserved or this sync stream is locked.
     * <p>
     * @param feedback to collect results and progress from the operation.
     * @return whether the InteropStream is locked.
     * @throws WvcmException
     */
    public boolean isLocked(Feedback feedback) throws WvcmException {
        final Feedback f = fb(feedback);
        // A reservation of that stream by anyone counts as locked, checked before this stream's
        // own lock.
        final String reservedBy = InteropUtilities.doReadProperty(thatSyncStream(), InteropCore.PN_RESERVED_FOR_INTEROP, f.nest(50));
        if (reservedBy != null)
            return true;
        final String reserved = InteropUtilities.doReadProperty(thisSyncStream(), InteropCore.PN_INTEROP_STREAM_LOCKED, f.nest(100));
        if (reserved != null)
            return true;
        return false;
    }
    
    /**
     * Unlock both streams for processing.
     * <p>
     * @param feedback the feedback collector to track progress and errors of operation.
     * @throws WvcmException
     */
    public void unlock(Feedback feedback)
        throws WvcmException {
        // Releases both reservations whoever holds them; failures only warn.
        final Feedback f = fb(feedback);
        unreserveThatStream(f.nest(50));
        unreserveInteropStream(f.nest(100));
    }

    /**
     * Delete the InteropStream.
     * <p>
     * @param feedback the feedback collector to return result and errors from the operation.
     * @throws WvcmException
     */
    public void delete(Feedback feedback)
        throws WvcmException {
        final Feedback f = fb(feedback);
        // Unbinding this sync stream must succeed; unbinding that workspace afterwards only warns
        // on failure.
        thisSyncStream().doUnbindAll(f.nest(20));
        try {
            InteropUtilities.forceAbortWvcmException(thisProvider(), 24, f);
            thatSyncWs().doUnbindAll(f);
        }
        catch (final WvcmException e) {
            // unbind failed: not much we can do about it.
            f.notifyWarning(e.getLocalizedMessage());
        }
        f.notifyPercentComplete(100);
    }

    /**
     * Check for staleness and reload, if needed.
     * <p>
     * @param feedback the feedback collector to return result and errors from the operation.
     * @return a different InteropStream object with up to date data if this one is out of date, or else this one
     * @throws WvcmException
     */
    public InteropStream refresh(Feedback feedback)
        throws WvcmException {
        final Feedback f = fb(feedback);
        final Stream thisSyncStream = thisSyncStream();
        final String interopStreamValue =
            InteropUtilities.doReadProperty(thisSyncStream, InteropCore.PN_INTEROP_STREAM, f.nest(50));
        // Only the state-id field is parsed first, so an unchanged stream costs no full parse.
        final String[] field = interopStreamValue.split(TERMINATOR1_PAT, -1);
        final long stateId = Long.parseLong(getStateIdField(field));
        if (stateId == this._stateId) {
            return this;
        }
        // A new object is parsed from the stored value; this object is left as it was.
        final InteropStream result = parse(interopStreamValue, thisProvider().callback(), f);
        f.notifyPercentComplete(100);
        return result;
    }
    
    /**
     * Update this stream initArgs
     * @param newInitArgs new initArgs to set or replace
     * @param feedback the feedback collector to return result and errors from the operation.
     * @throws WvcmException
     */
    public void updateThisInitArgs(Map<String, String> newInitArgs, Feedback feedback)
            throws WvcmException {
        // Merges the given entries into this segment's init args under the lock and persists them.
        final Feedback f = fb(feedback);
        reserveInteropStream(f.nest(25));
        try {
            thisSegment().putAll_initArgs(newInitArgs);
            updateISMetadata(f.nest(50));
        } finally {
            unreserveInteropStream(f.nest(100));
        }
    }

    /**
     * Update the other stream initArgs
     * @param newInitArgs new initArgs to set or replace
     * @param feedback the feedback collector to return result and errors from the operation.
     * @throws WvcmException
     */
    public void updateThatInitArgs(Map<String, String> newInitArgs, Feedback feedback)
            throws WvcmException {
        final Feedback f = fb(feedback);
        reserveInteropStream(f.nest(25));
        try {
            thatSegment().putAll_initArgs(newInitArgs);
            updateISMetadata(f.nest(50));
        } finally {
            // The lock is released first because newThatSyncWs takes the same lock itself; it runs
            // when either line-delimiter key is in the update, even if the update failed.
            unreserveInteropStream(f.nest(75));
            if (newInitArgs.containsKey("com.ibm.team.connector.scm.LINE_DELIMITER") || 
                    newInitArgs.containsKey("com.ibm.team.connector.scm.LINE_DELIMITER_WORKSPACE")) {
                newThatSyncWs(f.nest(100));
            }
        }
    }

    /**
     * Maps a failure to a stored state. Merge-needed and aborted failures set MERGE_NEEDED or
     * OPERATION_CANCELED and return normally; all other WVCM failures set OPERATION_ERROR and are
     * rethrown, and non-WVCM throwables are wrapped as FORBIDDEN. Callers persist the state in
     * their finally block.
     */
    private void setInteropStreamState(Throwable e) throws WvcmException {
        if (!(e instanceof WvcmException)) {
            set_state(InteropStreamState.OPERATION_ERROR);
            throw new WvcmException("Runtime Error", null, WvcmException.ReasonCode.FORBIDDEN, e);
        } else {
            final WvcmException we = (WvcmException) e;
            switch (we.getReasonCode()) {
            case CANNOT_MERGE_CHECKOUT_NOT_ALLOWED:
                set_state(InteropStreamState.MERGE_NEEDED);
                break;
            case ABORTED:
                set_state(InteropStreamState.OPERATION_CANCELED);
                break;
            default:
                set_state(InteropStreamState.OPERATION_ERROR);
                throw we;
            }
        }        
    }
    
    /**
     * Set the sync state as pending. This method should be accessed only occasionally.
     * It is made known publicly in order to be able to recover a synchronization stream
     * that otherwise is very difficult to redeem. This method should only be used after
     * a thorough consideration of the impact to the substrate repository.
     * <p>
     * @param feedback the feedback to track progress and return outcomes.
     * @throws WvcmException
     */
    public void setSyncPending(Feedback feedback)
        throws WvcmException {
        // Forces the pending state under the lock; the queue is left as it is.
        final Feedback f = fb(feedback);
        reserveInteropStream(f.nest(25));
        try {
            internalSetSyncState(InteropStreamState.OPERATION_PENDING, f.nest(50));
        }
        finally {
            unreserveInteropStream(f.nest(100));
        }
    }
    
    /**
     * Set the state to failed. This method should be accessed only occasionally.
     * It is made known publicly in order to be able to recover a synchronization stream
     * that otherwise is very difficult to redeem. This method should only be used after
     * a thorough consideration of the impact to the substrate repository.
     * <p>
     * @param feedback the feedback to track progress and return outcomes.
     * @throws WvcmException
     */
    public void setSyncFailed(Feedback feedback)
        throws WvcmException {
        // Forces the error state under the lock.
        final Feedback f = fb(feedback);
        reserveInteropStream(f.nest(40));
        try {
            internalSetSyncState(InteropStreamState.OPERATION_ERROR, f.nest(60));
        }
        finally {
            unreserveInteropStream(f.nest(100));
        }
    }
    
    /**
     * Switch to a different other stream. A new other workspace is created,
     * the current other sync roots are queued for import and the recorded
     * sync roots are cleared.
     * <p>
     * @param thatStream the new other stream
     * @param feedback the feedback to track progress and return outcomes.
     * @throws WvcmException
     */
    public void newThatSyncStream(Stream thatStream, Feedback feedback)
        throws WvcmException {
        final Feedback f = fb(feedback);
        final Feedback nowork = f.nest();
        reserveInteropStream(nowork);
        try {
            thatSegment().set_syncStreamPath(thatStream.location().string());
            // The new stream location is recorded both as the sync stream path and as the
            // OTHER_STREAM_LOCATION init arg.
            thatSegment().get_initArgs().put("com.ibm.team.interop.OTHER_STREAM_LOCATION", thatStream.location().string());
            final String streamName = InteropUtilities.doReadProperty(thatStream, Stream.DISPLAY_NAME, nowork);
            final String wsName = createThatWorkspaceName(streamName, nowork);
            // A non-isolated workspace is created without copying old content, and the old
            // workspace is unbound.
            final Workspace thatWs = newInteropStreamWs(wsName, thatSegment(), thatSyncWs(), false, thatSyncStream(), false, f.nest(50));
            thatSegment().set_syncWsPath(thatWs.location().string());
            // The current that roots are queued for import before the recorded roots are cleared,
            // so the next doOperation transfers them again against the new stream.
            final List<ControllableResource> roots = thatSyncRoots(thatSyncWs(), f.nest(90));
            internalPostOperation(InteropStreamOperation.IMPORT, roots, nowork);
            deleteAllSyncRoots();
            updateISMetadata(nowork);
        } finally {
            unreserveInteropStream(f.nest(100));
        }
    }

    /**
     * Replace the other sync workspace with a newly created one and unbind the old one.
     * <p>
     * @param feedback the feedback to track progress and return status.
     * @throws WvcmException
     */
    public void newThatSyncWs(Feedback feedback)
        throws WvcmException {
        final Feedback f = fb(feedback);
        final Feedback nowork = f.nest();
        reserveInteropStream(nowork);
        try {
            final String streamName = InteropUtilities.doReadProperty(thatSyncStream(), Stream.DISPLAY_NAME, nowork);
            // The new workspace is isolated exactly when the stream is import-only, as in
            // initialize.
            final String wsName = createThatWorkspaceName(streamName, f);
            final Workspace ws = newInteropStreamWs(wsName, thatSegment(), thatSyncWs(), false, thatSyncStream(), isImportOnly(), f.nest(95));
            thatSegment().set_syncWsPath(ws.location().string());
            updateISMetadata(nowork);
        } finally {
            unreserveInteropStream(nowork);
            f.notifyPercentComplete(100);
        }
    }
    
    /**
     * Recreate the internal and clone workspaces of this segment under new
     * workspaces, and point the merge workspace, if any, at the new clone stream.
     * <p>
     * @param feedback the feedback to track progress and return status.
     * @throws WvcmException
     */
    public void newThisCloneWs(Feedback feedback)
        throws WvcmException {
        final Feedback f = fb(feedback);
        final Feedback nowork = f.nest();

        reserveInteropStream(nowork);
        try {
            final String streamName = InteropUtilities.doReadProperty(thatSyncStream(), Stream.DISPLAY_NAME, nowork);
            String wsName = f.format("INTERNAL_{0}", streamName);

            // The internal workspace is recreated fresh on this sync stream; its stream path is
            // recorded as well.
            final Workspace internalWs = newInteropStreamWs(wsName, thisSegment(), thisInternalWs(), false, thisSyncStream(), true, f.nest(InteropCore.PR_STREAM, 50));
            thisSegment().set_internalWsPath(internalWs.location().string());
            thisSegment().set_internalStreamPath(internalWs.getStream().location().string());

            wsName = f.format("CLONE_{0}", streamName);
            // The clone workspace is isolated and updated from the old clone's stream, so the
            // record of what was already sent survives the replacement.
            final Workspace cloneWs = newInteropStreamWs(wsName, thisSegment(), thisCloneWs(), true, thisSyncStream(), true, f.nest(InteropCore.PR_STREAM, 95));
            thisSegment().set_cloneWsPath(cloneWs.location().string());
            thisSegment().set_cloneStreamPath(cloneWs.getStream().location().string());
            updateISMetadata(nowork);

            // A merge workspace, if configured, is pointed at the new clone stream; failing to
            // update it only warns.
            Workspace mergeWs = thisMergeWs();
            if (mergeWs != null) {
                try {
                    InteropUtilities.forceAbortWvcmException(thisProvider(), 25, f);
                    mergeWs.setSourceList(InteropUtilities.makeList(thisCloneStream()));
                    mergeWs.doWriteProperties(feedback);
                }
                catch (WvcmException e) {
                    // the merge workspace is not part of the recorded workspaces above,
                    // so failing to update it only warrants a warning.
                    final String mergeWsName = InteropUtilities.doReadProperty(InteropUtilities.createNewProxy(mergeWs), Workspace.DISPLAY_NAME, nowork);
                    f.notifyWarning(f.format(Messages.InteropStream_WARNING_CANNOT_UPDATE_MERGEWS, mergeWsName));
                }
            }
        } finally {
            unreserveInteropStream(nowork);
            f.notifyPercentComplete(100);
        }
    }

    /**
     * Establish a new merge workspace, isolated on this sync stream and
     * sourced from this clone stream, and record it in the initArgs.
     * <p>
     * @param name the name of the merge workspace (required).
     * @param feedback the Feedback to collect progress and return results of operation.
     * @return the newly created workspace.
     * @throws WvcmException
     */
    public Workspace newThisMergeWs(String name, Feedback feedback)
            throws WvcmException {
        final Feedback f = fb(feedback);
        final WorkspaceProvider thisP = thisProvider();
        final Location loc = thisP.rootLocation().child(name);
        Workspace ws = thisP.workspace(loc);
        Stream stream = thisSyncStream();
        // The workspace is isolated on this sync stream and sourced from this clone stream before
        // creation.
        ws.setIsolatedTarget(stream);
        final ResourceList<Stream> streamList = thisP.resourceList(new Stream [] { thisCloneStream() });
        ws.setSourceList(streamList);
        reserveInteropStream(f.nest(10));
        try {
            ws = ws.doCreateGeneratedResource(f.nest(50));
            // The resource identifier is stored so thisMergeWs can find the workspace later.
            thisSegment().put_initArgs("com.ibm.team.interop.MERGE_WORKSPACE", ws.getResourceIdentifier());
            updateISMetadata(f.nest(55));
            // After creation the workspace is updated to this sync stream and read with the
            // caller's result properties.
            ws = ws.doUpdate(InteropUtilities.makeList(stream), f.nest(f.getPropertyRequestForResult(), 90));
        } finally {
            unreserveInteropStream(f.nest(100));
        }
        return ws;
    }
    
    /**
     * Remove a set of roots from this segment's sync roots.
     * <p>
     * @param thisSyncRoots
     *            which will be removed from THIS. Required but may be empty.
     * @param feedback 
     *            to collect results and progress from the operation.
     * @throws WvcmException
     *             when the operation fails.
     */
    public void deleteThisSyncRoots(Collection<VersionHistory> thisSyncRoots, Feedback feedback)
            throws WvcmException {
        // Removes roots of this side and the paired roots of that side under the lock.
        final Feedback f = fb(feedback);
        reserveInteropStream(f.nest(10));
        try {
            internalDeleteSyncRoots(true, thisSyncRoots, f.nest(90));
            updateISMetadata(f.nest(95));
        }
        finally {
            unreserveInteropStream(f.nest(100));
        }
    }
    
    /**
     * Remove a set of roots from the other segment's sync roots.
     * <p>
     * @param thatSyncRoots
     *            which will be removed from THAT. Required but may be empty.
     * @param feedback 
     *            to collect results and progress from the operation.
     * @throws WvcmException
     *             when the operation fails
     */
    public void deleteThatSyncRoots(Collection<VersionHistory> thatSyncRoots, Feedback feedback)
            throws WvcmException {
        // Removes roots of that side and the paired roots of this side under the lock.
        final Feedback f = fb(feedback);
        reserveInteropStream(f.nest(10));
        try {
            internalDeleteSyncRoots(false, thatSyncRoots, f.nest(90));
            updateISMetadata(f.nest(95));
        }
        finally {
            unreserveInteropStream(f.nest(100));
        }
    }

    public SyncStats getThisSyncStats()
      throws WvcmException {
      return InteropCore.getSyncStats(thisProvider());
    }

    public SyncStats getThatSyncStats()
        throws WvcmException {
        return InteropCore.getSyncStats(thatProvider());
    }

    /**
     * Post an import of a set of roots, replacing any pending roots.
     * <p>
     * @param thatRoots
     *            the list of content roots to import (required, but may be empty).
     * @param feedback
     *            to collect results and progress from the operation.
     * @throws WvcmException
     *             when the operation fails
     */
    public void importCloneRoots(List<ControllableResource> thatRoots, Feedback feedback)
            throws WvcmException {
        final Feedback f = fb(feedback);
        // Replaces the queue with that side's roots and posts an IMPORT.
        postOperation(InteropStreamOperation.IMPORT, thatRoots, f.nest(100));
    }
    
    /**
     * As importCloneRoots but previous roots are not discarded
     * @param thatRoots
     * @param feedback
     * @throws WvcmException
     */
    public void importAppendCloneRoots(List<ControllableResource> thatRoots, Feedback feedback)
            throws WvcmException {
        final Feedback f = fb(feedback);
        // Adds that side's roots to the queue and posts an IMPORT.
        postAppendOperation(InteropStreamOperation.IMPORT, thatRoots, f.nest(100));        
    }

    /**
     * Post an export of a set of roots, replacing any pending roots.
     * <p>
     * 
     * @param thisRoots
     *            the list of content roots to export (required, but may be empty).
     * @param feedback
     *            to collect results and progress from the operation.
     * @throws WvcmException when the operation fails.
     */
    public void exportCloneRoots(List<ControllableResource> thisRoots, Feedback feedback)
            throws WvcmException {
        final Feedback f = fb(feedback);
        // Replaces the queue with this side's roots and posts an EXPORT.
        postOperation(InteropStreamOperation.EXPORT, thisRoots, f.nest(100));
    }

    /**
     * Post a synchronization.
     * <p>
     * @param feedback to collect results and progress from the operation.
     * @throws WvcmException when the operation fails.
     */
    public void sync(Feedback feedback)
        throws WvcmException {
        final Feedback f = fb(feedback);
        // Passing null clears the queue, so doOperation will run a plain sync.
        postOperation(InteropStreamOperation.SYNCHRONIZE, null, f.nest(100));
    }
    
    /**
     * Runs the posted operation. Both locks are taken in a first phase, where any failure is
     * stored as OPERATION_ERROR and rethrown. The second phase syncs and transfers queued roots,
     * maps failures through setInteropStreamState, and always persists and unlocks.
     */
    public void doOperation(Feedback feedback)
        throws WvcmException {
        final Feedback f = fb(feedback);
        final Feedback nowork = f.nest();
        // An empty queue always means SYNCHRONIZE, whatever was posted.
        if (_newSyncRoots.length == 0) {
            _operation = InteropStreamOperation.SYNCHRONIZE;
        }
        // Statistics are cleared before each run.
        InteropCore.clearInteropStats();
        // A non-empty DESYNC init arg runs a desync instead of any transfer.
        final String desyncVal = thisProvider().initArgs().get("com.ibm.team.interop.DESYNC");
        if (desyncVal != null && !desyncVal.equals("")) {
            desync(desyncVal, f.nest(100));
            return;
        } else {
            f.notifyActive(f.format(Messages.InteropStream_MSG_STARTING, _operation.get_name()));
            // Provider caches of both sides are dropped before reading state.
            thisSegment().clearProviderCache();
            thatSegment().clearProviderCache();
            // Import-only streams use importStream, which does its own locking.
            if (isImportOnly()) {
                importStream(f.nest(100));
                return;
            }
            final long syncDate = new Date().getTime();
            // Lock failure propagates before any state change.
            reserveInteropStream(nowork);
            try {
                InteropUtilities.forceAbortWvcmException(thatProvider(), 26, f);
                // The ACTIVE state and attempt date are stored before that stream is reserved.
                set_state(InteropStreamState.OPERATION_ACTIVE);
                _lastAttemptedSyncDate = syncDate;
                updateISMetadata(nowork);
                cleanupThis(nowork);
                // Reserving that stream last means a failed reservation leaves only this stream's
                // lock to release in the catch block.
                reserveThatStream(nowork);
            } catch (WvcmException e) {
                // 
                // (1) fatal error
                // 
                set_state(InteropStreamState.OPERATION_ERROR);
                // The error state is persisted, this lock released, and the failure rethrown
                // without entering the second phase.
                try {
                    updateISMetadata(f.nest(50));
                } finally {
                    unreserveInteropStream(f.nest(100));
                }
                throw e;
            }
            // Second phase: both locks are held from here on.
            try {
                InteropUtilities.forceAbortWvcmException(thatProvider(), 15, f);
                cleanupThat(nowork);
                // With queued roots, a sync runs first and then the roots are transferred;
                // otherwise only the sync runs, after the state is persisted.
                if (_newSyncRoots.length != 0) {
                    internalSync(f.nest(2));
                    addCloneRoots(f.nest(100));
                } else {
                    updateISMetadata(nowork);
                    internalSync(f.nest(100));
                }
                // This sync workspace is updated to its stream after the transfer.
                thisSyncWs().doUpdate(InteropUtilities.makeList(thisSyncStream()), null);
                // OK and the sync date are set only when every step succeeded.
                set_state(InteropStreamState.OK);
                _lastSyncDate = syncDate;
            } 
            catch (Throwable e) {
                // 
                // Record the failure in the stream state
                // 
                setInteropStreamState(e);
            } finally {
                // The final state is written even after a failure; a failed write only warns, and
                // both locks are then released.
                try {
                    InteropUtilities.forceAbortWvcmException(thatProvider(), 11, f);
                    updateISMetadata(nowork);
                } catch (Exception e) {
                    f.notifyWarning(Messages.InteropStream_ERROR_METADATA_UPDATE_FAILED);
                }
                unreserveThatStream(nowork);
                unreserveInteropStream(nowork);
                f.notifyPercentComplete(100);
            }
        }
    }


    
    /**
     * Pairs a baseline with whether it is still the one read from the stored sent-over list.
     */
    private static class C2BMapEntry {
        
        /**
         * True for an entry created from the originally sent-over baselines;
         * false once the entry has been updated with a newly recorded baseline.
         */
        final boolean isOriginalEntry;
        final Baseline baseline;
        
        /**
         * The parameter value is stored as isOriginalEntry: createNewEntry passes true for stored
         * baselines and createUpdateEntry false for new ones.
         */
        private C2BMapEntry(boolean isNewEntry, Baseline baseline) {
            this.isOriginalEntry = isNewEntry;
            this.baseline = baseline;
        }

        static C2BMapEntry createNewEntry(Baseline b) {
            return new C2BMapEntry(true, b);
        }

        static C2BMapEntry createUpdateEntry(Baseline b) {
            return new C2BMapEntry(false, b);
        }

    }
    
    /**
     * Tracks, per component, the baseline to record while queued roots are transferred. A
     * component is baselined only while its entry is missing or still original, so roots sharing a
     * component in one run get a single new baseline.
     */
    public class Component2Baselines {
        
        /**
         * Insertion order is kept; an update of an existing component keeps its position, and a
         * new component goes to the end.
         */
        private final Map<Component,C2BMapEntry> data;
        
        public Component2Baselines(Map<Component,Baseline> componentsAndBaselines) {
            int n = componentsAndBaselines.size();
            data = new LinkedHashMap<Component,C2BMapEntry>(n);
            for(Map.Entry<Component,Baseline> entry : componentsAndBaselines.entrySet()) {
                data.put(entry.getKey(), C2BMapEntry.createNewEntry(entry.getValue()));
            }
        }
        
        /**
         * Returns the resource identifiers in map order, one per component; the result is empty
         * when the map is.
         */
        public String[] getBaselinePaths()
                throws WvcmException {
            final int n = data.size();
            final String[] results = new String[n];
            if (n > 0) {
                int i = 0;
                final Set<Map.Entry<Component,C2BMapEntry>> es = data.entrySet();
                for(Map.Entry<Component,C2BMapEntry> entry : es) {
                    final C2BMapEntry value = entry.getValue();
                    results[i++] = value.baseline.getResourceIdentifier();
                }
                return results;
            }
            else {
                return results;
            }
        }
        
        /**
         * A missing or original entry needs a baseline; after update the same component answers
         * false.
         */
        public boolean needsNewBaseline(Component c) {
            final C2BMapEntry entry = data.get(c);
            return (entry == null || entry.isOriginalEntry) ? true : false;
        }
        
        /**
         * Replacing the entry marks it as updated, so later roots of the component reuse this
         * baseline.
         */
        public void update(Component c, Baseline b) {
            data.put(c, C2BMapEntry.createUpdateEntry(b));
        }
        
    }
}
