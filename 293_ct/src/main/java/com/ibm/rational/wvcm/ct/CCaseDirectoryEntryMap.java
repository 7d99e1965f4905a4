/*
 * A LinkedHashMap of strings, keeping insertion order, with the given initial capacity.
 */
package com.ibm.rational.wvcm.ct;

import java.util.LinkedHashMap;

public class CCaseDirectoryEntryMap extends LinkedHashMap<String,String>
{
    private static final long serialVersionUID = 1L;

    public CCaseDirectoryEntryMap (int initial_size)
    {
        super(initial_size);
    }
}
