/*
 * Opens a loop on one instance, holding the matching TDFLoopEnd, the first object inside the loop,
 * an iteration count, a number and an optional loop id string. Counts start at 0 and links at
 * null. setLoopEnd links only this side, so the end's loopStart needs its own call.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFLoopStart extends TDFObject {

  private TDFInstance instance_ = null;

  private TDFLoopEnd loop_end_;

  private int iterations_ = 0;
  
  private int number_;
  
  private TDFObject first_object_;
  
//  ! Optional
  private String loop_id_;
  
  private NodeList<TDFLoopStart>.Node n_loop_start_;
  
  public TDFLoopStart() { super();
  loop_end_ = null;
  number_ = 0;
  first_object_ = null;
  n_loop_start_ = null;
   }
  
  public TDFLoopStart toLoopStart() { return this; }

  public TDFInstance instance(){ return instance_;}

  public TDFLoopEnd loopEnd(){ return loop_end_; }
  
  public int iterations(){ return iterations_; }

  public int number(){ return number_; }
  
  //! Optional
  public String loopId(){ return loop_id_; }
  
  public TDFObject firstObject(){ return first_object_;  }

  public void setLoopEnd(TDFLoopEnd _le){ loop_end_ = _le; }
  
  public void setIterations(int _i){ iterations_ =  _i; }
  
  public void setNumber(int _n){ number_ =  _n; }

  public void setFirstObject(TDFObject _obj){ first_object_ = _obj; }
  
  public void setInstance(TDFInstance _i){ instance_ =  _i; }

  /**
   * The constructor leaves loop_id_ unset, so loopId returns null until this is called.
   */
  public void setLoopId(String _lid){ loop_id_ = _lid; }
  
  public void setLoopStartListNode(NodeList<TDFLoopStart>.Node _n){ n_loop_start_ = _n; }
  
  public NodeList<TDFLoopStart>.Node loopStartListNode() { return n_loop_start_; }

}
