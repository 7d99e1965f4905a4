package com.ibm.rational.wvcm.ct;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.WvcmException;
import org.eclipse.osgi.util.NLS;

/**
 * Basic operations on ClearCase, run through the cleartool command provider.
 */
public class CCaseLib {

	protected final CommandProvider ctProvider;

	/**
	 * A distinct String instance, so compare it with equals or length, not ==.
	 */
	public static final String EMPTY_STRING = new String();
	protected static final CommandResult.ResultBehaviorFlags IGNORE_Nothing =
		new CommandResult.ResultBehaviorFlags();
	protected static final CommandResult.ResultBehaviorFlags IGNORE_NoViewInfo = 
		new CommandResult.ResultBehaviorFlags(
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
	
	protected static final CommandResult.ResultBehaviorFlags IGNORE_NotFound_NoViewInfo = 
		new CommandResult.ResultBehaviorFlags(
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND,
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);

	/**
	 * A plain HashMap with no synchronization.
	 */
	private final HashMap<String, String> vobFamily2VobTag = new HashMap<String, String>();
	private final Cache streamByView = new Cache();
	private final Cache projectByStream = new Cache();
	private final Cache labeltypeByBaseline = new Cache();
	/**
	 * These caches belong to one CCaseLib, and nothing shown removes entries.
	 */
	private final Cache mtypeByObject = new Cache();

	/**
	 * Gets the latest baselines of the components rooted in this stream.
	 * @param streamSel
	 * @param feedback
	 * @return latest rooted baselines
	 * @throws WvcmException
	 */
	public List<String> getLatestRootedBaselines(String streamSel, SrvcFeedback feedback) throws WvcmException {
		List<String> allBaselines = getLatestBaselines(streamSel, feedback);
		// Get only rooted (non-detached) components
		List<String> rootedComponents = getUniversalSelectors(
				new ArrayList<String>(getRootedComponents(streamSel, null,feedback).keySet()), feedback);
		List<String> allComponents = getComponents(allBaselines, false, feedback);
		List<String> result = new ArrayList<String>(rootedComponents.size());
		Iterator<String> it = allComponents.iterator();
		// Baselines and components are paired by position, so getComponents must return one
		// component per baseline in the same order. Fewer components throw; surplus components are
		// ignored.
		for (String baseline: allBaselines) {
			if (!it.hasNext()) {
				throw new IllegalStateException("Number of components does not match number of baselines");
			}
			String component = it.next();
			// Membership is plain string equality, so both lists must hold the same selector form
			// for a match.
			if (rootedComponents.contains(component)) {
				result.add(baseline);
			}
		}
		
		return result;
	}

	public List<String> getLatestBaselines(String streamSel, SrvcFeedback feedback) throws WvcmException {
		List<String> baselines = ctProvider.executeGetValues(feedback, 
				"describe", "-fmt", "%[latest_bls]CXp", streamSel);
		return CommandResult.splitStdOutList(baselines);
	}

	/**
	 * Splits a line of cleartool output into its '|'-separated attributes.
	 * @param line  output line containing several attributes of an object
	 * @param count the number of attributes expected
	 * @param cleartoolArgs may be used for diagnostics of caller: full command when throwing an exception
	 * @param objNames may be used for diagnostics of caller: full command when throwing an exception
	 * @param fullStdOutList may be used for diagnostics of caller: full output when throwing an exception
	 * @return the string array.
	 */
	public static String[] getObjInfoTokens(String line, int count,
			List<String> cleartoolArgs, List<String> objNames, List<String> fullStdOutList) {
		// The bar is escaped because split takes a regex. String.split drops trailing empty
		// strings, so "sel|" gives one token and fails a count of 2. A field containing '|' gives
		// too many tokens.
		String[] tokens = line.split("\\|");
		if (tokens.length != count) {
			String argString = cleartoolArgs == null 
					? "<command not provided>" : CommonUtils.myToString(' ', cleartoolArgs, false);
			String objString = objNames == null 
					? "<object names not provided>" : CommonUtils.myToString(' ', objNames, false);
			String stdOutString = fullStdOutList == null 
					? "<stdout not provided>" : CommonUtils.myToString('\n', fullStdOutList, false);
			throw new IllegalStateException(
				String.format(
						"stdout line contains %d tokens, " +
						"but expected %d tokens separated by '|'.\n" +
						"Line:\n%s\n" +
						"Cleartool command and full output:\n\n%s\n%s\n\n%s\n",
						tokens.length, count, line, argString, objString, stdOutString));
		}
		
		return tokens;
	}
	
	public static String[] getObjInfoTokens(String line, int count) {
		return getObjInfoTokens(line, count, null, null, null);
	}
		
	/**
	 * Given the family UUID of a vob, gets the vob-tag by calling
	 * lsvob -short -family &lt;uuid&gt;.<br>
	 * Results are cached per UUID.
	 * @param vobFamilyUUID
	 * @param feedback
	 * @return the vob tag name, or an empty string if none was found.
	 * @throws WvcmException if more than one vob tag is found
	 */
	public String computeVobTagFromVobFamilyUuid(String vobFamilyUUID, SrvcFeedback feedback) throws WvcmException {	
		// Empty tags are cached too, so a UUID with no tag is not queried again.
		if (vobFamily2VobTag.containsKey(vobFamilyUUID)) {
			return vobFamily2VobTag.get(vobFamilyUUID);
		}
		
		CommandResult.ResultBehaviorFlags ignoreFlags = new CommandResult.ResultBehaviorFlags(
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
		List<String> lines = ctProvider.executeGetValues(feedback, null, ignoreFlags,
				"lsvob", "-short", "-family", vobFamilyUUID);
		int count = lines.size();
		// More than one tag for a family is a CONFLICT, and no tag yields an empty string.
		if (count > 1) {
			throw new WvcmException(
				NLS.bind(Messages.ERR_TOO_MANY_VOB_TAGS_WITH_COUNT, vobFamilyUUID, count),
				WvcmException.ReasonCode.CONFLICT);
		}
		
		String vobTag = count > 0 ? lines.get(0) : EMPTY_STRING;
		vobFamily2VobTag.put(vobFamilyUUID, vobTag);

		return vobTag;
	}
	
	/**
	 * @param viewTag
	 * @param feedback
	 * @return {stream selector, stream name}
	 * @throws WvcmException
	 */
	private String[] getViewsStreamSelectorParts(String viewTag, SrvcFeedback feedback) throws WvcmException {
		CommandResult.ResultBehaviorFlags ignoreFlags = IGNORE_NotFound_NoViewInfo;

		String stdout = ctProvider.execute(feedback, null, ignoreFlags,
				"lsstream", "-fmt", "%[universal_selector]%Xp|%n", "-view", viewTag);
		String[] parts = getObjInfoTokens(stdout, 2);
		
		return parts;
	}

	/**
	 * Gets the UCM stream attached to the specified view.
	 * @param viewTag
	 * @param feedback
	 * @return The stream for the view, as a universal selector.
	 * @throws WvcmException
	 */
	public String getStreamUniversalSelector(String viewTag, SrvcFeedback feedback) throws WvcmException {
		String streamSel = streamByView.get(null, viewTag);
		if (streamSel == null) {
			streamSel = getViewsStreamSelectorParts(viewTag, feedback)[0];
			// An empty selector is not cached, so a view without one is queried again on the next
			// call.
			if (streamSel.length() > 0) {
				streamByView.put(null, viewTag, streamSel);
			}
		}
		
		return streamSel;
	}

	/**
	 * Gets the project of a stream, using describe -fmt %[project]Xp.
	 * 
	 * @param streamSel
	 * @param feedback
	 * @return selector of the project referred to by the given stream.
	 * @throws WvcmException
	 */
	public String getProjectObjectSelector(String streamSel, SrvcFeedback feedback) throws WvcmException {
		String projectSel = projectByStream.get(null, streamSel);
		if (projectSel == null) {
			projectSel = ctProvider.execute(feedback, "describe", "-fmt", "%[project]Xp", streamSel);
			// Any non-null result, including an empty one, is cached.
			if (projectSel != null) {
				projectByStream.put(null, streamSel, projectSel);
			}
		}
		return projectSel;
	}

	public String getVobuuid(String verString, SrvcFeedback feedback) throws WvcmException{
		String vobUSel = computeUniversalSelector(
				ObjSelUtils.formatSelector("vob", verString), feedback);
		String result = ObjSelUtils.vobUuidSelectorSubstring(vobUSel);
		return result;
	}

	public String getVobSelector(String vobTag, SrvcFeedback feedback) throws WvcmException {
		return computeUniversalSelector(
				ObjSelUtils.formatSelector("vob", vobTag), feedback);
	}

	/**
	 * @param baselineSelector
	 * @param feedback
	 * @return Label type name of the baseline, or an empty string if none was found
	 * @throws WvcmException
	 */
	public String getLabelTypeName(String baselineSelector, SrvcFeedback feedback) throws WvcmException {
		String lbtypeName = labeltypeByBaseline.get(null, baselineSelector);
		if (lbtypeName == null) {
			lbtypeName = computeTypeNameFromHyperlink("BaselineLbtype", baselineSelector, feedback);
			// An empty name is not cached, so a baseline without this hyperlink is queried each
			// time.
			if (lbtypeName.length() > 0) {
				labeltypeByBaseline.put(null, baselineSelector, lbtypeName);
			}
		}
		return lbtypeName;
	}
	
	protected String computeTypeNameFromHyperlink(String hltype, String baselineSelector, SrvcFeedback feedback)
	throws WvcmException {
		String lbTypeName;
		List<String> targets =
			getHyperlinkTargets(hltype, baselineSelector, feedback);
				// Pick the first one
				if (targets.isEmpty()) {
					lbTypeName = new String();
				} else {
					String target = targets.get(0);
					lbTypeName = ObjSelUtils.getObjSelName(target);
				}
		return lbTypeName;
	}
	
	
	/**
	 * Creates an activity in the given view, falling back to a ClearQuest activity
	 * when the stream is in a ClearQuest-enabled project.
	 * @param viewTag
	 * @param streamSelector
	 * @param title
	 * @param comment
	 * @param setCurrent
	 * @param feedback
	 * @return activity selector
	 * @throws WvcmException
	 */
	public String makeActivityInView(String viewTag, String streamSelector,
			String title, String comment, boolean setCurrent, SrvcFeedback feedback) throws WvcmException {
		
		String streamsPvobUUIDString = ObjSelUtils.vobUuidSelectorSubstring(streamSelector);

		String activity = null;
		// A view once found to be on a ClearQuest-enabled stream skips the plain mkact attempt and
		// goes straight to a ClearQuest activity.
		if (viewsOnUCMCQStreams.contains(viewTag) == false) {
			// First try a plain cleartool mkact.
			List<String> cleartoolArgs = mkactCommandPrefixArgs(title, comment, setCurrent);
	
			// Used only when the failure is not the ClearQuest case.
			CommandResult.ResultBehaviorFlags ignoreFlags =
				IGNORE_NotFound_NoViewInfo;
			
			// Run from a path inside the view, because mkact without -in acts on that view's
			// stream.
			CommandResult r = ctProvider.executeGetResult(
					feedback, getPathIntoView(viewTag), cleartoolArgs);
			
			if (r.getStat() != 0) {
				// Matched by prefix against the exact message text, including its line break. Any
				// other wording falls through to assertSuccess.
				String pattern = 
					"cleartool: Error: The \"mkactivity\" command can not be used in a stream which is\n"
					+ "contained in a ClearQuest-enabled project.";
				if (r.getStdErr() != null && r.getStdErr().startsWith(pattern)) {
					activity =  createAndSetCQActivity(
							title, viewTag, streamsPvobUUIDString, feedback);
					viewsOnUCMCQStreams.add(viewTag);
					activityOnCQEnabledProject.add(activity);
				} else {
					r.assertSuccess(ignoreFlags);
				}
			} else {
				String info = r.getStdOut();
				activity = ObjSelUtils.createActivitySelectorFromStdOut(streamsPvobUUIDString, info);
				activityOnNonCQEnabledProject.add(activity);
			}
		} else {
			activity = createAndSetCQActivity(
					title, viewTag, streamsPvobUUIDString, feedback);
			activityOnCQEnabledProject.add(activity);
		}
		return activity;
	}
	
	/**
	 * These sets are static, so every CCaseLib shares them for the life of the process, and
	 * nothing here removes entries. Each add and contains call is synchronized on its set.
	 */
	private  static Set<String> viewsOnUCMCQStreams = 
		Collections.synchronizedSet(new HashSet<String>());
	
	private  static Set<String> activityOnNonCQEnabledProject = 
		Collections.synchronizedSet(new HashSet<String>());
	private  static Set<String> activityOnCQEnabledProject = 
		Collections.synchronizedSet(new HashSet<String>());
	
	/**
	 * Tells whether an activity belongs to a ClearQuest-enabled project.
	 * Results are cached per activity.
	 * @param activitySelector
	 * @param feedback
	 * @return true if the activity has ClearQuest information
	 * @throws WvcmException
	 */
	public boolean isActivityOnCQEnabledProject(String activitySelector, 
			SrvcFeedback feedback) throws WvcmException {
		boolean result = false;
		// The ClearQuest set is checked first. An unseen activity is classified once by its
		// ClearQuest variables, and that answer is kept.
		if (activityOnCQEnabledProject.contains(activitySelector)) {
		    result = true;
		} else if (activityOnNonCQEnabledProject.contains(activitySelector)) {
		    result = false;
		} else {		
			Map<String, String> pvarMap = getCQPvarForActivity(
					activitySelector, feedback);		
			if (pvarMap.isEmpty()) {
				result = false;
				activityOnNonCQEnabledProject.add(activitySelector);
			} else {
				result = true;
				activityOnCQEnabledProject.add(activitySelector);
			}
		}
		
		return result;
	}

	public String makeActivityInStream(String streamSelector, String title, String comment,
			SrvcFeedback feedback) throws WvcmException {
		// setCurrent is true, so -nset is never added here.
		List<String> cleartoolArgs = mkactCommandPrefixArgs(title, comment, true);
		cleartoolArgs.add("-in");
		cleartoolArgs.add(streamSelector);

		CommandResult.ResultBehaviorFlags ignoreFlags =
			IGNORE_NotFound_NoViewInfo;

		String info = ctProvider.execute(feedback, null, ignoreFlags,
				cleartoolArgs.toArray(new String[cleartoolArgs.size()]));
		return ObjSelUtils.createActivitySelectorFromStdOut(
				ObjSelUtils.getObjSelVobSel(streamSelector), info);
	}

	private final List<String> mkactCommandPrefixArgs(String title, String comment, boolean setCurrent) {
		List<String> args = new ArrayList<String>(6);
		args.add("mkact");
		args.add("-force");
		// An empty title adds no -headline, but an empty comment is still passed with -comment.
		if (title != null && title.length() != 0) {
			args.add("-headline");
			args.add(title);
		}
		if (comment != null) {
			args.add("-comment");
			args.add(comment);
		}
		if (!setCurrent) {
			args.add("-nset");
		}
		return args;
	}
    
	/**
	 * Anchored at both ends, so find() matches only when the whole stderr line is this message.
	 * The type manager name must consist of word characters.
	 */
	public static final Pattern TFD_CREATE_VERSION_FAILED =
		Pattern.compile ("^cleartool: Error: Type manager \"\\w+\" failed create_version operation.$");

	/**
	 * @param isDirectory True to make a directory, false for an element
	 * @param pathname The pathname of the element
	 * @param feedback feedback context
	 * @throws WvcmException upon error
	 */
	public void makeElement(boolean isDirectory, String pathname, SrvcFeedback feedback) throws WvcmException {
		List<String> cleartoolArgs = new ArrayList<String>(7);

		if (isDirectory) {
			cleartoolArgs.add("mkdir");
		} else {
			cleartoolArgs.add("mkelem");
		}
		
		addCommentArg(cleartoolArgs, null);

		if (!isDirectory) {
			cleartoolArgs.add("-ci");
		}
        cleartoolArgs.add("-master");        
        cleartoolArgs.add(pathname);
        
        CommandResult result = ctProvider.executeGetResult(feedback, cleartoolArgs);
        // Directories get no type manager fallback, and any failure is raised at once.
        if (isDirectory) {
            result.assertSuccess(IGNORE_NoViewInfo);
            return;
        }
        boolean elemChtype = false;
        List<String> stdErr = result.getStdErrList();
        // Stderr is scanned before the status is checked, so a type manager failure is recognized
        // even though the command failed.
        for (String line : stdErr) {
            Matcher m = TFD_CREATE_VERSION_FAILED.matcher(line);
            if (m.find()) {
                elemChtype = true;
                break;
            }
        }
        
        // On this path the mkelem failure itself is never asserted.
        if (elemChtype) {
            // The type manager could not create the version: change the element
            // to a compressed file and check it in.
            changeElementType("compressed_file", pathname, feedback);
            checkin(true, null, Collections.singletonList(pathname), feedback);
        } else {
            result.assertSuccess(IGNORE_NoViewInfo);
        }

	}

	public void changeElementType(String elemType, String controlledPathname, SrvcFeedback fb) throws WvcmException {
		ctProvider.execute(fb, "chtype", "-force", "-pname", elemType, controlledPathname);
	}
	
	public void checkoutIgnoreExpectedFailures(String viewTag, 
			String pathname, String streamSelector, SrvcFeedback feedback) throws WvcmException {
		CommandResult r = ctProvider.executeGetResult(
				feedback, "checkout", "-nc", pathname); 
		
		boolean alreadyCheckedOut = false;
		boolean notVobObject = false;
		{
			boolean loggedHeader = false;
			// Every cleartool error line is logged at debug level, with the header written once
			// before the first line.
			for (String line: r.getStdErrList()) {
				if (line.matches("cleartool: Error: .*")) {
				    if (!loggedHeader) {
				        logDebug(NLS.bind(Messages.CCaseLib_IGNORED_ERROR, "CCaseLib.checkoutIgnoreExpectedFailures")); //$NON-NLS-1$
				        loggedHeader = true;
				    }
				    logDebug(line);
				    if (line.matches("cleartool: Error: Element \".*?\" is already checked out to view \".*?\".")) {
	                    alreadyCheckedOut = true;
				    } else if (line.contains("cleartool: Error: Not a vob object")) {
				        notVobObject = true;
				    }
				}
			}
		}
		
		// Already checked out and not a VOB object both count as done, and none of the recovery
		// steps below run.
		if (alreadyCheckedOut || notVobObject) {
			return;
		}
		
		String stdErr = r.getStdErr();
		// Only a missing component root is reported here. When one is found, handling continues
		// with this same result.
		if (stdErr.contains(
				"cleartool: Error: Config spec indicates that checkouts are not allowed for element")) {
			String crde = lookupComponentCRDE(pathname, feedback);
			if (crde == null) {
				throw new WvcmException(
						NLS.bind(Messages.CTUcmView_ERROR_INVALID_UCM_COMPONENT, pathname),
						WvcmException.ReasonCode.NOT_FOUND);
			}
		}
		
		// The component is added to the project as modifiable and the stream is rebased to it
		// before the checkout is repeated. The new result can still reach the activity case below.
		if (stdErr.contains("the stream lacks foundation baselines")) {
			String compSel =
				lookupFriendlyUcmComponentSelectorFromGPath(pathname, feedback);
			if (compSel == null) {
				throw new WvcmException(
						NLS.bind(Messages.CCaseLib_PATH_MUST_BE_IN_A_COMPONENT_ERROR, pathname),
						WvcmException.ReasonCode.NOT_FOUND);
			}
			
			String projSel = getProjectObjectSelector(streamSelector, feedback);
			ctProvider.execute(feedback, 
					"chproject", "-amodcomp", compSel, projSel);
			
			rebaseStreamComp(viewTag, streamSelector, compSel, feedback);
			
			r = ctProvider.executeGetResult(
					feedback, "checkout", "-nc", pathname);
            stdErr = r.getStdErr();
		}
		
		if (stdErr.contains(
			"cleartool: Error: To operate on UCM branch, must be set to an activity and a UCM view.")) {
			// Make a new activity in the view and set it.
			makeActivityInView(viewTag, streamSelector, null, null, true, feedback);
			
			// Do the checkout again
			r = ctProvider.executeGetResult(
					feedback,
					"checkout", "-nc", pathname);
			stdErr = r.getStdErr();
		} 
		
		int status = r.getStat();
		// Exit status 1 with empty stderr is handled by reloading the config spec, undoing the
		// checkout and checking out again. This result is then not asserted.
		if (status == 1 && stdErr.length() == 0) {
			cleanupThenRetryCheckout(viewTag, pathname, feedback);
			
			return;
		}
		
		if (stdErr.contains(
				"cleartool: Warning: Non-UCM checkout of \""
				+ pathname
				+ "\".  Any modifications will not participate in any UCM change management operations.")) {
			cleanupThenRetryCheckout(viewTag, pathname, feedback);
		}
		
		// Any error not handled above is raised here, with nothing ignored.
		r.assertSuccess(IGNORE_Nothing);
	}

	private void cleanupThenRetryCheckout(String viewTag,
			String pathname, SrvcFeedback feedback) throws WvcmException {
		// The config spec is reloaded before the uncheckout and the new checkout, so the second
		// checkout runs under the current rules.
		ctProvider.execute(feedback, "setcs", "-current", "-tag", viewTag);
		uncheckout(pathname, feedback);
		
		checkout(pathname, feedback);
	}

	/**
	 * Removes an attribute, ignoring the errors for a missing attribute type
	 * or a missing attribute on the object.
	 */
	public void rmAttrIgnoreExpectedFailures(String attype, String objectSelector,
			SrvcFeedback feedback) throws WvcmException {
		String[] cleartoolArgs = {"rmattr", attype, objectSelector};
		CommandResult.ResultBehaviorFlags ignoreFlags = new CommandResult.ResultBehaviorFlags(
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
		CommandResult r = ctProvider.executeGetResult(feedback, null, Arrays.asList(cleartoolArgs));
		boolean ok = false;
		// Only exit status 1 with one of the two messages for this exact type name is ignored.
		if (r.getStat() == 1) {
			String stdErr = r.getStdErr();
			if (stdErr != null
					&& (stdErr.contains("cleartool: Error: Attribute type not found: \"" + attype + "\".")
					|| stdErr.contains("cleartool: Error: No attribute of type \"" + attype + "\" on object."))) {
				ok = true;
			}
		}
		if (!ok) {
			r.assertSuccess(ignoreFlags);
		}
	}
	
	/**
	 * Sets the current activity of the specified view.
	 * @param viewTag view into which the activity is to be set
	 * @param actName activity selector
	 * @param feedback feedback context
	 */
	public void setActivity(String viewTag, String actName, SrvcFeedback feedback) throws WvcmException {
		ctProvider.execute(feedback, "setact", "-view", viewTag, actName);
	}

	public void setAttr(String attype, String objectSelector, String value,
			boolean replace, SrvcFeedback feedback) throws WvcmException {
		List<String> cleartoolArgs = new ArrayList<String>(4);
		cleartoolArgs.add("mkattr");
		cleartoolArgs.add("-nc");
		
		if (replace) {
			cleartoolArgs.add("-replace");
		}
	
		cleartoolArgs.addAll(generateAttrArgs(attype, objectSelector, value));

		CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);
        retryIfNoType(r, cleartoolArgs, "attype", feedback);
	}

	public void setHyperlink(String hltype, String fromObjectSelector, String toObjectSelector,
			SrvcFeedback feedback) throws WvcmException {
		String [] cleartoolArgsStr = {"mkhlink", "-nc",
				hltype, fromObjectSelector, toObjectSelector };
		List<String> cleartoolArgs = new ArrayList<String>(
				Arrays.asList(cleartoolArgsStr));

		CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);
        retryIfNoType(r, cleartoolArgs, "hltype", feedback);
	}
	
	private final void retryIfNoType(CommandResult result, 
			List<String> cleartoolArgs, String typeString, SrvcFeedback feedback)
			throws WvcmException {
		
		if (result.getStat() == 0)
		    return;
		
        String typeKind = null;
        // Maps the type command suffix to the word cleartool uses in its message.
        if (typeString.equals("attype")) {
            typeKind = "attribute";
        }
        else if (typeString.equals("hltype")) {
            typeKind = "hyperlink";
        }
        else {
            throw new IllegalArgumentException(
                    "Type not yet supported: " + typeString);
        }
		
		// A failure without stderr cannot be classified.
		if (result.getStdErrList() == null || result.getStdErrList().size() ==  0)
			throw new IllegalArgumentException("Error parsing arguments");

		// Compiled on each call because the type word, "attribute" or "hyperlink", is part of the
		// pattern.
		Pattern MK_ERR_PATTERN =
			Pattern.compile("^.*? " + typeKind + 
			" type \"(.*?)\" not found in VOB \"(.*?)\" and no global type definition can be found.$");
		
		// Only the first stderr line is examined; a missing-type message on a later line is not
		// recognized.
		String primaryErr = result.getStdErrList().get(0);
		
		Matcher m = MK_ERR_PATTERN.matcher(primaryErr);
		if (m.find()) {
			// Create the missing type as a global, shared type.
			String mkTypeArg = m.replaceFirst("$1@$2");
			ctProvider.execute(feedback, 
					"mk" + typeString, "-nc", "-global", "-shared", mkTypeArg);
			// Do the create again.
			ctProvider.execute(feedback, cleartoolArgs);
		} else if (primaryErr.contains("cleartool: Error: Object already has an attribute of type")) {
		    // *Should* only be possible with a reserved stream
		    throw new WvcmException(Messages.CCaseLib_ERROR_STREAM_RESERVED, null, WvcmException.ReasonCode.FORBIDDEN);
		} else {
		    result.assertSuccess(IGNORE_Nothing);
			// Reached only if assertSuccess returns normally for this non-zero status.
			throw new IllegalStateException("cleartool error processing failed: " + primaryErr);
		}
	}

	/**
	 * Gets the pathname of a selector, without canonicalizing it.
	 * @param oidSel
	 * @param viewTag
	 * @param feedback
	 * @throws WvcmException
	 */
	public String gpathDontCanonicalize(
		String oidSel, String viewTag, SrvcFeedback feedback) throws WvcmException {
		// get(0) takes the single entry returned for the single selector, so the list must not be
		// empty.
		return gpath(Collections.singletonList(oidSel), viewTag, false, feedback).get(0);
	}
	
	/**
	 * Gets the canonical pathname of a selector.
	 * 
	 * @param oidSel
	 * @param viewTag
	 * @param feedback
	 * @return the canonical pathname
	 * @throws WvcmException
	 */
	public String gpath(String oidSel, String viewTag, SrvcFeedback feedback) throws WvcmException {
		return gpath(Collections.singletonList(oidSel), viewTag, true, feedback).get(0);
	}

	public List<String> gpath(List<String> oidSels, String viewTag, 
			boolean canonicalize, SrvcFeedback feedback) throws WvcmException {
		// With IGNORE_Nothing, any describe error is raised.
		List<String> pathnames = describeShort(
				oidSels, IGNORE_Nothing, viewTag, feedback);
		return canonicalize
		? CommonUtils.canonicalizePathnames(pathnames)
		: pathnames;
	}

	private String getUcmObjKind(String objSel, SrvcFeedback feedback) throws WvcmException {
		String objSelector = ObjSelUtils.formatSelector("anyactivity", objSel);
		// The cache is keyed by the selector as passed, not by the formatted anyactivity selector.
		String mtype = mtypeByObject.get(null, objSel);
		if (mtype == null) {
			mtype = ctProvider.execute(
					feedback, "describe", "-fmt", "%m", objSelector); 
			if (mtype != null) {
				mtypeByObject.put(null, objSel, mtype);
			}
		}
		return mtype;
	}

}
