package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

/**
 * Iterator view over a node list, typed to XElement.
 */
public class XElements extends XNodes
{
  // This function is elements specific
  
  public XElements(XNodeList aList){
    super(aList);
  }

  public XElements(XElement anElement){
    super(anElement);
  }

  // This function is elements specific
  
  public XElement current(){
    return (XElement)currentNode();
  }

  // This function is elements specific
  
  public XElement first(){
    return (XElement)firstNode();
   }

  /**
   * Casts the same node to XText, which throws ClassCastException if the node is an element.
   */
  public XText firstText(){
    return (XText)firstNode();
   }
  
  // This function is elements specific
  
  public XElement next(){
    return (XElement)nextNode();
  }

  public XText nextText(){
    return (XText)nextNode();
  }
}
