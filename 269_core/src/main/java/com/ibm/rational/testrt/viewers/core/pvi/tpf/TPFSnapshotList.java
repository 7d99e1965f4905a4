/*
 * List of snapshots in insertion order; last() gives the final one, or null when empty.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.util.ArrayList;

public class TPFSnapshotList extends ArrayList<TPFSnapshot>
{
    private static final long serialVersionUID = 1L;

    public 
    TPFSnapshot 
    last()
    {
	return (size() == 0) ? null : get(size() - 1);
    }
    
}
