/*
 * Describes one Java object kind, identified by two ids and its type, with a count, an accumulated
 * size and its own routine stack. The name comes from the model when one is present and otherwise
 * from the type.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;

public class TPFObjectInfo {
  private boolean filtered_,diff_filtered_;
  private String name_;
  private int val1_;
  private int val2_;
  private TPFRoutine routine_linked_;
  private int size_;
  private int amount_read_; 
  
  private TPFJAVAOBJECTTYPE type_object_;

  private TPFRoutineList stack_;

    /**
     * Without a model, name_ defaults to unknown class, and primitive types replace it with their
     * array name; for example, TPF_JVMPI_INT gives int[]. Class and normal objects keep the
     * default, and a null type throws NullPointerException in the switch.
     */
    public TPFObjectInfo(int val1, int val2, TDFDBMessage _model, int _size, TPFJAVAOBJECTTYPE _type_object) {
    
    if (_model!=null) {
      routine_linked_ = new TPFRoutine(_model);
      name_ = _model.name();
    } else {
      routine_linked_ = null;
      name_ = "unknown class";
      switch (_type_object) {
       case TPF_JVMPI_CLASS : 
                break;
       case TPF_JVMPI_BOOLEAN :
                name_="boolean[]";
                break;
       case TPF_JVMPI_BYTE :
                name_="byte[]";
                break;
       case TPF_JVMPI_CHAR :
                name_="char[]";
                break;
       case TPF_JVMPI_SHORT :
                name_="short[]";
                break;
       case TPF_JVMPI_INT :
                name_="int[]";
                break;
       case TPF_JVMPI_LONG :
                name_="long[]";
                break;
       case TPF_JVMPI_FLOAT :
                name_="float[]";
                break;
       case TPF_JVMPI_DOUBLE :
                name_="double[]";
                break;
        default :
                 break;
       }
    }
    filtered_ = false;
    val1_ = val1;
    val2_ = val2;
    diff_filtered_=false;
    // The count starts at one for the object being constructed; each inc_amount call adds one, so
    // two calls give 3.
    amount_read_ = 1;
    size_ = _size;
    stack_ = new TPFRoutineList();
    type_object_ = _type_object;
  }
  
  public TPFRoutineList getStack() { return stack_; }

  public TPFRoutine routine() { return routine_linked_; }

  public TPFJAVAOBJECTTYPE get_type() { return type_object_; }
  
  public void inc_amount() { amount_read_++; }

  public void set_amount(int amo) { amount_read_ = amo ; }
  
  public int get_amount() { return amount_read_; }

  public void inc_size(int _size) { size_+=_size; }

  public int get_size() { return size_; }

  public boolean filtered() { return filtered_; }
  
  public void setFiltered(boolean _f) { filtered_ = _f; }
  
  public boolean diff_filtered() { return diff_filtered_; }
  
  public void setdiffFiltered(boolean _f) { diff_filtered_ = _f; }
  
  /**
   * Matches on both ids and the type. As an overload of equals, it is not used by collections or
   * hashing.
   */
  public boolean equals(TPFObjectInfo to) {
    if ( (val1_ == to.val1_)
         && (val2_ == to.val2_)
         && (type_object_ == to.type_object_)) { 
      return true;
    } else {
      return false;
    }
  }

  public String name() { return name_; }

  public int get_id1() { return val1_; }
  
  public int get_id2() { return val2_; }
  
  /**
   * Returns the same list as getStack, not a copy.
   */
  public TPFRoutineList get_stack() { return stack_; }
}
