/*
 * A node in a doubly linked XNodeList that also carries processing flags and four integer range
 * markers. The flags can only be set to true, never cleared. The sibling lookups read neighbours
 * through getNode and can skip nodes flagged bypassed or cleansed. Linking and unlinking are
 * delegated to the owning list.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public class XNode
{
	private static final XNodeList EMPTY_NODE_LIST = new XNodeList();

	/**
	 * The owning list and the neighbour links are maintained by XNodeList; list is null while the
	 * node is detached.
	 */
	public XNodeList list;
	public XNode prev;
	public XNode next;

	private  boolean bypassFlag = false;
	private  boolean cleanseFlag = false;
	private  boolean completeFlag = false;
	private  boolean pageBoundaryDueToMaxThinkFlag = false;
	//This is the First Character in the current Cleansable String
	private  int FCS = 0;
	//This is the LAST Character in the current Cleansable String
	private  int LCS = 0;
	//This is the First Character in the current string which is replaced
	private  int FCR = 0;
	//This is the LAST Character in the current string which is replaced
	private  int LCR = 0;


	/**
	 * Returns this node. Every sibling lookup calls getNode on a neighbour, so a subclass that
	 * overrides this method changes what those lookups return.
	 */
	public XNode
		getNode()
	{
		return this;
	}

	public XNode
		getPreviousSiblingNode()
	{
		return prev == null ? prev : prev.getNode();
	}

	public XNode
		getNextSiblingNode()
	{
		return next == null ? null : next.getNode();
	}

	public void
		setBypassFlag()
	{
		bypassFlag = true;
	}

	public boolean
		getBypassFlag()
	{
		return bypassFlag;
	}

	public void
		setPageBoundaryDueToMaxThinkFlag()
	{
		pageBoundaryDueToMaxThinkFlag = true;
	}

	public boolean
		getPageBoundaryDueToMaxThinkFlag()
	{
		return pageBoundaryDueToMaxThinkFlag;
	}

	public void
		setCleanseFlag()
	{
		cleanseFlag = true;
	}

	public boolean
		getCleanseFlag()
	{
		return cleanseFlag;
	}

	public void
		setCompleteFlag()
	{
		completeFlag = true;
	}

	public boolean
		getCompleteFlag()
	{
		return completeFlag;
	}

	/**
	 * Walks backwards past bypassed nodes. For example, with siblings A, B(bypassed), C(bypassed),
	 * D, calling this on D visits C and B and returns A. If every earlier node is bypassed, it
	 * returns null.
	 */
	public XNode
		getPreviousUnBypassedSiblingNode()
	{
		XNode n;

		if (prev == null) return null;
		n = prev.getNode();
		if (!n.bypassFlag) return n;
		for (; n != null && n.bypassFlag; n = n.prev == null ? null : n.prev.getNode());
		return n == null ? null : n.getNode();
	}

	public XNode
		getNextUnBypassedSiblingNode()
	{
		XNode n;

		if (next == null) return null;
		n = next.getNode();
		if (!n.bypassFlag) return n;
		for (; n != null && n.bypassFlag; n = n.next == null ? null : n.next.getNode());
		return n == null ? null : n.getNode();
	}

	/**
	 * Works like the unbypassed lookup but tests cleanseFlag; with siblings X, Y(cleansed), Z,
	 * calling it on X returns Z.
	 */
	public XNode
		getNextUnCleansedSiblingNode()
	{
		XNode n;

		if (next == null)
		{
			return null;
		}

		n = next.getNode();
		if (!n.cleanseFlag)
		{
			return n;
		}

		for (; n != null && n.cleanseFlag; n = n.next == null ? null : n.next.getNode());

		return n == null ? null : n.getNode();
	}

	/**
	 * This node must already be in a list, because list is dereferenced. The given node is first
	 * detached from wherever it was.
	 */
	public void
		setNextSiblingNode(XNode node)
	{
		list.addSiblingNode(this, node);
	}

	public void
		setPreviousSiblingNode(XNode node)
	{
		list.insertSiblingNode(this, node);
	}

	/**
	 * Returns false only when the node is already detached, so calling it twice is harmless.
	 */
	public boolean
		remove()
	{
		if (list != null)
		{
			list.remove(this);
			return true;
		}
		else
			return false;
	}

	//Methods to set and get the cleanstart and end ranges
	public void setFCS(int fcs) {
		this.FCS = fcs;
	}
	public void setLCS(int lcs) {
		this.LCS = lcs;
	}
	public void setFCR(int fcr) {
		this.FCR = fcr;
	}
	public void setLCR(int lcr) {
		this.LCR = lcr;
	}
	
	/**
	 * The range markers start at 0 and are returned exactly as they were last set; nothing checks
	 * that FCS is no greater than LCS or that FCR is no greater than LCR.
	 */
	public int getFCS() {
        return FCS;
    }
	
	public int getLCS() {
        return LCS;
    }
	
	public int getFCR() {
        return FCR;
    }
	
	public int getLCR() {
        return LCR;
    }	
	
}
