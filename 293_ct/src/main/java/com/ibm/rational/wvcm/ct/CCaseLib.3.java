package com.ibm.rational.wvcm.ct;
import com.ibm.rational.wvcm.ct.CommandResult.ResultBehaviorFlags;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;
import org.eclipse.osgi.util.NLS;

/**
 * Runs cleartool commands through ctProvider and caches describe output per instance.
 */
public class CCaseLib {
    //
    // FIELDS
    //
    // init args:
    protected Map<String, String> ctInitArgs;
    protected final CommandProvider ctProvider;
    
    public static final String EMPTY_STRING = new String();
    
    /**
     * Lets a result pass assertSuccess despite a no-view-info error.
     */
    protected static final ResultBehaviorFlags IGNORE_NoViewInfo = new ResultBehaviorFlags(
            ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
    
    /**
     * Also lets not-found errors pass, so callers must check the status themselves.
     */
    protected static final ResultBehaviorFlags IGNORE_NotFound_NoViewInfo = new ResultBehaviorFlags(
            ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND,
            ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);

    // patterns for matching checkin error lines
    private static final Pattern NOT_CHECKED_IN_PATTERN = 
        Pattern.compile("^.*?Error: Unable to check in \"(.*?)\"\\.");
    
    private static final Pattern CHECKIN_IDENTICAL_ERR_PATTERN = 
        Pattern.compile("^.*?By default, won't create version with data identical to predecessor.$");
    
    // pattern for matching the UCM VOB lines of lsvob output
    private static final Pattern LS_VOB_OUT_PATTERN = 
        Pattern.compile("^[ \\*] (.*?) .*? .*? \\(.*ucmvob.*\\)" );

    private static final Pattern VOB_SEL_PATTERN =
    	Pattern.compile("vob:(.+?)");
    
    /**
     * Get the paths that could not be checked in because their data is
     * identical to the predecessor, so that they can be unchecked out.
     * Those errors are removed from the standard error of the result; other
     * errors and trigger messages are kept.
     * 
     * @param size number of paths names searched for
     * @param checkoutResult The result for the checkin command 
     * @return paths whose checkin was refused for identical data
     * @throws WvcmException
     */
    public static List<String> getPathsToUnco(final int size, final CommandResult checkoutResult) 
        throws WvcmException {
        // size only sets the initial capacity; the list may end up holding fewer or more paths.
        final List<String> pathsToUnco = new ArrayList<String>(size);
        final List<String> stdErr = checkoutResult.getStdErrList();
        final List<String> newStdErr = new ArrayList<String>(stdErr.size());
        boolean getNotCheckedInName = false;
        // Lines that are neither cleartool errors nor trigger messages are dropped from standard
        // error.
        for(final String line : stdErr){
            if( line.matches("cleartool: Error: .*") ){
                if( getNotCheckedInName ){
                    // got "cleartool: Error: Unable to check in"
                    // get the name, and ignore this line
                    final Matcher notCheckedIn = NOT_CHECKED_IN_PATTERN.matcher(line);
                    if( notCheckedIn.find() ){
                        final String uncheckout = notCheckedIn.replaceAll("$1");
                        pathsToUnco.add(uncheckout);
                    }
                    getNotCheckedInName = false;
                } else {
                    // not got "cleartool: Error: Unable to check in"
                    final Matcher m = CHECKIN_IDENTICAL_ERR_PATTERN.matcher(line);
                    // The identical-data error comes just before the "Unable to check in" error
                    // for the same path. Both lines are dropped, and the next error line is read
                    // as the one naming the path. If that next error does not match, it is dropped
                    // too and no path is added.
                    getNotCheckedInName = m.find(); // keep this line if this is false
                    if( ! getNotCheckedInName ) newStdErr.add(line);
                }
            } else if( line.matches("^.*\\(cleartool\\): Firing.*") 
                    || line.matches("cleartool: Warning: Trigger.*") ) {
                newStdErr.add(line);
            }
        }
        // Only standard error changes; the status, standard output and duration are kept.
        checkoutResult.updateResults( checkoutResult.getStat(),
                                      newStdErr, // changed
                                      checkoutResult.getStdOutList(),
                                      checkoutResult.getDurationMillis());
        return pathsToUnco;
    }

    /**
     * Uncheckout all the objects in the given list, silently removing any local changes.
     * 
     * @param checkouts The list of the Object names to be uncheckout.
     * @param feedback The feedback mechanism
     * 
     * @throws WvcmException
     */
    private void uncheckoutSilently(final List<String> checkouts, SrvcFeedback feedback) 
    	throws WvcmException {
        // Long lists are split over several command lines by executeBatched; each one discards
        // local changes.
        final List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("uncheckout", "-rm"));
        executeBatched(feedback, cleartoolArgs, checkouts);
    }
    
    /**
     * Get the checkouts of the view under the given component roots,
     * without duplicates.
     * 
     * @param componentRoots List of all the component roots to search.
     * @param viewTag the workspace view tag
     * @return the list of checkout lines.
     * @throws WvcmException for any other problem
     */
    public List<String> getCheckouts( final List<String> componentRoots, 
                                      final String viewTag, SrvcFeedback feedback) 
        throws WvcmException {
        List<String> checkouts = new ArrayList<String>();
        // With no component roots, no cleartool command runs and an empty list is returned.
        if( ! componentRoots.isEmpty() ){
            final String pathIntoView = getPathIntoView(viewTag);
            final List<String> cleartoolArgs = 
                new ArrayList<String>(Arrays.asList("lsco", "-cview", "-short", "-all"));
            checkouts = 
                executeBatched(feedback, pathIntoView, IGNORE_NoViewInfo, cleartoolArgs, componentRoots);
            if( checkouts.size() > 1 ){
                // remove duplicates
                final Set<String> fixedCheckouts = new HashSet<String>(checkouts.size()); 
                fixedCheckouts.addAll( checkouts );
                // The list is only rebuilt when duplicates existed, so without duplicates
                // cleartool's order is kept. After removal, the order is that of the HashSet.
                if( fixedCheckouts.size() < checkouts.size() ){
                    // there were duplicates removed by the set.
                    // so return it as a list
                    checkouts = new ArrayList<String>(fixedCheckouts.size());
                    checkouts.addAll( fixedCheckouts );
                }
            }
        }
        return checkouts;
    }

    /**
     * Executes the given command on the object names in batches, putting as many
     * names on each command line as the maximum command length allows.
     * A name is always put on a command line of its own when it alone exceeds the limit.
     *  
     * @param feedback The SrvcFeedback call back
     * @param cwd The working directory.
     * @param cleartoolArgs argList for cleartool
     * @param objNames an object selects
     * @return a list of CommandResult, one per batch.
     */
    private List<CommandResult> executeBatched(SrvcFeedback feedback, String cwd, 
                                               List<String> cleartoolArgs, List<String> objNames)
        throws WvcmException {
        final List<CommandResult> result = new ArrayList<CommandResult>(objNames.size());
        final List<String> args = new ArrayList<String>(cleartoolArgs);
        final int maxCmdLen = CTInitArgUtils.getMaxCmdLen(ctInitArgs);
        int cleartoolArgLen = 0;
        for( String cleartoolArg : cleartoolArgs ) {
            cleartoolArgLen += cleartoolArg.length() + 1;
        }
        int cmdLen = cleartoolArgLen;
        for( String objName : objNames ) {
            // Each argument costs its length plus one separator. Example: with a limit of 20 and
            // the prefix "describe" (9), a 6-character name brings the length to 16. A following
            // 4-character name would make 21, so the first line runs and the new line starts at 9
            // + 5 = 14.
            final int newLen = cmdLen + objName.length() + 1;
            // The second test keeps an over-long name from flushing an empty batch. Such a name
            // goes onto a line of its own, even though that line exceeds the limit.
            if( ( newLen > maxCmdLen ) 
             && ( cmdLen != cleartoolArgLen ) ){
                result.add( ctProvider.executeGetResult(feedback, cwd, args) );
                args.clear();
                args.addAll(cleartoolArgs);
                cmdLen = cleartoolArgLen + objName.length() + 1;
            } else {
                cmdLen = newLen;
            }
            args.add(objName);
        }
        // The last batch always runs, so an empty name list still runs the command once with only
        // the prefix arguments. Callers that must avoid that check for empty input first.
        result.add( ctProvider.executeGetResult(feedback, cwd, args) );
        return result;
    }
    
    private List<String> executeBatched(
        SrvcFeedback feedback, String cwd, ResultBehaviorFlags flags, 
        List<String> cleartoolArgs, List<String> objNames)
    throws WvcmException {
        final List<CommandResult> commandResults = executeBatched(feedback, cwd, cleartoolArgs, objNames);
        final List<String> result = new ArrayList<String>(objNames.size());
        for( CommandResult r : commandResults ){
            ResultBehaviorFlags successFlags = flags;
            if( CommandProvider.IS_WINDOWS ){
                // a not-found error is only put down to backslashes when a name has one
                boolean hasBackslash = hasBackSlash(r.getCommand()
                        .subList(cleartoolArgs.size()+1, r.getCommand().size()));
                if( ! hasBackslash ){
                    // When no name in the batch has a backslash, a not-found error is not put down
                    // to backslashes and is judged by the remaining flags.
                    successFlags = successFlags.subtract(ResultBehaviorFlags.Kind.NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS);
                }
            }
            r.assertSuccess(successFlags);
            result.addAll(r.getStdOutList());
        }
        return result;
    }

    private boolean hasBackSlash(final List<String> paths){
    	for( final String path : paths ){
    	    if( path.indexOf(CommonUtils.BACKSLASH) >= 0 ){
    	        return true;
    	    }
    	}
    	return false;
    }
    
    private List<String> executeBatched(SrvcFeedback feedback, List<String> cleartoolArgs, List<String> objNames)
        throws WvcmException {
        // Runs with no working directory and ignores no-view-info errors.
        return executeBatched( feedback, null, IGNORE_NoViewInfo, cleartoolArgs, objNames );
    }
    
    /**
     * Lists the checkouts of the given view in the given VOB.
     * 
     * @param viewTag The tag of the view.
     * @param path The path of the VOB in which to list the checkouts.
     * @param feedback The feedback mechanism.
     * @return the checkouts, one per line.
     * @throws WvcmException
     */
    public String getCheckouts(String viewTag, String path, SrvcFeedback feedback) 
        throws WvcmException {
        return ctProvider.execute(feedback, "lsprivate", "-co", "-short", "-tag", viewTag, "-invob", path);
    }
    
    /**
     * Get the list of streams.
     * 
     * @param pvobTag The PVOB in which the streams are defined.
     * @param filter the object whose streams are listed; all streams of the PVOB if empty.
     * @param all to also list the streams below the filter object.
     * @param feedback The SrvcFeedback call back
     * @return a List of stream selectors.
     * @throws WvcmException
     */
    public List<String> findStreams(final String pvobTag, final String filter, final boolean all, SrvcFeedback feedback) 
    	throws WvcmException {
        final List<String> cleartoolArgs = 
            new ArrayList<String>(Arrays.asList("lsstream","-fmt","%Xn\\n")); 
        // A null or empty filter lists every stream in the PVOB; all only has an effect together
        // with a filter.
        if( filter == null || filter.length() == 0 ){
            cleartoolArgs.add("-invob");
            cleartoolArgs.add(pvobTag);
        } else {
            if( all ){ 
                cleartoolArgs.add("-recurse");
            }
            cleartoolArgs.add("-in");
            cleartoolArgs.add(filter + '@' + pvobTag);
        }
        return ctProvider.executeGetValues(feedback, cleartoolArgs);    
    }
    
    public List<String> getPvobSelectors(final boolean all, SrvcFeedback feedback)  
        throws WvcmException {
        final CommandResult r = ctProvider.executeGetResult(feedback, "lsvob");
        r.assertSuccess(IGNORE_NoViewInfo);
        // A non-zero status that assertSuccess let through, or an empty output, is reported as no
        // VOBs found.
        if( r.getStat() == 0 && r.getStdOutList() != null && r.getStdOutList().size() != 0 ){
            final List<String> pvobs = new ArrayList<String>();
            for( int i = 0; i < r.getStdOutList().size(); i++ ) {
                // Only UCM VOB lines, those with "ucmvob" in parentheses, match. With all false,
                // the first match ends the scan. If no line matches, an empty list is returned
                // rather than an exception.
                final Matcher m = LS_VOB_OUT_PATTERN.matcher(r.getStdOutList().get(i));
                if( m.find() ){
                    pvobs.add(ObjSelUtils.formatSelector( "vob", m.group(1) ));
                    if( !all ){
                        break;
                    }
                }
            }
            return pvobs;
        } else {
            throw new WvcmException( Messages.CCaseLib_NO_VOBS_FOUND, 
                                     WvcmException.ReasonCode.NOT_FOUND );
        }
    }
    
    /**
     * Find the selectors of the UCM objects related to a folder, project or stream.
     * The children of a folder are its folders and projects, the child of a
     * project is its integration stream; streams have no children.
     * The sources of a stream are its default delivery streams; folders and
     * projects have no sources. A VOB selector stands for its root folder.
     * 
     * @param childrenWanted true for the children, false for the sources
     * @param ucmObjSel UCM Object Selector
     * @param feedback SrvcFeedback
     * @return Object Selectors of the objects found.
     * @throws WvcmException
     */
    List<String> findUcmObjSels(final String ucmObjSel, final boolean childrenWanted, 
            SrvcFeedback feedback) 
    throws WvcmException {
        // The reluctant group matches one character, so only "vob:" and the next character are
        // replaced and the rest is kept. Example: "vob:\pvob" becomes "folder:RootFolder@\pvob".
        final Matcher m = VOB_SEL_PATTERN.matcher(ucmObjSel);
        if(m.find()){
        	return findUcmObjSels(m.replaceFirst(String.format("folder:%s@$1", 
        			"RootFolder")), childrenWanted, feedback);
        }
        // A selector without a kind prefix costs an extra cleartool call to find its kind.
        String objKind = ObjSelUtils.getObjSelKind( ucmObjSel );
        if( objKind == null ){
        	objKind = getUcmObjKind( ucmObjSel, feedback );
        }
        
        final List<String> sourceCmd;
        final List<String> childCmd;
        if( objKind.equals("folder") ){
            sourceCmd = null;
            childCmd = Arrays.asList( "lsfolder", "-fmt", 
            		"%[contains_folders]CXp", "%[contains_projects]CXp",
                    ucmObjSel );
        } else if( objKind.equals("project") ){
            sourceCmd = null;
            childCmd = Arrays.asList( "lsproject", "-fmt", "%[istream]CXp", ucmObjSel );
        } else if( objKind.equals("stream") ){
            sourceCmd = Arrays.asList( "lsstream", "-fmt", "%[dstreams]CXp", ucmObjSel );
            childCmd = null;
        } else { 
            throw new WvcmException( NLS.bind(
                Messages.CCaseLib_FIND_UCM_OBJ_LOCATIONS_BAD_OBJECT_KIND_ERROR, 
            		objKind ), WvcmException.ReasonCode.FORBIDDEN );
        }
        final List<String> cmd = childrenWanted? childCmd : sourceCmd;
        if( cmd == null ){
            // No cleartool command runs when the kind has nothing in the wanted direction, such as
            // the sources of a folder.
            return Collections.emptyList();
        }
        final List<String> outList = ctProvider.executeGetValues(feedback, cmd);
        final List<String> objSels = CommandResult.splitStdOutList(outList);
        return objSels;
    }
    
    public void deliverStream( final String fromStream, final String toView, 
                               final Workspace.MergeFlag[] flags, SrvcFeedback feedback ) 
        throws WvcmException {
        final CommandResult r = ctProvider.executeGetResult( feedback, "deliver", "-complete", 		
        		"-force", "-abort", "-stream", fromStream, "-to", toView);
        r.assertSuccess(IGNORE_NotFound_NoViewInfo);
        // The cancel runs only when the deliver returned a non-zero status without assertSuccess
        // throwing.
        if( r.getStat() != 0 ){
            // Only clean up the deliver when the cleartool deliver failed.
            ctProvider.execute(feedback, "deliver", "-cancel", "-force", "-stream", fromStream);
            throw new WvcmException( NLS.bind(
                Messages.CCaseLib_DELIVER_FAILED_ERROR, 
                r.getStdErr() ), WvcmException.ReasonCode.CANNOT_MERGE_CHECKOUT_NOT_ALLOWED );
        }
    }

    public void lock( final String objSel, SrvcFeedback feedback )
        throws WvcmException {
        try {
	        final CommandResult r = ctProvider.executeGetResult(feedback, "lock", objSel );
	        r.assertSuccess(IGNORE_NotFound_NoViewInfo);
        } catch (WvcmException e) {
        	// Every failure becomes CONFLICT naming objSel; the original message is not carried
        	// over.
        	throw new WvcmException(NLS.bind(Messages.CCaseLib_LOCK_FAILED_ERROR, objSel), 
        		WvcmException.ReasonCode.CONFLICT);
        }
    }
    
    public void reserve( final String objSel, SrvcFeedback feedback )
    	throws WvcmException {
    	final String loginName = System.getProperty("user.name");
    	final String expectedCCLoginName = CTInitArgUtils.getCCLoginName(ctInitArgs);
    	// With no expected login name configured, any user may reserve. This check runs before any
    	// cleartool command.
    	if(  expectedCCLoginName != null && !expectedCCLoginName.equals(loginName) ){
    		throw new WvcmException(
    				NLS.bind(Messages.CCaseLib_UNEXPECTED_LOGIN_NAME, 
        				loginName, expectedCCLoginName), 
        			WvcmException.ReasonCode.UNAUTHORIZED);
    	}
        // a stream being rebased cannot be reserved
        if( rebaseInProgress(objSel, feedback) ){
            throw new WvcmException( NLS.bind( 
            		Messages.CCaseLib_ERROR_REBASE_IN_PROGRESS, objSel), 
            		WvcmException.ReasonCode.CONFLICT);
        }
    	// "-nusers" with the current login name locks the object for everyone except this user.
    	final CommandResult r = ctProvider.executeGetResult(feedback, 
    			"lock", "-nusers", loginName, objSel );
        r.assertSuccess(IGNORE_NotFound_NoViewInfo);
    }
    
    public void unlock( final String objSel, SrvcFeedback feedback )
    throws WvcmException {
    	ctProvider.execute(feedback, "unlock", objSel);
    }
    
    public boolean isLocked(final String objSel, SrvcFeedback feedback)
    	throws WvcmException {
		final String stdOut = ctProvider.execute(feedback, "describe", 
				"-fmt", "%[locked]p", objSel);
		// Only the exact output "locked" counts; any other output, including empty, gives false.
		return stdOut.equals("locked");
    }
    
    public void checkout( final String pathname, SrvcFeedback feedback ) 
    throws WvcmException {
        ctProvider.execute(feedback, "checkout", "-nc", pathname);
    }
    
    /**
     * Performs checkout. When cleartool reports that the view must be set to
     * an activity, an activity is made and set in the view, and the checkout
     * is retried.
     *
     *@param
     *      pathname the name of the object to checkout
     *@param
     *      viewTag the tag of the view in which to make the activity
     *@param
     *      streamSelector the stream in which to make the activity
     */
    public void checkout( final String pathname, final String viewTag, 
                          final String streamSelector, SrvcFeedback feedback ) 
    throws WvcmException {
        final CommandResult r = ctProvider.executeGetResult(feedback, "checkout", "-nc", pathname);
        // The activity error is detected by a substring of standard error. Any other error goes to
        // assertSuccess instead.
        if( r.getStdErr().contains(
            "cleartool: Error: To operate on UCM branch, " +
            "must be set to an activity and a UCM view.") ){            
            // Create an activity, set it in the view, and retry the checkout.
            try {
                makeActivityInView( viewTag, streamSelector,
                                    null, null, true, feedback );
            } catch( WvcmException e ){
                // The retry below reports the problem if the activity is still missing.
                logIgnoredExceptionAsAlwaysVisible( "CCaseLib.checkout", Messages.CCaseLib_IGNORED_EXCEPTION_CREATE_ACTIVITY_FOR_CHECKOUT, e );
            }
            // The retry uses the plain checkout, which throws if the checkout still fails.
            checkout( pathname, feedback );
        } else {
            r.assertSuccess(IGNORE_NoViewInfo);
        }
    }
    
    /**
     * Uncheckout the given path. The local changes will silently be removed.
     * 
     * @param pathname The path to uncheckout.
     */
    public void uncheckout( final String pathname, SrvcFeedback feedback ) 
    throws WvcmException {
        ctProvider.execute(feedback, "uncheckout", "-rm", pathname);
    }
    
    public List<String[]> describeForVerInfo(final List<String> pathnames, 
            final ResultBehaviorFlags flags, SrvcFeedback feedback) 
        throws WvcmException {
        return describeForObjInfo( pathnames, true, false, flags, feedback );
    }
    
    public List<String[]> describeForElemInfo(final List<String> pathnames, 
                        final ResultBehaviorFlags flags, SrvcFeedback feedback) 
        throws WvcmException {
        return describeForObjInfo( pathnames, false, true, flags, feedback );
    }

    public List<String[]> describeForObjInfo(final List<String> pathnames, 
                        final ResultBehaviorFlags flags, SrvcFeedback feedback) 
        throws WvcmException {
        return describeForObjInfo( pathnames, false, false, flags, feedback );
    }

    /**
     * Invokes "cleartool describe", caching the output lines by pathname 
     * and universal selector. Pathnames found in the cache are not described
     * again; the others are described as a batch. Versions, elements, symbolic
     * links, view private objects and derived objects are not cached.
     * 
     * @param pathnames list of pathnames to get describe output for
     * @param getElementPathName 
     *      true to also get the element path name and group/user, and the
     *      version comment when syncing of version comments is enabled
     * @param getElementInfo
     *      true to also get the type and permissions
     * @param flags 
     *      see ResultBehaviorFlags
     * @param feedback
     *      see SrvcFeedback
     * @return a list of tokens
     *    meta type|universal selector|name|date
     *    plus the optional fields above
     * @throws WvcmException    thrown from the exception factory based on the 
     *  output from the cleartool. See WvcmException.
     */
    private List<String[]> describeForObjInfo(final List<String> pathnames, 
        final boolean getElementPathName, final boolean getElementInfo, 
        final ResultBehaviorFlags flags, SrvcFeedback feedback) 
    throws WvcmException { 
        // The two options add different fields at the same positions, so they cannot be combined.
        if( getElementPathName && getElementInfo ){
            throw new IllegalArgumentException(
                "Only one of getElementPathName and getElementType may be specified" );
        }
        final List<String> stdOutList = new ArrayList<String>(pathnames.size());
        
        // the reordered pathnames guaranteed same as stdOutList 
        final List<String> reorderedPathnames = new ArrayList<String>(pathnames.size());
        final List<String> subsetToDescribe = new ArrayList<String>();
        
        for( final String pathname : pathnames ){
            // Cached lines come first in the result, then the newly described ones, so the result
            // order can differ from pathnames. reorderedPathnames records the order actually used.
            final String describeOutput = describeOutputByName.get( null, pathname );
            if( describeOutput == null ){
                subsetToDescribe.add(pathname);
            } else {
                // good - already described. So, save its output line for later processing.
                stdOutList.add(describeOutput);
                reorderedPathnames.add(pathname);
            }
        }
        
        final String isSyncCCVersionCommentsEnabledString = CTInitArgUtils.getSyncCCVersionComments(ctInitArgs);
        final boolean isSyncCCVersionCommentsEnabled = 
            isSyncCCVersionCommentsEnabledString != null 
                && isSyncCCVersionCommentsEnabledString.equalsIgnoreCase("true");
        
        // count is the number of '|' separated fields requested. It is 4 for the base fields, 7
        // with element path, group/user and comment, and 6 with element path alone or with type
        // and permissions.
        int count = 4;
        String format = "%m|%[universal_selector]p|%n|%Nd";
        if( getElementPathName ){
            if (isSyncCCVersionCommentsEnabled) {
                // The comment is wrapped in "!#$" and "$#!" so that it can be found even when it
                // holds '|' or line breaks. getComment depends on these exact markers.
                format += "|%En|%[group]p/%u|!#$%Nc$#!";
                count += 3;
            } else {
                format += "|%En|%[group]p/%u";
                count += 2;
            }
        } else if( getElementInfo ){
            format += "|%[type]p|%[permissions]p";
            count += 2;
        }
        
        format += "\\n";
        
        final List<String> argsPrefix = new ArrayList<String>(Arrays.asList("describe", "-fmt", format));
        
        // Describe the pathnames not found in the cache;
        // stdOutList and reorderedPathnames stay parallel.
        if( subsetToDescribe.size() > 0 ){
            stdOutList.addAll(executeBatched(feedback, null, flags, argsPrefix, subsetToDescribe));
            reorderedPathnames.addAll(subsetToDescribe);
        }
        
        final List<String[]> result = new ArrayList<String[]>(pathnames.size());
        for( int i = 0; i < stdOutList.size(); i++ ){
            final String line = stdOutList.get(i);
            String[] tokens = getObjInfoTokens(line, count, argsPrefix, 
                                               subsetToDescribe, stdOutList);
            if( getElementPathName ){
                // tokens[4] is the %En field, the element path name.
                tokens[4] = ObjSelUtils.extendedElemPathName( tokens[4] );
                if (isSyncCCVersionCommentsEnabled) {
					// the comment may span several output lines
					final String[] comment = new String[1];
					// getComment returns the index of the comment's last line, so the loop skips
					// the comment's continuation lines.
					i = getComment(i, tokens[count - 1], stdOutList, comment);
					tokens[count - 1] = new String(comment[0]);
                }
            }
            final String mtype = tokens[0];
            if (!(mtype.endsWith("version") || mtype.equals("symbolic link")
                    || mtype.endsWith("element") || mtype.equals("view private object")
                    || mtype.equals("derived object"))) {
                // Each cached line is stored under both the pathname and its universal selector,
                // so a later lookup by either finds it.
                describeOutputByName.put( null, reorderedPathnames.get(i), line );
                describeOutputByName.put( null, tokens[1], line );
            }
            result.add(tokens);
        }
        return result;
    }
 
	/**
	 * Gets the change set comment from the stdOutList string array.
	 * @param i index into stdOutList string array.
	 * @param line string which contains comment start string.
	 * @param stdOutList all the lines returned by cleartool.
	 * @param resultComment element the comment will be stored
	 * @return int index of the last line of the change set comment in stdOutList.
	 * @throws WvcmException
	 */
	public int getComment(int i, final String line,
			final List<String> stdOutList, final String[] resultComment)
			throws WvcmException {
		// With no start marker, the index is returned unchanged and resultComment is left as it
		// was.
		final int start = line.indexOf("!#$");
		if (start != -1) {
			final String comment = line.substring(start + "!#$".length());
			final int end = comment.indexOf("$#!");
			if (end != -1) {
				resultComment[0] = comment.substring(0, end);
			} else {
				final StringBuffer result = new StringBuffer(comment);
				boolean endOfCommentFound = false;
				for (int j = i + 1; j < stdOutList.size(); j++) {
					i = j;
					final int end2 = (stdOutList.get(j)).indexOf("$#!");
					if (end2 != -1) {
						// Continuation lines are joined with the workspace line delimiter.
						result.append(getWorkspaceLineDelimiterText()).append(
								stdOutList.get(j).substring(0, end2));
						endOfCommentFound = true;
						break;
					} else {
						result.append(getWorkspaceLineDelimiterText()).append(
								stdOutList.get(j));
					}
				}
				// Reaching the end of the output without "$#!" aborts. The error names the
				// configured change set comment format, or an empty one when none is set.
				if (!endOfCommentFound) {
					String changeSetCommentFormat = CTInitArgUtils
							.getChangeSetCommentFormatOption(ctInitArgs);
					if (changeSetCommentFormat == null) {
						changeSetCommentFormat = EMPTY_STRING;
					}
					throw new WvcmException(
							NLS.bind(
									Messages.CCaseLib_ERROR_INVALID_CHANGE_SET_COMMENT_FORMAT,
									changeSetCommentFormat),
							WvcmException.ReasonCode.ABORTED);
				}
				resultComment[0] = result.toString();
			}
		}
		return i;
	}
    
    /**
     * Gets the element path names of the given versions.
     * Does not use the describe cache.
     */ 
    public List<String> describeGetElemPathnames( 
    		final List<String> verStrings, final ResultBehaviorFlags flags, SrvcFeedback feedback )
    throws WvcmException {
        // Returns early because executeBatched would otherwise run describe with no names.
        if( verStrings.isEmpty() ) return new ArrayList<String>();
        final List<String> cleartoolArgs =
            new ArrayList<String>(Arrays.asList("describe", "-fmt", "%En\\n"));
        return executeBatched(feedback, null, flags, cleartoolArgs, verStrings);
    }

    /**
     * Execute the describe short on a selector in a view.
     * 
     * @param arg the select.
     * @param flags the behavior when the select is not found.
     * @param viewTag the view tag, or null to run outside a view.
     * @param feedback The SrvcFeedback call back
     * @return describe on the selector passed in parameter.
     * @throws WvcmException
     */
    public String describeShort(final String arg, final ResultBehaviorFlags flags, 
    		final String viewTag, SrvcFeedback feedback) 
    	throws WvcmException {
    	// A null viewTag runs the command without a working directory in a view.
    	final String dirContext = (viewTag == null)? null : getPathIntoView(viewTag);
    	try {
            return ctProvider.execute(feedback, dirContext, flags, "describe", "-short", arg);
		} catch (WvcmException ex) {
			// A "Not a vob object" error on a universal selector is re-thrown as NOT_FOUND, with
			// an extra message before the cleartool text. Other errors pass unchanged.
			if(ObjSelUtils.isUniversalSelector(arg) && 
					ex.getMessage().contains("cleartool: Error: Not a vob object: ") ) {
				throw new WvcmException(Messages.CCaseLib_POSSIBLE_RMELEM+'\n'+ex.getMessage(),
						WvcmException.ReasonCode.NOT_FOUND);
			} 
			throw ex;
		}
    }

    /**
     * Entries are added by describeForObjInfo; nothing in this class removes them.
     */
    private final Cache describeOutputByName = new Cache();
}
