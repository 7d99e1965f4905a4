package com.ibm.rational.wvcm.ct;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.WvcmException;
import org.eclipse.osgi.util.NLS;

/**
 * Wraps command-line calls made through ctProvider and CQ perl scripts. Per-instance caches keep
 * their entries for the lifetime of the instance and are never invalidated here.
 */
public class CCaseLib {

    protected Map<String, String> ctInitArgs;
    protected final CommandProvider ctProvider;
    private static String mvfsRoot;
    /**
     * Always compared with equals(), so being a separate instance has no effect.
     */
    public static final String EMPTY_STRING = new String();
    protected static final CommandResult.ResultBehaviorFlags IGNORE_NoViewInfo = new CommandResult.ResultBehaviorFlags(
            CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
    protected static final CommandResult.ResultBehaviorFlags IGNORE_NotFound_NoViewInfo = new CommandResult.ResultBehaviorFlags(
            CommandResult.ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND,
            CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
    private final Cache queryStringForActivity = new Cache();
    private final Cache ucmActivityPvar = new Cache();
    private final Cache recordDbids = new Cache();
    private final Map<String, Boolean> cachedIsVOBUCM = new HashMap<String, Boolean>();
    /**
     * Matches a whole dump line such as "crde=42" with optional trailing spaces. Group 1 captures
     * the digits.
     */
    private static final Pattern CRDE_PATTERN = Pattern.compile("^crde=(\\d+) *$"); //$NON-NLS-1$
    private final Cache intstreamByStream = new Cache();
    private final Cache intstreamByProject = new Cache();
    private final Set<String> isBaseCCView = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> isUCMView = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Static, so every CCaseLib instance shares it. It maps an object selector to the VOB tags
     * already recorded for that object.
     */
    private static Map<String, List<String>> checkoutVobs = new Hashtable<String, List<String>>();

    /**
     * Builds a URL-encoded CQ record query string from the activity's record type, record id,
     * dbid, dbset and user database, and caches it per activity selector.
     */
    public String getQueryStringForCQResource(String activitySelector, SrvcFeedback feedback) throws WvcmException {
        String queryString = queryStringForActivity.get(null, activitySelector);
        if (queryString == null) {
            Map<String, String> pvarMap = getCQPvarForActivity(activitySelector, feedback);
            Map<String, String> cqArgs = getCQLoginInfo(feedback);

            // Either map is empty when the activity has no linked record or no CQ login
            // information is configured. Both cases are reported as FORBIDDEN.
            if (pvarMap.isEmpty() || cqArgs.isEmpty()) {
                throw new WvcmException(NLS.bind(Messages.CCaseLib_MISSING_CQ_QUERY_ERROR, activitySelector),
                        WvcmException.ReasonCode.FORBIDDEN);
            }

            String recordType = pvarMap.get("Record_Type"); //$NON-NLS-1$
            String recordID = pvarMap.get("Record_ID"); //$NON-NLS-1$
            // Quotes are removed only for the query string. getRecordDbid receives cqArgs
            // unchanged, quotes included.
            String dbset = cqArgs.get("-dbset").replaceAll("\"", new String()); //$NON-NLS-1$ //$NON-NLS-2$
            String userdb = cqArgs.get("-userdb").replaceAll("\"", new String()); //$NON-NLS-1$ //$NON-NLS-2$

            String dbid = getRecordDbid(cqArgs, recordType, recordID, feedback);
            queryString = new StringBuilder("CQ:cq.repo.cq-record:").append(recordType).append(CommonUtils.FWDSLASH) //$NON-NLS-1$
                    .append(dbid).append('@').append(dbset).append(CommonUtils.FWDSLASH).append(userdb).toString();

            try {
                // Encoding turns ':' into %3A and '@' into %40, so the result travels as a single
                // opaque token.
                queryString = URLEncoder.encode(queryString, "UTF-8"); //$NON-NLS-1$
            } catch (UnsupportedEncodingException uee) {
                // Every JVM must support UTF-8, so this cannot occur in practice.
                throw new IllegalStateException("Unexpected UnsupportedEncodingException encoding characters with UTF-8"); //$NON-NLS-1$
            }

            // The cache is keyed only by activity selector. Later changes to the record link or
            // login settings are not seen while the entry lives.
            queryStringForActivity.put(null, activitySelector, queryString);
        }
        return queryString;
    }

    /**
     * Describe prints "type|id". When fewer than two tokens come back, the map is returned empty
     * rather than holding blank values.
     */
    private Map<String, String> getCQPvarForActivity(String activitySelector, SrvcFeedback feedback)
            throws WvcmException {
        String pvar = ucmActivityPvar.get(null, activitySelector);
        if (pvar == null) {
            pvar = ctProvider.execute(feedback, "describe", "-fmt", //$NON-NLS-1$ //$NON-NLS-2$
                    "%[crm_record_type]p|%[crm_record_id]p", activitySelector); //$NON-NLS-1$
            // The raw output is cached even when it yields no record, so an activity without a
            // link stays that way for this instance.
            ucmActivityPvar.put(null, activitySelector, pvar);
        }

        // StringTokenizer drops empty fields. "|id" therefore counts as one token and produces an
        // empty map.
        StringTokenizer tokens = new StringTokenizer(pvar, "|"); //$NON-NLS-1$
        Map<String, String> pvarMap = new HashMap<String, String>();
        if (tokens.countTokens() >= 2) {
            String recordType = tokens.nextToken();
            String recordID = tokens.nextToken();

            pvarMap.put("Record_Type", recordType); //$NON-NLS-1$
            pvarMap.put("Record_ID", recordID); //$NON-NLS-1$
        }

        return pvarMap;
    }

    /**
     * Cached by record type and id alone, not by database. The dbid comes from a perl script run
     * with the CQ credentials.
     */
    private String getRecordDbid(Map<String, String> cqArgs, String recordType, String recordID, SrvcFeedback feedback)
            throws WvcmException {
        String dbid = recordDbids.get(recordType, recordID);
        if (dbid == null) {
            String login = cqArgs.get("-username"); //$NON-NLS-1$
            String password = cqArgs.get("-password"); //$NON-NLS-1$
            String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
            String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$

            String script = getDbidScriptAbsolutePath();
            List<String> ratlPerlArgs = new ArrayList<String>();
            ratlPerlArgs.add(script);
            ratlPerlArgs.add("-username"); //$NON-NLS-1$
            ratlPerlArgs.add(login);
            ratlPerlArgs.add("-password"); //$NON-NLS-1$
            ratlPerlArgs.add(password);
            ratlPerlArgs.add("-userdb"); //$NON-NLS-1$
            ratlPerlArgs.add(userdb);
            ratlPerlArgs.add("-dbset"); //$NON-NLS-1$
            ratlPerlArgs.add(dbset);
            ratlPerlArgs.add("-type"); //$NON-NLS-1$
            ratlPerlArgs.add(recordType);
            ratlPerlArgs.add("-id"); //$NON-NLS-1$
            ratlPerlArgs.add(recordID);
            dbid = ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);
            recordDbids.put(recordType, recordID, dbid);
        }

        return dbid;
    }

    /**
     * Not cached: each call runs the read script again.
     */
    public String getCQActivityComment(String activitySelector, SrvcFeedback feedback) throws WvcmException {
        // get info about the record pointed to by the activity
        Map<String, String> pvarMap = getCQPvarForActivity(activitySelector, feedback);
        String recordType = pvarMap.get("Record_Type"); //$NON-NLS-1$
        String recordId = pvarMap.get("Record_ID"); //$NON-NLS-1$

        // get CQ login information
        Map<String, String> cqArgs = getCQLoginInfo(feedback);
        String login = cqArgs.get("-username"); //$NON-NLS-1$
        String password = cqArgs.get("-password"); //$NON-NLS-1$
        String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
        String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$

        String script = getReadCommentScriptAbsolutePath();
        List<String> ratlPerlArgs = new ArrayList<String>();
        ratlPerlArgs.add(script);
        ratlPerlArgs.add("-username"); //$NON-NLS-1$
        ratlPerlArgs.add(login);
        ratlPerlArgs.add("-password"); //$NON-NLS-1$
        ratlPerlArgs.add(password);
        ratlPerlArgs.add("-userdb"); //$NON-NLS-1$
        ratlPerlArgs.add(userdb);
        ratlPerlArgs.add("-dbset"); //$NON-NLS-1$
        ratlPerlArgs.add(dbset);
        ratlPerlArgs.add("-type"); //$NON-NLS-1$
        ratlPerlArgs.add(recordType);
        ratlPerlArgs.add("-id"); //$NON-NLS-1$
        ratlPerlArgs.add(recordId);

        String comment = ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);

        return comment;
    }

    public void setCQActivityComment(String activitySelector, String comment, SrvcFeedback feedback)
            throws WvcmException {
        // get info about the record pointed to by the activity
        Map<String, String> pvarMap = getCQPvarForActivity(activitySelector, feedback);
        String recordType = pvarMap.get("Record_Type"); //$NON-NLS-1$
        String recordId = pvarMap.get("Record_ID"); //$NON-NLS-1$

        // get CQ login information
        Map<String, String> cqArgs = getCQLoginInfo(feedback);
        String login = cqArgs.get("-username"); //$NON-NLS-1$
        String password = cqArgs.get("-password"); //$NON-NLS-1$
        String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
        String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$

        String script = getWriteCommentScriptAbsolutePath();
        List<String> ratlPerlArgs = new ArrayList<String>();
        ratlPerlArgs.add(script);
        ratlPerlArgs.add("-username"); //$NON-NLS-1$
        ratlPerlArgs.add(login);
        ratlPerlArgs.add("-password"); //$NON-NLS-1$
        ratlPerlArgs.add(password);
        ratlPerlArgs.add("-userdb"); //$NON-NLS-1$
        ratlPerlArgs.add(userdb);
        ratlPerlArgs.add("-dbset"); //$NON-NLS-1$
        ratlPerlArgs.add(dbset);
        ratlPerlArgs.add("-type"); //$NON-NLS-1$
        ratlPerlArgs.add(recordType);
        ratlPerlArgs.add("-id"); //$NON-NLS-1$
        ratlPerlArgs.add(recordId);
        ratlPerlArgs.add("-comment"); //$NON-NLS-1$
        ratlPerlArgs.add(comment);

        ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);
    }

    /**
     * Walk down the pathname of oldVersPathname, making each invisible path
     * element visible by linking it under a unique name in its checked-out
     * parent, then move the resulting pathname to newPathname and restore the
     * temporarily changed parents.
     */
    void fixInvisibleElementPaths(String viewTag, String oldVersPathname, String newPathname, String newParentPathname,
            SrvcFeedback feedback) throws WvcmException {
        String vobTag = getVobTagFromGpath(oldVersPathname, feedback);
        String delimiter = getMainBranchName(vobTag, feedback);
        InvisiblePathname invisiblePathname = new InvisiblePathname(oldVersPathname, delimiter);
        Stack<TempVisiblePath> stack = new Stack<TempVisiblePath>();
        /*
         * Trace down the pathname, making every invisible node visible and
         * remembering each change so it can be undone afterwards
         */
        while (invisiblePathname.hasDescendant()) {
            String oldBase = invisiblePathname.originalPathname();
            String parent = invisiblePathname.parentPathname();
            List<String> args = Arrays.asList("describe", "-fmt", "%En", oldBase); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            CommandResult commandResult = ctProvider.executeGetResult(feedback, args);
            // An element counts as visible only if describe succeeds and its %En name is reachable
            // without the "@@" extended syntax.
            boolean visible = commandResult.getStat() == 0 && !commandResult.getStdOut().contains("@@"); //$NON-NLS-1$
            // The last element is processed even when it is visible, so that its parent is checked
            // out before moveName runs.
            if (!visible || invisiblePathname.isLast()) {
                boolean isCheckedOut = isCheckedout(parent, feedback);
                if (!isCheckedOut) {
                    checkout(parent, feedback);
                }
                if (!visible) {
                    invisiblePathname.assignUniqueLeafName();
                    String base = invisiblePathname.visiblePathname();
                    link(oldBase, base, feedback);
                }
                // An entry is pushed only when there is something to undo. That is the case when
                // the parent was checked out here, or when a unique-name link was added to a
                // non-last level. A last element whose parent was already checked out is skipped.
                if (!isCheckedOut || !invisiblePathname.isLast()) {
                    stack.push(new TempVisiblePath(viewTag, parent, invisiblePathname.leafName(), isCheckedOut
                            || parent.equals(newParentPathname)));
                }
            }
            // descend the pathname hierarchy
            invisiblePathname.makeChildVisible();
        }
        // move to target
        moveName(invisiblePathname.parentPathname(), newPathname, feedback);
        /*
         * The pathname has been moved; now restore the temporarily visible
         * paths in reverse order.
         */
        while (!stack.isEmpty()) {
            TempVisiblePath path = stack.pop();
            path.restore(delimiter, feedback);
        }
    }

    private void removeBranch(String branchName, SrvcFeedback feedback) throws WvcmException {
        ctProvider.execute(feedback, "rmbranch", "-nc", "-force", branchName); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public boolean isCheckedout(String pathname, SrvcFeedback feedback) throws WvcmException {
        boolean checkout = false;

        // Retrieve file status
        String status = ctProvider.execute(feedback, "describe", "-fmt", "%Rf", pathname); //$NON-NLS-1$ //$NON-NLS-2$
        // This is a substring test, so "unreserved" also matches, and both reserved and unreserved
        // checkouts return true.
        if ((status != null) && (status.contains("reserved"))) { //$NON-NLS-1$
            checkout = true;
        }
        return checkout;
    }

    /**
     * A blank configured action, after trimming, makes this method do nothing.
     */
    public void performCQActionOnUCMRecord(String activitySelector, SrvcFeedback feedback) throws WvcmException {
        String newAction = CTInitArgUtils.getCQUCMRecordAction(ctInitArgs).trim();
        if (!newAction.equals("")) {
            // get info about the record pointed to by the activity
            Map<String, String> pvarMap = getCQPvarForActivity(activitySelector, feedback);
            String recordType = pvarMap.get("Record_Type"); //$NON-NLS-1$
            String recordId = pvarMap.get("Record_ID"); //$NON-NLS-1$

            // get CQ login information
            Map<String, String> cqArgs = getCQLoginInfo(feedback);
            String login = cqArgs.get("-username"); //$NON-NLS-1$
            String password = cqArgs.get("-password"); //$NON-NLS-1$
            String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
            String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$

            String script = getCQActionScriptAbsolutePath();
            List<String> ratlPerlArgs = new ArrayList<String>();
            ratlPerlArgs.add(script);
            ratlPerlArgs.add("-username"); //$NON-NLS-1$
            ratlPerlArgs.add(login);
            ratlPerlArgs.add("-password"); //$NON-NLS-1$
            ratlPerlArgs.add(password);
            ratlPerlArgs.add("-userdb"); //$NON-NLS-1$
            ratlPerlArgs.add(userdb);
            ratlPerlArgs.add("-dbset"); //$NON-NLS-1$
            ratlPerlArgs.add(dbset);
            ratlPerlArgs.add("-type"); //$NON-NLS-1$
            ratlPerlArgs.add(recordType);
            ratlPerlArgs.add("-id"); //$NON-NLS-1$
            ratlPerlArgs.add(recordId);
            ratlPerlArgs.add("-action"); //$NON-NLS-1$
            ratlPerlArgs.add(newAction);

            ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);
        }
    }

    public boolean isVOBUCMEnabledFromGPath(String gpath, SrvcFeedback feedback) throws WvcmException {
        // Check if we have computed this vob before
        String vobTag = getVobTagFromGpath(gpath, feedback);
        // Both true and false outcomes are cached per VOB tag, so a VOB's UCM status is computed
        // at most once per instance.
        Boolean ret = cachedIsVOBUCM.get(vobTag);
        if (ret != null) {
            return ret.booleanValue();
        }

        // We are here. That means that we have not considered this vob
        String viewTag = ObjSelUtils.getViewTag(mvfsRoot, gpath);
        String vobPath = getPathIntoView(viewTag) + vobTag;
        boolean enabled = false;

        // Check if we are a vob UCM enabled
        String vobCompCrde = lookupComponentCRDE(vobPath, feedback);
        // With no crde on the VOB root, only its direct children of type code "2" are probed. The
        // first child that has a crde marks the VOB as enabled.
        if (vobCompCrde == null) {
            // Not vob UCM enabled let's go more in details. Check if vob
            // contains
            // part of a composite component.
            Map<String, String> children = getCCDirectory(vobPath, feedback);
            for (String child : children.keySet()) {
                String mtype = children.get(child);
                if (mtype.equals("2")) { //$NON-NLS-1$
                    String childPath = vobPath + CommonUtils.FWDSLASH + child;
                    String compCrde = lookupComponentCRDE(childPath, feedback);
                    if (compCrde != null) {
                        enabled = true;
                        break;
                    }
                }
            }
        } else {
            enabled = true;
        }
        cachedIsVOBUCM.put(vobTag, enabled);
        return enabled;
    }

    public String lookupComponentCRDE(String gpath, SrvcFeedback feedback) throws WvcmException {
        String crdeDBID = null;
        // A path already ending in "@@" is used as-is. Any other path is converted to its element
        // pathname first.
        String elemGpath = gpath.endsWith("@@") ? gpath : getElemPathName(gpath, feedback); //$NON-NLS-1$
        List<String> lines = ctProvider.executeGetValues(feedback, "dump", elemGpath); //$NON-NLS-1$
        for (String string : lines) {
            Matcher matcher = CRDE_PATTERN.matcher(string);
            if (matcher.find()) {
                // The pattern spans the whole line, so this leaves just the digits. For example,
                // "crde=42  " yields "42". Only the first matching dump line is used.
                crdeDBID = matcher.replaceFirst("$1");
                break;
            }
        }

        return crdeDBID;
    }

    public String getComponentRootDir(String compSelector, SrvcFeedback feedback) throws WvcmException {
        return ctProvider.execute(feedback, "describe", "-fmt", "%[root_dir]p", compSelector);
    }

    public void rebaseStream(String viewTag, String streamSelector, String blSel, SrvcFeedback feedback)
            throws WvcmException {
        rebaseStream(viewTag, streamSelector, blSel, null, true, feedback);
    }

    /**
     * Rebase the given workspace stream, using the baseline initially selected
     * for its foundation component.
     * 
     * @param streamSelector
     *            the workspace stream to rebase
     * @param compSel
     *            the foundation component in the given workspace stream for
     *            which we select the initial baseline
     * @param feedback
     *            feedback to show progress
     * @return the object selector of the foundation baseline selected for the
     *         rebase operation
     * @throws WvcmException
     */
    public String rebaseStreamComp(String viewTag, String streamSelector, String compSel, SrvcFeedback feedback)
            throws WvcmException {
        return rebaseStream(viewTag, streamSelector, null, compSel, true, feedback);
    }

    /**
     * Rebase the given stream, using either the specified baseline or the
     * initial baseline of the selected foundation component to perform the
     * stream rebase.
     * 
     * @param viewTag
     *            the name of the view to use for rebase, or null to create an
     *            appropriate temporary view
     * @param streamSelector
     *            the stream to rebase
     * @param blSel
     *            baseline selector or null to use initial baseline of selected
     *            foundation component
     * @param compSel
     *            foundation component selector of the component whose initial
     *            baseline is used, or null to use blSel to rebase
     * @param complete
     *            indicates whether the rebase should be -complete
     * @param feedback
     *            feedback object to show progress
     * @return the baseline selector used for the rebase
     * @throws WvcmException
     */
    public String rebaseStream(String viewTag, String streamSelector, String blSel, String compSel, boolean complete,
            SrvcFeedback feedback) throws WvcmException {
        // A non-empty blSel wins over compSel. If both are null or empty, the call is rejected
        // before any view is made.
        if (blSel == null || blSel.equals(EMPTY_STRING)) {
            if (compSel == null || compSel.equals(EMPTY_STRING)) {
                throw new IllegalArgumentException(
                        String.format("Illegal baseline set for rebasing stream %s", streamSelector));
            }
            blSel = getInitialBaseline(compSel, feedback);
        }

        boolean viewCreated = false;
        // A temporary view is made only when the caller gives none, and it is removed after the
        // rebase.
        if (viewTag == null) {
            viewTag = makeViewOnStream(streamSelector, feedback);
            viewCreated = true;
        }

        List<String> rebaseArgs = new ArrayList<String>(Arrays.asList( //
                "rebase", //$NON-NLS-1$
                "-view", viewTag, //$NON-NLS-1$
                "-stream", streamSelector, //$NON-NLS-1$
                "-baseline", blSel)); //$NON-NLS-1$
        if (complete) {
            rebaseArgs.add("-complete"); //$NON-NLS-1$
        }
        CommandResult commandResult = ctProvider.executeGetResult(feedback, rebaseArgs);
        // When the given view is not attached to the stream, a temporary view is made on the
        // stream and the rebase is retried through the four-argument overload. That overload
        // always uses -complete and passes no component selector. The flag set here makes the
        // final block remove that view.
        if (commandResult.getStdErr().contains("is not attached to stream")) { //$NON-NLS-1$
            viewTag = makeViewOnStream(streamSelector, feedback);
            viewCreated = true;
            rebaseStream(viewTag, streamSelector, blSel, feedback);
        } else if (commandResult.getStdErr().contains( //$NON-NLS-1$
                "because it is not from the parent stream,\nin the parent's stream foundation, from the same project or delivered to the\nparent stream.")) { //$NON-NLS-1$
            String intStream = getIntStreamOfStream(streamSelector, feedback);
            if (ObjSelUtils.isUniversalSelector(streamSelector)) {
                streamSelector = getExtendedName(viewTag, streamSelector, feedback);
            }
            // The integration stream has no parent to rebase first, so the original error goes to
            // assertSuccess instead of climbing further.
            if (streamSelector.equals(intStream)) {
                commandResult.assertSuccess(IGNORE_NoViewInfo);
            }
            String parentStream = getParentStream(streamSelector, feedback);
            String parentViewTag = makeViewOnStream(parentStream, feedback);
            // The parent rebase can settle on a different baseline when it falls into the
            // component-selector branch below. The warning records that switch, and the child then
            // uses the parent's choice.
            String newBlSel = rebaseStream(parentViewTag, parentStream, blSel, compSel, true, feedback);
            if (!blSel.equals(newBlSel)) {
                feedback.notifyWarning(feedback.format(Messages.CCaseLib_WARNING_REBASE_TO_NON_INITIAL,
                        new Object[] { parentStream, newBlSel, streamSelector }));
                blSel = newBlSel;
            }
            rebaseStream(viewTag, streamSelector, blSel, feedback);
            // The parent's temporary view is removed only after the child rebase that relied on
            // the parent's new foundation.
            removeView(parentViewTag, feedback);
        } else if (compSel != null && !compSel.equals(EMPTY_STRING) && (commandResult.getStdErr().contains( //$NON-NLS-1$
                "Can't switch to baseline") //$NON-NLS-1$
                || commandResult.getStdErr().contains("Can't revert to earlier baseline"))) { //$NON-NLS-1$
            // No rebase is done on this path. The stream's current foundation baseline for the
            // component is returned instead, which is why a recursive caller may see a baseline
            // that differs from the one it asked for.
            blSel = getFoundationBaselines(streamSelector, true, feedback).get(compSel);
        } else {
            commandResult.assertSuccess(IGNORE_NoViewInfo);
        }

        if (viewCreated) {
            removeView(viewTag, feedback);
        }

        return blSel;
    }

    /**
     * Two cache levels apply: stream to integration stream here, and project to integration stream
     * below.
     */
    private String getIntStreamOfStream(String streamSel, SrvcFeedback feedback) throws WvcmException {
        String intStream = intstreamByStream.get(null, streamSel);
        if (intStream == null) {
            String projectSel = getProjectObjectSelector(streamSel, feedback);
            intStream = getIntStreamOfProject(projectSel, feedback);
            intstreamByStream.put(null, streamSel, intStream);
        }
        return intStream;
    }

    private String getIntStreamOfProject(String projectSel, SrvcFeedback feedback) throws WvcmException {
        String intStream = intstreamByProject.get(null, projectSel);
        if (intStream == null) {
            intStream = ctProvider.execute(feedback, "describe", "-fmt", "%[istream]CXp", projectSel); //$NON-NLS-1$ //$NON-NLS-2$
            // A null result is not cached, so a failed lookup is retried on the next call.
            if (intStream != null) {
                intstreamByProject.put(null, projectSel, intStream);
            }
        }
        return intStream;
    }

    public String makeViewOnStream(String streamSelector, SrvcFeedback feedback) throws WvcmException {
        // "temp_view" is passed to makeView, and the tag it returns is the one callers must later
        // remove.
        final String viewTag = makeView("temp_view", getExtendedName(null, streamSelector, feedback), feedback);
        return viewTag;

    }

    /**
     * Both outcomes are cached in synchronized sets. Only the first query for a view tag runs
     * lsstream.
     */
    public boolean isBaseCCView(String viewTag, SrvcFeedback feedback) throws WvcmException {
        boolean returnValue = false;

        // Only compute if necessary and if information is not cached yet.
        if (isBaseCCView.contains(viewTag)) {
            returnValue = true;
        }
        if (!returnValue && !isUCMView.contains(viewTag)) {
            // We should be here the first time we refer to the given view Tag.
            String stream = getViewStream(viewTag, feedback);
            if (stream != null) {
                // Ok we got the stream so it is an UCM enabled view.
                isUCMView.add(viewTag);
            } else {
                // It is a baseline ClearCase view.
                returnValue = true;
                isBaseCCView.add(viewTag);
            }
        }
        return returnValue;
    }

    private String getViewStream(String viewTag, SrvcFeedback feedback) throws WvcmException {
        CommandResult commandResult = ctProvider.executeGetResult(feedback, "lsstream", "-short", "-view", viewTag); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        int stat = commandResult.getStat();
        String stdout = commandResult.getStdOut();
        String stderr = commandResult.getStdErr();

        // Status 1 with both streams empty is taken as "view has no stream", which makes
        // isBaseCCView classify the view as a base view. Any other failure goes to assertSuccess.
        if (stat == 1 && (stderr == null || stderr.isEmpty()) && (stdout == null || stdout.isEmpty())) { // not
                                                                                                         // found
                                                                                                         // probably
            return null;
        }
        commandResult.assertSuccess(IGNORE_NotFound_NoViewInfo);

        String result = stdout != null && !stdout.isEmpty() ? stdout : null;
        return result;
    }

    /**
     * Records the VOB holding pathname for objSel in the shared map and in the
     * com.ibm.team.interop_CoVOB attribute. A path inside an already recorded VOB leaves both
     * unchanged.
     */
    void setCheckoutVOBList(final String objSel, final String pathname, final SrvcFeedback feedback)
            throws WvcmException {
        final String myPath = CommonUtils.canonicalizePathname(pathname);
        List<String> vobList = checkoutVobs.get(objSel);
        if (vobList != null) {
            final String viewTag = ObjSelUtils.getViewTag(mvfsRoot, myPath);
            final String viewPath = getPathIntoView(viewTag);
            // This assumes myPath starts with the view's own root path, so that stripping its
            // length leaves a path relative to the view.
            final String myRelativePath = myPath.substring(viewPath.length());
            for (String path : vobList) {
                String storedPath = CommonUtils.canonicalizePathname(path);
                // The trailing separator keeps a stored VOB tag from matching a sibling that
                // merely shares its prefix. For example, a stored "/vobs/a" must not claim
                // "/vobs/ab/x".
                if (myRelativePath.startsWith(storedPath + CommonUtils.FWDSLASH)) {
                    return;
                }
            }
        } else {
            vobList = new ArrayList<String>();
        }

        final String vobPath = getVobTagFromGpath(myPath, feedback);

        vobList.add(vobPath);

        checkoutVobs.put(objSel, vobList);

        final String vobSelector = getVobSelector(vobPath, feedback);
        String coVobs = getAttr("com.ibm.team.interop_CoVOB", objSel, feedback); //$NON-NLS-1$
        if (coVobs != null) {
            // This is a substring test against the whole separator-joined attribute value. A
            // selector already contained in it is not appended again.
            if (!coVobs.contains(vobSelector)) {
                coVobs = coVobs + CTLocation.INFO_SEPARATOR_STRING + vobSelector;
                setAttr("com.ibm.team.interop_CoVOB", objSel, coVobs, true, feedback); //$NON-NLS-1$
            }
        } else {
            setAttr("com.ibm.team.interop_CoVOB", objSel, vobSelector, false, feedback); //$NON-NLS-1$
        }
    }
}
