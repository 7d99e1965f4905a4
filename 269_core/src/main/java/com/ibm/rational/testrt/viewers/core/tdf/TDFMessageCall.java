package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * Defines a call for a message
 *
 */
public class TDFMessageCall extends TDFObject {

  private int id_ = 0;
  private TDFMessage message_ = null;
  private NodeList<TDFMessageCall>.Node n_message_call_ = null;
  
  public TDFMessageCall toMessageCall() { return this; }
  
  /**
   * Accessor on the message callled
   */
  public TDFMessage message(){ return message_; }
  
  /**
   * Instance Id
   */
  public int id() { return id_; }
  
  /**
   * Instance Id (affector)
   */
  public void setId(int _id) { id_ = _id; }

  /**
   * Set TDFMessage called
   */
  public void setMessage(TDFMessage _msg) {
    // Links both directions, and the message becomes incomplete as a side effect. Passing null or
    // replacing the message does not clear the previous message's call.
    message_ = _msg;
    if ( _msg != null ) _msg.setMessageCall(this);
  }
  
  public void setMessageCallListNode(NodeList<TDFMessageCall>.Node _n) { n_message_call_ = _n; }

  public NodeList<TDFMessageCall>.Node messageCallListNode() { return n_message_call_; }

}
