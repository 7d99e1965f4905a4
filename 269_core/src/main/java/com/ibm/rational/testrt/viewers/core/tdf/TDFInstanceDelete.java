/*
 * Deletion event for a single instance plus its return message; once stored through
 * TDFInstance.setInstanceDelete, isDeleted is true and instanceDelete returns it.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFInstanceDelete extends TDFInstanceDeleteAbstract {

  private TDFInstance instance_ = null;
  private TDFMessageReturn message_return_ = null;

  public TDFInstanceDelete toInstanceDelete() { return this; }
  
  public TDFInstance instance(){ return instance_; }
  
  public void setInstance(TDFInstance _I){ instance_ = _I; }
  
  public TDFMessageReturn messageReturn(){ return message_return_; }
  
  public void setMessageReturn(TDFMessageReturn _mr){ message_return_ = _mr; }
}
