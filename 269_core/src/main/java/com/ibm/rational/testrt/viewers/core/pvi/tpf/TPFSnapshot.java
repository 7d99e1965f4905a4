/*
 * Holds one snapshot: its method calls, its current sort setting, a display name built from its
 * time offset, user-diff and selection flags, and a link to an earlier snapshot. The snapshot
 * counts as empty until the package-private addMethodCall stores its first call. Callers read and
 * change the flags through the paired set and reset methods.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import org.eclipse.osgi.util.NLS;

public class TPFSnapshot
{
    protected TPFSnapshot prev_;
    /**
     * Cleared by the first addMethodCall and never set again, so it only tells whether any call
     * was ever added.
     */
    protected boolean is_empty_;
    
    protected TPFSort sort_;
    protected String snap_name_;
    protected String snap_user_name_;
    protected String snap_date_;
    protected int time_from_date_;
    protected TPFSortedMethodCallList method_calls_;
    protected boolean user_diff_;
    protected boolean selected_;
    

    public TPFSnapshot(String _user_name, 
                       String _date, 
                       int time_from)
    {
	sort_ = new TPFSort();
	// A new snapshot starts sorted by name in ascending order.
	sort_.setSort(TPFSort.Key.SortByName, true);
	snap_user_name_ = _user_name;
	snap_date_ = _date;
	time_from_date_ = time_from;
	method_calls_ = new TPFSortedMethodCallList();
	prev_ = null;
	// The display name comes from the MSG.TPFSnapshot_name pattern with the time offset bound into
	// it.
	snap_name_ = NLS.bind(MSG.TPFSnapshot_name, time_from_date_);
        is_empty_ = true;
        user_diff_ = false;
        selected_ = false;
    }

    
    void 
    addMethodCall(TPFMethodCall mc_)
    {
        is_empty_ = false;
        method_calls_.add(mc_);
    }
    
    public 
    void 
    setSort(TPFSort _sort)
    {
	// Copies the key and direction into this snapshot's own TPFSort, so later changes to the
	// caller's object do not reach it.
	sort_.setSort(_sort.key(), _sort.up());
    }
    
    
    public 
    TPFSort 
    getsort()
    {
        return sort_;
    }
    
    public 
    String 
    name()
    {
        return snap_name_;
    }
    
    public 
    TPFSortedMethodCallList 
    methodcall()
    {
        return method_calls_;
    }
    
    public 
    boolean 
    user_diff()
    {
        return user_diff_;
    }
    
    public 
    void 
    set_user_diff()
    {
        user_diff_ = true;
    }
    
    public 
    void 
    reset_user_diff()
    {
        user_diff_ = false;
    }

    public 
    boolean 
    selected()
    {
        return selected_;
    }
    
    public 
    void 
    set_selected()
    {
        selected_ = true;
    }
    
    public 
    void 
    reset_selected()
    {
        selected_ = false;
    }
    
    public 
    boolean 
    is_empty()
    {
        return is_empty_;
    }
                                                                                                                          
    public
    TPFSnapshot
    get_prev()
    {
        return prev_;
    }
    
    /**
     * A null argument leaves prev_ as it was, and a non-empty argument is stored at once. Empty
     * snapshots are skipped in favour of the snapshot before them.
     */
    public
    void
    set_prev_snap(TPFSnapshot prev)
    {
        TPFSnapshot t_ = prev;
        while (t_ != null)
        {
            if (!t_.is_empty())
            {
                prev_ = t_;
                break;
            }
            t_ = prev.get_prev();
        }
    }
   
}
