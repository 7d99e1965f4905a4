package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

/**
 * Base list node: it links into an XNodeList and carries per-packet flags and four integer fields.
 */
public               class XNode
{
  public XNodeList list;
  public XNode prev;
  public XNode next;
 
  /**
   * These flags are private and only ever set to true, so once set they stay set.
   */
  private boolean bypassFlag = false;		// Set when extracting bypassed packets
  private boolean cleanseFlag = false;		// Set when removing cruft from packets
  private boolean completeFlag = false;		// Set once the element has ended; further characters are ignored
  private boolean pageBoundaryDueToMaxThinkFlag = false; 
  /**
   * All four start at 0 and change only through their setters.
   */
  private int FCS = 0;
  private int LCS = 0;
  private int FCR = 0;
  private int LCR = 0;


  /**
   * XElementGroup overrides this to return its wrapped node, and all sibling lookups go through
   * it.
   */
  public XNode getNode(){
    return this;
  }

  public XNode getPreviousSiblingNode(){
    // Returns null when there is no previous node.
    return prev == null ? prev : prev.getNode();
   }
  
  public XNode getNextSiblingNode(){
	    return next == null ? null : next.getNode();
	  }

  
// This method is used to set the bypass flag
// which is used to indicate that this packet has been
// bypassed in some way.
  
  public void setBypassFlag(){
    bypassFlag = true;
  }

// This method returns the bypass flag for this packet.
  
  public boolean getBypassFlag(){
	return bypassFlag;
  }
  
// This method is used to set the pageBoundaryDueToMaxThinkFlag
// which is used to indicate that this packet has caused a page boundary due to a MaxThinkTime.
  
  public void setPageBoundaryDueToMaxThinkFlag(){
    pageBoundaryDueToMaxThinkFlag = true;
  }

// This method returns the pageBoundaryDueToMaxThinkFlag flag for this packet.
  
  public boolean getPageBoundaryDueToMaxThinkFlag(){
	return pageBoundaryDueToMaxThinkFlag;
  }
  
// This method is used to set the cleanse flag for this packet.
  
  public void setCleanseFlag(){
    cleanseFlag = true;
  }

// This method returns the cleanse flag for this packet.
  
  public boolean getCleanseFlag(){
	return cleanseFlag;
  }
  
// This method is used to set the complete flag
// which is used to indicate that this packet and it's children
// have come in a complete fashion
  
  public void setCompleteFlag(){
    completeFlag = true;
  }

// This method returns the complete flag for this packet.
  
  public boolean getCompleteFlag(){
	return completeFlag;
  }  

// This method is used to return the previous node which has not had 
// it's bypassflag set.
  
  public XNode getPreviousUnBypassedSiblingNode(){

	  if(prev == null)return null;

	  // Steps back over bypassed nodes; returns null when every earlier sibling is bypassed.
	  XNode n = prev.getNode();
	  if(n.bypassFlag == false)return n;
	  
	  while( (n!=null) && (n.bypassFlag == true) ) n = n.prev == null ? null : n.prev.getNode(); 
	  return n == null ? null : n.getNode();
  }
  
// This method is used to return the next node which has not had
// it's bypassflag set
  
  public XNode getNextUnBypassedSiblingNode(){

	    if(next == null)return null;
	 
	    XNode n = next.getNode();
	    // A non-bypassed neighbour is returned at once; otherwise the walk continues until one is
	    // found or the list ends.
	    if(n.bypassFlag == false)return n;

	    while( (n!=null) && (n.bypassFlag == true) ) n = n.next == null ? null : n.next.getNode(); 
	    return n == null ? null : n.getNode();
	  }
	  
// This method is used to return the next node which has not had
// it's cleanseflag set
  
  public XNode getNextUnCleansedSiblingNode(){

	    if(next == null)return null;
	 
	    XNode n = next.getNode();
	    // Checks only the cleanse flag; the bypass flag plays no part here.
	    if(n.cleanseFlag == false)return n;

	    while( (n!=null) && (n.cleanseFlag == true) ) n = n.next == null ? null : n.next.getNode(); 
	    return n == null ? null : n.getNode();
	  }
	  
  
  public void setNextSiblingNode(XNode n){
    // list must be set first; on a detached node this throws NullPointerException.
    list.addSiblingNode(this, n);
   }

  public void setPreviousSiblingNode(XNode n){
    list.insertSiblingNode(this, n);
   }

  public boolean remove(){

    // Returns false when the node belongs to no list.
    if(list!=null){list.remove(this); return true;}
    return false;
    }

  
// This method is used to set the FCS field for a packet.
  
  public void setFCS(int x){	
	FCS = x;
  }
  
// This method is used to set the LCS field for a packet.
  
  public void setLCS(int x){	
	LCS = x;
  }

// This method is used to set the FCR field for a packet.
  
  public void setFCR(int x){	
	FCR = x;
  }
  
// This method is used to set the LCR field for a packet.
  
  public void setLCR(int x){	
	LCR = x;
  }

// This method is used to get the FCS field from a packet.
  
  public int getFCS(){
    return FCS;
  }
  
// This method is used to get the LCS field from a packet.
  
  public int getLCS(){
    return LCS;
  }

// This method is used to get the FCR field from a packet.
  
  public int getFCR(){
    return FCR;
  }
  
// This method is used to get the LCR field from a packet.
  
  public int getLCR(){
    return LCR;
  }
}
