package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropUtilities;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.WvcmException;
import org.eclipse.osgi.util.NLS;

/**
 * This class provides methods that provide front-end support for the ClearCase WvcmProvider
 * implementation.
 */
public class CCaseLib {

	/** The pattern used to identify the <i>AlreadyExists</i> error message. */
	private final static Pattern OBJECT_ALREADY_EXISTS_PATTERN =
		Pattern.compile("^.*?Error: Name \"(.*?)\" already exists.");

	/**
	 * Constant indicating an empty string.
	 */
	public static final String EMPTY_STRING = new String ();

	/**
	 * Result flags that ask {@link CommandResult#assertSuccess(CommandResult.ResultBehaviorFlags)} to
	 * ignore nothing.
	 */
	protected static final CommandResult.ResultBehaviorFlags IGNORE_Nothing =
			new CommandResult.ResultBehaviorFlags() ;

	/**
	 * Result flags that ask {@link CommandResult#assertSuccess(CommandResult.ResultBehaviorFlags)} to
	 * ignore missing view scope location errors.
	 */
	protected static final CommandResult.ResultBehaviorFlags IGNORE_NoViewInfo =
			new CommandResult.ResultBehaviorFlags (CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO) ;

	/**
	 * Result flags that ask {@link CommandResult#assertSuccess(CommandResult.ResultBehaviorFlags)} to
	 * ignore not found errors and missing view scope location errors.
	 */
	protected static final CommandResult.ResultBehaviorFlags IGNORE_NotFound_NoViewInfo =
			new CommandResult.ResultBehaviorFlags (CommandResult.ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND,
					CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);


	/** The CommandProvider to use for cleartool invocations. */
	protected final CommandProvider ctProvider ;

	/** CT provider initialization parameters. */
	protected Map<String,String> ctInitArgs ;


	/** Another Pattern to recognize BL made warning */
	private static final Pattern CREATED_BASELINE_PATTERN = Pattern.compile("Created baseline \"(.+?)\" in component.+");

	/** And another pattern to recognize Unlabeled baseline warning */
	private static final Pattern UNLABELED_BASELINE_PATTERN = Pattern.compile("cleartool: Warning: Some of stream \"(.+?)\"'s latest baselines are not labeled\nUnlabeled baselines can't be recommended and can't be rebased to.\nUse \"cleartool chbl -incremental <baseline-selector>\" to label these baselines:\n(.+?)");

	/** Pattern to recognize one component in a list of baselines */
	private static final Pattern COMPONENT_LINE_PATTERN = Pattern.compile("(.+?) \\(component (.+?)\\)");

	/**
	 * A cache of ComponentRootDir pathnames, keyed by view path and component.
	 */
	private final Cache rootDirByComponentAndView = new Cache () ;

	/**
	 * A Pattern used to retrieve the target object selector from an empty hyperlink (one that points to
	 * the empty string).
	 */
	private static final Pattern HLINK_TO_EMPTY_PATTERN = Pattern.compile("\"(.+?)\" -> \"\"");

	/**
	 * A Pattern used to retrieve the root directory pathname from the ComponentRootDir hyperlink.
	 */
	private static final Pattern COMP_ROOT_DIR_PATTERN = Pattern.compile(".+ -> \"(.+)@@(.*)\"");

	private final Pattern ERROR_VIEW_TAG_EXISTS = Pattern.compile("View tag registry entry for tag '(.*)' already exists.");


	/**
 	* Create a baseline in a component.
 	* @param viewTag
 	* @param componentSel
 	* @param nameHint
 	* @param addDependentComps list of component objects that this component
 	* depends upon
 	* @param dropDependentComps
 	* @param feedback
 	* @return selector of the created component baseline
	*/
	public String makeBaseline(final String viewTag, final String componentSel,
			final String nameHint, final List<String> addDependentComps,
			final List<String> dropDependentComps, final SrvcFeedback feedback)
			throws WvcmException {
		return makeBaseline(viewTag, componentSel, nameHint, false, addDependentComps,
				dropDependentComps, feedback);
	}


	/**
 	* Create a baseline in a component.
 	* @param viewTag
 	* @param componentSel
 	* @param nameHint
 	* @param identical select baseline even if identical with predecessor discovered on mkbl
 	* @param addDependentComps list of component objects that this component
 	* depends upon
 	* @param dropDependentComps
 	* @param feedback
 	* @return selector of the created component baseline
	 * @throws WvcmException 
	*/
	public String makeBaseline(final String viewTag, final String componentSel,
			final String nameHint, final boolean identical, final List<String> addDependentComps,
			final List<String> dropDependentComps, final SrvcFeedback feedback)
			throws WvcmException {
	    // Without a hint the baseline gets the fixed default name; a given hint is cleaned first
	    // so it is usable as a baseline name.
	    final String baseName = nameHint != null ? cleanName(nameHint) : Messages.CCaseLib_CTWVCM_BASELINE_NAME;
	    
		final List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList(
				"mkbl", "-view", viewTag));
		if (componentSel != null) {
			cleartoolArgs.add("-component");
			cleartoolArgs.add(componentSel);
		}
		// With identical set, a baseline is made even when nothing changed since its predecessor.
		if (identical)
		    cleartoolArgs.add("-identical");

		final String addDepComponents = CommonUtils
				.getCommaSeparatedFromList(addDependentComps);
		// An empty list gives the empty string, and then the dependency option is left out.
		if (!addDepComponents.equals(CCaseLib.EMPTY_STRING)) {
			cleartoolArgs.add("-adepends_on");
			cleartoolArgs.add(addDepComponents);
		}

		final String dropDepComponents = CommonUtils
				.getCommaSeparatedFromList(dropDependentComps);
		if (!dropDepComponents.equals(CCaseLib.EMPTY_STRING)) {
			cleartoolArgs.add("-ddepends_on");
			cleartoolArgs.add(dropDepComponents);
		}
		cleartoolArgs.add(baseName);
		
		
		// The result is read rather than asserted, because the unlabeled-baselines warning on
		// stderr is handled as its own outcome and not as a failure.
		CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);
		final Matcher errMatcher = UNLABELED_BASELINE_PATTERN.matcher(r.getStdErr());
		if (errMatcher.find())
		{

		    final String componentName;
		    if (ObjSelUtils.isUniversalSelector(componentSel))
		        componentName = describeShort(componentSel, IGNORE_Nothing, viewTag, feedback);
		    else
		        componentName = ObjSelUtils.getObjSelName(componentSel);
            
		    String baselineName = null;
		    // The lazy last group takes only one character, so this replacement keeps any text
		    // before the warning plus everything from the first listed baseline onward, one "name
		    // (component comp)" entry per line.
		    final String allWarningLines = errMatcher.replaceFirst("$2").trim();
		    final String[] warningLines = allWarningLines.split("\\n");
		    
		    for (String warningLine : warningLines)
		    {
		        final Matcher lineMatcher = COMPONENT_LINE_PATTERN.matcher(warningLine);
		        // A line not in the "name (component comp)" form is left whole by both
		        // replacements, so it matches only if it equals the component name.
		        final String warningBlName = lineMatcher.replaceFirst("$1").trim();
		        final String warningCompName = lineMatcher.replaceFirst("$2").trim();
		           
		        if (componentName.equals(warningCompName))
				{
					baselineName = warningBlName;
					break;
				}
		    }
		    if (baselineName != null)
		    {
 		        // The unlabeled baseline is labeled in the VOB of the view's stream, so the stream
 		        // has to be looked up first.
 		        final String streamSel = getStreamUniversalSelector(viewTag, feedback);
		        try {
			        ctProvider.execute(feedback, "chbl", "-incremental", 
			        		ObjSelUtils.formatSelector("baseline", baselineName, ObjSelUtils.getObjSelVobSel(streamSel)));
		        } catch (WvcmException ex) {
		        	// Only the "could not be labeled" failure is turned into FORBIDDEN with its
		        	// own message; any other chbl failure is rethrown as is.
		        	if (ex.getMessage().contains("Some baselines could not be labeled"))
							throw new WvcmException(
									Messages.CCaseLib_CHBL_LABEL_CONFLICT_ERROR,
									WvcmException.ReasonCode.FORBIDDEN, ex);
				    else
						 throw ex;
 		        }
		     }
		     // After the warning path the caller always gets null, whether or not a baseline was
		     // found and labeled.
		     return null;
		}
		else
		{
		    // new baseline, but name could be different
            r.assertSuccess(IGNORE_NotFound_NoViewInfo);
    		final String componentName = ObjSelUtils.getObjSelName(componentSel);
    		
    		String baselineMade = null;
     		   for (String line : r.getStdOutList())
		    {
                Matcher m = CREATED_BASELINE_PATTERN.matcher(line);
                // The first "Created baseline" line that mentions this component wins; if none
                // matches, null is returned.
                if ( m.find() && line.contains(componentName))
     		    {
     		        baselineMade = m.group(1);
     		        break;
     		    }
		    }
     		return baselineMade;
		}
	}

	/**
	 * Get the latest baseline in a component in a stream.
	 * 
	 * @param streamSel
	 *            stream object selector.
	 * @param compName
	 *            component universal selector.
	 * @param feedback
	 * @return latest baseline object selector
	 */
	public String getLatestBaselineInStreamOfComponent(final String streamSel,
			final String compName, final SrvcFeedback feedback)
			throws WvcmException {
		final String result = lookupLatestBaselineInStreamOfComponent(streamSel, compName, feedback);
		if (result == null){
			throw new WvcmException(
					NLS.bind(
							Messages.CCaseLib_ERROR_COULD_NOT_FIND_BASELINE_IN_STREAM,
							compName, streamSel),
					WvcmException.ReasonCode.NOT_FOUND);
		}
		return result;
	}
	
	/**
	 * Get the latest baseline in a component in a stream.
	 * 
	 * @param streamSel
	 *            stream object selector
	 * @param compName
	 *            component universal selector.
	 * @param feedback
	 * @return latest baseline object selector or null if no baseline found
	 */
	String lookupLatestBaselineInStreamOfComponent(final String streamSel,
			final String compName, final SrvcFeedback feedback)
			throws WvcmException {
		final List<String> latestBaselines = getLatestBaselines(streamSel,
				feedback);
		// The check comes after getLatestBaselines, so that cleartool call runs even when the
		// argument is rejected.
		if (!ObjSelUtils.isUniversalSelector(compName)) {
			throw new IllegalArgumentException("Component path must be a universal selector"); //$NON-NLS-1$
		}
		
		String result = null;
		final List<String> components = getComponents(latestBaselines, false,
				feedback);
		
		// getComponents returns one component per baseline in the same order, so the two lists are
		// walked in step.
		final Iterator<String> blIt = latestBaselines.iterator();
		for (final String component : components) {
			final String bl = blIt.next();
			if (compName.equals(component)) {
				result = bl;
				break;
			}
		}
		return result;
	}

	/**
	 * Get the components of the given baselines.
	 * 
	 * @param blSelectors
	 *            baseline selectors.
	 * @param objSelector
	 *            if true, return component object selector, otherwise
	 *            universal selector
	 * @param feedback
	 * @return the list of component selectors, in the order of the baselines.
	 */
	private List<String> computeComponents(final List<String> blSelectors,
			final boolean objSelector, final SrvcFeedback feedback)
			throws WvcmException {
		List<String> cleartoolArgs;
		List<String> componentSels;
		cleartoolArgs = new ArrayList<String>(Arrays.asList("describe", "-fmt",
				"%[component]Xp\\n"));
		componentSels = executeBatched(feedback, cleartoolArgs, blSelectors);
		// Component object selectors are turned into universal selectors unless objSelector asks
		// for the raw describe output.
		if (!objSelector)
			componentSels = getUniversalSelectors(componentSels, feedback);
		return componentSels;
	}

	/**
	 * Get the component root dir pathnames for the given components in a view.
	 * 
	 * @param compSels
	 *            component selectors.
	 * @param viewTag
	 *            view tag
	 * @param feedback
	 * @return list of ComponentRootDir pathnames
	 */
	public List<String> getComponentRootDirPathnames(
			final List<String> compSels, final String viewTag,
			final SrvcFeedback feedback) throws WvcmException {
		return getComponentRootDirs(compSels, getPathIntoView(viewTag),
				feedback);
	}

	/**
	 * Get a component's root directory in a view.
	 * 
	 * @param compSel
	 *            component selector.
	 * @param viewTag
	 * @param feedback
	 * @return pathname of the root directory of the component named by
	 *         <CODE>compSel</CODE> in the view named by <CODE>viewTag</CODE>.
	 * @throws WvcmException
	 */
	public String getComponentRootDirPathname(final String compSel,
			final String viewTag, SrvcFeedback feedback) throws WvcmException {
		List<String> dirs = getComponentRootDirPathnames(Collections
				.singletonList(compSel), viewTag, feedback);
		// On a miss the list holds exactly one entry per selector or an exception was thrown, so
		// index 0 exists.
		return (String) dirs.get(0);
	}

	/**
	 * Returns the ComponentRootDir pathnames of the specified components in
	 * the specified view, using the cache where possible.
	 * 
	 * @param compSels
	 *            list of component selectors for which ComponentRootDir
	 *            pathnames are returned.
	 * @param pathIntoView
	 *            the VOB pathname of the view to use
	 * @param feedback
	 */
	private List<String> getComponentRootDirs(final List<String> compSels,
			final String pathIntoView, final SrvcFeedback feedback)
			throws WvcmException {
		// An empty list from the cache is a miss; the same list is filled and stored under the
		// view path and selectors.
		final List<String> result = rootDirByComponentAndView.get(pathIntoView,
				compSels);

		// An empty result means a cache miss: look for the component root
		// dirs, and put them into the cache.
		if (result.isEmpty()) {
			final Map<String, String> rootDirs = computeComponentRootDirs(
					compSels, pathIntoView, feedback);
			for (String compSel : compSels) {
				final String rootDir = rootDirs.get(compSel);
				// One component without a root dir fails the whole call, and nothing is cached.
				if (rootDir == null)
					throw new WvcmException(NLS.bind(
							Messages.CCaseLib_COULD_NOT_GET_COMPONENT_ROOT,
							compSel, pathIntoView), null,
							WvcmException.ReasonCode.FORBIDDEN);
				result.add(rootDir);
			}

			rootDirByComponentAndView.put(pathIntoView, compSels, result);
			return result;

		} else {
			// The cache hit.
			return result;
		}
	}

	/**
	 * Returns the pathnames of the ComponentRootDir hyperlinks of the specified
	 * components in the specified view, keyed by component. Components without
	 * a ComponentRootDir hyperlink get no entry.
	 * <p>
	 * If no view is given, the hyperlink target is checked with the
	 * <CODE>dump</CODE> command; an unavailable target maps to
	 * <CODE>"&lt;unavailable&gt;"</CODE>, otherwise to <CODE>null</CODE>.
	 * 
	 * @param componentNames
	 *            list of component selectors for which ComponentRootDir
	 *            hyperlinks are returned.
	 * @param pathIntoView
	 *            the VOB pathname of the view to use. Can be null, in which case
	 *            no view will be used.
	 * @param feedback
	 */
	private Map<String,String> computeComponentRootDirs(final List<String> componentNames,
			final String pathIntoView, final SrvcFeedback feedback)
			throws WvcmException {

		final Map<String,String> result = new HashMap<String,String>(componentNames.size());

		final String crdHlinkType = "ComponentRootDir";
		final List<String> lines = getHyperlinks(crdHlinkType, componentNames,
				pathIntoView, feedback);
		
		// Hyperlink lines line up with componentNames by position. Extra lines are an error, and
		// missing trailing lines leave those names without an entry.
		final Iterator<String> it = componentNames.iterator();
		for (String line : lines) {
			if (it.hasNext() == false)
			{
				throw new IllegalStateException("Number of hyperlink lines does not match number of components");
			}
			final String name = it.next();
			
			// With no entry, getComponentRootDirs reports this component as having no root.
			if (line.length() == 0) {
				// no ComponentRootDir hyperlink for this component
				continue;
			}

			if (pathIntoView == null) {
				String value = null;
				final Matcher hlinkMatcher = HLINK_TO_EMPTY_PATTERN.matcher(line);
				if( hlinkMatcher.find() )
				{
				    final String hlinkSel = hlinkMatcher.group(1);
                    final CommandResult cmdResult = ctProvider.executeGetResult(feedback, "dump", "hlink:" + hlinkSel);
                    // Only this replica-lookup failure maps to "<unavailable>"; a successful dump,
                    // or any other error, leaves the value null.
                    if (cmdResult.getStat() != 0)
                    {
                        if (cmdResult.getStdErr().contains("cleartool: Error: Unable to find replica in registry for VOB with object ID"))
                            value = "<unavailable>";
					}
				}
				result.put(name, value);
			} else {
				// Example: a line ending in -> "/vobs/p/comp@@/main/1" gives "/vobs/p/comp" before
				// canonicalizing; the greedy group stops at the last "@@".
				final Matcher m = COMP_ROOT_DIR_PATTERN.matcher(line);
				if (!m.find()) {
					throw new WvcmException(
							NLS
									.bind(
											Messages.CCaseLib_COULD_NOT_GET_COMPONENT_ROOT,
											name, pathIntoView), null,
							WvcmException.ReasonCode.FORBIDDEN);
				}

				String vobRootDir = m.replaceFirst("$1");
				vobRootDir = CommonUtils.canonicalizePathname(vobRootDir);
				result.put(name, vobRootDir);
			}
		}
		return result;
	}

	/**
	 * Get hyperlink attributes of objects via <code>describe</code>.
	 * 
	 * @param hlType
	 *            the hyperlink type to return
	 * @param objectNames
	 *            selectors of the objects
	 * @param pathIntoView
	 *            the VOB pathname of the view to use. Can be null, in which case
	 *            no view will be used.
	 * @param feedback
	 * @return list of hyperlink lines (never <code>null</code>)
	 */
	private List<String> getHyperlinks(final String hlType,
			final List<String> objectNames, final String pathIntoView,
			final SrvcFeedback feedback) throws WvcmException {
		
		// Returning early keeps describe from running with no object arguments.
		if(objectNames.size() == 0) {
			return new ArrayList<String>();
		}

		CommandResult.ResultBehaviorFlags ignoreFlags = CCaseLib.IGNORE_NotFound_NoViewInfo;
		final List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList(
				"describe", "-fmt", "%[hlink:"+hlType + "]p" + "\\n"));
		return executeBatched(feedback, pathIntoView, ignoreFlags, cleartoolArgs, objectNames); 
	}

	/**
	 * Return the hyperlinks of the given type of an object.
	 * 
	 * @param hyperlinkType
	 *            name of the hyperlink type
	 * @param objectName
	 *            selector or universal selector
	 * @param feedback
	 * @return the hyperlink line from <code>describe</code>, or an
	 *         empty String if there is none.
	 * @throws WvcmException
	 */
	protected String getHyperlinksLine(final String hyperlinkType,
			final String objectName, final SrvcFeedback feedback)
			throws WvcmException {
		List<String> linkLines = getHyperlinks(hyperlinkType, Collections
				.singletonList(objectName), null, feedback);
		// An object that was not found is ignored by the flags and may produce no line, so this
		// yields the empty string.
		if (linkLines.size() == 0) {
			return new String();
		} else {
			return linkLines.get(0);
		}
	}

	/**
	 * Get the objects at the target end of the hyperlinks of the given type
	 * from the given object.
	 * 
	 * @param hltype
	 *            name of the hyperlink type
	 * @param objSel
	 *            selector of the object
	 * @param feedback
	 * @return a list of strings with the results; never <code>null</code>
	 */
	public List<String> getHyperlinkTargets(String hltype, String objSel, SrvcFeedback feedback) throws WvcmException {
		return getHyperlinkEnds(true, hltype, objSel, feedback);
	}
	
	public List<String> getHyperlinkSources(String hltype, String objSel, SrvcFeedback feedback) throws WvcmException {
		return getHyperlinkEnds(false, hltype, objSel, feedback);
	}
	
	
	private List<String> getHyperlinkEnds(boolean isTarget, String hltype, String objSel, SrvcFeedback feedback) throws WvcmException {
        List<String> result = new ArrayList<String>();
        
        // The token right after the arrow is the far end. For example, for the line L -> "Y" with
        // isTarget set, the result is Y.
        final String arrow = isTarget ? "->" : "<-";
        final String[] tokens = getHyperlinksLine(hltype, objSel, feedback).split(" ");
        boolean nextIsResult = false;
        for (String token : tokens) {
        	if (nextIsResult) {
        		// Quotes around the name are dropped, so a quoted token yields the bare selector.
        		if (token.charAt(0) == '"') {
        			token = token.substring(1, token.length() - 1);
        		}
        		result.add(token);
        		nextIsResult = false;
        	}
        	else {
        		nextIsResult = token.equals(arrow);
        	}
        }
        return result;
	}

	/**
	 * Remove a name from a directory.
	 */
	public void removeName (final String folderPathname, final String nameToRemove, final SrvcFeedback feedback)
	throws WvcmException
	{
		String pathname = new StringBuilder (String.valueOf(folderPathname))
			.append('/')
			.append(nameToRemove)
			.toString();
		ctProvider.execute(feedback, "rmname", "-nc", "-force", pathname);
	}

	public void moveName (final String oldPathname, final String newPathname, final SrvcFeedback feedback)
	throws WvcmException
	{
		ctProvider.execute(feedback, "move", "-nc", oldPathname, newPathname);
	}

	public void link (final String oldVersPathname, final String newPathname, final SrvcFeedback feedback)
	throws WvcmException
	{
		ctProvider.execute(feedback, "ln", "-nc", oldVersPathname, newPathname);
	}

	public void symLink (final String linkTarget, final String newPathname, final SrvcFeedback feedback)
	throws WvcmException {
		ctProvider.execute(feedback, "ln", "-s", "-nc", linkTarget, newPathname);
	}

	
	public final String makeView (final String viewTagHint, final String stream, final String viewMode, final SrvcFeedback fbk)
	throws WvcmException
	{
		final String viewTag = InteropUtilities.BUILD_ID_PREFIX + viewTagHint;
	    // Position of the tag value in args: "mkview", "-tag", tag puts it at index 2; with
	    // "-stream", stream before it, at index 4.
	    int viewTagIndex = 2;
	    List<String> args = new ArrayList<String> (14);
	    args.add("mkview");
	    if (stream != null)
	    {
	        args.add("-stream");
	        args.add(stream);
	        viewTagIndex = 4;
	    }
	    
	    final String viewStgParentDir = CTInitArgUtils.getStgLoc(ctInitArgs); 
	    ObjSelUtils.validateViewStgPath(viewStgParentDir);
	    
        String path = ObjSelUtils.computeStgPath(true, viewTag, viewStgParentDir);
        if (viewMode != null)
            args.addAll(Arrays.asList("-tag", viewTag, "-tmode", viewMode));
        else
            args.addAll(Arrays.asList("-tag", viewTag, "-tmode", getTextMode()));
 
        final boolean useTripleSet = CTInitArgUtils.useTripleSet(ctInitArgs);
        if (useTripleSet)
        {
            final String host = CTInitArgUtils.getHost(ctInitArgs);
            final String hpathStgDir = CTInitArgUtils.getHpath(ctInitArgs);
            final String gpathStgDir = CTInitArgUtils.getGpath(ctInitArgs);
            ObjSelUtils.validateViewStgPath(gpathStgDir);
            final String hpath = ObjSelUtils.computeStgPath(true, viewTag, hpathStgDir);
            final String gpath = ObjSelUtils.computeStgPath(true, viewTag, gpathStgDir);
            args.addAll(Arrays.asList("-host", host, 
                                      "-hpath", hpath,
                                      "-gpath", gpath));
        }
        // The storage path must stay the last argument, because the retry loop replaces
        // args.size()-1.
        args.add(path);
        
        boolean keepTrying = true;
        String uniqueViewTag = viewTag;
        while (keepTrying)
    	{
            CommandResult r = ctProvider.executeGetResult(fbk, args);
            if (r.getStdErr().contains("registry entry already exists") || ERROR_VIEW_TAG_EXISTS.matcher(r.getStdErr()).find()) {
                // Retry naming: a tag with no "_digit" end gets "_1", "_0" to "_8" step to the
                // next digit ("x_3" becomes "x_4"), and "_9" switches to the original tag plus a
                // uniquifier for one final attempt. So there are at most ten mkview attempts
                // before the last one.
                final byte UNDERSCORE = "_".getBytes()[0];
                byte[] viewTagChars = uniqueViewTag.getBytes();
                int viewTagLen = uniqueViewTag.length();
                // This needs a tag of at least two bytes.
                if ( viewTagChars[viewTagLen-2] == UNDERSCORE &&
                     viewTagChars[viewTagLen-1] ==    '9')
                {
                    // viewTag has end in "_9"
                    final String suffix = CommonUtils.uniquifier();
                    uniqueViewTag = viewTag + suffix;
                    keepTrying = false;
                }
                else if ( viewTagChars[viewTagLen-2] ==  UNDERSCORE && 
                          viewTagChars[viewTagLen-1] >= '0' &&
                          viewTagChars[viewTagLen-1] <= '8')
                {
                    // viewTag has end in _[0-8], replace with next digit
                    viewTagChars[viewTagLen-1] += 1;
                    uniqueViewTag = new String(viewTagChars);
                }
                else
                {
                    // viewTag has no number at end
                    final String suffix = "_1";
                    uniqueViewTag = viewTag + suffix;
                }
                
                // replace view tag
                args.set(viewTagIndex, uniqueViewTag);
                
                // replace last path argument - viewstgDir
                final String randStgSuffix = uniqueViewTag;
                // The storage directory is recomputed from the new tag, so each retry also asks
                // for a new storage path.
                path = ObjSelUtils.computeStgPath(true, randStgSuffix, viewStgParentDir);
                args.set(args.size()-1, path);
                
                // replace contents in hpath and gpath, if case of "-host" usage
                if (useTripleSet)
                {
                    final String hpathStgDir = CTInitArgUtils.getHpath(ctInitArgs);
                    final String gpathStgDir = CTInitArgUtils.getGpath(ctInitArgs);
                    final String hpath = ObjSelUtils.computeStgPath(true, randStgSuffix, hpathStgDir);
                    final String gpath = ObjSelUtils.computeStgPath(true, randStgSuffix, gpathStgDir);
                    
                    // With the triple set the tail is "-hpath", hpath, "-gpath", gpath, path, so
                    // gpath sits at size-2 and hpath at size-4.
                    args.set(args.size()-2, gpath);
                    args.set(args.size()-4, hpath);
                }

                // last attempt with a uniquified view tag
                if (!keepTrying)
                {
                    // This last attempt uses execute, so a failure here is thrown instead of
                    // looping again.
                    ctProvider.execute(fbk, args);
                }
            }
            else
            {
                // Any other stderr is checked as a normal result, and missing view info is not
                // treated as an error.
                r.assertSuccess(IGNORE_NoViewInfo);
                keepTrying = false;
            }
    	}
        return uniqueViewTag;
	}

	public final String makeView (String viewTag, String stream, SrvcFeedback fbk) throws WvcmException
	{
		return makeView (viewTag, stream, getTextMode(), fbk);
	}

	public final String makeComponent(
			String compRootPath,
			String compSel,
			String streamSel,
			boolean isSubVobComponent,
			SrvcFeedback fbk)
		throws WvcmException
	{
		final String compName = ObjSelUtils.getObjSelName(compSel);
		String uniqueCompSel = compSel;
		
		String uniqueRoot = CommonUtils.canonicalizePathname(compRootPath);

		// check that the root and the name match
		if (isSubVobComponent && !uniqueRoot.endsWith(new StringBuilder()
				.append('/')
				.append(compName)
				.toString())) {
			throw new IllegalArgumentException(
					"Component name must match last segment of component path"); //$NON-NLS-1$
		}
		
		String[] cleartoolArgs = new String[] { "mkcomp", "-nc", "-root",
				compRootPath, compSel };
		
		CommandResult r = ctProvider.executeGetResult(fbk, cleartoolArgs);
		final String stdErr = r.getStdErr();

		// An invalid name is reported as FORBIDDEN with a localized message, and the cleartool
		// failure is kept as the cause.
		if (r.getStat() != 0 && stdErr != null
				&& stdErr
						.contains("cleartool: Error: Invalid name: ")) {
			WvcmException cmdFaildException = r.computeOperationFailedException();
			throw new WvcmException(
					NLS
							.bind(
									Messages.CCaseLib_ERROR_MKCOMP_FAILED_INVALID_NAME,
									compName),
					WvcmException.ReasonCode.FORBIDDEN, cmdFaildException);
		}
		
		
		r.assertSuccess(IGNORE_NoViewInfo);

		//
		// only when a stream selector is given, attach the component to the
		// project
		//
		if (streamSel != null) {

			// The component becomes modifiable in the stream's project before the stream is
			// rebased to it in the integration view.
			String projSel = getProjectObjectSelector(streamSel, fbk);
			String[] projAddCompArgs = new String[] { "chproject",
					"-amodcomp", compSel, projSel };
			ctProvider.execute(fbk, projAddCompArgs);

			String defaultUCMViewTag = CTInitArgUtils.getIntViewTag(ctInitArgs);
			rebaseStreamComp(defaultUCMViewTag, streamSel, compSel, fbk);
		}
		// compSel is returned unchanged.
		return uniqueCompSel;
	}

	
	public String makeProject ( final String projectSel,
			final List<String> compSel,
 			SrvcFeedback fbk)
	throws WvcmException
	{
		return makeProject(projectSel, compSel, false, fbk);
	}
	

	/**
	 * Make a new project.
	 * 
	 * @param projectSel
	 * @param compSel
	 *  modifiable components; null = none given
	 * @param singleStream if true, create project with single-stream model
	 * @param fbk
	 * @return possibly uniquified projectSel
	 * @throws WvcmException
	 */
	public String makeProject ( 
			final String projectSel,
			final List<String> compSel,
			final boolean singleStream,
 			SrvcFeedback fbk)
	throws WvcmException
	{
		// The project selector must remain the last argument, because a name clash replaces index
		// size-1.
		List<String> cleartoolArgs = new ArrayList<String> (Arrays.asList("mkproject", "-nc", "-in", "RootFolder"));

		if (compSel != null)
		{
	 		cleartoolArgs.add("-modcomp");
			cleartoolArgs.add(CommonUtils.getCommaSeparatedFromList(compSel));
		}
		if (singleStream)
		{
			cleartoolArgs.add("-model");
			cleartoolArgs.add("SIMPLE");
		}
		cleartoolArgs.add(projectSel);
		
		CommandResult r = ctProvider.executeGetResult(fbk, cleartoolArgs);
		// Without MULTILINE, "^.*?" only reaches across the first line, so the clash is seen only
		// when its message is on the first stderr line.
		Matcher alreadyExists = OBJECT_ALREADY_EXISTS_PATTERN.matcher(r.getStdErr());
		if (alreadyExists.find())
		{
			final String projectName = ObjSelUtils.getObjSelName(projectSel);
			String pVobSelector = ObjSelUtils.getObjSelVobSel(projectSel);
			// There is one retry with a uniquified name in the same project VOB; a second failure
			// is thrown by execute.
			final String uniqueProjectSel = ObjSelUtils.formatSelector("project", projectName + CommonUtils.uniquifier(true), pVobSelector);
			cleartoolArgs.set(cleartoolArgs.size() - 1, uniqueProjectSel);
			ctProvider.execute(fbk, cleartoolArgs);
			return uniqueProjectSel;
		}
		else
		{
			r.assertSuccess(IGNORE_NoViewInfo);
			return projectSel;
		}
	}

	public String makeStream (final String in,
			final boolean isIntegration,
			final List<String> baselineSel,
			final String streamName,
			SrvcFeedback fbk) throws WvcmException
	{
	    return makeStream(in, isIntegration, false, baselineSel, streamName, fbk);
	}
}
