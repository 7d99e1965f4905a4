/*
 * Deletion event covering a whole TDFInstanceList; the list stays null until setInstances is
 * called, and TDFInstance.instanceDeleteAll returns this event.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFInstanceDeleteAll extends TDFInstanceDeleteAbstract {
  
  private TDFInstanceList instances_ = null;

  public TDFInstanceDeleteAll toInstanceDeleteAll() { return this; }
  
  /**
   * Accessor on instances
   */
  public TDFInstanceList instances(){ return instances_; }
  
  /**
   * Set TDFInstanceList intances
   */
  public void setInstances(TDFInstanceList _li){ instances_ = _li; }
}
