package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.WvcmException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class CCaseLib {

	protected final CommandProvider ctProvider;

	private static String mvfsRoot;
	private static final String CONFIG_SPEC = CommonUtils.FWDSLASH + "config_spec";

	private static final Pattern OBJECT_ALREADY_EXISTS_PATTERN = Pattern
			.compile("^.*?Error: Name \"(.*?)\" already exists.");

	/**
	 * This is the sentinel for "no parent" in parentByStreamSel.
	 */
	public static final String EMPTY_STRING = new String();

	/**
	 * No result kinds are ignored, so any error or missing view info fails.
	 */
	protected static final CommandResult.ResultBehaviorFlags IGNORE_Nothing = new CommandResult.ResultBehaviorFlags();

	/** == 'new ResultBehaviorFlags(ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO)' */
	protected static final CommandResult.ResultBehaviorFlags IGNORE_NoViewInfo = new CommandResult.ResultBehaviorFlags(
			CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);

	/**
	 * == 'new ResultBehaviorFlags(ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND,
	 * ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO)'
	 */
	protected static final CommandResult.ResultBehaviorFlags IGNORE_NotFound_NoViewInfo = new CommandResult.ResultBehaviorFlags(
			CommandResult.ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);

	public String makeStream(String in, boolean isIntegration, boolean readOnly, List<String> baselineSel, String streamName,
			SrvcFeedback feedback) throws WvcmException {
		List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList(new String[] { "mkstream", "-nc", "-in", in }));
		if (isIntegration)
			cleartoolArgs.add("-integration");
		if (readOnly)
			cleartoolArgs.add("-readonly");
		// A null list leaves out -baseline entirely; an empty list still adds the option.
		if (baselineSel != null) {
			cleartoolArgs.add("-baseline");
			cleartoolArgs.add(CommonUtils.getCommaSeparatedFromList(baselineSel));
		}

		// The stream selector takes its VOB part from the "in" selector, so the stream is created
		// in that same VOB.
		String pVobSelector = ObjSelUtils.getObjSelVobSel(in);
		String streamSel = ObjSelUtils.formatSelector("stream", streamName, pVobSelector);
		cleartoolArgs.add(streamSel);

		CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);

		// If the stream already exists, add uniquifier
		Matcher alreadyExists = OBJECT_ALREADY_EXISTS_PATTERN.matcher(r.getStdErr());
		// Without MULTILINE or DOTALL, the pattern matches only when the "already exists" message
		// is on the first line of stderr.
		if (alreadyExists.find()) {
			streamSel = ObjSelUtils.formatSelector("stream", streamName + CommonUtils.uniquifier(true), pVobSelector);
			// The stream selector is always the last argument added, so replacing the last element
			// swaps only the name. The retry runs once; a second name clash is not retried here.
			cleartoolArgs.set(cleartoolArgs.size() - 1, streamSel);
			ctProvider.execute(feedback, cleartoolArgs);
		}
		else
			// any other error => assert invalid
			r.assertSuccess(IGNORE_NoViewInfo);

		return streamSel;
	}

	public void removeView(String viewTag, SrvcFeedback feedback) throws WvcmException {
		// Delete the view on disk.
		String viewStorageDir = null;
		try {
			viewStorageDir = getStorageDirectory(viewTag, false, feedback);
		}
		catch (WvcmException e) {
			// A view tag that is not registered still proceeds to rmview. The storage directory
			// stays null, so there is nothing to wait for afterwards.
			if (!e.getMessage().contains("No matching entries found for view tag"))
				throw e;
		}
		// rmview must finish before the wait, since the wait polls for the directory rmview
		// deletes.
		ctProvider.execute(feedback, CommonUtils.FWDSLASH, IGNORE_NotFound_NoViewInfo, "rmview", "-force", "-tag", viewTag);

		waitForItToBeGone(viewStorageDir);
	}

	/**
	 * Waits for the storage path to be deleted, checking once a second. Throws an
	 * IllegalStateException if it still exists after 10 seconds.
	 * 
	 * @param storageDir
	 *            The storage directory that was deleted
	 */
	protected void waitForItToBeGone(String storageDir) {
		if (storageDir != null) {
			// Wait for it to be physically gone.
			File dir = new File(storageDir);
			try {
				int i = 0;
				while (dir.exists()) {
					// Existence is checked before each sleep, giving at most ten one-second sleeps
					// before giving up. An interrupt ends the wait early and is only logged.
					if (i == 10) // don't wait more than 10 seconds
						throw new IllegalStateException("Storage directory not gone after 10 seconds");
					i++;
					Thread.sleep(1000);
					dir = new File(storageDir);
				}
			}
			catch (InterruptedException e) {
				logIgnoredExceptionAsAlwaysVisible("CCaseLib.waitForItToBeGone", //$NON-NLS-1$
						Messages.CCaseLib_IGNORED_EXCEPTION_WAIT_FOR_STORAGE_REMOVAL, e);
			}
		}
	}

	public void removeStream(String streamSel, SrvcFeedback feedback) throws WvcmException {
		ctProvider.execute(feedback, "rmstream", "-force", streamSel);
	}

	/**
	 * Skips an optional leading marker character and the tag, then captures the next run of
	 * non-space characters. For "* myview   /views/myview.vws", group 1 is "/views/myview.vws". A
	 * storage path containing a space is cut at that space.
	 */
	private static final Pattern LS_VOBVIEW_PATTERN = Pattern.compile("^.? +.+? +([^ ]+)");

	/**
	 * If this is a view, it must be at the root of a view and not a view relative selector.
	 * 
	 * @param vTag
	 *            tag to vob or view
	 * @param isVobTag
	 *            true to treat vTag as VOB tag, false to treat it as view tag
	 * @param feedback
	 *            normal semantics
	 * @return the storage directory path.
	 * @throws WvcmException
	 *             if anything went wrong.
	 */
	public String getStorageDirectory(String vTag, boolean isVobTag, SrvcFeedback feedback) throws WvcmException {
		String info = ctProvider.execute(feedback, isVobTag ? "lsvob" : "lsview", vTag);
		Matcher m = LS_VOBVIEW_PATTERN.matcher(info);
		if (!m.find())
			throw new WvcmException(NLS.bind(Messages.ObjSelUtils_COULD_NOT_FIND_STORAGE_ERROR, vTag, info),
					WvcmException.ReasonCode.FORBIDDEN);
		String result = m.group(1);
		return result;
	}

	/** Replace \, /, :, |, @ and space characters in the displayName with underscores. */
	public static final String cleanName(String displayName) {
		// Each listed character is replaced on its own, so "a b:c" gives three parts joined by
		// underscores, and adjacent special characters give adjacent underscores.
		return displayName.replaceAll("[:|@\\\\/ ]", ObjSelUtils.UNDERSCORE);
	}

	/** Cache of main branch name by VOB tag. */
	private final Cache mainBranchNameByVobTag = new Cache();

	/** Last VOB tag found by getVobTagFromGpath and the path into the view that it covers. */
	String cachedVobTagValue = null;
	IPath cachedVobTagPath = null;

	/**
	 * Returns the name of the main branch type of the VOB, cached by VOB tag. Access is not
	 * synchronized.
	 * 
	 * @param vobTag
	 *            tag to VOB
	 * @param feedback
	 *            normal semantics
	 * @return the name of the main branch type of the VOB.
	 * @throws WvcmException
	 */
	public String getMainBranchName(String vobTag, SrvcFeedback feedback) throws WvcmException {
		String result = mainBranchNameByVobTag.get(null, vobTag);
		if (result != null)
			return result;

		result = ctProvider.execute(feedback, "describe", "-fmt", "%n", ObjSelUtils.formatSelector("wko", "3", vobTag));
		mainBranchNameByVobTag.put(null, vobTag, result);
		return result;
	}

	/**
	 * Finds all elements with the specified attribute type attached to or under searchRoot.
	 * 
	 * @param searchRoot
	 *            path of folder inside a view to search for attribute assignment
	 * @param attypeName
	 *            name of AType on elements
	 * @param feedback SrvcFeedback
	 * @return possibly empty list of elements; empty if the containing VOB lacks the component
	 *         attribute type
	 * @throws WvcmException if ctlibrary throws an exception
	 */
	public List<String> findElementsWithGivenAttribute(String searchRoot, String attypeName, SrvcFeedback feedback)
	throws WvcmException {
		List<String> results = null;
		// VOBs without the component attribute type return an empty list, and find is not run.
		if (containingVobHasBaseCcSubVobComponentAttype(searchRoot, feedback)) {
			// For attypeName "X" the query is "{attype(X)}".
			String attPattern = new StringBuilder("{attype(").append(attypeName).append(")}").toString();
			results = ctProvider.executeGetValues(feedback, "find", searchRoot, "-all", "-element", attPattern, "-print");
		}
		else
			results = Collections.emptyList();

		return results;
	}

	/**
	 * Get the friendly component selector for the object with the specified GPATH.
	 * 
	 * @param gpath GPATH
	 * @param feedback SrvcFeedback
	 * @return friendly component selector or null if the object is not a component root
	 * @throws WvcmException if ctlibrary throws an exception
	 */
	public String lookupFriendlyUcmComponentSelectorFromGPath(String gpath, SrvcFeedback feedback)
	throws WvcmException {
		String result = null;
		String vobTag = getVobTagFromGpath(gpath, feedback);
		// The dbid selector is resolved in the VOB containing gpath, so both lookups must refer to
		// the same VOB.
		String crdeDBID = lookupComponentCRDE(gpath, feedback);
		if (crdeDBID != null)
			result = getComponentSelector(ObjSelUtils.formatSelector("dbid", crdeDBID, vobTag), feedback);

		return result;
	}

	/**
	 * Get the universal component selector for the object with the specified GPATH.
	 * 
	 * @param gpath GPATH
	 * @param feedback SrvcFeedback
	 * @return universalselector or null if the object is not a component root
	 * @throws WvcmException if ctlibrary throws an exception
	 */
	public String lookupComponentSelectorFromGPath(String gpath, SrvcFeedback feedback)
	throws WvcmException {
		String compSel = lookupFriendlyUcmComponentSelectorFromGPath(gpath, feedback);
		if (compSel != null)
			compSel = getUniversalSelector(compSel, feedback);
		return compSel;
	}

	/**
	 * Returns the universalselector of the component for the given component root path
	 * 
	 * @param gpath gpath to component root element
	 * @param feedback SrvcFeedback to be used
	 * @return Untyped-object-selector for the component referred to by the specified path or null
	 *         if there is no such component
	 * @throws WvcmException
	 *             if anything goes wrong
	 */
	public String getComponentSelectorFromComponentRoot(String gpath, SrvcFeedback feedback) throws WvcmException {
		String result = null;
		String elemGpath = gpath + "@@"; // the element itself rather than the version in the view
		String compSel = getComponentSelector(elemGpath, feedback);
		if (compSel != null){
			result = getUniversalSelector(compSel, feedback);
		}
		
		return result;
	}

	/** Captures the hyperlink source in a line of the form "..." <- "source" . */
	private static final Pattern HLINK_TARGET_LEFT_ARROW_PATTERN = Pattern.compile("\".+?\" <- \"(.+?)\" ");

	String getComponentSelector(String path, SrvcFeedback feedback) throws WvcmException {
		String result = null;
		String line = getHyperlinksLine("ComponentRootDir", path, feedback);
		// An empty line means no ComponentRootDir hyperlink exists, so the object is not a
		// component root and null is returned. A non-empty line that fails to parse is an error.
		if (line.length() == 0)
			return null;

		Matcher m = HLINK_TARGET_LEFT_ARROW_PATTERN.matcher(line);
		if (m.find())
			result = m.group(1);
		else
			throw new WvcmException(NLS.bind(Messages.CCaseLib_COULD_NOT_GET_COMPONENT_SELECTOR_ERROR,
					"ComponentRootDir", line), null, WvcmException.ReasonCode.FORBIDDEN);

		return result;
	}

	public String getVobTagFromGpath(String gpath, SrvcFeedback feedback) throws WvcmException {
		// This is a one-entry cache holding the VOB root of the last path resolved inside a view.
		// Path.isPrefixOf compares whole segments, so only paths at or below that root skip the
		// describe call. Access is not synchronized.
		if (cachedVobTagPath != null && cachedVobTagPath.isPrefixOf(new Path(gpath)))
			return cachedVobTagValue;

		CommandResult r = ctProvider.executeGetResult(feedback, "describe", "-short",
				ObjSelUtils.formatSelector("vob", gpath));
		try {
			r.assertSuccess(new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO));
		}
		catch (WvcmException ex) {
			// This error is rethrown as NOT_FOUND so callers can tell an unresolvable path from
			// other failures. All other errors pass through unchanged.
			if (ex.getMessage().contains("Unable to determine VOB for pathname"))
				throw new WvcmException(NLS.bind(Messages.CCaseLib_UNABLE_TO_DETERMINE_VOB, ex.getMessage()),
						WvcmException.ReasonCode.NOT_FOUND);
			throw ex;
		}

		String vobTag = r.getStdOut();
		if (vobTag != null && vobTag.length() > 0) {
			// Remember the VOB root inside the view so later paths below it skip the lookup.
			String viewTag = ObjSelUtils.getViewTag(mvfsRoot, gpath);
			// The cache is set only for paths under a view; other paths always run describe.
			if (viewTag != null) {
				cachedVobTagValue = vobTag;
				cachedVobTagPath = new Path(getPathIntoView(viewTag) + vobTag);
			}
		}
		return vobTag;
	}

	public boolean equalObjSels(String sel1, String sel2, SrvcFeedback feedback) throws WvcmException {
		// Null or empty selectors compare unequal without running cleartool. Otherwise both are
		// normalized to universal selectors so different spellings of one object match.
		if (sel1 == null || sel2 == null || sel1.length() == 0 || sel2.length() == 0)
			return false;

		String uSel1 = getUniversalSelector(sel1, feedback);
		String uSel2 = getUniversalSelector(sel2, feedback);

		return uSel1.equals(uSel2);
	}

	public String getDisplayName(String objSel, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "describe", "-fmt", "%n", objSel);
	}

	/**
	 * Returns the extended name of the object. Results for universal selectors and label types
	 * are cached when they name a folder, a stream or a label type. Access is not synchronized.
	 * 
	 * @param viewTag
	 *            tag to view in which other command must be executed.
	 * @param objSel
	 *            VersionUniversalSelector, TypeUniversalSelector, etc
	 * @param feedback
	 *            feedback
	 * @return the extended name
	 * @throws WvcmException
	 */
	public String getExtendedName(String viewTag, String objSel, SrvcFeedback feedback) throws WvcmException {
		String result = null;
		String objSelKind = ObjSelUtils.getObjSelKind(objSel);
		// For all kinds of universal selectors, or for any lbtype, look in the cache.
		if (ObjSelUtils.isUniversalSelector(objSel) || "lbtype".equals(objSelKind)) { //$NON-NLS-1$
			// Lookups happen for every universal selector, but results are stored only for
			// folders, streams and label types (see below). Other universal selectors miss the
			// cache every time.
			result = extendedNameByUSel.get(null, objSel);
			if (result != null)
				return result;
		}

		// Use the viewTag to create a viewPath to use for the current directory, which allows
		// the selector to be relative to the view (e.g. use CRDE names instead of GPATHs).
		CommandResult.ResultBehaviorFlags ignoreFlags = IGNORE_NoViewInfo;
		String viewPath = null;
		if (viewTag != null)
			viewPath = getPathIntoView(viewTag);
		else
			ignoreFlags = IGNORE_NotFound_NoViewInfo;

		result = ctProvider.execute(feedback, viewPath, ignoreFlags, "describe", "-fmt", "%Xn", objSel);

		// Cache folders, streams and label types.
		if (result.startsWith("folder:") || result.startsWith("stream:") || "lbtype".equals(objSelKind)) //$NON-NLS-1$
			extendedNameByUSel.put(null, objSel, result);
		return result;
	}

	private final Cache extendedNameByUSel = new Cache();

	/** Cache of parent streams by stream selector; EMPTY_STRING means no parent. */
	private final Cache parentByStreamSel = new Cache();

	/**
	 * Access is not synchronized.
	 * 
	 * @param streamSel stream selector
	 * @param feedback feedback
	 * @return the extended name of the parent stream and if no parent, null.
	 * @throws WvcmException
	 */
	public String getParentStream(String streamSel, SrvcFeedback feedback) throws WvcmException {
		String parentStream = null;
		if (parentByStreamSel.containsKey(null, streamSel)) {
			parentStream = parentByStreamSel.get(null, streamSel);
			// EMPTY_STRING is the cached marker for "no parent", because a null value could not be
			// told apart from a missing key. It is compared with equals, so any empty string
			// counts as no parent.
			if (parentStream.equals(EMPTY_STRING))
				parentStream = null;
		}
		else {
			// lsstream needs an extended selector rather than a universal one.
			String streamObjectSelector = streamSel;
			if (ObjSelUtils.isUniversalSelector(streamSel))
				streamObjectSelector = getExtendedName(null, streamSel, feedback);

			// With depth 2 the output holds the stream and its parent, one "kind|extended name"
			// pair per line. The first line is read as the parent. When it is a project rather
			// than a stream, the stream has no parent stream.
			CommandResult r = ctProvider.executeGetResult(feedback, "lsstream", "-ancestor", "-fmt", "%m|%Xn\\n", "-depth",
					"2", streamObjectSelector);
			r.assertSuccess(IGNORE_Nothing);

			List<String> ancestorTree = r.getStdOutList();
			// Anything other than two lines fails without caching, so a later call queries again.
			if (ancestorTree.size() != 2) {
				StringBuffer msg = new StringBuffer(String.format(
						"Expected 2 lines in ancestor tree of %s.\nStandard Output:%s\n", streamSel, r.getStdOut()));
				throw new IllegalStateException(msg.toString());
			}

			// For "stream|stream:P@\V", tokens are ["stream", "stream:P@\V"] and the parent is
			// "stream:P@\V".
			String[] tokens = getObjInfoTokens(ancestorTree.get(0), 2);
			if (tokens[0].equals("stream"))
				parentStream = tokens[1];
			else
				parentStream = EMPTY_STRING;

			parentByStreamSel.put(null, streamSel, parentStream);
		}

		return parentStream;
	}

	public boolean isViewValid(String viewTag, SrvcFeedback feedback) throws WvcmException {
		CommandResult r = ctProvider.executeGetResult(feedback, "lsview", viewTag);
		// An unreachable albd server raises an exception rather than returning false.
		checkAlbdRunning(r);
		if (r != null && r.getStat() == 0 && r.getStdOutList() != null && r.getStdOutList().size() != 0) {
			// A leading '*' means the view is already running. Otherwise one startview attempt is
			// made, and it counts only with zero status and no stderr.
			if (r.getStdOutList().get(0).charAt(0) == '*') // the view can be reached
				return true;

			r = ctProvider.executeGetResult(feedback, "startview", viewTag);
			if (r != null && r.getStat() == 0 && (r.getStdErrList() == null || r.getStdErrList().size() == 0))
				return true; // the view was re-started.
		}

		return false;
	}

	public boolean isVobValid(String vobTag, SrvcFeedback feedback) {
		CommandResult r = getLsVobOutput(vobTag, feedback);
		if (r != null && r.getStat() == 0 && r.getStdOutList() != null && r.getStdOutList().size() != 0)
			return true;

		return false;
	}

	public boolean isVobMounted(String vobTag, SrvcFeedback feedback) {
		CommandResult r = getLsVobOutput(vobTag, feedback);
		// Mounted means listed with a leading '*'. isVobValid only requires the VOB to be listed
		// at all.
		if (r != null && r.getStat() == 0 && r.getStdOutList() != null && r.getStdOutList().size() != 0 &&
				r.getStdOutList().get(0).charAt(0) == '*')
			return true;
		return false;
	}
	

	private CommandResult getLsVobOutput(String vobTag, SrvcFeedback feedback) {
		try {
			CommandResult r = ctProvider.executeGetResult(feedback, "lsvob", vobTag);
			checkAlbdRunning(r);
			return r;
		}
		catch (WvcmException e) {
			// Any WvcmException, including the albd check, is logged and turned into null. That is
			// why isVobValid and isVobMounted report false instead of throwing.
			logIgnoredExceptionAsAlwaysVisible("CCaseLib.getLsVobOutput", Messages.CCaseLib_IGNORED_EXCEPTION_LIST_VOB, e); //$NON-NLS-1$
			return null;
		}
	}

	private static final Pattern CANT_CONTACT_ALBD_PATTERN = Pattern
			.compile("^cleartool: Error: Unable to contact albd_server on host '(.*?)'");

	/**
	 * @param r
	 *            result to look for albd messages in
	 * @throws WvcmException
	 *             thrown if the albd problem was found.
	 */
	public void checkAlbdRunning(CommandResult r) throws WvcmException {
		// cleartool: Error: Unable to contact albd_server on host '<host>', ...
		if (r.getStdErrList().size() != 0)
			for (String error : r.getStdErrList()) {
				Matcher m = CANT_CONTACT_ALBD_PATTERN.matcher(error);
				if (m.find()) {
					String message = CommandProvider.IS_WINDOWS ? Messages.CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_WINDOWS
							: Messages.CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_UNIX;
					// replaceFirst swaps the matched prefix for the host name and keeps the rest
					// of the line. "cleartool: Error: Unable to contact albd_server on host 'h1':
					// x" becomes "h1: x".
					throw new WvcmException(NLS.bind(message, m.replaceFirst("$1")), WvcmException.ReasonCode.NOT_FOUND); //$NON-NLS-1$
				}
			}
	}

	/**
	 * @param streamSelSuffix
	 *            stream selector or the stream name without the stream kind
	 * @param feedback
	 *            normal semantics
	 * @return the parsed output of a stream query. Null if the query did not yield exactly one
	 *         line without errors, otherwise the extended name and the read_only property.
	 */
	public String[] queryStream(String streamSelSuffix, SrvcFeedback feedback) throws WvcmException {
		// Bare stream names get the "stream" kind prepended; fully qualified selectors are used as
		// given.
		String streamSel = ObjSelUtils.isFullyQualifiedSelector(streamSelSuffix) ? streamSelSuffix : ObjSelUtils
				.formatSelector("stream", streamSelSuffix);

		String vobSel = ObjSelUtils.getObjSelVobSel(streamSel);
		if (!isVobValid(vobSel, feedback))
			throw new WvcmException(NLS.bind(Messages.CCaseLib_INVALID_PVOB_TAG_ERROR, vobSel),
					WvcmException.ReasonCode.FORBIDDEN);

		CommandResult r = ctProvider.executeGetResult(feedback, "lsstream", "-fmt", "%Xn|%[read_only]p\\n", streamSel);

		// Any nonzero status, any stderr, or a line count other than one yields null.
		if (r.getStat() != 0 || (r.getStdErrList() != null && r.getStdErrList().size() != 0)
				|| r.getStdOutList() == null || r.getStdOutList().size() != 1)
			return null;

		// tokens[0] is the extended name and tokens[1] the read_only value, matching the
		// "%Xn|%[read_only]p" format.
		String[] tokens = r.getStdOut().split("\\|"); // extended-object-selector | readonly-boolean
		return tokens;
	}

	/**
	 * @param viewTag
	 *            tag to the view from which to start traversing
	 * @param displayName
	 *            universal selector of a component, or a name relative to the view root
	 * @param feedback
	 *            feedback
	 * @return the component root directory pathname for a universal selector, otherwise the
	 *         pathname of displayName in the view.
	 * @throws WvcmException
	 */
	public String getComponentPathnameFromAnyKindOfName(String viewTag, String displayName, SrvcFeedback feedback)
	throws WvcmException {
		String result = ObjSelUtils.isUniversalSelector(displayName) ? getComponentRootDirPathname(displayName,
				viewTag, feedback) : ObjSelUtils.composePathname(viewTag, "/" + displayName, ".");
		return result;
	}

	public String getPathname(String versionUniversalSelector, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "describe", "-fmt", "%n\\n", versionUniversalSelector);
	}

	public String getVerExtendedPathnameInView(String viewTag, String versionSelector, SrvcFeedback feedback)
	throws WvcmException {
		String viewPath = null;
		if (viewTag != null)
			viewPath = getPathIntoView(viewTag);
		return ctProvider.execute(feedback, viewPath, IGNORE_NoViewInfo, "describe", "-cview", "-fmt", "%n\\n",
				versionSelector);
	}

	public String getComment(String pathname, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "describe", "-fmt", "%Nc", pathname);
	}

	public void setComment(String pathname, String comment, SrvcFeedback feedback) throws WvcmException {
		ctProvider.execute(feedback, "chevent", "-replace", "-comment", comment, pathname);
	}

	public String removeType(String typeSel, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "rmtype", "-nc", "-rmall", "-force", typeSel);
	}

	public String getViewConfigSpec(String viewTag, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "catcs", "-tag", viewTag);
	}

	public void setViewConfigSpec(String viewTag, String[] configSpec, SrvcFeedback feedback) throws WvcmException {
		// Write the config spec into the view storage directory, then make the view use it.
		String viewStorage = getStorageDirectory(viewTag, false, feedback);
		// CONFIG_SPEC starts with a forward slash, so the file is "<storage dir>/config_spec".
		String fileName = viewStorage + CONFIG_SPEC;
		File file = new File(fileName);

		try {
			FileOutputStream fos = new FileOutputStream(file);
			PrintWriter writer = new PrintWriter(fos);
			for (int i = 0; i < configSpec.length; i++)
				writer.println(configSpec[i]);
			// The writer is closed before setcs so the config spec file is fully written when
			// cleartool reads it.
			writer.close();
			fos.close();
			ctProvider.execute(feedback, "setcs", "-current", "-tag", viewTag);
		}
		catch (FileNotFoundException e) {
			throw new WvcmException(NLS.bind(Messages.CCaseLib_CS_FILE_NOT_FOUND_ERROR, file.getAbsolutePath()),
					WvcmException.ReasonCode.WRITE_FAILED);
		}
		catch (IOException e) {
			throw new WvcmException(NLS.bind(Messages.CCaseLib_CS_FILE_NOT_FOUND_ERROR, file.getAbsolutePath()),
					WvcmException.ReasonCode.WRITE_FAILED);
		}
	}

	public String mkBrType(String brtypeName, String vobTag, SrvcFeedback feedback) throws WvcmException {
		String name = createExtendedTypeName("brtype", brtypeName, vobTag);
		String[] args = { "mkbrtype", "-nc", "-global", name };
		CommandResult r = ctProvider.executeGetResult(feedback, args);

		// If the branch type already exists or clashes with another type, add uniquifier
		Matcher alreadyExists = OBJECT_ALREADY_EXISTS_PATTERN.matcher(r.getStdErr());
		// Every kind of name clash listed here gets one retry with a uniquified name. Any other
		// error goes to assertSuccess.
		if (alreadyExists.find() ||
				r.getStdErr().contains("would eclipse global definition of branch type") ||
				r.getStdErr().contains("would be eclipsed by definition") ||
				r.getStdErr().contains("Cannot define branch type with the same name as a label type")) {
			name = createExtendedTypeName("brtype", brtypeName + CommonUtils.uniquifier(), vobTag);
			// The type name is the last argument, so only it is replaced for the retry.
			args[args.length - 1] = name;
			ctProvider.execute(feedback, args);
		}
		else
			r.assertSuccess(IGNORE_NoViewInfo);
		return name;
	}
}
