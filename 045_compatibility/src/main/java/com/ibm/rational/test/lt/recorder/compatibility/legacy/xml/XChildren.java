/*
 * Gives a typed cursor over a child list, casting each node from XNodes to XChild; only the
 * package can construct it.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public final class XChildren extends XNodes
{
  XChildren(XNodeList aList){
    super(aList);
  }

  public XChild current(){
    return (XChild)currentNode();
  }

  public XChild first(){
    return (XChild)firstNode();
  }

  public XChild next(){
    return (XChild)nextNode();
  }
}
