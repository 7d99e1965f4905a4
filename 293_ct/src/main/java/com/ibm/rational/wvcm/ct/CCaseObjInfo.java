/*
 * Holds describe results for one ClearCase object: selector, metatype, directory flag, pathname
 * and creation date, plus the CCaseLib that produced them. Static factories send a list of
 * pathnames to CCaseLib.describeForObjInfo with behavior flags and turn each returned token row
 * into an instance, or into null for an empty row. The get variants pass a backslash-on-Windows
 * not-found flag, while the lookup variants pass IGNORE_NOT_FOUND. The pathname is canonicalized
 * on construction; for file-system metatypes it can be cleared and later rebuilt from the
 * selector.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.wvcm.WvcmException;

public class CCaseObjInfo
{
	private final CCaseLib _cc;
	private boolean _isDirectory;
	/**
	 * Set to null by clearPathname and refilled lazily by getPathName.
	 */
	private String _pathname;
	private String _universalSelector;
	private String _mtype;
	private String _creationDateString;
    
    /**
     * Returns null either when no row came back or when the single row was empty.
     */
    public static CCaseObjInfo getObjInfo(CCaseLib cc, String pathName, SrvcFeedback feedback) throws WvcmException
	{
		List<CCaseObjInfo> objInfos = getObjInfos(cc, Collections.singletonList(pathName), feedback);
        if (objInfos.isEmpty()) return null;
        return objInfos.get(0);
	}

	public static List<CCaseObjInfo> getObjInfos(CCaseLib cc, List<String> pathNames, SrvcFeedback feedback)
			throws WvcmException
	{
		CommandResult.ResultBehaviorFlags flags =
		    new CommandResult.ResultBehaviorFlags (
                CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO,
                CommandResult.ResultBehaviorFlags.Kind.NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS);
		List<CCaseObjInfo> objInfos = getObjInfos(cc, pathNames, flags, feedback);
		if (objInfos == null) throw new IllegalStateException(pathNames+" not found, but no exception thrown");
		return objInfos;
	}

	/**
	 * Same as getObjInfo but with not-found names ignored, so a missing name yields null instead
	 * of depending on the describe call's failure.
	 */
	public static CCaseObjInfo lookupObjInfo(CCaseLib cc, String pathName, SrvcFeedback feedback) throws WvcmException
	{
        List<CCaseObjInfo> objInfos = lookupObjInfos(cc, Collections.singletonList(pathName), feedback);
        if (objInfos.isEmpty()) return null;
        return objInfos.get(0);
	}

	/**
	 * Like {@link #getObjInfos(CCaseLib, List, SrvcFeedback)}, but ignores pathnames that are not found.
	 * @param pathNames               Cannot contain version extended pathname extensions.
	 * @return                        A list with one entry per pathname: the object info for that pathname,
	 *                                or null if no info was returned for it.
	 */
    public static List<CCaseObjInfo> lookupObjInfos(CCaseLib cc, List<String> pathNames, SrvcFeedback feedback) throws WvcmException
	{
		CommandResult.ResultBehaviorFlags ignoreFlags =
            new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
		return getObjInfos(cc, pathNames, ignoreFlags, feedback);
	}

	/**
	 * @param pathNames                Cannot contain version extended pathname extensions.
	 * @param flags                    Behavior flags passed to the describe command.
     * @return                         A list with one entry per pathname: the object info for that pathname,
     *                                 or null if no info was returned for it. Empty if pathNames is empty.
	 */
	private static List<CCaseObjInfo> getObjInfos(CCaseLib cc,
			                                  List<String> pathNames,
			                                  CommandResult.ResultBehaviorFlags flags,
			                                  SrvcFeedback feedback)
			                                      throws WvcmException
	{
        // Rows are added in the order returned, so entry i matches row i of the describe output.
        List<CCaseObjInfo> results = new ArrayList<CCaseObjInfo>();
        if (pathNames.size() > 0) {
            List<String[]> tokensList = cc.describeForObjInfo(pathNames, flags, feedback);
            for (String[] tokens : tokensList) {
                if (tokens == null || tokens.length == 0) {
                    results.add(null);
                } else {
                    // Token layout: 0 metatype, 1 universal selector, 2 pathname, 3 creation date;
                    // a metatype starting with directory marks a directory.
                    results.add (
                        new CCaseObjInfo (cc,           /* CCaseLib */
                                          tokens[1],     /* universal selector */
                                          tokens[0].startsWith("directory"), /* isDirectory */
                                          tokens[2],     /* path name */
                                          tokens[0],     /* mtype */
                                          tokens[3]      /* creationDateString */
                                          ));
                }
            }
        }
        return results;
	}

	public CCaseObjInfo(CCaseLib cc, String universalSelector, boolean isDirectory, String pathName, String mtype,
			String creationDateString)
	{
		_cc = cc;
		_universalSelector = universalSelector;
		_isDirectory = isDirectory;
		_pathname = CommonUtils.canonicalizePathname(pathName);
		_mtype = mtype;
		_creationDateString = creationDateString;
	}

	public String getPathName() throws WvcmException
	{
	    // Rebuilds the name from the selector only when it is null, passing a null feedback, and
	    // caches the canonical form for later calls.
	    if (_pathname == null) _pathname = CommonUtils.canonicalizePathname(_cc.getPathname(_universalSelector, null));
		return _pathname;
	}

	public String getUniversalSelector()
	{
		return _universalSelector;
	}

	public CCaseLib getCCaseLib()
	{
		return _cc;
	}

	public boolean isDirectory()
	{
		return _isDirectory;
	}

	public String getMtype()
	{
		return _mtype;
	}

	public String getCreationDateString()
	{
		return _creationDateString;
	}

	/**
	 * Returns null when no selector was recorded; otherwise returns the VOB UUID part that
	 * ObjSelUtils extracts.
	 */
	public String lookupVobUuid ()
    {
        if (this._universalSelector != null)
        {
            return ObjSelUtils.vobUuidSelectorSubstring(this._universalSelector);
        }
        return null;
    }
	
    /** Prevent the pathname cache from becoming out of date. */
    public void clearPathname()
    {
        // Objects of other metatypes keep their cached pathname.
        if (isFileSystemMetatype(_mtype)) _pathname = null;
    }
    
    /**
     * A fixed-size list from Arrays.asList: add and remove throw UnsupportedOperationException,
     * and contains scans all five names.
     */
    public static final Collection<String> FILE_SYSTEM_METATYPES;
    static {
        FILE_SYSTEM_METATYPES =
            Arrays.asList(new String[] {
                "directory element",
                "directory version",
                "file element",
                "symbolic link",
                "version"
            });
    }
    
    public static boolean isFileSystemMetatype(final String mtype)
    {   
        // Exact, case-sensitive match; null returns false because the list holds no null.
        return FILE_SYSTEM_METATYPES.contains(mtype);
    }
}
