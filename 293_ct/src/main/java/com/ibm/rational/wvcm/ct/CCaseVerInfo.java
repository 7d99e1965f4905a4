package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wvcm.WvcmException;

/**
 * Version info adding the element pathname, comment and owner to the object info.
 */
public class CCaseVerInfo extends CCaseObjInfo
{
	private String _elemPathName;
	private String _comment;
	private String _owner;

	public String getElemPathName()
	{
		return _elemPathName;
	}
	
	public String getComment()
	{
		return _comment;
	}

	public String getOwner()
	{
		return _owner;
	}

	public CCaseVerInfo(CCaseLib cc, String universalSelector, boolean isDirectory, String pathName, String mtype,
			String creationDateString, String elemPathName, String comment, String owner)
	{
		super(cc, universalSelector, isDirectory, pathName, mtype, creationDateString);
		// Canonicalized so that the prefix test below compares it with a version path in the same
		// form.
		_elemPathName = CommonUtils.canonicalizePathname(elemPathName);
		_comment = comment;
		_owner = owner;
		// If the version pathname begins with the element pathname, use that
		// prefix of the version pathname as the element pathname.
		try {
		    // On a prefix match, the element path is taken as characters of the version path. For
		    // example, version /v/a/f@@/main/1 and element /v/a/f give /v/a/f. Only WvcmException
		    // is caught, so a null element path fails here.
		    if (getPathName().startsWith(_elemPathName)) {
		        _elemPathName = getPathName().substring(0, _elemPathName.length());
		    }
		} catch (WvcmException e) {
		    // Ignored; the element pathname is kept as is.
		}
	}

	/**
     *  @return  The version info for the name, or null if none was found.
     */
	public static CCaseVerInfo lookupVerInfo(CCaseLib cc, String name, SrvcFeedback feedback) throws WvcmException
	{
		// Returns null when the name was not found, returned no tokens, or is a view-private
		// object.
		Map<String, CCaseVerInfo> verInfos =
			getVerInfos(cc, Collections.singletonList(name), feedback);

		return verInfos.get(name);
	}

	/**
     *  @param names A collection of names of objects.
     *  @return      A hash table mapping names to CCaseVerInfo objects. there will be an entry
     *               in the hash table with key being the name and value being null if the
     *               object is not found.
	 */
	public static Map<String, CCaseVerInfo> getVerInfos(CCaseLib cc, Collection<String> names, SrvcFeedback feedback)
			throws WvcmException
	{
		CommandResult.ResultBehaviorFlags flags =
            new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO,
                                                  CommandResult.ResultBehaviorFlags.Kind.NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS);
        Map<String, CCaseVerInfo> verInfos = getVerInfos(cc, names, flags, feedback);
        if (verInfos == null) throw new IllegalStateException(names+" not found, but no exception thrown");
        return verInfos;
	}

	/**
	 *  Maps view-private objects and names without info to null.
	 */
	private static Map<String, CCaseVerInfo> getVerInfos(CCaseLib cc, Collection<String> pathNames,
			CommandResult.ResultBehaviorFlags flags,
			SrvcFeedback feedback)
			throws WvcmException
	{
		Map<String, CCaseVerInfo> result = new HashMap<String, CCaseVerInfo>(pathNames.size());

		// An empty input returns an empty map without calling describe.
		if (pathNames.isEmpty()) return result;

        // Same ordering assumption as getElemInfos: tokensList must follow the iteration order of
        // pathNames.
        List<String> pathnamesList = new ArrayList<String>(pathNames); // need ordered collection
		List<String[]> tokensList = cc.describeForVerInfo(pathnamesList, flags, feedback);

		Iterator<String> pathnamesIter = pathNames.iterator();
		for (String[] tokens : tokensList)
		{
            String name = pathnamesIter.next(); // fetch this name
			// View-private objects are recorded as null, the same as names with no info.
			if (tokens == null ||
                tokens.length == 0 ||
		        "view private object".equals(tokens[0]))
			{
			    result.put(name, null);
			    continue;
			}
			// Replace the tokens by copies so that the original
			// command output strings are not retained.
            if ("version".equals(tokens[0]))
                tokens[0] = "version";
            else if ("directory version".equals(tokens[0]))
                tokens[0] = "directory version";
			// Token order is mtype, selector, path, creation date, element path, owner, then an
			// optional comment at index 6. At least six tokens are required.
			tokens[1] = String.valueOf(tokens[1].toCharArray());
			tokens[2] = String.valueOf(tokens[2].toCharArray());
			tokens[3] = String.valueOf(tokens[3].toCharArray());
			tokens[4] = String.valueOf(tokens[4].toCharArray());
			tokens[5] = String.valueOf(tokens[5].toCharArray());
			// The comment is token 6 and the owner token 5, but the constructor takes the comment
			// first. A missing comment becomes an empty string, never null.
			if (tokens.length > 6)
			{
				tokens[6] = String.valueOf(tokens[6].toCharArray());
	            result.put(name,
	                       new CCaseVerInfo(cc,             /* CCaseLib */
	                                        tokens[1],      /* universal selector */
	                                        tokens[0].startsWith("directory"), /* isDirectory */
	                                        tokens[2],      /* path name */
	                                        tokens[0],      /* mtype */
	                                        tokens[3],      /* creationDateString */
	                                        tokens[4],      /* elementPathName */
	                                        tokens[6],      /* comment */
						                    tokens[5]));    /* owner */
			}
			else
			{
			    // No comment token was returned for this version.
                result.put(name,
                           new CCaseVerInfo(cc,             /* CCaseLib */
                                            tokens[1],      /* universal selector */
                                            tokens[0].startsWith("directory"), /* isDirectory */
                                            tokens[2],      /* path name */
                                            tokens[0],      /* mtype */
                                            tokens[3],      /* creationDateString */
                                            tokens[4],      /* elementPathName */
                                            "",		        /* comment (there is none) */
                                            tokens[5]));    /* owner */
			}
		}
		return result;
	}
}
