/*
 * Describes one sort order for routine lists, made of a Key plus an up flag; the default is
 * SortByFTime with up false.
 */
package com.ibm.rational.testrt.viewers.core.qvi.tqf;

public class TQFSort {
    
  public enum Key {
    SortByName,
    SortBySource,
    SortByCalls,
    SortByFTime,
    SortByFDTime,
    SortByFTimePercent,
    SortByFDTimePercent,
    SortByAverage,
    SortByMin,
    SortByMax;
    }

  /**
   * Maps an ordinal back to its Key, so 2 gives SortByCalls; any value outside the enum's range
   * gives null.
   */
  public static Key toKey(int ordinal) {
    for (Key k : Key.values()) if (k.ordinal() == ordinal) return k;
    return null;
  }

  private Key     key_;
  private boolean up_;
  
  public TQFSort() {
    setSort(Key.SortByFTime,false);
  }
  
  public TQFSort(Key _k, boolean _u) {
   setSort(_k,_u); 
  }
  
  public TQFSort(TQFSort _s) {
    setSort(_s.key_,_s.up_);
  }
  
  public Key     key() { return key_; }
  public boolean up()  { return up_;  }
  
  public void setSort(Key _k, boolean _up) {
    key_ = _k;
    up_  = _up;  
  }
  
}
