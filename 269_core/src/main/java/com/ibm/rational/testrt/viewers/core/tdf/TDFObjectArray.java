/*
 * An ArrayList of TDFObject whose constructor only presizes capacity; it starts empty.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

import java.util.ArrayList;

public class TDFObjectArray extends ArrayList<TDFObject>
{
    private static final long serialVersionUID = -4816404339095873871L;

    public
    TDFObjectArray(int size)
    {
        super(size);
    }
}
