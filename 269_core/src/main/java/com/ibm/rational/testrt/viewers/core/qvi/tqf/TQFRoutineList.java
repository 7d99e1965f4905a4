/*
 * Holds the routines of a profiling view and orders them in place by a TQFSort key and direction.
 * The copying constructor builds a filtered or full view of another list with its own copy of the
 * sort, and records whether any visible routine carries min/max values. sort() then applies a
 * comparator that reads that sort each time it compares two routines.
 */
package com.ibm.rational.testrt.viewers.core.qvi.tqf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TQFRoutineList extends ArrayList<TQFRoutine> {

  private TQFSort	sort_;
  private boolean	hasMinMax_;
  
  public TQFRoutineList() {
    super();
    sort_ = new TQFSort();
    hasMinMax_ = false;
  }
  
  /**
   * Routines are added when _copy_all is set or when they are unfiltered, but hasMinMax_ is set
   * only from unfiltered routines, so a full copy can still report false.
   */
  public TQFRoutineList(TQFRoutineList _list, TQFSort _sort, boolean _copy_all) {
    super();
    // Copied so that later changes to the caller's TQFSort do not affect how this list sorts.
    sort_ = new TQFSort(_sort);
    hasMinMax_ = false;
    for (TQFRoutine R : _list) {
      if (_copy_all || ! R.filtered())
        add(R);
      if (!R.filtered() && R.hasMinMax())
        hasMinMax_ = true;
    }
  }
  
  private static final long serialVersionUID = 1861595473171328365L;

  private class RoutineComparator implements Comparator<TQFRoutine> {
    public int compare(TQFRoutine left, TQFRoutine right) {
      int  cmp=0;
        
      // The key is read on each comparison, so it reflects the sort held at the time sort() runs.
      switch (sort_.key()) {
        case SortByName:
          // Source file order, then source line order (twisted...)
          cmp = cmpRoutineSource(left, right);
          if (cmp==0)
            cmp = (left.model().sourceLine() > right.model().sourceLine()) ? -1 : 1;
          break;
    
        case SortBySource:
          // Source file order
          cmp = cmpRoutineSource(left, right);
          break;
    
        case SortByCalls:
          cmp = INT_COMPARE(left.getCalls(), right.getCalls());
          break;
    
        case SortByFTime:
        case SortByFTimePercent:
          cmp = INT_COMPARE(left.getLocal(), right.getLocal());
          break;
    
        case SortByFDTime:
        case SortByFDTimePercent:
          cmp = INT_COMPARE(left.getTotal(), right.getTotal());
          break;
    
        case SortByAverage:
          cmp = (int)(left.getAverage() - right.getAverage());
          break;
    
        case SortByMin:
          cmp = INT_COMPARE(left.getMax(), right.getMax());
          break;
    
        case SortByMax:
          cmp = INT_COMPARE(left.getMin(), right.getMin());
          break;
    
        default:
          throw new Error("unhandled enum: "+sort_);
        }
        
        // With up() false, which is the default, the result is negated so larger values come
        // first.
        if (!sort_.up())
          cmp = -cmp;
        
      return cmp;
      }
  }
  
  public boolean hasMinMax() { return hasMinMax_; }
  public void setHasMinMax(boolean _hasMinMax) { hasMinMax_ = _hasMinMax; }

  /**
   * Returns -1, 0 or 1 by comparing the longs directly rather than subtracting, so values far
   * apart cannot wrap around an int.
   */
  private static int INT_COMPARE(long l, long g) {if (l==g) return 0; if (l>g) return 1; return -1;}
  
  /**
   * Compares the right routine's file name to the left's, so before the direction flag is applied,
   * names sort in reverse alphabetical order.
   */
  private static int cmpRoutineSource(TQFRoutine left, TQFRoutine right) {
    String f1 = right.model().definitionBlock().source().filename();
    String f2 = left.model().definitionBlock().source().filename();
    return f1.compareTo(f2);
  }
  
  public void sort() {
    Collections.sort(this, new RoutineComparator());
  }
  
}
