/*
 * Gives a typed view of an attribute list, casting each node from the XNodes cursor to XAttr.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public final class XAttrs extends XNodes
{
  public XAttrs(XNodeList aList){
    super(aList);
  }

  public XAttr current(){
    return (XAttr)currentNode();
   }
  
  public XAttr first(){
    return (XAttr)firstNode();
   }
  
  public XAttr next(){
    return (XAttr)nextNode();
  }
}
