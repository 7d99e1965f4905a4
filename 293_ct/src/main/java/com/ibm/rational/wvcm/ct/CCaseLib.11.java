package com.ibm.rational.wvcm.ct;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.WvcmException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

/**
 * Runs cleartool commands through ctProvider and parses their -fmt output. Each instance keeps its
 * own object-kind cache and attribute map, and nothing here ever clears them.
 */
public class CCaseLib
{
    /**
     * Initialization arguments
     */
    protected Map<String, String> ctInitArgs;

    /**
     * CommandProvider for running cleartool commands
     */
    protected final CommandProvider ctProvider;

    /**
     * Empty string constant
     */
    public static final String EMPTY_STRING = new String();

    // ========================= Label Types ==========================

    private class LabelTypeComparator implements Comparator<LabelAttribute>
    {
        /**
         * This uses explicit comparisons rather than subtraction, so values of opposite sign near
         * the int limits cannot overflow and reverse the order.
         */
        public int compare(LabelAttribute thisObject, LabelAttribute otherObject)
        {
            int thisValue = thisObject.getValue();
            int otherValue = otherObject.getValue();

            if (thisValue > otherValue)
                return 1;
            else if (thisValue < otherValue)
                return -1;
            else
                return 0;
        }

    }

    /**
     *
     * @param vobtag The symbolic name of a vob that the label types are attached to
     * @param feedback The SrvcFeedback
     * @return List of all label types
     * @throws WvcmException If a cleartool command fails
     */
    public List<String> getAllLabelTypes(String vobtag, String baseCcSubVobCompName, List<String> allbaseCcSubVobCompNames, SrvcFeedback feedback) throws WvcmException
    {
        List<String> allLabelTypes = null;

        List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList(new String[]{"lstype", "-kind", "lbtype", "-fmt"}));

        //The format specifier requests following in order:
        //return the object selector
        StringBuffer formatOptions = new StringBuffer("%Xn");

        String attribute = null;

        PropertyRequestItem.PropertyRequest pr = feedback.getPropertyRequestForResult();
        if (pr != null)
        {
            Map<PropertyNameList.PropertyName<?>, PropertyRequestItem.PropertyRequest> prMap = pr.toMap();
            Iterator<PropertyNameList.PropertyName<?>> iter = prMap.keySet().iterator();
            while(iter.hasNext())
            {
                PropertyNameList.PropertyName<?> propertyName = iter.next();
                if ("com.ibm.team.importer".equals(propertyName.getNamespace()))
                {
                   // In the current implementation, only one attribute is specified
                    attribute = propertyName.getName();
                    if ( attribute != null && !attribute.equals(EMPTY_STRING))
                    {
                        String attributeSelector = attribute;

                        if  (!ObjSelUtils.isFullyQualifiedSelector(attributeSelector))
                        {        // assume the attribute belongs to this vob
                            attributeSelector = ObjSelUtils.formatSelector("attype", attributeSelector);
                        }
                        // validate attribute
                        try
                        {
                            // first, check if the attribute exists in the vob
                            validateAndLockType( attributeSelector, false, feedback );
                        }
                        catch ( WvcmException e )
                        {
                            // Any validation failure, whatever its cause, is reported as an
                            // invalid attribute with FORBIDDEN, and the original exception is kept
                            // as the cause.
                            throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE, attributeSelector), WvcmException.ReasonCode.FORBIDDEN, e);
                        }

                        // For example, attribute "Owner" gives the format "%Xn|%NS[Owner]a" plus
                        // the line break, so the value follows a bar on each type's line. Without
                        // an attribute the format is just "%Xn" and the break.
                        formatOptions.append("|%NS[");
                        String attributeName = ObjSelUtils.getObjSelName(attributeSelector);
                        formatOptions.append(attributeName);
                        formatOptions.append("]a");                   
                        // Only the first non-empty attribute name found in the importer namespace
                        // is used.
                        break;
                    }
                }
            }

        }

        //add an end of the line character to the -fmt argument
        formatOptions.append("\\n");

        // The break is appended as a backslash followed by n inside the -fmt string, not as a Java
        // newline character.
        cleartoolArgs.add(formatOptions.toString());
        cleartoolArgs.add("-invob");
        cleartoolArgs.add(vobtag);
        List<String> labelTypesInfo = ctProvider.executeGetValues(feedback, cleartoolArgs);

        // Only the entries getSortedLabelTypes keeps, in ascending value order, are examined.
        // userLabelTypes preserves that order.
        allLabelTypes = getSortedLabelTypes(baseCcSubVobCompName, allbaseCcSubVobCompNames, labelTypesInfo);

        // only return label types that are not predefined
        List<String> userLabelTypes = new ArrayList<String>(allLabelTypes.size());
        // also keep a list of label types that have a non-null attribute value.
        List<String> labelTypesWithAttribute = new ArrayList<String>();
        for (String labelType : allLabelTypes)
        {
            // String.split drops trailing empty strings, so "lbtype:REL1@/vobs/a|" yields one
            // piece. Only a type with a non-empty attribute value gives exactly two pieces.
            String[] labelAttribute = labelType.split("\\|");

            if( labelAttribute.length >= 1)
            {
                String type = labelAttribute[0];
                String typeName = ObjSelUtils.getObjSelName( type);
                if ( !isPredefinedLabelType( typeName))
                {
                    userLabelTypes.add(type);

                    // A value that itself contains '|' splits into more than two pieces and is not
                    // recorded.
                    if (labelAttribute.length == 2)
                    {
                        labelTypesWithAttribute.add(labelType);
                    }
                }
            }
            else
            {
                //if we are here and we still have data, we encountered an unexpected error
                if( attribute != null)
                {
                 //When a -fmt parameter is used then the tokens have to be separated by '|'
                    StringBuffer exceptionMessage = new StringBuffer(String.format("Label Type output contains no tokens separated by \'|\'.\n"
                                                    + "Expected at least 1 token in the output.\n"
                                                    + "Parsed line:\n%s\n"
                                                    + "Vob:\n%s\n",
                                                    labelType,
                                                    vobtag ));
                    throw new IllegalStateException( exceptionMessage.toString());
                }
            }
        }

        // if an attribute was specified, save the label types with the value mapped to the attribute
        if (attribute != null)
        {
            // Add the attribute as a key to our hash-map so that we can find which objects correspond to this attribute
            if (allObjectsWithAttribute.containsKey(attribute))
            {
                // get returns the stored list itself, so addAll updates the map entry in place.
                // Results accumulate across calls and are not de-duplicated.
                List<String> existingBaselinesWithAttribute = allObjectsWithAttribute.get(attribute);
                existingBaselinesWithAttribute.addAll(labelTypesWithAttribute);
                //Even though technically we're replacing the list, the objects in the List are the same list references as those we grabbed on the first line
                allObjectsWithAttribute.put(attribute, existingBaselinesWithAttribute);
            }
            else
            {
                // we have a brand new attribute
                allObjectsWithAttribute.put(attribute, labelTypesWithAttribute);
            }
        }

        return userLabelTypes;
    }

    /**
     *
     * @param baseCcSubVobCompName
     * @param allbaseCcSubVobCompNames
     * @param allLabelTypes
     * @return The sorted List of label types
     * @throws WvcmException
     */
    public List<String> getSortedLabelTypes(String baseCcSubVobCompName, List<String> allbaseCcSubVobCompNames, List<String> allLabelTypes) throws WvcmException
    {
        List<LabelAttribute> allLabeledAttributes = new ArrayList<LabelAttribute>(allLabelTypes.size());

        for(String labelAttribute : allLabelTypes)
        {
           LabelAttribute validatedAttribute = LabelAttribute.validateLabelAttributeInfo( baseCcSubVobCompName, allbaseCcSubVobCompNames, labelAttribute);
           allLabeledAttributes.add( validatedAttribute);
        }

        // sort the list of label types
        Collections.sort(allLabeledAttributes, new LabelTypeComparator());

        List<String> sortedLabelTypes = new ArrayList<String>(allLabelTypes.size());
        for(LabelAttribute labelAttribute : allLabeledAttributes)
        {
            // Entries with a negative value are dropped after sorting, so the result can be
            // shorter than the input. Equal values keep their input order because Collections.sort
            // is stable.
            if(labelAttribute.getValue() > -1)
            {
                sortedLabelTypes.add(labelAttribute.getLabelAttribute());
            }
        }

        return sortedLabelTypes;
    }

    // ========================= Other ==========================

    /**
     * @param searchRoot The root of the search. This can be any directory in any vob.
     * @param feedback
     * @return List of versions at and under searchRoot that have newLabelType
     *         applied and do not have oldLabelType applied.
     * @throws WvcmException
     */
    public List<String> findNewVersionsForImporter(String searchRoot, String oldLabelType, String newLabelType, SrvcFeedback feedback) throws WvcmException
    {
        //find <searchRoot> -all -version {lbtype(newLabelType) && !lbtype(oldLabelType)} -print

        List<String> findArgs = new ArrayList<String>();
        findArgs.add("find");
        findArgs.add(searchRoot);
        findArgs.add("-all");
        findArgs.add("-version");

        String oldLabelName = ObjSelUtils.getObjSelName(oldLabelType);
        String newLabelName = ObjSelUtils.getObjSelName(newLabelType);
        // For example, old "lbtype:REL1@/vobs/a" and new "lbtype:REL2@/vobs/a" give "{lbtype(REL2)
        // && !lbtype(REL1)}". The vob qualifiers are dropped.
        String labelQuery = new StringBuilder("{lbtype(").append(newLabelName).append(')').append(" && ")
            .append("!lbtype(").append(oldLabelName).append(')').append('}').toString();
        findArgs.add(labelQuery);
        findArgs.add("-print");

        return ctProvider.executeGetValues(feedback, findArgs);
    }

    public Map<String, Boolean> getLockStatus(List<String> objSels, SrvcFeedback feedback) throws WvcmException
    {
        // Duplicate selectors collapse into one key holding the status of the last occurrence.
        Map<String, Boolean> lockStatusMap = new HashMap<String, Boolean>(objSels.size());

        // The trailing line break in the format gives one output line per object.
        List<String> cleartoolArgs = Arrays.asList(new String[]{"describe", "-fmt", "%[locked]p\\n"});
        List<String> lockStatuses = executeBatched(feedback, cleartoolArgs, objSels);

        Iterator<String> statusIterator = lockStatuses.iterator();
        for (String objSel : objSels)
        {
            Boolean status = Boolean.FALSE;
            // This assumes executeBatched returns exactly one line per selector, in the same
            // order. A shorter result throws NoSuchElementException.
            String lockStatus = statusIterator.next();
            // Only the exact text "locked" counts. "obsolete" and any other state map to false.
            if (lockStatus.equals("locked"))
                status = Boolean.TRUE;
            lockStatusMap.put(objSel, status);
        }

        return lockStatusMap;

    }

    /**
     * @param projectSel The project selector
     * @param feedback
     * @return String with the project model
     */
    private String getProjectModel(String projectSel, SrvcFeedback feedback) throws WvcmException
    {
        return ctProvider.execute(feedback, "lsproject", "-fmt", "%[model]p", projectSel);
    }

    /**
     * Check if specified project is single stream.
     *
     * @param projectSel The project selector
     * @param feedback
     * @return true if project is a single stream
     */
    public boolean isSingleStreamProject(String projectSel, SrvcFeedback feedback) throws WvcmException
    {
        boolean isSingleStream = false;

        String model = getProjectModel(projectSel, feedback);
        // This is an exact, case-sensitive match, and surrounding whitespace is not trimmed here.
        if (model.equals("SIMPLE"))
        {
            isSingleStream = true;
        }

        return isSingleStream;
    }

    /*
     * Checks whether or not a rebase is in progress on the specified stream.
     */
    public boolean rebaseInProgress(String streamSel, SrvcFeedback feedback) throws WvcmException
    {
        // Any occurrence of this text anywhere in the dump output counts as a rebase.
        String dumpResult = ctProvider.execute(feedback, "dump", streamSel);
        // Detects the rebase from the text of the dump output.
        return dumpResult.contains("UCM_REBASE");
    }

    /**
     * Gets the kind of the object with the given selector. Results are cached.
     * @throws WvcmException
     */
    public String getObjKind(String objSel, SrvcFeedback feedback) throws WvcmException
    {
        String mtype = mtypeByObject.get(null, objSel);
        if(mtype == null)
        {
            CommandResult r = ctProvider.executeGetResult(feedback, "describe", "-fmt", "%m", objSel);
            mtype = r.getStdOut();
            // An empty or null result is never cached. assertSuccess throws if the command failed;
            // otherwise the value is returned as is, and the next call runs describe again.
            if (mtype == null || mtype.length() == 0)
                r.assertSuccess(new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO));
            else
                mtypeByObject.put(null, objSel, mtype);
        }
        return mtype;
    }

    /**
     * Tells whether the specified file system path has a Base ClearCase SubVob component attype attached to its containing Vob.
     *
     * @param parentPathname dir being checked to see if it has a Base ClearCase SubVob component attribute type
     * @param feedback
     * @return true if the dir has a Base ClearCase SubVob component attype
     * @throws WvcmException
     */
    public boolean containingVobHasBaseCcSubVobComponentAttype(String parentPathname, SrvcFeedback feedback) throws WvcmException
    {
        // For example, parentPathname "/vobs/a/dir" gives
        // "attype:com.ibm.rational.interop.ClearCase.subVOB_Component@/vobs/a/dir", which names
        // the vob through the path.
        String attypeSpec = String.format("attype:%s@%s", "com.ibm.rational.interop.ClearCase.subVOB_Component", parentPathname);

        CommandResult cmdResult = ctProvider.executeGetResult(feedback, "describe", "-short", attypeSpec);
        // Any nonzero status counts as absence, so other describe failures also return false
        // rather than throwing.
        if(cmdResult.getStat() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Get the ClearCase version output of "cleartool -version".
     * Also removes duplicate blank lines.
     * @throws WvcmException
     */
    public String getClearCaseVersion(SrvcFeedback feedback) throws WvcmException
    {
        String lines = ctProvider.execute(feedback, "-version");
        if (lines != null)
        {
            Matcher matcher = CONSECUTIVE_LINE_BREAKS.matcher(lines);
            lines = matcher.replaceAll("\n"); // compress consecutive line breaks
        }
        return lines;
    }

    /**
     * For example, "a\n \t\n\nb" becomes "a\nb". A match needs two newlines, so single breaks and
     * the indentation of the next non-blank line are kept.
     */
    static final Pattern CONSECUTIVE_LINE_BREAKS = Pattern.compile("\n[\t\n ]*\n"); //covers lines that only contain one or more tab characters as well.

    /**
     *
     * @param feedback
     * @param controllableResourcePath
     * @return clrtxtPath
     * @throws WvcmException
     */
    public String getClrtxtPath(SrvcFeedback feedback, String controllableResourcePath) throws WvcmException{
        CommandResult res = ctProvider.executeCommand(feedback, null, Arrays.asList(CommandProvider.MVFSSTORAGE, controllableResourcePath), Collections.EMPTY_LIST);
        CommandResult.ResultBehaviorFlags ignoreFlags = new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
        res.assertSuccess(ignoreFlags);

        // trim removes the trailing line break and any surrounding whitespace from the path.
        return res.getStdOut().trim();
    }

    /**
     * @param versionName The version's selector
     * @param feedback
     * @return The Activity's Name
     * @throws WvcmException
     */
    public String lookupVersionActivityName(String versionName, SrvcFeedback feedback) throws WvcmException
    {
        String result = ctProvider.execute(feedback, "describe", "-fmt", "%[activity]Xp", versionName);
        return result;
    }

    /**
     * Gets a map of Activity Name to ClearCase Universal Selector for each selector
     * passed in.
     * @param activityNames
     * @return
     * @throws WvcmException
     */
    public Map<String, String> getActivitiesUniversalSelectors(Collection<String> activityNames, SrvcFeedback feedback) throws WvcmException{
        int count = activityNames.size();
        Map<String, String> results = new HashMap<String, String>(count);

        String format = "%Xn|%[universal_selector]p\\n";
        List<String> info = executeBatched(feedback, Arrays.asList("lsactivity", "-fmt", format), new ArrayList<String>(activityNames));
        for(String line : info){
            String[] nameAndUSel = line.split("\\|");
            //String line is of the the format [Activity Name]|[ClearCase Universal Selector]\n
            String activitySelector = nameAndUSel[0];
            String name = ObjSelUtils.formatSelectorNoKind(activitySelector);
            // A line without a bar throws ArrayIndexOutOfBoundsException. When a name appears
            // twice, the last selector wins.
            results.put(name, nameAndUSel[1]);
        }
        return results;
    }

    /**
     * Gets a map of each composite baseline's universal selector to the
     * universal selectors of the baselines it depends on.
     * @param streamSelector Stream in question.
     * @param compositeComponentSelector Composite Component the search is configured with.
     * @param feedback The SrvcFeedback
     * @return
     * @throws WvcmException
     */
    public LinkedHashMap<String, List<String>> getAllCompositeBaselines(String streamSelector, String compositeComponentSelector, SrvcFeedback feedback) throws WvcmException
    {
        // lsbl -stream streamSelector -component componentSelector

        List<String> selectors = Arrays.asList("-stream", streamSelector, "-component", compositeComponentSelector);
        return getAllCompositeBaselines(selectors, feedback);
    }

    /**
     * Gets a map of each composite baseline's universal selector to the
     * universal selectors of the baselines it depends on.
     * @param selectors Additional lsbl arguments selecting the baselines.
     * @param feedback The SrvcFeedback
     * @return
     * @throws WvcmException
     */
    public LinkedHashMap<String, List<String>> getAllCompositeBaselines(List<String> selectors, SrvcFeedback feedback) throws WvcmException{

        // lsbl -fmt "%[universal_selector]p %[depends_on]CXp\n \n"
        String formatDirective = CommonUtils.myToString(" ", Arrays.asList("%[universal_selector]p", "%[depends_on]CXp\\n", "\\n"), false);
        // The selectors go after -fmt, so they act as the remaining lsbl options and operands.
        List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("lsbl", "-fmt", formatDirective));
        cleartoolArgs.addAll(selectors);

        List<String> lines = ctProvider.executeGetValues(feedback, cleartoolArgs);

        // LinkedHashMap keeps the order in which lsbl printed the composite baselines.
        LinkedHashMap<String, List<String>> results = new LinkedHashMap<String, List<String>>();
        for(String line : lines)
        {
            // The commas between %[depends_on]CXp entries are removed, so "P Q, R" splits into P,
            // Q and R, with P used as the key.
            String[] parts = line.replace(CommonUtils.COMMA,EMPTY_STRING).split(" ");
            // parts[0] is the composite baseline, parts[1..] are the baselines it depends on.
            if(parts.length > 2)
            {
                // Only lines with more than two tokens reach here. Shorter lines produce no entry.
                List<String> partsList = new ArrayList<String>(Arrays.asList(parts));
                String key = partsList.remove(0);

                // One extra lsbl per composite baseline resolves its member baselines to universal
                // selectors.
                List<String> memberBaselineUSels = executeBatched
                    (
                        feedback,
                        Arrays.asList("lsbl", "-fmt", "%[universal_selector]p\\n"),
                        partsList
                    );

                results.put(key, memberBaselineUSels);
            }
        }
        return results;
    }

    /**
     * @param baselineSelector
     * @param feedback
     * @return the ClearCase selector for the stream in which the baseline
     *         was created.
     * @throws WvcmException
     */
    public String getCreationStreamSel(String baselineSelector, SrvcFeedback feedback) throws WvcmException{
        String streamName = ctProvider.execute(feedback, "describe", "-fmt", "%[bl_stream]p", baselineSelector);
        // bl_stream yields only the stream name, so it is qualified with the baseline's own vob.
        return ObjSelUtils.formatSelector("stream", streamName, ObjSelUtils.getObjSelVobSel(baselineSelector));
    }

    /**
     * Returns the lines of "lsvtree -all" for the specified element.
     *
     * @param pname
     * @param feedback
     * @return
     * @throws WvcmException
     */
    public List<String> getVersionTreeAllLines(String pname, SrvcFeedback feedback) throws WvcmException{
        IPath path = new Path(pname);
        // For example, "/vobs/a/f.c" runs lsvtree in "/vobs/a" with the operand "f.c".
        IPath parentPath = path.removeLastSegments(1);

        return ctProvider.executeGetValues
            (
                feedback,
                parentPath.toOSString(),
                new CommandResult.ResultBehaviorFlags(),
                "lsvtree",
                "-all",
                path.lastSegment()
            );
    }

    // ========================= Version History ==========================

    /**
     * Leading fields of the version history format, without the activity.
     */
    public static final String VERSION_HISTORY_FMT_FIRST_PART = new StringBuilder("%m|%[universal_selector]p|%Vn|%PVn|%Nd|%[group]p")
        .append(CommonUtils.FWDSLASH).append("%u").append('|').append("%[locked]p").append('|').append("%[hlink:")
        .append("Merge").append("]p").append('|').append("!#$").toString();

    public static class VersionHistoryEntry
    {
        public final String mtype; // the element type

        public final String universalSelector;

        public final String creationDate;
        public final String groupUser;
        public final String versionName;
        public final String predVersionName;
        public final String activityName;
        public final List<String> merges;
        public final String comment;

        // creates a version summary with the specified data.
        public VersionHistoryEntry(String mtype, String universalSelector, String versionName, String predVersionName, String creationDate, String groupUser, String activityName, List<String> merges, String comment)
        {
            this.mtype = mtype;
            this.universalSelector = universalSelector;
            this.creationDate = creationDate;
            this.groupUser = groupUser;
            this.versionName = versionName;
            this.predVersionName = predVersionName;
            this.activityName = activityName;
            this.merges = merges;
            this.comment = comment;
        }
    }

    public VersionHistoryEntry getVersionHistoryEntryForAVersion(String pname, boolean findActivities, SrvcFeedback feedback) throws WvcmException
    {
        List<VersionHistoryEntry> results = getVersionHistoryEntries(pname, findActivities, new String[] {"describe"},  feedback);

        // A describe of one version must produce exactly one entry. Zero entries, for instance for
        // a kind the parser drops, or more than one fails the assertion.
        Assert.isTrue(results != null && results.size() == 1, "Version History Entry for a describe command has to be 1");

        return results.get(0);
    }

    public List<VersionHistoryEntry> getVersionHistoryEntries(String pname, boolean findActivities, SrvcFeedback feedback) throws WvcmException {

        return getVersionHistoryEntries(pname, findActivities, new String[] {"lshistory", "-nco"},  feedback);
    }

    private List<VersionHistoryEntry> getVersionHistoryEntries(String pname, boolean findActivities, String[] ctSubCommands, SrvcFeedback feedback) throws WvcmException{
        IPath path = new Path(pname);
        // The element is named relative to its parent directory, which becomes the working
        // directory of the command.
        IPath parentPath = path.removeLastSegments(1);

        String changeSetCommentFormat = CTInitArgUtils.getChangeSetCommentFormatOption(ctInitArgs);

        String firstPart = findActivities ? VERSION_HISTORY_FMT_W_ACT_FIRST_PART : VERSION_HISTORY_FMT_FIRST_PART;

        String format;
        // By default the comment part is "%Vn", the COLON constant and "%Nc". The init-arg format
        // replaces only that part. In both cases "$#!" closes the text opened by the "!#$" that
        // ends firstPart.
        if (changeSetCommentFormat==null) {
            format = new StringBuilder(firstPart).append("%Vn").append(" ").append(CommonUtils.COLON).append(" ").append("%Nc").append("$#!\\n").toString();
        } else {
            format = new StringBuilder(firstPart).append(changeSetCommentFormat).append("$#!\\n").toString();
        }

        List<String> ctArgs = new ArrayList<String>(Arrays.asList(ctSubCommands));
        ctArgs.add("-fmt");
        ctArgs.add(format);
        ctArgs.add(path.lastSegment());

        List<String> lines = ctProvider.executeGetValues
            (
                feedback,
                parentPath.toOSString(),
                new CommandResult.ResultBehaviorFlags(feedback, CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.WARN_NTTYPE_SID_NOT_SUPPORTED),
                ctArgs.toArray(new String[0])
            );

        List<VersionHistoryEntry> results = getVersionHistoryEntries(lines, findActivities);

        return results;
    }

    public List<VersionHistoryEntry> getVersionHistoryEntries(List<String> lines, boolean activities) throws WvcmException
    {
        int count = lines.size();
        List<VersionHistoryEntry> results = new ArrayList<CCaseLib.VersionHistoryEntry>(count);
        // This must equal the number of bar-separated fields before the "!#$" marker in the
        // format. VERSION_HISTORY_FMT_FIRST_PART has eight, so adding or removing a field there
        // means changing this count.
        int maxParts=8; //number of fields in format
        if ( activities ) maxParts++; //with activity, one more

        for (int i = 0; i < count; i++)
        {
            String line = lines.get(i);

            // The limit of maxParts+1 keeps every bar after the last fixed field inside
            // parts[maxParts], so a comment that contains '|' stays whole. A line with fewer than
            // maxParts pieces is rejected below.
            String[] parts = line.split("\\|", maxParts+1);
            if (parts.length < maxParts)
            {
                throw new IllegalStateException(NLS.bind("Could not parse into {0} or more parts, only {1}.  line: {2}", Arrays.asList(maxParts, parts.length, line)));
            }

            String[] comment = new String[1];
            // getComment returns the index the loop continues from, so i may jump forward here.
            // Any lines it reports as consumed are never parsed as entries of their own.
            i = getComment(i, parts[maxParts], lines, comment); //look for a comment, put it in comment[0] element
            //of the array, at the end of the current line we are processing.

            String mtype = parts[0];

            if ( mtype.equals("branch") )
            {
                // parts[maxParts-2] is the %[locked]p field. Only obsolete branches become
                // entries, and they carry null merges. Branches in any other lock state, and kinds
                // that are neither branch nor version, are dropped.
                if( parts[maxParts-2].equals("obsolete"))
                {
                    VersionHistoryEntry e = new VersionHistoryEntry
                        (
                            mtype,
                            parts[1],
                            parts[2],
                            parts[3],
                            parts[4],
                            parts[5], //user
                            activities ? parts[6] : EMPTY_STRING, //oid Activity
                            null,
                            comment[0]
                        );
                    results.add(e);
                }
            }
            else if (mtype.endsWith("version"))   //parts[0] e.g. version, directory version, link version
            {
                //may well have comment at the end of the line/string

                if ("version".equals(mtype))
                {
                    mtype = "version";
                }
                else if ("directory version".equals(mtype))
                {
                    mtype = "directory version";
                }
                else if ("derived object version".equals(mtype))
                {
                    mtype = "derived object version";
                }

                // parts[maxParts-1] is the %[hlink:Merge]p field in both variants of the format,
                // with or without the activity.
                List<String> merges = parseMerges(parts[maxParts-1]);

                //Copy parts[1..n] into the strings!
                char[] buffer;
                // Fields 1 to maxParts-2 are rebuilt from fresh char arrays, so each stored String
                // is its own copy of just those characters.
                for(int j=1; j<maxParts-1; j++)
                {
                    buffer = parts[j].toCharArray(); //copy!
                    parts[j] = String.valueOf(buffer);
                }

                // parts[6] is the activity only when activities is true. Without it, index 6 holds
                // the lock state, which is not stored.
                VersionHistoryEntry e = new VersionHistoryEntry
                    (
                        mtype,
                        parts[1],
                        parts[2],
                        parts[3],
                        parts[4],
                        parts[5], //user
                        activities ? parts[6] : EMPTY_STRING, //oid Activity
                        merges,
                        comment[0]
                    );

                results.add(e);
            }
        }
        return results;
    }

    public List<String> getHistorySince(String elemUSel, String since, SrvcFeedback feedback) throws WvcmException{
        // lshistory -nco -fmt %m|%o -since given_time elemUSel

        String format = "%m|%o\n";

        return ctProvider.executeGetValues
            (
                feedback,
                null, // cwd
                new CommandResult.ResultBehaviorFlags(feedback, CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.WARN_NTTYPE_SID_NOT_SUPPORTED),
                "lshistory",
                "-nco",
                "-fmt", format,
                "-since", since,
                elemUSel
            );
    }

    // This method parses the rest of the string (when merge objects are involved)
    // and returns the paths of the incoming merges
    public static List<String> parseMerges(String mergesString){
        List<String> results = new ArrayList<String>();
        java.util.regex.Matcher m = MERGE_PATTERN.matcher(mergesString);
        while (m.find()){
            String arrowInfo = m.group(1);
            // Only incoming arrows ("<-") are kept. The path in group 2 is returned in portable
            // form with '/' separators.
            if(arrowInfo.contains("<-")){
                IPath svPath = new Path(m.group(2));
                results.add(svPath.toPortableString());
            }
        }
        return results;
    }

    /**
     *
     * @param vobTag
     * @param brtypeNames
     * @param isObsolete
     * @return
     */
    public Map<String, String> getBranchTypesByLockState(String vobTag, List<String> brtypeNames, boolean isObsolete, SrvcFeedback feedback) throws WvcmException
    {
        //convert simple brtype names into fully-qualified ones
        List<String> brtypeObjSels = new ArrayList<String>(brtypeNames.size());
        for (String brtypeName : brtypeNames)
        {
            // Each simple name is qualified as a brtype in vobTag before the lookup.
            brtypeObjSels.add(ObjSelUtils.formatSelector("brtype", brtypeName, vobTag));
        }
        return getObjectsByLockState(brtypeObjSels, isObsolete, feedback);
    }


    /**
     * Looks up the specified streams by lock state.
     *
     * @param streamSelectors
     * @param isObsolete
     * @return
     * @throws WvcmException
     */
    private Map<String, String> getStreamsByLockState(List<String> streamSelectors, boolean isObsolete, SrvcFeedback feedback) throws WvcmException
    {
        return getObjectsByLockState(streamSelectors, isObsolete, feedback);
    }

    /**
     * Cache to store the mapping of an object's selector to its type.
     * This will help reduce the number of calls to cleartool.
     */
    private final Cache mtypeByObject = new Cache();

    /**
     * Cache for storing each attribute and the baselines/labels associated with that attribute.
     * It stores {key = attribute, value = list of baselines or labels}
     */
    private final HashMap<String, List<String>> allObjectsWithAttribute = new HashMap<String, List<String>>();
}
