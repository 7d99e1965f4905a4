/*
 * Wraps another node by reference; the copy constructor and clone share that node instead of
 * copying it. Because getNode returns the wrapped node, XNode's sibling walks that pass through a
 * group land on it.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public final class XElementGroup extends XNode
{
  private XNode node;

  public XElementGroup(XNode aNode){
    node = aNode;
  }

  public XElementGroup(XElementGroup selection){
    node = selection.node;
  }

  public Object clone(){
    return new XElementGroup(this);
   }

  // This function is element group specific
  
  public XNode getNode(){
    return node;
  }
}
