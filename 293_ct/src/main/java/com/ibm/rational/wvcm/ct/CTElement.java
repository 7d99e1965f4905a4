package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropUtilities;
import com.ibm.rational.wvcm.ri.impl.ResourceImpl;
import com.ibm.rational.wvcm.ri.impl.VersionHistoryImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.ControllableResource;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.Resource;
import javax.wvcm.VersionHistory;
import javax.wvcm.WvcmException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class CTElement extends CTFolder
{
    /**
     * Name of the JVM system property consulted when the provider's default character set is
     * empty.
     */
    private static final String FILE_ENCODING = "file.encoding";

    /**
     * Comparator for version names of the form
     * {@code <branch-type>(/<branch-type>)*\/\d+}.
     * <p>
     * Names with fewer segments sort first; names on the same branch are
     * ordered by version number, all others lexically.
     */
    public static class VersionComparator implements Comparator<String>
    {
        @Override
        public int compare(String ver1, String ver2)
        {
            IPath path1 = new Path(ver1);
            IPath path2 = new Path(ver2);

            int num1 = path1.segmentCount();
            int num2 = path2.segmentCount();
            int minSegCount = Math.min(num1, num2);

            // Stays -1 when no segment differs within the shorter name. Otherwise it is the index
            // of the last segment both names share.
            int commonBranchCount = -1;
            for (int count = 0; count < minSegCount; count++)
            {
                if (!path1.segment(count).equals(path2.segment(count)))
                {
                    commonBranchCount = count - 1;
                    break;
                }
            }

            // define default return value
            int val = 0;

            if (num1 == num2)
            {
                // True when the names differ only in their last segment. For example, main/dev/3
                // and main/dev/12 give commonBranchCount 1 = 3 - 2, so 3 sorts before 12 by
                // number, where compareTo would put "12" first. Both last segments must then be
                // decimal integers, or parseInt throws NumberFormatException.
                if (commonBranchCount == (num1 - 2))
                {
                    val = (Integer.parseInt(path1.lastSegment()) <
                            Integer.parseInt(path2.lastSegment())) ? -1 : 1;
                }
                else
                {
                    // Different branches of equal depth, such as main/a/1 and main/b/1, fall back
                    // to String order.
                    val = ver1.compareTo(ver2);
                }
            }
            else
            {
                // Depth decides first: main/7 (two segments) sorts before main/dev/1 (three).
                val = (num1 < num2) ? -1 : 1;
            }

            return val;
        }
    }

    /**
     * One shared instance is enough, because the comparator keeps no state.
     */
    public static Comparator<String> verComp = new VersionComparator();

    /* friends */

    final CCaseLib cc;

    /* package */CTElement(Location   location,
                        CTProvider provider)
    {
        super(location, provider);

        cc = provider.getCCaseLib();
    }

    /* implementations */

    @Override
    public Class<?> get_proxyClass()
    {
        return VersionHistoryImpl.class;
    }

    @Override
    public boolean isImmutable() throws WvcmException
    {
        // Only symbolic-link elements are reported as mutable.
        return !getObjInfo(null).getMtype().equals("symbolic link");
    }

    /* overrides */

    boolean doIsObsoleteChecks = false;

    /**
     * if we're reading the child-list property we need to read the values for
     * the isObsolete properties too.
     */
    @Override
    protected void readThisProperty(
        ResourceImpl pre, PropertyNameList.PropertyName<?> propName,
        PropertyRequestItem.PropertyRequest propRequest, SrvcResource configuration, SrvcFeedback sfb)
        throws WvcmException
        {
            if (VersionHistory.CHILD_LIST.equals(propName) &&
                    propRequest.toMap().containsKey(InteropUtilities.PN_IS_OBSOLETE))
            {
                // getVersionTree reads this flag while super.readThisProperty runs. It is reset
                // afterwards so that later child-list reads skip the obsolete-branch-type query.
                doIsObsoleteChecks = true;
            }

            super.readThisProperty(pre, propName, propRequest, configuration, sfb);
            doIsObsoleteChecks = false;
        }


    /**
     * In addition to the Folder properties, the element supports the rootVersion property.
     */
    @Override
    protected Object getThisProperty(PropertyNameList.PropertyName<?> propertyName,
        SrvcResource configuration, SrvcFeedback feedback) throws WvcmException
        {
            // for an element in a sub VOB component, return its full location string
            if (propertyName.equals(Resource.RESOURCE_IDENTIFIER))
            {
                CTLocation myLoc = location();
                CTLocation baseCcSubVobComponentLoc = lookupBaseCcSubVobcomponentLoc(myLoc);
                if (baseCcSubVobComponentLoc != null)
                {
                    // Elements inside a sub VOB component answer with their full joined location
                    // string instead of the inherited identifier.
                    return myLoc.string();
                }
                return super.getThisProperty(propertyName, configuration, feedback);
            }
            if (propertyName.equals(VersionHistory.ROOT_VERSION))
            {
                return getRootVersion(feedback);
            }
            if (propertyName.equals(Resource.CONTENT_TYPE))
            {
                return getContentType(feedback);
            }
            if (propertyName.equals(Resource.CONTENT_CHARACTER_SET))
            {
                return lookupCharacterSet(feedback);
            }
            if (propertyName.equals(InteropUtilities.PN_LINE_SEPARATOR))
            {
                return lookupLineSeparator(feedback);
            }
            if (propertyName.equals(ControllableResource.IS_EXECUTABLE))
            {
                return getIsExecutable(feedback);
            }
            if (propertyName.equals(VersionHistory.CHILD_LIST))
            {
                // directories have no version tree child list here
                if (getObjInfo(feedback).isDirectory())
                {
                    return null;
                }
                return getVersionTree(feedback);
            }
            return super.getThisProperty(propertyName, configuration, feedback);
        }

    /**
     * @param myLoc
     * @return location of containing sub VOB component (if any)
     * @throws WvcmException
     */
    protected CTLocation lookupBaseCcSubVobcomponentLoc(CTLocation myLoc) throws WvcmException
    {
        // Null unless this location is of kind ELEMENT_IN_SVC.
        CTLocation baseCcSubVobComponentLoc = CTLocation.Kind.ELEMENT_IN_SVC.equals(myLoc.getKind()) ? 
                        myLoc.getContextLocation(CTLocation.Kind.VOBCOMPONENT) : null;
        return baseCcSubVobComponentLoc;
    }


    /**
     * check to see whether this is an executable file
     *
     * @param feedback
     * @return true for an executable file
     * @throws WvcmException
     */
    private boolean getIsExecutable(SrvcFeedback feedback) throws WvcmException
    {
        CCaseElemInfo elemInfo;

        CCaseObjInfo info = getObjInfo(feedback);
        // Cached object info may lack element details. In that case element info is fetched by
        // display name and stored with setObjInfo, so later calls skip the query.
        if (info instanceof CCaseElemInfo)
        {
            elemInfo = (CCaseElemInfo) info;
        }
        else
        {
            String loc = location().getDisplayName();
            elemInfo = CCaseElemInfo.getElemInfos(
                    provider().getCCaseLib(), Collections.singletonList(loc), feedback).get(loc);
            // provide object info for caching
            setObjInfo(elemInfo);
        }

        return CCaseLib.isExecutable(elemInfo.getPermissions());
    }

    /* accessors for other classes in package */

    /**
     * Looks up the controllable-resource location for this element in a view.
     *
     * @param view a view
     * @param feedback feedback for the request
     * @return my controllable-resource location in {@code view}
     * @throws WvcmException
     */
    public CTLocation lookupMyControllableResourceLoc(CTView view,
                                                      SrvcFeedback feedback) throws WvcmException
    {
        String myID = location().getDisplayName();
        String gpath = cc.gpath(myID, view.getViewTag(), feedback);
        return gpathToCrLoc(gpath);
    }

    /**
     * @param gpath glob path name
     * @return controllable-resource location
     */
    public static CTLocation gpathToCrLoc(String gpath)
    {
        if (gpath == null)
            return null;

        String versionPath = ObjSelUtils.stripTrailingElementSuffix(gpath);

        String[] gpathSegments = gpath.split(CommonUtils.FWDSLASH);
        // Paths with fewer than four FWDSLASH-separated segments, or whose parent directory is
        // lost+found, give no controllable-resource location. The check uses the unstripped gpath.
        if (gpathSegments.length < 4 || gpathSegments[gpathSegments.length - 2].equals("lost+found"))
            return null;

        CTLocation result = null;
        // A path that still contains "@@" after the trailing element suffix is stripped names a
        // version, not a controllable resource, and also yields null.
        if (!versionPath.contains("@@"))
            result = CTLocation.valueOf(CTLocation.Kind.CONTROLLABLE_RESOURCE, versionPath);

        return result;
    }

    /**
     * Look up and return the root version of the element.
     *
     * @param feedback feedback for the request
     * @return the element's root version.
     * @throws WvcmException
     */
    public CTVersion getRootVersion(SrvcFeedback feedback) throws WvcmException
    {
        CTLocation myLoc = location();
        CTLocation baseCcSubVobComponentLoc = CTLocation.Kind.ELEMENT_IN_SVC.equals(_location.getKind()) ? 
                        myLoc.getContextLocation(CTLocation.Kind.VOBCOMPONENT) : null;

        String elementSel = myLoc.getDisplayName();
        String elementGpath = cc.gpath(elementSel, null, feedback);

        CTVersion ver = null;
        CTLocation rootVerLoc = null;
        // The main/0 path is built unless the selector is an oid whose gpath came back equal to
        // the selector's own name.
        if (!ObjSelUtils.getObjSelKind(elementSel).equals("oid") ||
                !elementGpath.equals(ObjSelUtils.getObjSelName(elementSel)))
        {
            String vobTag = cc.getVobTagFromGpath(elementGpath, feedback);
            // The root version is version 0 on the VOB's main branch type, appended to the element
            // gpath.
            String mainZeroSuffix = CommonUtils.FWDSLASH + cc.getMainBranchName(vobTag, feedback) + '/' + 0;
            rootVerLoc = CTLocation.valueOf(CTLocation.Kind.VERSION, elementGpath + mainZeroSuffix);

            /* if the base ClearCase sub VOB component is known, create a CTVersionInSVC */
            if (baseCcSubVobComponentLoc != null)
                rootVerLoc = CTLocation.createJoinedLocation(CTLocation.Kind.VERSION_IN_SVC, rootVerLoc.getDisplayName(), rootVerLoc, baseCcSubVobComponentLoc);
            ver = (CTVersion) provider().lookup(rootVerLoc, feedback);
        }

        // A symbolic link with no main/0 version is looked up as a SYMBOLIC_LINK_VERSION of the
        // element location instead.
        if ((ver == null) && (getObjInfo(feedback).getMtype().equals("symbolic link")))
        {
            rootVerLoc = CTLocation.valueOf(CTLocation.Kind.SYMBOLIC_LINK_VERSION, location().getDisplayName());
            ver = (CTVersion) provider().lookup(rootVerLoc, feedback);
        }

        if (ver != null)
            return ver;

        // An element with neither kind of root version yields IllegalStateException; null is never
        // returned.
        throw new IllegalStateException("Root version is null");
    }

    /**
     *
     * Looks up the element type name and VOB selector of the element.
     */
    public class ElementTypeInfo
    {
        public final String vobSelector; // vob selector of this element
        public final String elementType; // element type name

        public ElementTypeInfo(SrvcFeedback feedback) throws WvcmException
        {
            CCaseObjInfo objInfo = getObjInfo(feedback);
            String uSel = null;
            // With cached element info, the type comes from it without a query. Otherwise the type
            // is queried by display name, and the VOB selector is then taken from that display
            // name instead of the universal selector.
            if (objInfo instanceof CCaseElemInfo)
            {
                CCaseElemInfo elemInfo = (CCaseElemInfo) objInfo;
                uSel = objInfo.getUniversalSelector();
                elementType = elemInfo.getElemType();
            }
            else
            {
                uSel = location().getDisplayName();
                elementType = cc.getElementType(uSel, feedback);
            }
            vobSelector = ObjSelUtils.getObjSelVobSel(uSel);
        }
    }

    /**
     * Returns the element type info, computing and caching it on first use.
     */
    public synchronized ElementTypeInfo getElementTypeInfo(SrvcFeedback feedback)
        throws WvcmException
    {
        // Computed once per element under the object lock. If the constructor throws, the field
        // stays null and the next call retries.
        if (_elementTypeInfo == null)
            _elementTypeInfo = new ElementTypeInfo(feedback);

        return _elementTypeInfo;
    }

    private ElementTypeInfo _elementTypeInfo = null;

    /**
     * Returns the MIME content type; <code>text/directory</code> for directories.
     */
    public String getContentType(SrvcFeedback feedback) throws WvcmException
    {
        String contentType = null;
        // Directories are answered without the element type lookup.
        if (getObjInfo(feedback).isDirectory())
            contentType = "text/directory";
        else
        {
            ElementTypeInfo info = getElementTypeInfo(feedback);
            contentType = cc.elementTypeToMimeContentType(info.vobSelector, info.elementType,
                feedback);
        }
        return contentType;
    }

    /**
     * Returns the character set for plain-text content, otherwise null.
     */
    public String lookupCharacterSet(SrvcFeedback feedback) throws WvcmException
    {
        String result = null;
        if (isPlainText(getContentType(feedback)))
        {
            // Start with the provider default
            result = provider().getDefaultCharacterSet();
            // If provider default maps to "Default VM character encoding",
            // use value of <b>file.encoding</b> property.
            if(result.length() == 0)
            	result = System.getProperty(FILE_ENCODING);
            ElementTypeInfo info = getElementTypeInfo(feedback);
            // query for specific character set, if exists
            String characterSet = cc.elementTypeToCharacterSet(info.vobSelector, info.elementType,
                feedback);
            // if query returned something, then we override the default
            if (characterSet != null && characterSet.length() > 0)
                result = characterSet;
        }
        return result;
    }

    /**
     * Returns the line separator for plain-text content, otherwise null.
     */
    public String lookupLineSeparator(SrvcFeedback feedback) throws WvcmException
    {
        if (isPlainText(getContentType(feedback)))
            return cc.getWorkspaceLineSeparator();
        return null;
    }

    /**
     * Check to see whether the mime-type is regarded as plain text in Clearcase.
     */
    private boolean isPlainText(String contentType)
    {
        // Only these three MIME types count as plain text, and only their elements get a character
        // set and a line separator.
        return "text/plain".equals(contentType) || "application/html".equals(contentType)
            || "application/xml".equals(contentType);
    }

    /**
     * This is a convenience method that looks up controlled resource
     * pathnames (a.k.a external path names) for a list of elements specified
     * by a list of {@link CTLocation} objects.  If all of them are found,
     * the resulting resources are also created and cached.
     *
     * @return <code>null</code> for an absent or empty input list, otherwise
     *         a list of the same size as the input list. Each entry is the
     *         controlled resource location of the corresponding element in
     *         <c>locations</c>, or <code>null</code> where none was found.
     *
     * @throws WvcmException
     */
    public static List<Object> lookupControlledResourceLocs(
        CTView view, List<Location> locations, SrvcFeedback feedback) throws WvcmException
    {
        if (locations == null || locations.size() < 1)
            return null;

        List<String> ids = new ArrayList<String>(locations.size());
        for (Location loc : locations)
            ids.add(((CTLocation) loc).getDisplayName());

        CTProvider provider = view.provider();
        CCaseLib cc = provider.getCCaseLib();
        // One gpath per id, in input order, so results line up index for index with locations.
        List<String> gpaths = cc.gpath(ids, view.getViewTag(), true, feedback);
        List<Object> results = new ArrayList<Object>(gpaths.size());
        List<String> pathnames = new ArrayList<String>(gpaths.size());
        // Resources are created only when every location resolved. In that case every entry in
        // results is a CTLocation, so the info iterator advances exactly once per pathname. The
        // infos must therefore come back in pathnames order to stay paired with their locations.
        boolean okToCache = true;
        for (String gpath : gpaths)
        {
            CTLocation result = CTElement.gpathToCrLoc(gpath);
            results.add(result);
            if (result == null)
                okToCache = false;
            else
                pathnames.add(result.getDisplayName());
        }

        if (okToCache)
        {
            List<CCaseObjInfo> infos = CCaseObjInfo.lookupObjInfos(cc, pathnames, feedback);
            Iterator<CCaseObjInfo> infoIterator = infos.iterator();
            for (Object loc : results)
            {
                if (loc instanceof CTLocation)
                {
                    // create and cache controllable resource
                    provider.createAndCacheCTResource((CTLocation) loc, infoIterator.next(),
                        feedback);
                }
            }
        }

        return results;
    }

    /**
     * Factory method for element locations.
     *
     * @param view if a base ClearCase sub VOB component context is to
     *             be applied, set to a base ClearCase view
     * @param pathname The path name.
     * @param elemUSel universal selector of the element.
     */
    public static CTLocation createElemLocation(
        CTProvider p, CTView view, String pathname, String elemUSel,
        SrvcFeedback feedback)
        throws WvcmException
    {
        CTLocation compLoc = null;
        // The sub VOB component context is looked up only for base ClearCase views; any other view
        // gives a plain element location.
        String baseCcSubVobComponentPath = (view instanceof CTBaseCCView) ? lookupBaseCcSubVobComponent(p, view.getViewTag(), pathname, feedback) : null;
        if (baseCcSubVobComponentPath != null)
        {
            compLoc = CTLocation.valueOf(CTLocation.Kind.VOBCOMPONENT, baseCcSubVobComponentPath);
        }
        return createElemLocation(compLoc, elemUSel);
    }

    /**
     * Factory method for element locations.
     *
     * @param baseCcSubVobComponentLoc if a base ClearCase sub VOB component context is to
     *            be applied, set to <b>non-null</b>
     * @param elemUSel universal selector of the element.
     */
    public static CTLocation createElemLocation(
        CTLocation baseCcSubVobComponentLoc, String elemUSel)
        throws WvcmException
    {
        CTLocation result = CTLocation.valueOf(elemUSel);
        // if the base ClearCase sub-vob-component path name is known, create a sub-vob-component location
        if (baseCcSubVobComponentLoc != null)
        {
            // A context of any other kind is rejected instead of being joined.
            if (!CTLocation.Kind.VOBCOMPONENT.equals(baseCcSubVobComponentLoc.getKind()))
                throw new IllegalArgumentException(String.format("unexpected sub VOB component location: %s", baseCcSubVobComponentLoc));

            result = CTLocation.createJoinedLocation(CTLocation.Kind.ELEMENT_IN_SVC, elemUSel, baseCcSubVobComponentLoc);
        }
        return result;
    }

    /**
     * Query for root versions of elements.
     * @return a map of the given element paths to the element root versions.
     */
    public static Map<IPath, CTVersion> getRootVersions
        (CTProvider p, String vobTag, Collection<IPath> elemGpaths, SrvcFeedback feedback)
        throws WvcmException
    {
        int count = elemGpaths.size();
        // Empty input returns the immutable empty map without querying the main branch name.
        if (count == 0)
            return Collections.emptyMap();
        CCaseLib cc = p.getCCaseLib();
        String mainZeroSuffix = "@@" + CommonUtils.FWDSLASH + cc.getMainBranchName(vobTag, feedback) + '/' + 0;
        List<String> verPaths = new ArrayList<String>(count);
        for (IPath gpath : elemGpaths)
            verPaths.add(gpath + mainZeroSuffix);
        return getVersions(p, elemGpaths, verPaths, feedback);
    }

    /**
     * Get version objects corresponding to version pathnames.
     * @param p
     * @param elemGpaths used to construct the returned map (of element
     *            paths to versions); the order of these paths must match
     *            the order of the version objects
     * @param verPaths list of version pathnames
     * @param feedback
     * @return newly allocated map
     * @throws WvcmException
     */
    public static Map<IPath, CTVersion> getVersions
        (CTProvider p, Collection<IPath> elemGpaths, List<String> verPaths,
            SrvcFeedback feedback)
        throws WvcmException
    {
        List<CTVersion> versions = getVersions(p, verPaths, feedback);
        Iterator<IPath> elemGpathIt = elemGpaths.iterator();
        Map<IPath, CTVersion> results = new HashMap<IPath, CTVersion>(verPaths.size());
        // Pairs by position. elemGpaths needs at least as many entries as there are versions, or
        // next() throws NoSuchElementException. Unresolved versions map to null, and a repeated
        // element path keeps the last version.
        for (CTVersion v : versions)
            results.put(elemGpathIt.next(), v);
        return results;
    }

    public static List<CTVersion> getVersions(CTProvider p,
                                              Collection<String> verPaths,
                                              SrvcFeedback feedback)
        throws WvcmException
    {
        List<CTVersion> versions = new ArrayList<CTVersion>(verPaths.size());
        Map<String, CCaseVerInfo> verInfos = CCaseVerInfo.getVerInfos
        (p.getCCaseLib(), verPaths, feedback);
        // The output has one entry per input path, in iteration order, with null where no version
        // info came back; duplicate paths give duplicate entries.
        for (String verPath : verPaths)
        {
            CTVersion v = null;
            CCaseObjInfo verInfo = verInfos.get(verPath);
            if (verInfo != null)
                v = CTVersion.valueOf(p, verInfo, feedback);
            versions.add(v);
        }
        return versions;
    }

    public void markAsBaseCcSubVobComponentRoot(String componentName, SrvcFeedback feedback) throws WvcmException
    {
        // Sets the attribute to componentName on this element's universal selector.
        cc.setAttr("com.ibm.rational.interop.ClearCase.subVOB_Component", getUniversalSelector(feedback), componentName, true, feedback);
    }

    public void unmarkAsBaseCcSubVobComponentRootForTest(SrvcFeedback feedback) throws WvcmException
    {
        cc.rmAttrIgnoreExpectedFailures("com.ibm.rational.interop.ClearCase.subVOB_Component", getUniversalSelector(feedback), feedback);
    }

    /**
     * Look up a location relative to a context location, using the object
     * info of the element named by the location's display name.
     *
     * @param loc, expected to be a VERSION_IN_SVC or ELEMENT_IN_SVC
     */
    public static CTResource lookupInSVC(CTLocation loc, CTProvider p, SrvcFeedback feedback)
        throws WvcmException
    {
        // The element is resolved from the plain display name, and its object info is reused to
        // create and cache the resource of loc's own kind. p.get must return a CTElement, or the
        // cast throws ClassCastException.
        CTLocation elemLoc = CTLocation.valueOf(loc.getDisplayName());
        CTElement element = (CTElement) p.get(elemLoc, feedback);

        return 
            p.createAndCacheCTResource(loc, element.getObjInfo(feedback), feedback);
    }

    public static CTElement valueOf(CTProvider    p,
                                    CCaseElemInfo elemInfo,
                                    CTView        view,
                                    String        elemPName,
                                    SrvcFeedback  feedback) throws WvcmException
    {
        CTLocation loc =
            createElemLocation(p, view, elemPName, elemInfo.getUniversalSelector(), feedback);

        return (CTElement) p.createAndCacheCTResource(loc, elemInfo, feedback);
    }

    /**
     * Regular expression used to match a string that contains a content path
     * name followed by a space and then label information in parentheses (at
     * the very end).
     */
    public static final Pattern CONTENT_THEN_LABEL_INFO = Pattern.compile("(.+?) \\(.+?\\)$");

    /**
     * Strips label info from a string formated as
     * {@code <content-path> (<label-info(s)>)}.
     */
    public static String stripLabelInfo(String str)
    {
        // The lazy groups make the first " (" begin the label info, so "a (b) (c)" yields "a". A
        // string not ending in ")" is returned unchanged.
        Matcher m = CONTENT_THEN_LABEL_INFO.matcher(str);
        if (m.matches())
            return m.group(1);
        return str;
    }

    public static class VersionTreeNodeInfo
    {
        public final String branchTypeName; // relative branch type
        public final String predVerPname; // predecessor version
        public final String versionName; // version name

        public VersionTreeNodeInfo(
            String branchTypeName, String predVerPname, String versionName)
        {
            this.branchTypeName = branchTypeName;
            this.predVerPname = predVerPname;
            this.versionName = versionName;
        }
    }
    
    private boolean isInUCMComp(SrvcFeedback feedback) throws WvcmException
    {
        CCaseObjInfo info = getObjInfo(feedback);
        String elemPname = info.getPathName();
        // Only the part before "@@" is used as the element path for the component lookup.
        IPath elemPath = Path.fromOSString(elemPname.split("@@")[0]);
        if(cc.lookupComponentCRDE(elemPath.toOSString(), feedback) != null)
        {
            return true;
        }
        return false;
    }

    private List<CTVersion> getVersionTree(SrvcFeedback feedback) throws WvcmException
    {
        final CTProvider p = provider();
        final String viewTag = p.getTagForDefaultView();
        final CCaseObjInfo info = getObjInfo(feedback);
        final String elemPname = info.getPathName();
        final IPath elemPath = Path.fromOSString(elemPname.split("@@")[0]);
        final String elemUSel = info.getUniversalSelector();

        List<CCaseLib.VersionHistoryEntry> historyEntries = cc.getVersionHistoryEntries(elemPname, isInUCMComp(feedback), feedback);

        // reverse entries so that versions are processed from oldest to
        // newest, thus we can count on the predecessor preceding the current
        // version entry.

        Collections.reverse(historyEntries);

        int count = historyEntries.size();

        List<CTVersion> results = new ArrayList<CTVersion>(count);

        Map<String, CTVersion> verName2Version = new HashMap<String, CTVersion>(count);

        Map<CTVersion, List<String>> version2PredVerNames = new HashMap<CTVersion, List<String>>(count);
        List<String> obsoleteBranches = new ArrayList<String>();

        Set<String> brtypeNames = doIsObsoleteChecks ? new HashSet<String>() : null;

        // Branch entries are not versions: they only feed obsoleteBranches and never enter
        // results.
        for (CCaseLib.VersionHistoryEntry e : historyEntries)
        {
            if (e.mtype.equals("branch"))
            {
                // branch entries record obsolete branches, in portable form
                obsoleteBranches.add(new Path(e.versionName).toPortableString());
                continue;
            }

            CTVersion v = CTVersion.valueOf(p, e, elemUSel, elemPname, viewTag, feedback);

            // Branch type names are collected only when isObsolete was requested along with the
            // child list. Otherwise obsoleteBranchTypes stays empty, and only branch entries mark
            // versions obsolete.
            if (brtypeNames != null)
            {
                brtypeNames.add(v.getBrtypeName(feedback));
            }

            verName2Version.put(v.getVersionName(feedback), v);

            List<String> mergeSourceVersionNames =
                computeMergeSourceVersionNames(elemPath, e.merges);

            // Add the neighbor predecessor (if any)
            List<String> predVerNames = new ArrayList<String>(1 + mergeSourceVersionNames.size());

            // The direct predecessor goes first and the merge sources follow it;
            // setPredecessorList receives them in this order.
            if (!e.predVersionName.isEmpty())
            {
                // Normalize the element path via IPath and keep only the
                // version part after "@@".
                String predCompleteInternalPverPname = (elemPname + e.predVersionName);
                IPath predVerPath = new Path(predCompleteInternalPverPname);
                String portableInternalPredpathName = predVerPath.toPortableString();
                // Keeps the text after the first "@@", the same version-name form that
                // computeMergeSourceVersionNames yields. Both kinds of name are then matched
                // against the verName2Version keys.
                predVerNames.add(portableInternalPredpathName.split("@@")[1]);
            }
            else if (!mergeSourceVersionNames.isEmpty())
            {
                // use this condition to deal with main/0
                // log warning
                StringBuffer sb = new StringBuffer();
                for (String mergeSourceVersionName : mergeSourceVersionNames)
                {
                    sb.append(mergeSourceVersionName);
                    sb.append(",");
                }
                // The list is non-empty here, so there is always a trailing comma to delete.
                sb.deleteCharAt(sb.length() - 1);
                final String msg = NLS.bind(Messages.CTElement_WARN_MAIN_ZERO_HAS_MERGE_PARENT, elemPname, sb.toString());
                feedback.notifyWarning(msg);
                // clear the merge sources for main/0 version.
                mergeSourceVersionNames.clear();
            }


            for (String mergeSourceVersionName : mergeSourceVersionNames)
            {
                // add the merge sources which are not CHECKEDOUT versions
                String lastSeg = new Path(mergeSourceVersionName).lastSegment();

                // Checked-out versions are skipped, and a merge source equal to the predecessor is
                // not added a second time.
                if (!lastSeg.startsWith("CHECKEDOUT") && !predVerNames.contains(mergeSourceVersionName))
                {
                    predVerNames.add(mergeSourceVersionName);
                }
            }

            // Index 0 is always the direct predecessor whenever merge sources remain, because a
            // version without one has its merge sources cleared above. So only the entries from
            // index 1 on are sorted, and with two entries or fewer there is nothing to reorder.
            if (predVerNames.size() > 2)
            {
                // Use verComp to sort only the merge parents,
                // keep the predecessor in the first place.
                Collections.sort(predVerNames.subList(1, predVerNames.size()), verComp);
            }

            version2PredVerNames.put(v, predVerNames);

            results.add(v);
        }

        /* Get Obsolete branch types here so we query only once for each brtype */
        String vobTag = elemUSel.split("@")[1];
        // The VOB tag is the text after the first '@' of the universal selector. Obsolete branch
        // types are queried once for all collected type names rather than once per version.
        final Set<String> obsoleteBranchTypes = (brtypeNames != null) ? cc.getObsoleteBranchTypes(vobTag, brtypeNames, feedback) : Collections.<String> emptySet();

        Set<String> obsoleteBranchesForReport = new HashSet<String>();

        // Predecessors are resolved in a second pass because verName2Version holds every version
        // of the tree only after the first loop. A name not found there is reported as a warning
        // and dropped, so setPredecessorList never receives a null entry.
        for (CTVersion v : results)
        {
            List<String> mergeSourceVersionNames = version2PredVerNames.get(v);

            List<CTVersion> preds = new ArrayList<CTVersion>(mergeSourceVersionNames.size());

            for (String predVerName : mergeSourceVersionNames)
            {
                CTVersion predVer = verName2Version.get(predVerName);
                if (predVer != null)
                {
                    preds.add(predVer);
                }
                else
                {
                    final String msg = NLS.bind(Messages.CTElement_WARN_HLINK_SRC_NOT_FOUND_WITH_TGT_NAME_AND_SRC_NAME,
                                            v.getVersionName(null), predVerName);
                    feedback.notifyWarning(msg);
                }
            }

            v.setPredecessorList(preds, feedback);
            String verName = v.getVersionName(feedback);
            // For a version name such as /main/dev/4, the full branch is /main/dev and the
            // relative branch name is dev. A version is obsolete when either one is listed as
            // obsolete.
            IPath fullBranchPath = new Path(verName).removeLastSegments(1);
            String fullBranchName = fullBranchPath.toPortableString();
            String relBranchName = fullBranchPath.lastSegment();
            v.setIsObsolete(obsoleteBranches.contains(fullBranchName) || obsoleteBranchTypes.contains(relBranchName));
            // Only branches that are obsolete in their own right, not through their type, are
            // reported, and each only once.
            if (!obsoleteBranchTypes.contains(relBranchName) && obsoleteBranches.contains(fullBranchName))
            {
                // we verified above that the branch is not obsolete because of its type,
                // thus we can record an obsolete branch if the branch is obsolete itself
                if (!obsoleteBranchesForReport.contains(fullBranchName))
                {
                    obsoleteBranchesForReport.add(fullBranchName);
                }
            }

        }

        // obsolete branches (not obsolete branch types) are reported
        if (!obsoleteBranchesForReport.isEmpty())
        {
            StringBuffer sb = new StringBuffer();
            for (String obsoleteBranch : obsoleteBranchesForReport)
            {
                sb.append(obsoleteBranch);
                sb.append(",");
            }
            // Reached only with a non-empty set, so the trailing comma always exists.
            sb.deleteCharAt(sb.length() - 1);
            feedback.notifyActive(NLS.bind(Messages.CTELement_INFO_VERSIONS_EXIST_ON_OBSOLETE_BRANCHES, elemPath.lastSegment(), sb.toString()));
        }

        return results;

    }

    public static List<String> computeMergeSourceVersionNames(IPath elemPath, List<String> merges)
    {
        // Build and return the version names of the merge sources
        List<String> results = new ArrayList<String>();

        for (String pathname : merges)
        {
            // Each merge name must contain "@@", or parts[1] throws
            // ArrayIndexOutOfBoundsException. The version part is kept only when this element's
            // path is a prefix of the element part.
            String[] parts = pathname.split("@@");

            IPath prefixPath = Path.fromPortableString(parts[0]);

            // only merge sources within this element's scope
            if (elemPath.isPrefixOf(prefixPath))
            {
                results.add(parts[1]);
            }
        }

        return results;
    }
}
