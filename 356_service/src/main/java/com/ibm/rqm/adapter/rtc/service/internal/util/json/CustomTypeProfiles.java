/*
 * Builds a query-string fragment from the ValueMapping paths on a custom type's methods. The
 * fragment lists the top-level properties a request should return (_profile) and those to expand
 * inline (_inline).
 */
package com.ibm.rqm.adapter.rtc.service.internal.util.json;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CustomTypeProfiles
{
    private CustomTypeProfiles()
    {
    }

    /**
     * Example: the paths "summary", "owner/name" with a String result, and "comments/0/text" give
     * profile {summary, owner, comments} and inline {comments}. The output is
     * "_profile=summary,owner,comments&_inline=comments", in hash-set order. Methods without
     * ValueMapping are skipped, and a type with no mappings gives "".
     */
    public static <T extends ICustomType> String queryAppendix(Class<T> type)
    {
        // HashSets avoid duplicates; the order of the entries is not relevant
        Set<CharSequence> profile = new HashSet<CharSequence>();
        Set<CharSequence> inline = new HashSet<CharSequence>();

        for (Method method : type.getMethods())
        {
            ValueMapping mapping = method.getAnnotation(ValueMapping.class);

            if (mapping == null)
            {
                continue;
            }

            String value = mapping.path();

            int index = value.indexOf('/');

            if (index != -1)
            {
                // A custom-type result has its first segment inlined even for a two-segment path,
                // because the nested object's fields are read.
                if (ICustomType.class.isAssignableFrom(method.getReturnType()))
                {
                    inline.add(value.subSequence(0, index));
                }
                else if (value.indexOf('/', index + 1) != -1)
                {
                    // '/' at least once again: no value access
                    inline.add(value.subSequence(0, index));
                }
            }
            else
            {
                // With no slash, the whole path is the profile entry.
                index = value.length();
            }

            profile.add(value.subSequence(0, index));
        }

        StringBuilder result = new StringBuilder();

        if (!profile.isEmpty())
        {
            result.append("_profile="); //$NON-NLS-1$

            Iterator<CharSequence> iter = profile.iterator();

            while (iter.hasNext())
            {
                result.append(iter.next());

                if (iter.hasNext())
                {
                    result.append(','); // $NON-NLS-1$
                }
            }

            // The '&' is written only when both parts are present.
            if (!inline.isEmpty())
            {
                result.append('&');
            }
        }

        if (!inline.isEmpty())
        {
            result.append("_inline="); //$NON-NLS-1$

            Iterator<CharSequence> iter = inline.iterator();

            while (iter.hasNext())
            {
                result.append(iter.next());

                if (iter.hasNext())
                {
                    result.append(','); // $NON-NLS-1$
                }
            }
        }

        return result.toString();
    }
}
