package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wvcm.WvcmException;

/**
 * Object info for an element, adding the element type and permissions strings taken from the
 * describe output.
 */
public class CCaseElemInfo extends CCaseObjInfo
{
	private String _elementType;
	private String _permissions;

	public String getElemType()
	{
		return _elementType;
	}
	
	public String getPermissions()
	{
		return _permissions;
	}

	public CCaseElemInfo(CCaseLib cc, String universalSelector, boolean isDirectory, String pathName, String mtype,
			String creationDateString, String elementType, String permissions)
	{
		super(cc, universalSelector, isDirectory, pathName, mtype, creationDateString);

		_elementType = elementType;
		_permissions = permissions;
	}

    /**
     *  @return  A hash table mapping pathnames to element info {@link CCaseElemInfo object}.
     *  If no element info is found for a pathname, then there will be an entry in the
     *  hash table with key being the pathname and value being null.
     */
	public static Map<String, CCaseElemInfo> getElemInfos(CCaseLib cc, Collection<String> pathNames, SrvcFeedback feedback)
			throws WvcmException
	{
		CommandResult.ResultBehaviorFlags flags =
            new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO,
                                                  CommandResult.ResultBehaviorFlags.Kind.NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS);
        Map<String, CCaseElemInfo> elemInfos = getElemInfos(cc, pathNames, flags, feedback);
        if (elemInfos == null) throw new IllegalStateException(pathNames+" not found, but no exception thrown");
        return elemInfos;
	}

	/**
	 *  @param pathNames OS pathnames.<br/>
	 *  May be empty.
	 *  @return  A hash table mapping pathnames to element info {@link CCaseElemInfo object} (see documentation
	 *  of {@link #getElemInfos(CCaseLib, Collection, SrvcFeedback)} for details).
	 */
	private static Map<String, CCaseElemInfo> getElemInfos(CCaseLib cc, Collection<String> pathNames,
			CommandResult.ResultBehaviorFlags flags,
			SrvcFeedback feedback)
			throws WvcmException
	{
		Map<String, CCaseElemInfo> result = new HashMap<String, CCaseElemInfo>(pathNames.size());

		if (pathNames.size() == 0) return result;

		// Results are matched back by iterating pathNames a second time. This assumes the
		// collection yields the same order both times and that tokensList has one entry per name;
		// extra entries make next() throw NoSuchElementException.
		List<String> pathNamesList = new ArrayList<String>(pathNames); // Need ordered collection.
		List<String[]> tokensList = cc.describeForElemInfo(pathNamesList, flags, feedback);
        Iterator<String> pathnamesIter = pathNames.iterator();

        for (String[] tokens : tokensList)
        {
            String name = pathnamesIter.next(); // fetch this name
            // A null or empty token array records the name with a null value, as the public method
            // documents.
            if (tokens != null && tokens.length != 0)
            {
				// Replace the tokens by copies so that the original
				// command output strings are not retained.
				if ("file element".equals(tokens[0]))
					tokens[0] = "file element";
				else if ("directory element".equals(tokens[0]))
					tokens[0] = "directory element";
				// Expected token order is mtype, selector, path, creation date, element type,
				// permissions. Fewer than six tokens throws ArrayIndexOutOfBoundsException.
				tokens[1] = String.valueOf(tokens[1].toCharArray()); // universal selector
				tokens[2] = String.valueOf(tokens[2].toCharArray()); // path name
				tokens[3] = String.valueOf(tokens[3].toCharArray()); // creation date
				// Type and permission values repeat across many elements, so they are pooled to
				// one instance per distinct value.
				tokens[4] = optimizedElementType(tokens[4]);
				tokens[5] = optimizedPermission(tokens[5]);

                result.put(name,
                           new CCaseElemInfo(cc,            /* CCaseLib */
                                             tokens[1],     /* universal selector */
                                             tokens[0].startsWith("directory"), /* isDirectory */
                                             tokens[2],      /* path name */
                                             tokens[0],      /* mtype */
                                             tokens[3],      /* creationDateString */
                                             tokens[4],      /* elementType */
                                             tokens[5]       /* permissions */
                                             ));
                continue;
            }
            result.put(name, null);
        }
		return result;
	}

	/**
	 * Created on first use and never cleared. It holds one entry per distinct element type seen.
	 */
	private static Map<String, String> ELEM_TYPES = null;

	/**
	 * Returns a canonical instance. The first call with a value stores and returns a copy, and
	 * later equal values get that same object back.
	 */
	private static String optimizedElementType(String elemType)
	{
		String ret;
		if (ELEM_TYPES == null) ELEM_TYPES = new HashMap<String, String>();
		ret = ELEM_TYPES.get(elemType);
		if (ret == null)
		{
			// Store a copy of the string for later reuse.
			elemType = String.valueOf(elemType.toCharArray());
			ELEM_TYPES.put(elemType, elemType);
			ret = elemType;
		}
		return ret;
	}

	private static Map<String, String> PERMISSIONS = null;

	/**
	 * Same pooling as optimizedElementType, applied to permission strings.
	 */
	private static String optimizedPermission(String permission)
	{
		String ret;
		if (PERMISSIONS == null) PERMISSIONS = new HashMap<String, String>();
		ret = PERMISSIONS.get(permission);
		if (ret == null)
		{
			// Store a copy of the string for later reuse.
			permission = String.valueOf(permission.toCharArray());
			PERMISSIONS.put(permission, permission);
			ret = permission;
		}
		return ret;
	}
}
