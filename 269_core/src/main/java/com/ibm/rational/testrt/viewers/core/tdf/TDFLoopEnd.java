/*
 * Closes a loop on one instance, linking back to its TDFLoopStart and to the last object inside
 * the loop; every link starts null and is set by its own setter.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFLoopEnd extends TDFObject {
  
  private TDFInstance instance_ = null;

  private TDFLoopStart loop_start_ = null;
  
  private TDFObject last_object_ = null;
  
  private NodeList<TDFLoopEnd>.Node n_loop_end_ = null;
  
  public TDFLoopEnd toLoopEnd() { return this; }

  public TDFInstance instance(){ return instance_; }

  public TDFLoopStart loopStart(){ return loop_start_; }
  
  public TDFObject lastObject(){ return last_object_; }
  
  /**
   * Sets only this side of the pair; the start's loopEnd must be set separately.
   */
  public void setLoopStart(TDFLoopStart _ls){ loop_start_ = _ls; }
  
  public void setLastObject(TDFObject _obj){ last_object_ = _obj; }

  public void setInstance(TDFInstance _i){ instance_ =  _i; }

  public void setLoopEndListNode(NodeList<TDFLoopEnd>.Node _n){ n_loop_end_ = _n; }

  public NodeList<TDFLoopEnd>.Node loopEndListNode() { return n_loop_end_; }

}
