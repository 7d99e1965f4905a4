/*
 * Indexes sub-VOB component root infos by string key and answers lookups by linear scans over the
 * entries: which root path prefixes a given path, which name belongs to a component's selector,
 * and which root version selector belongs to a name. Keys serve only to fetch values through get.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.wvcm.WvcmException;

import org.eclipse.core.runtime.IPath;

public class BaseCcSubVobCompRootInfoMap extends HashMap<String, BaseCcSubVobCompRootInfo>
{
    private static final long serialVersionUID = -1767813761223229647L;

    public BaseCcSubVobCompRootInfoMap(int capacity)
    {
        super(capacity);
    }

    /**
     * Collects every non-null root path, sorts them shortest first and lets Utils.findStartsWith
     * match the given path against them; roots without a path are skipped.
     */
    public Utils.NestedPair findStartsWith(IPath crIPath)
    {
        List<IPath> iPathsWithoutVerExt = new ArrayList<IPath>(this.size());
        for (String guuid : this.keySet())
        {
            BaseCcSubVobCompRootInfo info = get(guuid);
            IPath iPath = info.iPathWithoutVerExt;
            if (iPath == null) continue;
            iPathsWithoutVerExt.add(iPath);
        }
        List<IPath> possiblePrefixesSortedByLengthAscending =
                Utils.sortByLengthAscending(iPathsWithoutVerExt);
        return 
            Utils.findStartsWith(crIPath, possiblePrefixesSortedByLengthAscending);
    }

    /**
     * Gives one name per entry in HashMap iteration order, including null names.
     */
    public List<String> getComponentNames()
    {
        List<String> results = new ArrayList<String>(this.size());
        for (String guuid : this.keySet())
        {
            BaseCcSubVobCompRootInfo info = get(guuid);
            results.add(info.name);
        }
        return results;
    }

    /**
     * The first root whose selector equals the component's stored selector wins, with HashMap
     * order deciding among duplicates; roots whose selector was never set hold null and never
     * match.
     */
    public String lookupSubVobCompName(BaseCcComponentInfo baseCcComponentInfo) throws WvcmException
    {
        String requestedCrdeUsel = baseCcComponentInfo.crdvmsUsel;
        for (String key : this.keySet())
        {
            BaseCcSubVobCompRootInfo info = get(key);
            String rootVersionSelector = info.rootVersionSelector;
            if (requestedCrdeUsel.equals(rootVersionSelector)) return info.name;
        }
        return null;
    }

    /**
     * A match whose selector was never set also returns null, so that case cannot be told apart
     * from no match.
     */
    public String lookupSubVobCompPath(String compName, SrvcFeedback feedback) throws WvcmException
    {
        /*
         * Return the root version selector of the specified
         * component, or null if not found.
         */
        if (compName == null)
        {
            throw new IllegalArgumentException("component name must not be null");
        }
        for (String key : this.keySet())
        {
            BaseCcSubVobCompRootInfo info = get(key);
            if (compName.equals(info.name))
                return info.rootVersionSelector;
        }
        return null;
    }
}
