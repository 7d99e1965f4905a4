package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Style;

/**
 * Defines a message between two instances
 *
 */
public class TDFMessage extends TDFObject {
  
  private TDFInstance from_ = null;
  private TDFInstance to_ = null;
  private TDFDBMessage model_ = null;
  private TDFMessageReturn return_;
  private TDFMessageCall call_;
  private boolean incomplete_;
  private int coverage_;
  private TDFThread thread_;

  private NodeList<TDFMessage>.Node n_message_ = null;
  private NodeList<TDFThreadInfo>.Node thread_info_node_ = null;
  
  public TDFMessage() {
    super();
    
    // New messages start incomplete; only setIncomplete(false) marks them complete.
    incomplete_ = true; // Default is incomplete
    return_ = null;
    call_ = null;
    n_message_= null;
    thread_info_node_ = null;
  }
  
  public TDFMessage toMessage() { return this; }

  /**
   * The object's own link wins, then the model's source link; null if neither exists.
   */
  public String link() {
    String tdf_link = super.link();
    
    if(tdf_link != null) return tdf_link;
    
    if(model_ != null) return model_.sourceLink();
    
    return null;
  }
  /**
   * Accessor on the origin instance
   */
  public TDFInstance from(){ return from_; }
  
  /**
   * Accessor on the destination instance
   */
  public TDFInstance to(){ return to_; }
  
  /**
   * Accessor on the model of this object
   */
  public TDFDBMessage model(){ return model_; }

  /**
   * The model's name, or this message's own name when it has no model.
   */
  public String modelName(){ return model_ != null ? model_.name() : name(); }
  
  /**
   * Accessor on the associated TDFMessageReturn
   */
  public TDFMessageReturn messageReturn(){ return return_; }
  
  /**
   * Accessor on the associated TDFMessageCall
   */
  public TDFMessageCall messageCall(){ return call_; }
  

  public TDFThread messageThread(){ return thread_; }

  public Style style() {
    Style s = super.style();
  
    if(s != null) return s;
    if(model_ != null) return model_.style();

    return null;
  }

  public boolean incomplete(){ return incomplete_; }

  /**
   * A message is immediate when no call is attached, so setMessageCall(null) makes it immediate
   * again.
   */
  public boolean immediate(){
    if(call_ == null) return true;
    return false;
  }

  /**
   * A message counts as a creation message only if it is the same object the destination recorded
   * as its creation message.
   */
  public boolean instanceCreation(){
    if(to_ != null && to_.creationMessage() == this)  return true;
    return false;
  }

  public boolean onSameInstance(){
    // Compares by reference, so two null ends also count as the same instance.
    if(from_ == to_) return true;
    return false;
  }

  /**
   * Affector on the origin instance
   */
  public void setFrom(TDFInstance _i){ from_ = _i; }

  public void setThread(TDFThread _t){ thread_ = _t; }

  /**
   * Affector on the destination instance
   */
  public void setTo(TDFInstance _i){ to_ = _i; }

  /**
   * Affector on the model of this object
   */
  public void setModel(TDFDBMessage _model){ model_ = _model; }
  
  /**
   * Affector on the associated TDFMessageReturn
   */
  public void setMessageReturn(TDFMessageReturn _mr){ return_ = _mr; }
  
  /**
   * Affector on the associated TDFMessageCall
   */
  public void setMessageCall(TDFMessageCall _mc) {
    // Attaching, replacing or clearing the call always resets the message to incomplete.
    call_ = _mc;
    incomplete_ = true;
  }

  /**
   * Set state of the message between complete/incomplete
   */
  public void setIncomplete(boolean _i){ incomplete_ = _i; }
  
  /**
   * set the coverage of the message
   */
  public void setCoverage(int _coverage){ coverage_ = _coverage; }
  
  /**
   * get the coverage of the message
   */
  public int coverage(){ return coverage_; }
  
  /**
   * Sets the link to the node in the message list
   */
  public void setMessageListNode(NodeList<TDFMessage>.Node _n){ n_message_ = _n; }
  
  /**
   * Accessor on the link to the node in the message list
   */
  public NodeList<TDFMessage>.Node messageListNode(){ return n_message_; }
  
  /**
   * Sets the link to the node in a thread message list
   */
  public void setThreadInfoNode(NodeList<TDFThreadInfo>.Node _thread_info_node){ thread_info_node_ = _thread_info_node; }
  
  /**
   * Accessor on the link to the node in a thread message list
   */
  public NodeList<TDFThreadInfo>.Node threadInfoNode(){ return thread_info_node_; }

}
