package com.ibm.rational.wvcm.ct;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.WvcmException;
import org.eclipse.osgi.util.NLS;

/**
 * 
 * Contains methods for simplifying interactions with ClearCase
 * 
 */
public class CCaseLib
{
    protected final CommandProvider ctProvider;

    public static final String EMPTY_STRING = new String();

    protected static final CommandResult.ResultBehaviorFlags IGNORE_Nothing = new CommandResult.ResultBehaviorFlags();

    /**
     * Static and shared by every instance, keyed by object selector.
     */
    private static Map<String, List<String>> checkoutVobs = new Hashtable<String, List<String>>();

    /**
     * Octal digits whose execute bit is set (1, 3, 5, 7), plus the symbolic 'x'. A digit in any
     * position counts, so "755" and "rwxr--r--" are executable, while "644" and an empty string
     * are not.
     */
    private static List<Character> executableValues = Arrays.asList('1', '3', '5', '7', 'x');

    /**
     * Captures the quoted path after "Kernel logfile:".
     */
    private static final Pattern LOGFILE_PATTERN = Pattern.compile("^\\s*Kernel logfile:\\s+\"(.+)\"$");
    /**
     * Captures the object's type from the dump line that starts with mtype=.
     */
    private static final Pattern MTYPE_STREAM_PATTERN = Pattern.compile("^mtype=(\\S+)");
    /**
     * Captures the first run of digits that is followed by a space. That is the dbid on a dump
     * list line.
     */
    private static final Pattern DBID_PATTERN = Pattern.compile("(\\d+) ");
    /**
     * Captures the unquoted, space-free name that follows "<-" in a hyperlink description.
     */
    private static final Pattern FOUNDATION_BL_PATTERN = Pattern.compile("<-\\s+\"(\\S+)\"");

    protected Map<String, Map<String, String>> streamInitialFoundationMap = new HashMap<>();
    private final HashMap<String, List<String>> allBaselinesForStreamByComponent = new HashMap<>();
    private final HashMap<String, List<String>> allObjectsWithAttribute = new HashMap<>();
    protected HashMap<String, Map<String, String>> streamFoundationMap = new HashMap<>();
    private final HashMap<String, List<String>> baselineMemberMap = new HashMap<>();

    

    void clearCheckoutVOBPathList(final String objSel, final SrvcFeedback feedback) throws WvcmException
    {
        try
        {
            // A failure to remove the attribute is ignored, so the cached entry below is still
            // dropped.
            rmAttrIgnoreExpectedFailures("com.ibm.team.interop_CoVOB", objSel, feedback);
        }
        catch (final WvcmException e)
        { // ignore
        }
        if(checkoutVobs.containsKey(objSel))
        {
            checkoutVobs.remove(objSel);
        }
    }

    /**
     * Retrieves the checkout VOB namespace from the given object and converts them all to VOB tags and returns them as
     * a list of paths.
     * 
     * @param objSel the entity to retrieve the value(s) for
     * @param feedback
     * @return a List of Strings of floating VOB tag paths
     * @throws WvcmException
     */
    List<String> getCheckoutVobPathList(final String objSel, final SrvcFeedback feedback) throws WvcmException
    {
        final String coVobs = getAttr("com.ibm.team.interop_CoVOB", objSel, feedback);

        final List<String> coVobPaths = new ArrayList<String>();
        // A missing attribute gives an empty list.
        if (coVobs != null)
        {
            final String[] oidsArray = coVobs.split(CTLocation.INFO_SEPARATOR_REGEX);
            for (String oidSelector : oidsArray)
            {
                final String familyUUID = ObjSelUtils.getObjSelName(oidSelector);
                // Each entry's name is a VOB family UUID. The resolved tag gets a leading '.'.
                coVobPaths.add('.' + computeVobTagFromVobFamilyUuid(familyUUID, feedback));
            }
            return coVobPaths;
        }

        return coVobPaths;
    }

    /**
     * Adds or removes the execute permission from the provided path.
     * 
     * @param elementPath
     * @param permission
     * @param feedback
     * @throws WvcmException
     */
    public void setExecutePermission(final String elementPath, final boolean permission, SrvcFeedback feedback)
             throws WvcmException
    {
        List<String> cleartoolArgs = new ArrayList<String>();
        cleartoolArgs.add("protect");
        cleartoolArgs.add("-chmod");
        if (permission)
            cleartoolArgs.add("+x");
        else
            cleartoolArgs.add("-x");
        cleartoolArgs.add(elementPath);
        CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);
        // Over come protect limitation
        String stdErr = r.getStdErr();
        // protect fails on objects that are not in a VOB. That one error is tolerated, and any
        // other failure is raised through assertSuccess.
        if (!stdErr.contains("cleartool: Error: Not a vob object"))
        {
            r.assertSuccess(IGNORE_Nothing);
        }
    }

    /**
     * Convenience method for deciding if an element is executable.
     * 
     * @param perms the current permissions of the element.
     * @return <code>true</code> if the element is executable.
     */
    public static boolean isExecutable(String perms)
    {
        List<Character> permList = new ArrayList<Character>();
        for (int i = 0; i < perms.length(); i++)
        {            
            permList.add(perms.charAt(i));
        }
        permList.retainAll(executableValues);
        return !permList.isEmpty();
    }

    /**
     * Unlike other cleartool resource selectors where the VOB Version Extended Pathname contains the name of the VOB
     * Tag (vobtag:path_in_vob) this is fully dependent on the Registry entry for the Vob Family UUID. So if no registry
     * entry exists this will return the objSel and you will need to use the vob-oid hint on the selector to resource
     * this vob.
     * 
     * @param vobTag
     * @param feedback
     * @return the tag, or else if none is registered, a URI
     * @throws WvcmException
     */
    public String getAdminVobTagForTests(final String vobTag, final SrvcFeedback feedback) throws WvcmException
    {
        final String objSel = ObjSelUtils.formatSelector("vob", vobTag);
        List<String> hLinks = getHyperlinkEnds(true, "AdminVOB", objSel, feedback);
        // The name of the first AdminVOB hyperlink end, or vobTag unchanged when there is none.
        String result = (hLinks.size() > 0) ? ObjSelUtils.getObjSelName(hLinks.get(0)) : vobTag;
        return result;
    }

    /**
     * check if the mvfs driver is case sensitive by looking at the mvfs log file
     * 
     * @param feedback
     * @throws WvcmException
     */
    public boolean isCasePreservingMVFS(final SrvcFeedback feedback) throws WvcmException
    {
        //default
        boolean casePreserving = false;

        // On other platforms the answer is always true, and cleartool is not run.
        if (CommandProvider.IS_WINDOWS == false)
        {
            casePreserving = true; // only implemented on Windows
        }
        else
        {
            try
            {
                List<String> logLines = ctProvider.executeMvfsLog(feedback);
                // step 1: parse the output of cleartool mvfs
                // and find the log file
                String logFileName = null;
                // Only the first line naming the kernel log is used.
                for( String logEntry: logLines )
                {
                    Matcher m = LOGFILE_PATTERN.matcher(logEntry);
                    if (m.find())
                    {
                        logFileName = m.group(1);
                        break;
                    }
                }
                // step 2: open the log file
                if( logFileName != null ){
                    File printedLogFile = new File( logFileName );
                    // The whole directory of the reported log is scanned, newest first, so a mode
                    // line in a newer file wins over the named file.
                    File parent = new File( printedLogFile.getParent() );
                    if( parent.exists() )
                    {
                        File [] logFiles = getFilesByLastModifiedDate( parent );
                        // step 3: look for the boot notice
                        for (File logFile : logFiles)
                        {
                            //prepare a read
                            BufferedReader reader = new BufferedReader( new FileReader( logFile ) );
                            String line;
                            while( ( line = reader.readLine() ) != null )
                            {
                                //case preseving mode lets us move on with our lives
                                if( line.contains("Case PRESERVING mode") )
                                {
                                    casePreserving = true;
                                    break;
                                }
                                //downcasing mode means that we should stop and go home
                                if( line.contains("Downcasing mode") )
                                {
                                    break;
                                }
                            }
                            reader.close();
                            // a mode line was found in this file
                            if( line != null )
                            {
                                break;
                            }
                        }
                    }
                }
            }
            catch (final Exception e)
            {
                // can't find the LOGFILE
            }
        }
        return casePreserving;
    }

    /**
     * Gets all the files in the specified directory, sorted by last modified date.
     * 
     * @param dir
     * @return the files, most recently modified first
     */
    private static File[] getFilesByLastModifiedDate(File dir)
    {
        File[] logFiles = dir.listFiles();

        Arrays.sort(logFiles, new Comparator<File>()
        {
            @Override
            public int compare(File f1, File f2)
            {
                // The arguments are reversed to sort newest first. Long.compare avoids the
                // overflow that subtracting the timestamps could cause.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }

        });
        return logFiles;
    }

    /**
     * Lists all versions in the directory tree rooted at <code>pathName</code>. Recursively descends through the
     * directory tree, but only lists directories that are version-controlled. That is, if you cleartool mkelem -ci a
     * directory and you use <code>lstree</code> on its parent, the output will only contain the parent.
     * <P>
     * Even if you specify a directory <code>pathName</code>, the output will include the directory version, even if the
     * directory itself has not been element-ized.
     * <P>
     * Note that <code>lstree</code> will not descend into VOB mountpoints or symbolic links It will also ignore any
     * file that it doesn't consider an element. So this method will work better with CC 5.1 and higher.
     * 
     * Example output (sorted alphabetically):
     * 
     * <pre>
     * 
     *   /vob/v1
     *   /vob/v1/subdir
     *   /vob/v1/subdir/review1.txt@@/main/2
     *   /vob/v1/subdir/review1.txt@@/main/2/codeloos/11
     *   /vob/v1/subdir/review1.txt@@/main/2/codelooslocall/18
     *   /vob/v1/subdir/review1.txt@@/main/2/codelooslocall/codeloos/7
     *   /vob/v1/subdir/review1.txt@@/main/2/codelooslocalc/15 
     * 
     * </pre>
     * 
     * 
     * @param pathName
     * @return the list of all version-extended paths that are in the target's directory tree.
     * @throws WvcmException
     */
    public List<String> listDirectoryTree(final String pathName, final SrvcFeedback feedback) throws WvcmException
    {
        return removeLostAndFoundEntries(directoryTreeHelper(pathName, true, feedback));
    }

    /**
     * Filters out the results whose extended paths contain the name "lost+found"
     * 
     * @param entries
     * @return a new list of lxstree entries, with the lost+found entries filtered out.
     */
    public static List<String> removeLostAndFoundEntries(final List<String> entries)
    {
        List<String> results = new ArrayList<String>();
        for (String entry : entries)
        {
            // because we are only given the extended path to search, we don't know if we are 
            // looking for the top level lost+found directory or something inside a lost+found,
            // so by adding a leading and trailing anchor, we should search for everything
            // with a lost+found directory in it.
            final boolean matches = entry.matches(".*[/\\\\]lost\\+found(@@)?($|.*[/\\\\].+)");
            if (!matches)
                results.add(entry);
        }
        return results;
    }

    /**
     * Retrieve the lst of initial foundation baselines for a stream
     * 
     * @param streamSelector
     * @param feedback
     * @return a list of baseline object selectors
     * @throws WvcmException
     */
    public List<String> getInitialFoundationBaselines(final String streamSelector, final SrvcFeedback feedback)
             throws WvcmException
    {
        String mtype = null;
        boolean timelineStarted = false;
        List<Integer> timelines = new ArrayList<>();

        List<String> lines = ctProvider.executeGetValues(feedback, "dump", streamSelector);
        for (String string : lines)
        {
            // Three states in order: find the mtype line, then find the section header for that
            // type, then collect dbids. A header line is only looked for after mtype is known.
            if (mtype == null)
            {
                Matcher m = MTYPE_STREAM_PATTERN.matcher(string);
                if (m.find())
                {
                    mtype = m.group(1);
                }
            }
            else if (!timelineStarted)
            {
                if("stream".equals(mtype))
                {
                    timelineStarted = string.startsWith("timelines:");
                }
                else
                {
                    timelineStarted = string.startsWith("child activities:");
                }
            }
            else
            {
                // After the section header, every line without a colon is a list entry. The first
                // line containing a colon begins the next section and ends the scan.
                if (string.contains(CommonUtils.COLON))
                {
                    break;
                }
                else
                {
                    Matcher m = DBID_PATTERN.matcher(string);
                    if (m.find())
                    {
                        timelines.add(Integer.parseInt(m.group(1)));
                    }
                }
            }
        }

        String vobSel = ObjSelUtils.getObjSelVobSel(streamSelector);

        // Any type other than "stream", including no mtype line at all, takes this path. It reads
        // the child activities of the third dbid collected above. With fewer than three dbids, the
        // list is emptied and the method returns no baselines.
        if (!"stream".equals(mtype))
        {
            // otherwise read the child activities of the third dbid found above
            if( timelines.size() < 3 ){
                lines.clear();
            }
            else{
                lines = ctProvider.executeGetValues(feedback, "dump", ObjSelUtils.formatSelector(
                        "dbid", Integer.toString(timelines.get(2)), vobSel));
            }
            timelines.clear();
            timelineStarted = false;
            for (String string : lines)
            {
                if (!timelineStarted)
                {
                    timelineStarted = string.startsWith("child activities:");
                }
                else
                {
                    if (string.contains(CommonUtils.COLON))
                    {
                        break;
                    }
                    else
                    {
                        Matcher m = DBID_PATTERN.matcher(string);
                        if (m.find())
                        {
                            timelines.add(Integer.parseInt(m.group(1)));
                        }
                    }
                }
            }
        }

        List<String> baselines = new ArrayList<String>();
        for (Integer timeline : timelines)
        {
            lines = ctProvider.executeGetValues(feedback, "describe", "-fmt", "%[hlink:Foundation]p", ObjSelUtils.formatSelector("dbid",
                    Integer.toString(timeline), vobSel));

            // Only the first output line is examined. A timeline whose Foundation hyperlink text
            // does not match adds nothing.
            Matcher m = FOUNDATION_BL_PATTERN.matcher(lines.get(0));
            if (m.find())
            {
                baselines.add(m.group(1));
            }
        }
        return baselines;
    }
    /** 
     * 
     * Retrieve the initial foundation baseline in a stream
     * @param streamSelector
     * @param componentSelector
     * @param feedback
     * @return baseline 
     * @throws WvcmException
     */
    public String getInitialFoundationBaseline( final String streamSelector, final String componentSelector, final SrvcFeedback feedback ) throws WvcmException
    {
        String baseline = null;
        // A universal selector is turned into its extended name before it is used as a map key.
        final String componentSel =
            ObjSelUtils.isUniversalSelector(componentSelector) ? getExtendedName( null, componentSelector, feedback )
                : componentSelector;
        Map<String, String> componentToBaselineMap;
        // The per-stream map is computed once per instance, including member baselines, and is
        // reused even when it is empty.
        if (streamInitialFoundationMap.get(streamSelector) == null)
        {
        	List<String> baselines = getInitialFoundationBaselines(streamSelector, feedback);
            componentToBaselineMap = getComponentToBaselineMap(baselines, true, feedback);
            streamInitialFoundationMap.put(streamSelector, componentToBaselineMap);
        }
        baseline = streamInitialFoundationMap.get(streamSelector).get(componentSel); 
        // It might be UCM stream, hence use getFoundationBaselines method that searches recursively
        if(baseline == null)
        {
            baseline = getBaselineInFoundation(null, streamSelector, componentSel, feedback);
        }
         
        return baseline;
    }
    /**
     * Retrieve all the baselines in a stream
     * @param streamSelector
     * @param componentSelector
     * @param feedback
     * @return list of all baselines 
     * @throws WvcmException
     */
    public List<String> getAllBaselines( final String streamSelector, final String componentSelector, final SrvcFeedback feedback ) throws WvcmException
    {
        List<String> allBaselines = null;
        final String originalComponentSelector = componentSelector;
        final String componentSel =
            ObjSelUtils.isUniversalSelector(componentSelector) ? getExtendedName( null, componentSelector, feedback )
                : componentSelector;

        if(allBaselines == null)
        {
            // The format produces lines like "<name>|<label status>" with "|<attribute>"
            // optionally added, each ending in a newline. The parsing below relies on this token
            // order.
            List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("lsbl", "-fmt" ));
            StringBuffer formatOptions = new StringBuffer();
            formatOptions.append( "%Xn" );
            formatOptions.append("|").append( "%[label_status]p" );
            String attribute = null;
            PropertyRequestItem.PropertyRequest pr = feedback.getPropertyRequestForResult();
            if (pr != null)
            {
                // Map of requested attributes
                Map<PropertyNameList.PropertyName<?>, PropertyRequestItem.PropertyRequest> prMap = pr.toMap();
                Iterator<PropertyNameList.PropertyName<?>> iter = prMap.keySet().iterator();
            
                while (iter.hasNext())
                {
                    PropertyNameList.PropertyName<?> propertyName = iter.next();
                    // Get the requested names 
                    if("com.ibm.team.importer".equals(propertyName.getNamespace())) 
                    {
                        // Only the first property in the com.ibm.team.importer namespace with a
                        // non-empty name is used. The break below stops at it.
                        attribute = propertyName.getName();
                        if(attribute != null && !attribute.equals(EMPTY_STRING) ) 
                        {
                            String attributeSelector = attribute;
                            if (!ObjSelUtils.isFullyQualifiedSelector(attributeSelector))
                            {
                                // attribute selectors are fully qualified by default: ie. attype:Blah
                                attributeSelector = ObjSelUtils.formatSelector("attype",
                                        attributeSelector);
                            }
                            try
                            {
                                // A type that fails validation is reported as FORBIDDEN, with the
                                // original exception as the cause.
                                validateAndLockType(attributeSelector, false, feedback);
                            }
                            catch (WvcmException e)
                            {
                                throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE,
                                        attributeSelector), WvcmException.ReasonCode.FORBIDDEN, e);
                            }
                            
                            formatOptions.append( "|" ); 
                            formatOptions.append("%NS[");
                            String attributeName = ObjSelUtils.getObjSelName(attributeSelector);
                            formatOptions.append(attributeName);
                            formatOptions.append("]a");
                            break;
                        }
                     }
                }
            }
            formatOptions.append("\\n");
            cleartoolArgs.add(formatOptions.toString());
            cleartoolArgs.add( "-stream" );
            cleartoolArgs.add( streamSelector );
            cleartoolArgs.add( "-component" );
            cleartoolArgs.add( componentSel );
            allBaselines = ctProvider.executeGetValues( feedback, cleartoolArgs );
            List<String> newAllBaselinesList = new ArrayList<String>(allBaselines.size());
            List<String> baselinesWithAttribute = new ArrayList<String>();
            /*
             * Splits the baseline with attribute values to " | " separated vals
             * 0 : baseline selector
             * 1 : label status
             * 2 : attribute value
             */
            for (String baseline : allBaselines)
            {
                String[] baselineAttribute = baseline.split("\\|");
                // Every line must have at least the name and the label status. Otherwise the
                // output is not in the requested format.
                if (baselineAttribute.length < 2)
                {
                    StringBuffer exceptionMessage = new StringBuffer(String.format(
                            "Baseline output contains no tokens separated by '|'.\n"
                                    + "Expected atleast 2 tokens in the output.\n" + "Parsed line:\n%s\n"
                                    + "Stream:\n%s\n" + "Component:\n%s\n", baseline, streamSelector, componentSel));
                    throw new IllegalStateException(exceptionMessage.toString());
                }
                // Baselines whose label status is "Not Labeled" are dropped. split() discards
                // trailing empty tokens, so "bl|Labeled|" yields 2 tokens, and a baseline with an
                // empty attribute value is never recorded in baselinesWithAttribute.
                if (!baselineAttribute[1].equals("Not Labeled"))
                {
                    newAllBaselinesList.add(baselineAttribute[0]);
                    if (baselineAttribute.length == 3)
                    {
                        baselinesWithAttribute.add(baselineAttribute[0] + "|" + baselineAttribute[2]);
                    }
                }
            }
            allBaselines = newAllBaselinesList;

            if(attribute != null)
            {
                 //Construct hashmap with attribute and list of baselines (baseline selector | attribute value).
                if(allObjectsWithAttribute.containsKey(attribute))
                {
                    //Add the baselinesWithAttribute to allBaselinesmap in case
                    //attribute value exists for different baseline of different component
                    List<String> existingBaselinesWithAttribute = allObjectsWithAttribute.get(attribute);
                    // Values for the same attribute accumulate across components and streams,
                    // stored as "selector|value" entries that getAttribute reads back.
                    existingBaselinesWithAttribute.addAll(baselinesWithAttribute);
                    allObjectsWithAttribute.put(attribute, existingBaselinesWithAttribute);
                }
                else
                {
                        allObjectsWithAttribute.put(attribute, baselinesWithAttribute);
                }
            }
            // The key is the stream selector concatenated with the component selector as passed
            // in, before any universal selector is converted.
            allBaselinesForStreamByComponent.put(streamSelector + originalComponentSelector, allBaselines);
        }       
        return allBaselines; 
    }     

    /**
     * provides a mechanism to access lsbl for attribute values related to an interesting baseline selector
     * @param ObjectDesc has to be a baseline selector
     * @param attribute is the interesting attribute entity
     * @param feedback
     * @return the value for the attribute and null if the attribute doesn't exist.
     * @throws WvcmException 
     */     
    public String getAttribute(String ObjectDesc, String attribute, SrvcFeedback feedback ) throws WvcmException
    {
        String val =null;
        // Values cached by getAllBaselines are searched first, and the first entry whose selector
        // matches wins. If the attribute was never cached, it is fetched with cleartool using only
        // the attribute name. The result is null when nothing matches.
        if(allObjectsWithAttribute.containsKey(attribute))
        {   
            List<String> allObjects = allObjectsWithAttribute.get(attribute);
            for (String objectWithAttribute : allObjects)
            {
                String[] objectAttribute = getObjInfoTokens(objectWithAttribute,2);
                if(objectAttribute[0].equals(ObjectDesc))
                {
                    val = objectAttribute[1];
                    break;
                }
            }
        }
        else
        {
            String attributeSelector = attribute;
            if(!ObjSelUtils.isFullyQualifiedSelector(attributeSelector))
            {
                attributeSelector = ObjSelUtils.formatSelector("attype",
                        attributeSelector);
            }
            val = getAttr(ObjSelUtils.getObjSelName(attributeSelector), ObjectDesc, feedback);
        }
        val = unquote( val );
        return val;
    }
    public String unquote(String val)
    {
        if( val != null )
        {
            // Requires at least two characters, so a lone quote is returned unchanged, and "\"\""
            // becomes an empty string. null passes through.
            if( val.length() > 1 )
            {
                if( val.startsWith("\"") && val.endsWith("\"") )
                {
                    val = val.substring( 1, val.length() - 1 );
                }
            }
        }
        return val;
    }
    /**
     * Maps each component to its foundation baseline in the given stream.
     * 
     * @param streamSelector
     * @param recurse also include the members of the foundation baselines
     * @param feedback
     * @return a map from component selector to baseline selector
     * @throws WvcmException
     */
    public Map<String, String> getFoundationBaselines(final String streamSelector, final boolean recurse,
             final SrvcFeedback feedback) throws WvcmException
    {
        List<String> bls = ctProvider.executeGetValues( feedback, "describe", "-fmt", "%[found_bls]CXp", 
                streamSelector );
        Map<String, String> componentBaselineMap = getComponentToBaselineMap(bls, recurse, feedback);        
        
        return componentBaselineMap;
    }
    private Map<String, String> getComponentToBaselineMap(List<String> bls, final boolean recurse, final SrvcFeedback feedback) throws WvcmException
    {
        Map<String, String> componentBaselineMap = new HashMap<String, String>();
        // Empty describe output gives an empty map.
        if(bls.size() > 0)
        {
            // found_bls arrives as one value and is split here into individual baselines.
            bls = CommandResult.splitStdOutList(bls);
            // Components are paired with baselines by position, so getComponents must return
            // exactly one component per baseline, in the same order. A shorter list makes next()
            // throw.
            List<String> componentList = getComponents(bls, true, feedback);
            Iterator<String> componentIterator = componentList.iterator();
            for (String baseline : bls)
            {
                final String component = componentIterator.next();
                componentBaselineMap.put(component, baseline);
            }
            if(recurse)
            {
                List<String> memberBls = getMemberBaselines(bls, feedback);
                List<String> memberComponentList = getComponents(memberBls, true, feedback);
                Iterator<String> memberComponentIterator = memberComponentList.iterator();
                for (String member : memberBls)
                {
                    final String component = memberComponentIterator.next();
                    // Direct foundation baselines win over member baselines for the same
                    // component. Among the members, the first one seen for a component is kept.
                    if (!componentBaselineMap.containsKey(component))
                    {
                        componentBaselineMap.put(component, member);
                    }
                }
            }
        }
        return componentBaselineMap;
    }

    public String getPredecessorBaseline(final String baselineSelector, final SrvcFeedback feedback) throws WvcmException
    {
        // The predecessor's name is returned as a baseline selector.
        final String baseline = ctProvider.execute( feedback, "describe", "-fmt", "%[predecessor]Xp", baselineSelector );
        return ObjSelUtils.formatSelector("baseline", baseline);
    } 
    public String getBaselineInFoundation(final String viewTag, final String streamSelector, final String componentSelector, final SrvcFeedback feedback ) throws WvcmException
    {
        final String componentSel =
            ObjSelUtils.isUniversalSelector(componentSelector) ? getExtendedName( viewTag, componentSelector, feedback )
            : componentSelector;
        
        Map<String, String> componentFoundBlsMap = new HashMap<String, String>();
        // Cached per stream, always built with recurse enabled.
        if(streamFoundationMap.containsKey(streamSelector))
        {
            componentFoundBlsMap = streamFoundationMap.get(streamSelector);
        }
        else
        {
            componentFoundBlsMap = getFoundationBaselines(streamSelector, true, feedback);
            streamFoundationMap.put(streamSelector, componentFoundBlsMap);
        }
        
        final String foundation = componentFoundBlsMap.get(componentSel);
        
        return foundation;
        
    }
    /**
     * Given an interesting baseline selector, find all the members in the depends on closure for this baseline.
     * This list of "members" does not include the baseline in which the list is being computed
     * @param bls - baseline selector of the interesting baseline(s)
     * @param feedback
     * @return - a list of baselines that are in the depends on closure list of the interesting baseline(s). This will not include the
     * interesting baselines only.
     * @throws WvcmException
     */
    public List<String> getMemberBaselines(List<String> bls, final SrvcFeedback feedback) throws WvcmException
    {
        List<String> memberBaselines = new ArrayList<String>();
        
        // The trailing \n puts each baseline's closure on its own output line, one line per
        // baseline argument.
        List<String> cleartoolArgs = new ArrayList<>(Arrays.asList("describe", "-fmt", "%[depends_on_closure]CXp\\n" ));
        
        List<String> baselinesAdded = new ArrayList<String>();
        for (String bl : bls)
        {
            // Baselines seen before reuse their cached members. Only the rest are described, all
            // in a single cleartool call.
            if (baselineMemberMap.containsKey(bl))
            {
                List<String> members = baselineMemberMap.get(bl);
                memberBaselines.addAll(members);
            }
            else
            {
                cleartoolArgs.add(bl);
                baselinesAdded.add(bl);
            }
        }
        
        if(!baselinesAdded.isEmpty())
		{
			CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);

			List<String> output = r.getStdOutList();

			final Iterator<String> outputIter = output.iterator();
			final Iterator<String> baselineIter = baselinesAdded.iterator();
			// Each output line is paired with the uncached baselines by position, in the order
			// they were added to the command. Pairing stops at whichever list runs out first, so
			// extra lines or baselines are ignored.
			while (outputIter.hasNext() && baselineIter.hasNext())
			{
				final String members = outputIter.next();
				final String interestingBaseline = baselineIter.next();

				List<String> baselines = CommandResult.splitStdOutList(Collections.singletonList(members));

				List<String> actualBaselines = new ArrayList<>();

				for (String baseline : baselines)
				{
					// Empty names are skipped, and names without a type prefix are qualified as
					// baseline selectors.
					if (!baseline.equals(EMPTY_STRING))
					{
						String fqBaseline = baseline;
						if (!ObjSelUtils.isFullyQualifiedSelector(baseline))
						{
							fqBaseline = ObjSelUtils.formatSelector("baseline", baseline);
						}
						memberBaselines.add(fqBaseline);
						actualBaselines.add(fqBaseline);
					}
				}

				// Stored even when empty, so a baseline with no members is not described again.
				baselineMemberMap.put(interestingBaseline, actualBaselines);
			}
		}
        
        return memberBaselines;
    }

}
