/*
 * Reads values from the repository's JSON classes. select walks a slash-separated path through
 * nested objects and arrays, and create parses text into a JSONObject or a JSONArray, as
 * requested.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util;

import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class JSON
{
    /**
     * Example: for {"a":[{"b":"x"}]} the path "a/0/b" reads key a, then index 0, then key b, and
     * returns "x" when type is String. A missing step returns null. A non-numeric segment on an
     * array throws NumberFormatException. A final value of another type throws
     * IllegalArgumentException.
     */
    public static <T> T select(Object root, String path, Class<T> type)
    {
        // path segments index into JSONObjects by key and JSONArrays by position
        List<String> list = Arrays.asList((path.split("/"))); //$NON-NLS-1$

        Object result = null;
        ListIterator<String> listIterator = list.listIterator();

        while (listIterator.hasNext())
        {
            String next = listIterator.next();

            if (root instanceof JSONObject)
            {
                result = ((JSONObject) root).get(next);
            }
            else if (root instanceof JSONArray)
            {
                int index = Integer.parseInt(next);
                result = ((JSONArray) root).get(index);
            }

            if (result == null)
            {
                return null;
            }

            root = result;
        }

        if (!type.isAssignableFrom(result.getClass()))
        {
            throw new IllegalArgumentException();
        }

        return type.cast(result);
    }

    /**
     * Only JSONObject and JSONArray are accepted. Any other type, or an IOException while parsing,
     * ends in IllegalArgumentException.
     */
    public static <T> T create(Reader reader, Class<T> type)
    {
        if (type == JSONObject.class)
        {
            try
            {
                return type.cast(JSONObject.parse(reader));
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException(e);
            }
        }
        else if (type == JSONArray.class)
        {
            try
            {
                return type.cast(JSONArray.parse(reader));
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException(e);
            }
        }

        throw new IllegalArgumentException();
    }

    public static <T> T create(String string, Class<T> type)
    {
        return create(new StringReader(string), type);
    }
}
