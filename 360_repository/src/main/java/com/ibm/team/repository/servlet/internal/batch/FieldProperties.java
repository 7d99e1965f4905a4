/*
 * Stores header-like fields, where each name maps to one String or, after a second add, to a
 * LinkedList of Strings. Names match regardless of ASCII case: canonicalize maps every spelling it
 * sees to the first spelling seen for its lower-case form, and storeGet tries the given name and
 * then that spelling. add appends values, set replaces them, and the typed helpers convert ints
 * and RFC 822 dates to and from strings.
 */
package com.ibm.team.repository.servlet.internal.batch;

import com.ibm.team.repository.common.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Index of field names to field values
 *
 */
public class FieldProperties
{
   /**
    * A null value gives an empty enumeration; otherwise the value is returned once and then
    * dropped.
    */
   private class SingleValueEnumeration<T> implements Enumeration<T>
   {
      private T t;

      public SingleValueEnumeration(T t)
      {
         this.t = t;
      }

      public boolean hasMoreElements()
      {
         if (t != null)
            return true;
         return false;
      }

      public T nextElement()
      {
         if (!hasMoreElements ())
            throw new NoSuchElementException ();
         T result = t;
         t = null;
         return result;
      }
   }

   protected Map<String,Object> store = (Map<String,Object>)(new HashMap<String,Object>(3));
   /**
    * Maps each spelling passed to canonicalize, and its lower-case form, to the canonical
    * spelling.
    */
   private Map<String,String> canonicalNames = (Map<String,String>)(new HashMap<String,String>(3));

   /**
    * Returns null for null and the elements in order for a LinkedList; any other value is cast to
    * String and returned as a one-element array.
    */
   public static String[] asStrings (final Object o)
   {
      if (o == null)
         return null;

      if (o instanceof LinkedList)
      {
         @SuppressWarnings("unchecked")
         final LinkedList<String> list = (LinkedList<String>)o;
         return list.toArray(new String[list.size()]);
      }

      return new String[]{(String)o};
   }

   /**
    * storeGet registers the name with canonicalize. A first value is stored under the name as
    * given. A second value turns the entry into a list, keyed by the name if it is already a key
    * and otherwise by the canonical spelling.
    */
   public void add(final String name, final String value)
   {
      Object existing = storeGet(name);
      if (existing == null)
         store.put(name, value);

      else if (existing instanceof LinkedList)
      {
         @SuppressWarnings("unchecked")
         final LinkedList<String> values = (LinkedList<String>)existing;
         values.add(value);
      }

      else
      {
         final LinkedList<String> values = new LinkedList<String>();
         values.add((String)existing);
         values.add(value);
         store.put(store.containsKey(name) ? name : canonicalize(name), values);
      }
   }

   public void addDate(final String name, final long date)
   {
      add(name, DateUtils.formatTimeRFC822(new Date(date)));
   }

   public void addInt(final String name, final int n)
   {
      add(name, String.valueOf(n));
   }

   /**
    * Only A-Z are folded, and the array is allocated at the first upper-case letter. If
    * "Content-Type" comes first, both it and "content-type" map to "Content-Type". A later
    * "CONTENT-TYPE" lowers to "content-type", finds "Content-Type" and is cached as mapping to it.
    */
   public String canonicalize(String name)
   {
      String canonicalName = canonicalNames.get(name);
      if (canonicalName == null)
      {
         char[] lowerchars = (char[])null;
         for (int i = 0, max = name.length(); i < max; ++i)
         {
            char c = lowerchars != null ? lowerchars[i] : name.charAt(i);
            if ('A' <= c && c <= 'Z')
            {
               c += 'a' - 'A';
               if (lowerchars == null)
                  lowerchars = name.toCharArray();
               lowerchars[i] = c;
            }
         }

         if (lowerchars != null)
         {
            String lowerName = new String(lowerchars);
            canonicalName = canonicalNames.get(lowerName);
            if (canonicalName == null)
            {
               canonicalName = name;
               canonicalNames.put(lowerName, canonicalName);
            }
            canonicalNames.put(name, canonicalName);
         }

         else
         {
            canonicalName = name;
            canonicalNames.put(canonicalName, canonicalName);
         }
      }

      return canonicalName;
   }

   public void clear()
   {
      store.clear();
      canonicalNames.clear();
   }

   public boolean contains(final String name)
   {
      return store.containsKey(name) || store.containsKey(canonicalize(name));
   }

   public String getFirst(final String name)
   {
      Object existing = storeGet(name);
      if (existing == null)
         return null;

      if (existing instanceof LinkedList)
      {
         @SuppressWarnings("unchecked")
         final LinkedList<String> list = (LinkedList<String>)existing;
         return list.getFirst();
      }

      return (String)existing;
   }

   /**
    * Returns -1 when the name is absent. A value that is not an RFC 822 date raises
    * IllegalArgumentException wrapping the ParseException.
    */
   public long getFirstDate(final String name)
   {
      final String value = getFirst(name);
      if (value != null)
      {
         try {
            return DateUtils.parseTimeRFC822(value).getTime();
         } catch (ParseException e) {
            throw new IllegalArgumentException(e);
         }
      }
      return -1;
   }

   /**
    * Returns -1 when the value is absent or empty; a non-numeric value lets NumberFormatException
    * propagate.
    */
   public int getFirstInt(String name)
   {
      final String value = getFirst(name);
      if (value != null && value.length() > 0)
         return Integer.parseInt(value);
      return -1;
   }

   public Map<String,String[]> getMap()
   {
      final Map<String,String[]> map = new HashMap<String,String[]>(store.size());
      for (Map.Entry<String,Object> entry : store.entrySet())
         map.put(entry.getKey(), asStrings(entry.getValue()));
      return map;
   }

   public Enumeration<String> getNames()
   {
      return new IteratorEnumeration<String>(store.keySet().iterator());
   }

   /**
    * An absent name yields an empty enumeration, not null.
    */
   public Enumeration<String> getValues(String name)
   {
      Object existing = storeGet(name);
      if (existing == null)
         return new SingleValueEnumeration<String>((String)null);

      if (existing instanceof LinkedList)
      {
         @SuppressWarnings("unchecked")
         final LinkedList<String> list = (LinkedList<String>)existing;
         return new IteratorEnumeration<String>(list.iterator());
      }

      return new SingleValueEnumeration<String>((String)existing);
   }

   public String[] getValuesArray(String name)
   {
      Object existing = storeGet(name);
      return asStrings(existing);
   }

   /**
    * Replaces any value or list under the canonical spelling.
    */
   public void set(String name, String value)
   {
      String canonicalName = canonicalize(name);
      store.put(canonicalName, value);
   }

   public void setDate(String name, long date)
   {
      set(name, DateUtils.formatTimeRFC822(new Date(date)));
   }

   public void setInt(String name, int n)
   {
      set(name, String.valueOf(n));
   }

   /**
    * canonicalize returns the same String object when a name is its own canonical spelling, and
    * the identity test then skips the second lookup. For example, after an add of "Accept",
    * storeGet("ACCEPT") misses on "ACCEPT" and then finds "Accept".
    */
   protected Object storeGet(String name)
   {
      final String canonicalName = canonicalize(name);
      Object value = store.get(name);
      if (value == null && canonicalName != name)
         value = store.get(canonicalName);
      return value;
   }

   /**
    * Writes one line per key. Any value that is not a String is treated as a list and joined with
    * commas, without spaces.
    */
   public String toString()
   {
      final StringBuilder buffer = new StringBuilder(30);
      for (Map.Entry<String,Object> entry : store.entrySet())
      {
         buffer.append(entry.getKey()).append(": ");
         final Object value = entry.getValue();
         if (!(value instanceof String))
         {
            int count = 0;
            for (String v : (LinkedList<String>)value)
            {
               if (count++ > 0)
                  buffer.append(',');
               buffer.append(v);
            }
         }
         else
            buffer.append((String)value);
         buffer.append('\n');
      }
      return buffer.toString();
   }
}
