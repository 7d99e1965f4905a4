/*
 * Per-method allocation record whose identity rests on three ids. Its totals come from the
 * constructor, and its referenced counts grow as TPFObjectInfo entries are added to its sorted
 * list. Filter flags and diff values are stored for callers to set and read; nothing here derives
 * them.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;

public class TPFMethodCall {
  private String name_;
  private boolean filtered_,diff_filtered_;
  private int val1_;
  private int val2_;
  private int val3_;
  private TPFRoutine routine_linked_;
    
  private int calls_;
  private int total_objects_;
  private int total_bytes_;
  private int total_and_d_objects_;
  private int total_and_d_bytes_;
  private int referenced_objects_;
  private int referenced_bytes_;
  private long diff_referenced_objects_;
  private long diff_total_bytes_;
  
  private TPFSortedObjectInfoList objects_;
  
  /**
   * A null model leaves routine() null and uses a placeholder name; the referenced counters start
   * at zero so that addObjectInfo can sum into them.
   */
  public TPFMethodCall(int id1, int id2, int id3, TDFDBMessage _model, int _calls, int _total_objects, int _total_bytes, int _total_and_d_objects, int _total_and_d_bytes ) {
    if (_model!=null) {
      routine_linked_ = new TPFRoutine(_model);
      name_ = _model.name();
    } else {
      routine_linked_ = null;
      name_ = MSG.TPFMethodCall_NoName;
    }
    diff_referenced_objects_=0;
    diff_total_bytes_=0;
    filtered_ = false;
    diff_filtered_ = false;
    referenced_objects_ = 0;
    referenced_bytes_ = 0;
    val1_ = id1;
    val2_ = id2;
    val3_ = id3;
    
    calls_ = _calls;
    total_objects_ = _total_objects;
    total_bytes_ = _total_bytes;
    total_and_d_objects_ = _total_and_d_objects;
    total_and_d_bytes_ = _total_and_d_bytes;

    objects_ = new TPFSortedObjectInfoList();
  }
  
  /**
   * Adds the entry and folds its amount and size into the referenced totals. For example, an entry
   * with amount 3 and size 48 raises them by 3 and 48; the int sums can overflow on very large
   * inputs.
   */
  public void addObjectInfo(TPFObjectInfo oi_) {
    objects_.add(oi_); 
    referenced_objects_ += oi_.get_amount();
    referenced_bytes_ += oi_.get_size();
  }

  public TPFRoutine routine() { return routine_linked_; }
  
  public TPFSortedObjectInfoList objects() { return objects_; }
  
  public boolean filtered() { return filtered_; }
  
  public void setFiltered(boolean _f) { filtered_ = _f; }
  
  public boolean diff_filtered() { return diff_filtered_; }
  
  public void setdiffFiltered(boolean _f) { diff_filtered_ = _f; }

  public String name() { return name_; }
  
  public int total_objects() { return total_objects_; }
  
  /**
   * Zero means no value was given, so it falls back to total_objects; for example, 0 with
   * total_objects 10 returns 10.
   */
  public int total_and_d_objects() { 
    if (total_and_d_objects_!=0) {return total_and_d_objects_;}
    else {return total_objects_;}    
  }
  
  public int total_bytes() { return total_bytes_; }

  public int total_and_d_bytes() {
    if (total_and_d_bytes_!=0) { return total_and_d_bytes_;
    } else return total_bytes_;}
  
  public int referenced_bytes() { return referenced_bytes_; }
  
  public int referenced_objects() { return referenced_objects_; }
  
  public void setdiffobjects (long amount) {diff_referenced_objects_ = amount;}
  
  public void setdiffbytes (long amount) {diff_total_bytes_ = amount;}

  public long diff_referenced_bytes() { return diff_total_bytes_; }
  
  public long diff_referenced_objects() { return diff_referenced_objects_; }
  
  /**
   * Compares only the three ids. Because this is an overload rather than equals(Object),
   * collections and hashing still use identity.
   */
  public boolean equals(TPFMethodCall to) {
    if ( (val1_ == to.val1_)
         && (val2_ == to.val2_)
         && (val3_ == to.val3_) ) { 
      return true;
    } else {
      return false;
    }
  }

}
