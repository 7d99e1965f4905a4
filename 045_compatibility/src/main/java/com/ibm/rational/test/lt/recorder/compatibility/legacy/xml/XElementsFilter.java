package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

/**
 * Element-only view that skips non-element nodes during iteration and counting.
 */
final class XElementsFilter extends XElements
{
  XElementsFilter(XNodeList aList){
    super(aList);
  }

  /**
   * We reset then skip over non element
   * since this is a filter object
   */
  
  public void reset(){
    super.reset();
    while (current != null && !(current.getNode() instanceof XElement))current = current.next;
  }

  public XNode nextNode(){

    XNode node;
    if(current == null)return null;
    node = current.getNode();
    // Moves past non-elements before returning, so current rests only on an element or null.
    do current = current.next; while(current != null && !(current.getNode() instanceof XElement));
    return node;
  }

  // Counts element nodes only
  
  public int size(){

    // Walks the whole list on every call.
    XNode node = list.first;
    int i = 0;
    
    while(node != null){
      if(node.getNode() instanceof XElement)i++;
      node = node.next;
    }

    return i;
  }
}
