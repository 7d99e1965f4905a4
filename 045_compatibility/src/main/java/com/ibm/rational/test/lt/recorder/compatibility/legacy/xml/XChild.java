package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

/**
 * all nodes except root that may be added to trees 
 */
public abstract class XChild extends XNode implements Cloneable
{
  protected XParent parent;
  
  protected  XChild()
  {
  }
 
  /**
   * Attaches the child to the given parent, which must not be null.
   */
  public XChild(XParent parent){
    parent.addChild(this);
  }
  
  // These convenience functions are children specific

  public abstract Object clone();
    

  public void setParent(XParent parent){
	this.parent  = parent;
   }

  public XParent getParent(){
    return parent;
   }

  public void replaceWith(XChild node){
    parent.replaceChild(this, node);
   }

  // This function is child specific

  public XChild getNextSiblingChild(){
    return (XChild)getNextSiblingNode();
   }

  // This function is child specific

  public XChild setNextSiblingChild(XChild node){

    // The new sibling takes this node's parent before it is linked after this node.
    node.setParent(parent);
    setNextSiblingNode(node);
    return this;
   }

  // This function is child specific

  public XChild getPreviousSiblingChild(){
    return (XChild)getPreviousSiblingNode();
   }

  // This function is child specific

  public XChild setPreviousSiblingChild(XChild node){

    node.setParent(parent);
    setPreviousSiblingNode(node);
    return this;
   }

  /**
   * Returns null for a detached node; otherwise the parent answers.
   */
  public XTrace getTrace(){
    if (parent == null) return null;
    return parent.getTrace();
   }
  
  public XElement getRoot(){
    if (parent == null) return null;
    return parent.getRoot();
   }
}
