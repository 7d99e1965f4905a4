/*
 * Answers whether a word is exactly one of a fixed set of C++ keywords, through the IKeywords
 * contract. One shared instance is created lazily by getInstance, and since it holds no state
 * beyond that reference, every caller gets the same answers. isKeyword narrows the search first by
 * the word's first character. Then, for letters with several candidates, it narrows by length, so
 * equals is only called on words of a matching shape. Matching is exact and case-sensitive.
 */
package com.ibm.rational.testrt.test.ui.coloring;

public class CppKeywords implements IKeywords {

    /**
     * Set by the first getInstance call and kept for the life of the class; the object carries no
     * other state.
     */
    private static CppKeywords instance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private CppKeywords()
    {
        // Nothing to do
    }

    /**
     * The first call sees null and builds the instance; later calls return the stored reference,
     * so the same object comes back each time.
     */
    public static CppKeywords getInstance()
    {
        if (instance == null)
        {
            instance = new CppKeywords();
        }

        return instance;
    }

    /**
     * Returns true only for an exact, case-sensitive match. For example, "Class" or "INT" begin
     * with an uppercase letter that no case handles, so they give false.
     */
    @Override
    public boolean isKeyword(String name)
    {
        // name must be non-null and non-empty: charAt(0) throws StringIndexOutOfBoundsException on
        // an empty string, and a null name throws NullPointerException before any comparison.
        char c = name.charAt(0);
        // Length is the second key inside letters with several candidates, so a word whose length
        // matches no label falls through without any equals call.
        int len = name.length();

        // First characters with no case here, such as h, j, k, q, x, y, z, digits, underscore or
        // any uppercase letter, go straight to the final return false.
        switch (c)
        {
        // Letters with only one or two candidates (a, b, g, l, m, o) skip the length switch and
        // call equals directly, since equals already rejects a word of a different length.
        case 'a':
            if ("asm".equals(name)) //$NON-NLS-1$
            {
                return true;
            }
            if ("auto".equals(name)) //$NON-NLS-1$
            {
                return true;
            }
            break;
        case 'b':
            if ("bool".equals(name)) //$NON-NLS-1$
            {
                return true;
            }
            if ("break".equals(name)) //$NON-NLS-1$
            {
                return true;
            }
            break;
        case 'c':
            // Trace for 'c': "catch" has length 5 and is compared only with catch, class and
            // const, matching the first. "cast" has length 4, fails against case and char, and
            // ends with false.
            switch (len)
            {
            case 4:
                if ("case".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("char".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 5:
                if ("catch".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("class".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("const".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 8:
                if ("continue".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 10:
                if ("const_cast".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            // This outer break is needed after each inner switch; without it control would fall
            // into the next letter's case and run comparisons against words with a different first
            // character.
            break;
        case 'd':
            switch (len)
            {
            case 2:
                if ("do".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 6:
                if ("double".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("delete".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 7:
                if ("default".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 12:
                if ("dynamic_cast".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 'e':
            switch (len)
            {
            case 4:
                if ("else".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("enum".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 6:
                if ("export".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("extern".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 8:
                if ("explicit".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 'f':
            switch (len)
            {
            case 3:
                if ("for".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 5:
                if ("false".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("float".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 6:
                if ("friend".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 'g':
            if ("goto".equals(name)) //$NON-NLS-1$
            {
                return true;
            }
            break;
        // 'i' holds one word per length: if (2), int (3) and inline (6), so each input reaches at
        // most one equals call.
        case 'i':
            switch (len)
            {
            case 2:
                if ("if".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 3:
                if ("int".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 6:
                if ("inline".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 'l':
            if ("long".equals(name)) //$NON-NLS-1$
            {
                return true;
            }

            break;
        case 'm':
            if ("mutable".equals(name)) //$NON-NLS-1$
            {
                return true;
            }
            break;
        case 'n':
            switch (len)
            {
            case 3:
                if ("new".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 9:
                if ("namespace".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 'o':
            if ("operator".equals(name)) //$NON-NLS-1$
            {
                return true;
            }
            break;
        case 'p':
            switch (len)
            {
            case 6:
                if ("public".equals(name)) //$NON-NLS-1$
                {
                    return true;

                }
                break;
            case 7:
                if ("private".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 9:
                if ("protected".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 'r':
            switch (len)
            {
            case 6:
                if ("return".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 8:
                if ("register".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            // Case labels are the exact character counts of the words tested: reinterpret_cast has
            // 16 characters. Adding or moving a word means placing it under the label equal to its
            // length, or it will never be compared.
            case 16:
                if ("reinterpret_cast".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 's':
            switch (len)
            {
            case 5:
                if ("short".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            // Five words share length 6 under 's', so "switch" is found only after four failed
            // equals calls. The order inside a length group affects speed only, never the result.
            case 6:
                if ("signed".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("sizeof".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("static".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("struct".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("switch".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 11:
                if ("static_cast".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 't':
            switch (len)
            {
            case 3:
                if ("try".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 4:
                if ("true".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("this".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 5:
                if ("throw".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 6:
                if ("typeid".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            // template and typename both have 8 characters and share this group, while typeid, at
            // 6, sits in its own group.
            case 8:
                if ("template".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                if ("typename".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 'u':
            switch (len)
            {
            case 5:
                if ("union".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 8:
                if ("unsigned".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        case 'v':
            switch (len)
            {
            case 4:
                if ("void".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 7:
                if ("virtual".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 8:
                if ("volatile".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        // 'w' splits while (5) from wchar_t (7); the underscore counts toward the length like any
        // other character.
        case 'w':
            switch (len)
            {
            case 5:
                if ("while".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            case 7:
                if ("wchar_t".equals(name)) //$NON-NLS-1$
                {
                    return true;
                }
                break;
            }
            break;
        }

        // Reached by every word that matched no comparison. This includes handled letters with an
        // unlisted length, such as "stat" ('s', length 4), which has no case 4 label.
        return false;
    }

}
