/*
 * List of TPFMethodCall that carries its own TPFSort and can sort itself in place. The copying
 * constructors build a filtered view of another list, keeping only calls whose filtered() is false
 * unless _copy_all is true. sort() hands each pair to compareItems, which turns the chosen key
 * into a signed difference and reverses it for descending order.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TPFSortedMethodCallList extends ArrayList<TPFMethodCall>
{
    private static final long serialVersionUID = 1L;
    
    protected TPFSort sort_;
    
    
    public 
    TPFSortedMethodCallList()
    {
        sort_ = new TPFSort();
    }
    
    public 
    TPFSortedMethodCallList(TPFSortedMethodCallList list, TPFSort _sort)
    {
        this(list, _sort, false);
    }
    
    public 
    TPFSortedMethodCallList(TPFSortedMethodCallList list, TPFSort _sort, boolean _copy_all)
    {
        // The sort is copied, so changing the caller's TPFSort afterwards leaves this list's order
        // unchanged.
        sort_ = new TPFSort(_sort);
        for(TPFMethodCall r : list) 
        {
            // Calls that are kept are shared with the source list, not cloned.
            if (_copy_all  ||  !r.filtered())
                add(r);
        }
    }

    
    /**
     * Clears the diff-filtered flag on each call and on every object of that call.
     */
    public 
    void 
    reset_diff_filtered()
    {
        for(TPFMethodCall cur : this) 
        {
            cur.setdiffFiltered(false);
            TPFSortedObjectInfoList set = cur.objects();
            for(TPFObjectInfo ob : set)
                ob.setdiffFiltered(false);
        }
    }
    
    
    public 
    void 
    sort()
    {
	Collections.sort(this, 
	                 new Comparator<TPFMethodCall>()
	                 {
			     public int
			     compare(TPFMethodCall a, TPFMethodCall b)
			     {
				 return compareItems(a, b);
			     }
	                 });
    }

    
    private
    int
    compareItems(TPFMethodCall left, TPFMethodCall right)
    {
        int cmp;

        // A negative result places left first in ascending order. Numeric keys subtract the two
        // accessor values.
        switch(sort_.key())
        {
        case SortByName: 
            cmp = left.name().compareTo(right.name());
            break;
        case SortByObjectAmount:
            cmp = left.total_objects() - right.total_objects();
            break;
        case SortByTotalBytes:
            cmp = left.total_bytes() - right.total_bytes();
            break;
        case SortByDObjectAmount:
            cmp = left.total_and_d_objects() - right.total_and_d_objects();
            break;
        case SortByDTotalBytes:
            cmp = left.total_and_d_bytes() - right.total_and_d_bytes();
            break;
        case SortByReferencedObject:
            cmp = left.referenced_objects() - right.referenced_objects();
            break;
        case SortByReferencedBytes:
            cmp = left.referenced_bytes() - right.referenced_bytes();
            break;
        case SortByDiffReferencedObject:
            // The diff accessors are subtracted first and the result is then cast to int.
            cmp = (int) (left.diff_referenced_objects() - right.diff_referenced_objects());
            break;
        case SortByDiffReferencedBytes:
            cmp = (int) (left.diff_referenced_bytes() - right.diff_referenced_bytes());
            break;
        // The user-diff keys compare the same diff accessors as the plain diff keys, so both keys
        // give the same order.
        case SortByUserDiffReferencedObject:
            cmp = (int) (left.diff_referenced_objects() - right.diff_referenced_objects());
            break;
        case SortByUserDiffReferencedBytes:
            cmp = (int) (left.diff_referenced_bytes() - right.diff_referenced_bytes());
            break;
        default:
            throw new Error("unhandled sort"); //$NON-NLS-1$
        }
        // For descending order the sign is flipped. With totals 3 and 7 the result -4 becomes 4,
        // so 7 comes first.
        if (!sort_.up())
            cmp = -cmp;


	return cmp;
    }

}
