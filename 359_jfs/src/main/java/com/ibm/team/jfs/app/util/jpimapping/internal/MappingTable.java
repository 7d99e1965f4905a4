/*
 * Stores JPI/URL pairs twice: one pair of parallel arrays ordered by JPI and one ordered by URL,
 * each with longer strings first and equal lengths in descending order. jpiToUrl and urlToJpi scan
 * the matching order from the front, so the longest stored prefix that matches wins and is
 * replaced. Only the first mapLength slots are live, and the arrays double when full. Exact
 * lookups return a TableEntry holding a pair's position in both orders, which the remove, update
 * and get methods use.
 */
package com.ibm.team.jfs.app.util.jpimapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.util.ArrayList;
import java.util.List;

/**
 * simple JPI/URL table a la {<JPI, URL>}
 */
public class MappingTable implements IMappingTable {
    /**
     * Count of live pairs. Slots at this index and above are ignored by every method, which is why
     * clear only resets this count.
     */
    private int mapLength;

    // JPI->URL
    private String[] jpisOfJpi2Url;
    /**
     * Parallel to jpisOfJpi2Url: index i in both arrays is one pair, in JPI order.
     */
    private String[] urlsOfJpi2Url;

    // URL->JPI
    private String[] jpisOfUrl2Jpi;
    /**
     * The same pairs, held in URL order, with urlsOfUrl2Jpi as the sort key.
     */
    private String[] urlsOfUrl2Jpi;

    public MappingTable() {
        mapLength = 0;
        jpisOfJpi2Url = new String[5];
        urlsOfJpi2Url = new String[5];
        jpisOfUrl2Jpi = new String[5];
        // Starting capacity is five pairs; addMapping doubles it on demand.
        urlsOfUrl2Jpi = new String[5];
    }

    /**
     * @return - and exact copy of this mapping table but them memory is NOT shared between them (deep copy)
     */
    public IMappingTable copy() {
        // Sized to exactly mapLength, so the copy is full and its next addMapping grows it; a copy
        // of an empty table gets zero-length arrays. Only String references are copied, which is
        // enough because Strings are immutable.
        String[] newJpisOfJpi2Url = new String[mapLength];
        String[] newUrlsOfJpi2Url = new String[mapLength];
        String[] newJpisOfUrl2Jpi = new String[mapLength];
        String[] newUrlsOfUrl2Jpi = new String[mapLength];

        System.arraycopy(jpisOfJpi2Url, 0, newJpisOfJpi2Url, 0, mapLength);
        System.arraycopy(urlsOfJpi2Url, 0, newUrlsOfJpi2Url, 0, mapLength);
        System.arraycopy(jpisOfUrl2Jpi, 0, newJpisOfUrl2Jpi, 0, mapLength);
        System.arraycopy(urlsOfUrl2Jpi, 0, newUrlsOfUrl2Jpi, 0, mapLength);

        MappingTable newMappingTable = new MappingTable();
        newMappingTable.mapLength = mapLength;
        newMappingTable.jpisOfJpi2Url = newJpisOfJpi2Url;
        newMappingTable.urlsOfJpi2Url = newUrlsOfJpi2Url;
        newMappingTable.jpisOfUrl2Jpi = newJpisOfUrl2Jpi;
        newMappingTable.urlsOfUrl2Jpi = newUrlsOfUrl2Jpi;

        return newMappingTable;
    }

    /**
     * Inserts a mapping into sorted arrays. Arrays must have at least one empty slot available.
     *
     * @return pos the index position of the inserted element
     */
    private int insertMapping(String uri1, String uri2, String[] uris1, String[] uris2) {
        // Finds the first live slot holding a shorter string, or one of the same length that sorts
        // lower. Example: inserting "a/z" into ["a/b/c","x/y","a/b"] skips "a/b/c" (longer) and
        // "x/y" (sorts higher) and stops at "a/b", giving ["a/b/c","x/y","a/z","a/b"]. An equal
        // string goes after existing duplicates; with no match it appends at mapLength.
        int insertIndex = mapLength;
        for (int i = 0; i < mapLength; i++) {
            if (uris1[i].length() < uri1.length()) {
                insertIndex = i;
                break;
            } else if (uris1[i].length() == uri1.length() && uris1[i].compareTo(uri1) < 0) {
                insertIndex = i;
                break;
            }
        }
        // The displaced pair is carried up one slot at a time. The loop writes index mapLength,
        // which is why a free slot is required, and it moves the partner array in step.
        String moveUpUri1 = uris1[insertIndex];
        String moveUpUri2 = uris2[insertIndex];
        uris1[insertIndex] = uri1;
        uris2[insertIndex] = uri2;
        for (int i = insertIndex + 1; i <= mapLength; i++) {
            String movedUpUri1 = moveUpUri1;
            String movedUpUri2 = moveUpUri2;
            moveUpUri1 = uris1[i];
            moveUpUri2 = uris2[i];
            uris1[i] = movedUpUri1;
            uris2[i] = movedUpUri2;
        }
        return insertIndex;
    }

    @Override
    public void removeMapping(String url) {
        TableEntry entry = getTableEntryForUrl(url);
        if (entry != null) {
            removeMapping(entry);
        }
    }

    @Override
    public boolean entryExistsForUrl(String url) {
        TableEntry entry = getTableEntryForUrl(url);
        if (entry != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean entryExistsForJpi(String jpi) {
        TableEntry entry = getTableEntryForJpi(jpi);
        if (entry != null) {
            return true;
        }
        return false;
    }

    @Override
    public void updateUrl(String oldUrl, String newUrl) {
        TableEntry entry = getTableEntryForUrl(oldUrl);
        if (entry != null) {
            // The JPI is read before removal because removal shifts the arrays and changes what
            // this index points to.
            String jpi = jpisOfJpi2Url[entry.indexInJpi2UrlMap];
            removeMapping(entry);
            // Re-adding places the new URL at its own sorted position in both orders.
            addMapping(jpi, newUrl);
        }
    }

    @Override
    public String getJpi(String url) {
        TableEntry entry = getTableEntryForUrl(url);
        if (entry == null) {
            return null;
        }
        return getJpi(entry);
    }

    @Override
    public String getUrl(String jpi) {
        TableEntry entry = getTableEntryForJpi(jpi);
        if (entry == null) {
            return null;
        }
        return getUrl(entry);
    }

    @Override
    public void clear() {
        // The arrays keep their capacity and old references; those slots are overwritten by later
        // inserts.
        mapLength = 0;
    }

    @Override
    public void addMapping(String jpi, String url) {
        // Grows before inserting because insertMapping needs one free slot. For example, a table
        // holding five pairs moves to arrays of ten.
        if (mapLength == jpisOfJpi2Url.length) {

            // Double the size (a copy of an empty table has zero-length arrays)
            int newLength = Math.max(1, mapLength * 2);
            String[] tmp = new String[newLength];
            System.arraycopy(jpisOfJpi2Url, 0, tmp, 0, mapLength);
            jpisOfJpi2Url = tmp;

            tmp = new String[newLength];
            System.arraycopy(urlsOfJpi2Url, 0, tmp, 0, mapLength);
            urlsOfJpi2Url = tmp;

            tmp = new String[newLength];
            System.arraycopy(jpisOfUrl2Jpi, 0, tmp, 0, mapLength);
            jpisOfUrl2Jpi = tmp;

            tmp = new String[newLength];
            System.arraycopy(urlsOfUrl2Jpi, 0, tmp, 0, mapLength);
            urlsOfUrl2Jpi = tmp;
        }

        // The pair goes into both orders with the roles swapped. mapLength is raised only
        // afterwards, because insertMapping shifts elements up to the current count.
        insertMapping(jpi, url, jpisOfJpi2Url, urlsOfJpi2Url);
        insertMapping(url, jpi, urlsOfUrl2Jpi, jpisOfUrl2Jpi);

        mapLength++;
    }

    @Override
    public boolean isEmpty() {
        if (mapLength == 0) {
            return true;
        }
        return false;
    }

    @Override
    public String jpiToUrl(String jpi) throws JPIMappingException {
        String jpiPrefix, urlPrefix, url;
        // Longest prefixes come first, so the most specific match wins. With pairs ("p/q","U1")
        // and ("p","U2"), "p/q/r" becomes "U1/r" even though "p" also matches.
        for (int i = 0; i < mapLength; ++i) {
            jpiPrefix = jpisOfJpi2Url[i];
            urlPrefix = urlsOfJpi2Url[i];
            url = checkAndReplace(jpi, jpiPrefix, urlPrefix);
            if (url != null) {
                return url;
            }
        }
        // With no matching prefix the input is returned unchanged rather than null.
        return jpi;
    }

    @Override
    public String urlToJpi(String url) throws JPIMappingException {
        String urlPrefix, jpiPrefix, jpi;
        // The mirror of jpiToUrl, scanning the URL order so the longest matching URL prefix is
        // replaced.
        for (int i = 0; i < mapLength; ++i) {
            urlPrefix = urlsOfUrl2Jpi[i];
            jpiPrefix = jpisOfUrl2Jpi[i];

            jpi = checkAndReplace(url, urlPrefix, jpiPrefix);
            if (jpi != null) {
                return jpi;
            }
        }
        return url;
    }

    // delete a mapping from the given map (by index)
    private void deleteMapping(int index, String[] jpis, String[] urls) {
        // Shifts every pair after index down by one. Reading i + 1 stays within the old pairs
        // because removeMapping lowers mapLength before calling this, and the old last slot keeps
        // a stale reference.
        for (int i = 0; i < mapLength; ++i) {
            if (i >= index) {
                jpis[i] = jpis[i + 1];
                urls[i] = urls[i + 1];
            }
        }
    }

    public void removeMapping(TableEntry entry) {
        // Ignores an entry whose positions fall outside the live pairs, for example one taken
        // before the table shrank.
        if ((entry.indexInJpi2UrlMap >= mapLength) || (entry.indexInUrl2JpiMap >= mapLength)) {
            return;
        }

        // Decremented first so that the shift loop in deleteMapping runs only up to the new count.
        mapLength--;
        deleteMapping(entry.indexInJpi2UrlMap, jpisOfJpi2Url, urlsOfJpi2Url);
        deleteMapping(entry.indexInUrl2JpiMap, jpisOfUrl2Jpi, urlsOfUrl2Jpi);
    }

    public TableEntry getTableEntryForUrl(String url) {
        int indexInJpi2UrlMap = -1;
        int indexInUrl2JpiMap = -1;

        // One pass searches both orders and stops once the URL is found in each; the result is
        // null unless it appears in both.
        for (int i = 0; i < mapLength; i++) {
            if (url.equals(urlsOfJpi2Url[i])) {
                indexInJpi2UrlMap = i;
                if (indexInUrl2JpiMap >= 0) {
                    break;
                }
            }
            if (url.equals(urlsOfUrl2Jpi[i])) {
                indexInUrl2JpiMap = i;
                if (indexInJpi2UrlMap >= 0) {
                    break;
                }
            }
        }

        if (indexInJpi2UrlMap == -1 || indexInUrl2JpiMap == -1) {
            return null;
        }

        return new TableEntry(indexInJpi2UrlMap, indexInUrl2JpiMap);
    }

    public TableEntry getTableEntryForJpi(String jpi) {
        int indexInJpi2UrlMap = -1;
        int indexInUrl2JpiMap = -1;

        // Same single-pass search as getTableEntryForUrl, but matching on the JPI side of each
        // order.
        for (int i = 0; i < mapLength; i++) {
            if (jpi.equals(jpisOfJpi2Url[i])) {
                indexInJpi2UrlMap = i;
                if (indexInUrl2JpiMap >= 0) {
                    break;
                }
            }
            if (jpi.equals(jpisOfUrl2Jpi[i])) {
                indexInUrl2JpiMap = i;
                if (indexInJpi2UrlMap >= 0) {
                    break;
                }
            }
        }

        if (indexInJpi2UrlMap == -1 || indexInUrl2JpiMap == -1) {
            return null;
        }

        return new TableEntry(indexInJpi2UrlMap, indexInUrl2JpiMap);
    }

    @Override
    public List<URIPair> getAllInternalMappings() throws JPIMappingException {
        // Pairs are listed in JPI order, longest JPI first.
        List<URIPair> internalMappings = new ArrayList<URIPair>(mapLength);
        for (int i = 0; i < mapLength; i++) {
            internalMappings.add(new URIPair(jpisOfJpi2Url[i], urlsOfJpi2Url[i]));
        }
        return internalMappings;
    }

    /**
     * A pair's positions in the two orders. It is valid only until the next change to the table,
     * since inserts and removals shift indexes.
     */
    public class TableEntry {
        public final int indexInJpi2UrlMap;
        public final int indexInUrl2JpiMap;

        public TableEntry(int indexInJpi2UrlMap, int indexInUrl2JpiMap) {
            this.indexInJpi2UrlMap = indexInJpi2UrlMap;
            this.indexInUrl2JpiMap = indexInUrl2JpiMap;
        }
    }

    /**
     * Both get methods read from the JPI-ordered arrays, the same pair seen through
     * indexInJpi2UrlMap.
     */
    public String getJpi(TableEntry entry) {
        return jpisOfJpi2Url[entry.indexInJpi2UrlMap];
    }

    public String getUrl(TableEntry entry) {
        return urlsOfJpi2Url[entry.indexInJpi2UrlMap];
    }

    /**
     * Replaces the 'sourcePrefix' prefix of 'inputString' by 'targetPrefix'.
     *
     * @param inputString
     * @param sourcePrefix
     * @param targetPrefix
     * @return the resulting string, or <code>null</code> if the 'inputString' does not start with 'sourcePrefix'.
     *
     * Examples:
     *  ("aabb", "a", "x") -> "xabb"
     */
    @Override
    public String checkAndReplace(String inputString, String sourcePrefix, String targetPrefix) {
        // Example: ("a/b/c", "a/b", "X") returns "X/c", while ("a/c", "a/b", "X") returns null.
        if (!inputString.startsWith(sourcePrefix)) {
            return null;
        }

        int inputLength = inputString.length();
        int sourcePrefixLength = sourcePrefix.length();
        // The capacity is the exact length of the result: the target prefix plus the rest of the
        // input.
        StringBuilder sb = new StringBuilder(targetPrefix.length() + inputLength - sourcePrefixLength);
        sb.append(targetPrefix);
        sb.append(inputString, sourcePrefixLength, inputLength);
        return new String(sb);
    }

    /**
     * Print out as string for testing purposes.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("JPI2URL:\n");//$NON-NLS-1$
        for (int i = 0; i < mapLength; i++) {
            sb.append(jpisOfJpi2Url[i] + "[JPI]" + " <-> " + urlsOfJpi2Url[i] + "[URL]" + "\n");//$NON-NLS-1$
        }
        sb.append("URL2JPI:\n");//$NON-NLS-1$
        for (int i = 0; i < mapLength; i++) {
            sb.append(urlsOfUrl2Jpi[i] + "[URL]" + " <-> " + jpisOfUrl2Jpi[i] + "[JPI]" + "\n");//$NON-NLS-1$
        }

        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Only live slots are hashed, so spare capacity and stale slots left by clear or removal
        // do not change the hash, which keeps it consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + arrayHashCode(jpisOfJpi2Url);
        result = prime * result + arrayHashCode(jpisOfUrl2Jpi);
        result = prime * result + mapLength;
        result = prime * result + arrayHashCode(urlsOfJpi2Url);
        result = prime * result + arrayHashCode(urlsOfUrl2Jpi);
        return result;
    }

    private int arrayHashCode(final Object[] array) {
        if (array == null) {
            return 0;
        }
        final int prime = 31;
        int hashCode = 1;
        for (int i = 0; i < mapLength; i++) {
            final int elementHashCode = array[i] == null ? 0 : array[i].hashCode();
            hashCode = prime * hashCode + elementHashCode;
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the four arrays element by element over this table's mapLength slots, plus the
        // counts.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MappingTable other = (MappingTable) obj;
        if (!arrayEquals(jpisOfJpi2Url, other.jpisOfJpi2Url)) {
            return false;
        }
        if (!arrayEquals(jpisOfUrl2Jpi, other.jpisOfUrl2Jpi)) {
            return false;
        }
        if (mapLength != other.mapLength) {
            return false;
        }
        if (!arrayEquals(urlsOfJpi2Url, other.urlsOfJpi2Url)) {
            return false;
        }
        if (!arrayEquals(urlsOfUrl2Jpi, other.urlsOfUrl2Jpi)) {
            return false;
        }
        return true;
    }

    /**
     * Only the first mapLength slots are compared, and two nulls count as equal.
     */
    private boolean arrayEquals(final Object[] array1, Object[] array2) {
        if (array1 == array2) {
            return true;
        }
        if (array1 == null || array2 == null) {
            return false;
        }
        
        for (int i = 0; i < mapLength; i++) {
            final Object e1 = array1[i],
                         e2 = array2[i];
            if (e1 == null) {
                if (e2 != null) {
                    return false;
                }
            }
            else if (!e1.equals(e2)) {
                return false;
            }
        }
        return true;
    }
}
