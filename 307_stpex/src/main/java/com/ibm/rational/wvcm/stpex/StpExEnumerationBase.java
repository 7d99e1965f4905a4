package com.ibm.rational.wvcm.stpex;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * This base class implements functionality common to all StpEx enumerated types.
 * It implements a bi-directional mapping between enumerator objects and their tags,
 * and lookup of enumerators by their string form.
 */
public class StpExEnumerationBase
{
    /**
     * Convert a tag to an enumerator.
     * @param tag a String-like object representing the enumerator being queried for.
     * @return the identified enumerator whose tag matches - or null if not found.
     */
    public static StpExEnumeration getByTag(Object tag)
    {
        // setTag never registers a null tag, so a null tag can never be found.
        if (tag == null) return null;
        return (g_tagMap.get(tag));
    }
    /**
     * Obtain a typed enumerator from a tag - or null if not found.
     * @param enumClass the enum class of the typed enumerator being queried for.
     * @param tag a String-like object representing the enumerator being queried for.
     * @return the identified typed enumerator whose tag matches - or null if not found.
     */
    public static <T extends StpExEnumeration> T getByTag(Class<T> enumClass, Object tag)
    {
        StpExEnumeration enumVal = getByTag(tag);
        // isAssignableFrom accepts subclasses of enumClass, unlike the exact-class matching used
        // by enumerator() and the string lookups.
        if ((enumVal == null) || (!enumClass.isAssignableFrom(enumVal.getClass()))) return null;
        return enumClass.cast(enumVal);
    }
    /**
     * Get the tag of a given enumerator.
     * @param e an enumerator
     * @return the tag of the enumerator - or null if not found.
     */
    public static Object getTag(StpExEnumeration e)
    {
        if (e == null) return null;
        return g_enumMap.get(e);
    }
    /**
     * Iterate over all registered enumerators of exactly the given class.
     * @return an iterator over the enumerators of the given class
     */
    public static <T extends StpExEnumeration> Iterator<T> enumerator(Class<T> enumClass)
    {
        return new EnumeratorEnumerator<T>(enumClass);
    }
    private static class EnumeratorEnumerator<T extends StpExEnumeration> implements Iterator<T>
    {
        private Iterator<Map.Entry<Object,StpExEnumeration>> m_typeset;
        private Class<T> m_enumClass;
        private T m_enum = null;
        public EnumeratorEnumerator(Class<T> enumClass) 
        {
            // Iteration follows HashMap order, which is unspecified, and runs without holding the
            // synchronized map's lock.
            m_typeset = g_tagMap.entrySet().iterator();
            m_enumClass = enumClass;
        }
        public boolean hasNext() 
        {
            // m_enum holds one look-ahead value, so repeated hasNext() calls do not advance past
            // an unconsumed enumerator.
            if (m_enum == null)
            {
                while (m_typeset.hasNext())
                {
                    StpExEnumeration enumVal = m_typeset.next().getValue();
                    // Only enumerators of exactly this class are yielded; subclasses are skipped.
                    if (enumVal.getClass() == m_enumClass) //$IDENTITY-COMPARISON$
                    {
                        m_enum = m_enumClass.cast(enumVal);
                        break;
                    }
                }
            }
            return (m_enum != null);
        }
        public T next() 
        {
            if (hasNext())
            {
                T enumVal = m_enum;
                // Clearing the look-ahead makes the next hasNext() resume scanning the map.
                m_enum = null;
                return enumVal;
            }
            else
            {
                throw new NoSuchElementException();
            }
        }
        public void remove() 
        {
            throw new UnsupportedOperationException();
        }        
    }
    /**
     * Set the tag of a given enumerator.
     * This also checks for duplicate enumerator tags.
     * @param e an enumerator
     * @param tag a String-like object representing the enumerator.
     */
    public static void setTag(StpExEnumeration e, Object tag)
    {
        if (tag == null)
        {
            throw new IllegalArgumentException("Possible initialization error: Null Object in StpExEnumeration initialization");
        }
        // Both maps are updated without a shared lock, so the two puts are not atomic as a pair.
        g_enumMap.put(e, tag);
        StpExEnumeration e_old = g_tagMap.put(tag, e);
        // A repeated call with the same enumerator and tag is allowed. Only a different enumerator
        // under an existing tag is rejected, and by then both maps already hold the new pairing.
        if ((e_old != null) && (e_old != e))
        {
            String msg = "Duplicate enumerator tag: "
                         + e.getClass().getName()
                         + "."
                         + tag.toString()
                         + " and "
                         + e_old.getClass().getName()
                         + "."
                         + e_old.toString();
            throw new UnsupportedOperationException(msg);
        }
    }
    /**
     * Find an enumerator of the given class by its string form.
     * The comparison is sensitive to case.
     * @param cls the enum class of the typed enumerator being queried for.
     * @param name the public identifier for the typed enumerator being queried for.
     * @return the identified typed enumerator whose public identifier matches - or null if not found.
     */
    public static final StpExEnumeration getFromSimpleName(Class cls, String name)
    {
        StpExEnumeration result = null;
        synchronized (g_tagMap)
        {
            Iterator<Map.Entry<Object,StpExEnumeration>> typeset = g_tagMap.entrySet().iterator();
            while (typeset.hasNext())
            {
                StpExEnumeration type = typeset.next().getValue();
                if (type.getClass() == cls) //$IDENTITY-COMPARISON$
                {
                    // name must not be null. This matches on toString(), not the tag, and returns the
                    // first exact-class match in map iteration order.
                    if (name.compareTo(type.toString()) == 0)
                    {
                        result = type;
                        break;
                    }
                }
            }
        }
        return result;
    }
    /**
     * Find an enumerator of the given class by its string form.
     * The comparison is insensitive to case.
     * @param cls the enum class of the typed enumerator being queried for.
     * @param name the public identifier for the typed enumerator being queried for.
     * @return the identified typed enumerator whose public identifier matches - or null if not found.
     */
    protected static final StpExEnumeration getFromString(
        Class cls,
        String name)
    {
        StpExEnumeration result = null;
        boolean finished = false;
        while (!finished)
        {
            try
            {
                // The map view is iterated without its lock, so another thread registering a tag
                // can raise ConcurrentModificationException. The whole scan is then restarted from
                // a fresh iterator until one pass completes.
                Iterator<Map.Entry<Object,StpExEnumeration>> typeset = g_tagMap.entrySet().iterator();
                while (typeset.hasNext())
                {
                    StpExEnumeration type = typeset.next().getValue();
                    if (type.getClass() == cls) //$IDENTITY-COMPARISON$
                    {
                        // Case is ignored, so "Foo" and "FOO" match the same enumerator. If two
                        // enumerators differ only by case, whichever the map yields first wins.
                        if (name.compareToIgnoreCase(type.toString()) == 0)
                        {
                            result = type;
                            break;
                        }
                    }
                }
                finished = true;
            }
            catch (ConcurrentModificationException ex)
            {
                // Keep on trying
            }
        }
        return result;
    }

    /**
     * Find an enumerator of the given class by the last segment of its string form.
     * The comparison is insensitive to case.
     * @param cls the enum class of the typed enumerator being queried for.
     * @param name the last segment of the public identifier for the typed enumerator being queried for.
     * @return the identified typed enumerator whose last segment matches - or null if not found.
     */
    protected static final StpExEnumeration getFromLastSegment(
        Class cls,
        String name)
    {
        StpExEnumeration result = null;
        boolean finished = false;
        while (!finished)
        {
            try
            {
                Iterator<Map.Entry<Object,StpExEnumeration>> typeset = g_tagMap.entrySet().iterator();
                while (typeset.hasNext())
                {
                    StpExEnumeration type = typeset.next().getValue();
                    if (type.getClass() == cls) //$IDENTITY-COMPARISON$
                    {
                        // Several enumerators may share a last segment. The first one in map
                        // iteration order is returned.
                        if (name.compareToIgnoreCase(lastSegmentOf(type.toString())) == 0)
                        {
                            result = type;
                            break;
                        }
                    }
                }
                finished = true;
            }
            catch (ConcurrentModificationException ex)
            {
                // Keep on trying
            }
        }
        return result;
    }

    /**
     * Get the part of a path after its last ':' or '/'.
     * @param path the path to split
     * @return the last segment of the path, or the whole path if it has no separator
     */
    protected static String lastSegmentOf(String path)
    {
        int colon = path.lastIndexOf(':');
        int slash = path.lastIndexOf('/');
        // lastIndexOf gives -1 when a separator is absent, so the larger index is the rightmost
        // separator of either kind. For "a/b:c", colon is 3 and slash is 1, which gives "c". For
        // "a:b/c" it is also "c".
        int index = (colon > slash) ? colon : slash;
        if (index >= 0)
        {
            // A trailing separator yields an empty string, so "a/b/" gives "".
            return path.substring(index+1);
        }
        else
        {
            return path;
        }
    }
    
    /** The tag-to-enumerator mapping */
    private static final Map<Object,StpExEnumeration> g_tagMap =
    	Collections.synchronizedMap(new HashMap<Object,StpExEnumeration>());
    /** The enumerator-to-tag mapping */
    private static final Map<StpExEnumeration,Object> g_enumMap =
    	Collections.synchronizedMap(new HashMap<StpExEnumeration,Object>());

}
