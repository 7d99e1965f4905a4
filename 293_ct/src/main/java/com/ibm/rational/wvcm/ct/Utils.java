package com.ibm.rational.wvcm.ct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 *
 * Miscellaneous static utils for the CCProvider plugin.
 *
 */
public class Utils {
    
    /**
     * Built only by findStartsWith, which sets both fields; rootPath is a prefix of nestedPath.
     */
    public static class NestedPair {
        public IPath rootPath;
        public IPath nestedPath;
    }
    
    
    /**
     * <pre>
     * In a list of paths, find a pair where the second path has the first path as its prefix.
     * Paths are checked in ascending order of length, and the first such pair found is returned.
     * 
     * Example: 
     * 
     * c:\/i5pkg should be strictly nested under c:\/i5pkg/i5pkg.
     * When checking cr in c:\/i5pkg/i5pkg, it shouldn't be allowed. 
     * Example path may be c:\/i5pkg/i5pkg/layout/i500.sqc.  
     * This kind of test must be done against each involved pair of pathes. 
     * This should happen for common topdir as well as the replacement pathes. 
     * </pre>
     * @param crPaths Must be non-null
     * @return A pair of nested paths, if found.  Otherwise null.
     * Note: Entities of type IPath are fully qualified paths, e.g: "e:/dir1/dir2/File1.java"
     * 
     */
    public static NestedPair findNestedPaths(Collection<IPath> crPaths) {
        NestedPair result = null;

        // Less than 2 means no nesting possible
        int count = crPaths.size();
        if(count < 2) {
            return result;
        }
        
        // Sort the list in ascending order by string length of the paths
        List<IPath> possiblePrefixesSortedByLengthAscending = sortByLengthAscending(crPaths);
        
        // For each path in the sorted list, compare it to the paths preceding it on the list...
        int i = 0;
        
        // By starting at 1, we avoid comparing path 0 to itself.  
        // sublist is exclusive at top end, so it holds only the preceding paths
        for (i = 1; i < count; i++) {
            // Sorting by string length puts a prefix before any path it prefixes, so checking only
            // the preceding entries suffices. Two equal paths count as nested, because
            // IPath.isPrefixOf is true for identical paths.
            IPath path = possiblePrefixesSortedByLengthAscending.get(i);
            List<IPath> possiblePrefixes = possiblePrefixesSortedByLengthAscending.subList(0, i);
            result = findStartsWith(path, possiblePrefixes);
            if (result != null)
            {
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Return a list of the paths from the input collection, sorted by length in ascending order.
     * @param strings Must be non-null
     * @return new sorted list.  Absolutely empty if input is empty.  
     * 
     */
    public static List<IPath> sortByLengthAscending(Collection<IPath> strings) {
        List<IPath> myList = new ArrayList<IPath>(strings);

        Collections.sort(myList, new Comparator<IPath>() {
               public int compare(IPath left, IPath right) {
                   // Lengths are non-negative, so the subtraction cannot overflow.
                   // Collections.sort is stable, so paths of equal length keep their input order.
                   return left.toString().length() - right.toString().length();
               }
           });
        return myList;
    }
    
    /**
     * For a path, find a prefix for that path in a list of paths
     * 
     * @param path Must be non-null. The path to check. 
     * @param possiblePrefixesSortedByLengthAscending List of possible prefixes.  
     * @return A nested pair, where the nested path starts with the root path.  The prefix must be the 
     * first one found (i.e. shortest one) on the input list.
     */
    public static NestedPair findStartsWith(IPath path, List<IPath> possiblePrefixesSortedByLengthAscending) {

        NestedPair result = null;

        // For each possible prefix path, see if path starts with prefix
        for(IPath prefix: possiblePrefixesSortedByLengthAscending) {
            // isPrefixOf compares whole segments and the device, not characters: "c:/a" is a
            // prefix of "c:/a/b" but not of "c:/ab".
            if(prefix.isPrefixOf(path)) {
                result = new NestedPair();
                result.rootPath = prefix;
                result.nestedPath = path;
                break;
            }
        }
        return result;
    }

}
