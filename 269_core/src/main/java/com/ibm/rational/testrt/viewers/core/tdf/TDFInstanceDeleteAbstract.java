package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * Abstract class for Instance Delete classes
 *
 */
public abstract class TDFInstanceDeleteAbstract extends TDFObject {
  
  /**
   * This shared base lets a TDFInstance hold either kind of deletion, and gives both kinds a
   * single list node link.
   */
  private NodeList<TDFInstanceDeleteAbstract>.Node n_instance_delete_ = null;
  
  /**
   * Sets the link to the list node containing this object
   */
  public void setInstanceDeleteListNode(NodeList<TDFInstanceDeleteAbstract>.Node _n){ n_instance_delete_ = _n; }
  
  /**
   * Accessor on the link to the list node containing this object
   */
  public NodeList<TDFInstanceDeleteAbstract>.Node instanceDeleteListNode() { return n_instance_delete_; }

}
