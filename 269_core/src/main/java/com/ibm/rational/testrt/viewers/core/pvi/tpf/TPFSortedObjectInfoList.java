/*
 * List of TPFObjectInfo that sorts itself in place by its own TPFSort. The copying constructors
 * keep only objects whose filtered() is false unless _copy_all is true, and store a private copy
 * of the sort. reset_diff_filtered clears the diff-filtered flag on each object.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TPFSortedObjectInfoList extends ArrayList<TPFObjectInfo>
{
    private static final long serialVersionUID = 1L;
    
    protected TPFSort sort_;
    
    public 
    TPFSortedObjectInfoList()
    {
    }
    
    public 
    TPFSortedObjectInfoList(TPFSortedObjectInfoList list, TPFSort _sort)
    {
        this(list, _sort, false);
    }
    
    public 
    TPFSortedObjectInfoList(TPFSortedObjectInfoList list, TPFSort _sort, boolean _copy_all)
    {
        // The sort is copied so that the caller's later changes do not affect this list.
        sort_ = new TPFSort(_sort);
        for(TPFObjectInfo obj : list) 
            if (_copy_all  ||  !obj.filtered())
                add(obj);
    }

    
    public 
    void 
    reset_diff_filtered()
    {
        for(TPFObjectInfo cur : this) 
            cur.setdiffFiltered(false);
    }
    
    public 
    void 
    sort()
    {
	Collections.sort(this, new Comparator<TPFObjectInfo>()
		{
			public int compare(TPFObjectInfo a,TPFObjectInfo b)
			{
				return compareItems(a,b);
			}
		});
    }

    
    private
    int
    compareItems(TPFObjectInfo left, TPFObjectInfo right)
    {
        int cmp;

        // Only SortByName and SortByObjectAmount have their own comparison. Every other key orders
        // by get_size().
        switch(sort_.key())
        {
        case SortByName: 
            cmp = left.name().compareTo(right.name());
            break;
        case SortByObjectAmount:
            cmp = left.get_amount() - right.get_amount();
            break;
        case SortByTotalBytes:
            cmp = left.get_size() - right.get_size();
            break;
        case SortByDObjectAmount:
            cmp = left.get_size() - right.get_size();
            break;
        case SortByDTotalBytes:
            cmp = left.get_size() - right.get_size();
            break;
        case SortByReferencedObject:
            cmp = left.get_size() - right.get_size();
            break;
        case SortByReferencedBytes:
            cmp = left.get_size() - right.get_size();
            break;
        case SortByDiffReferencedObject:
            cmp = left.get_size() - right.get_size();
            break;
        case SortByDiffReferencedBytes:
            cmp = left.get_size() - right.get_size();
            break;
        case SortByUserDiffReferencedObject:
            cmp = left.get_size() - right.get_size();
            break;
        case SortByUserDiffReferencedBytes:
            cmp = left.get_size() - right.get_size();
            break;
        default:
            throw new Error("unhandled sort"); //$NON-NLS-1$
        }
        // When up is false the difference is negated. With sizes 8 and 2 the result 6 becomes -6,
        // placing 8 first.
        if (!sort_.up())
            cmp = -cmp;


	return cmp;
    }

}
