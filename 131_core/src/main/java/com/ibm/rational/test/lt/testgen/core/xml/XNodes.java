/*
 * Walks an XNodeList as an Enumeration, keeping a cursor on the list's linked entries that starts
 * at the list's first entry and follows each entry's next link. Each step returns the entry's
 * getNode() result, not the entry itself.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

import java.util.Enumeration;

public class XNodes
implements Enumeration
{
	protected XNodeList list		= null;
	/**
	 * Entry whose node is returned next; null once the walk has passed the last entry or when the
	 * list is empty.
	 */
	protected XNode		current		= null;
	
	public XNodes(){
		super();
		list = new XNodeList();
		reset();
	}
	
	public XNodes(XNodeList nodeList)
	{
		super();
		this.list = nodeList;
		reset();
	}
	
	public XNodes(XNode node)
	{
		super();
		XNodeList nodeList = new XNodeList();
		nodeList.append(node);
		this.list = nodeList;
		reset();
	}
	
	public boolean hasMoreElements() {
		if ( current != null ) {
			return true;
		} else {
			return false;
		}
	}
	
	public Object nextElement() 
	{
		return nextNode();
	}
	
	public void reset()
	{
		current = list.first;
	}
	
	public XNode currentNode() 
	{
		if ( current == null ) {
			return null;
		} else {
			return current.getNode();
		}
	}
	
	public XNode firstNode() 
	{
		reset();
		return currentNode();
	}

	public XNode nextNode() 
	{
		if ( current == null ) { return null; }
		// Reads the node, then advances, so an exhausted cursor returns null without moving.
		XNode result = current.getNode();
		current = current.next;
		return result;
	}
	
	/**
	 * Counts the whole list, not just the entries left after the cursor.
	 */
	public int size() {
		return list.size();
	}
	
	/**
	 * This method removes all the remaining elements in this enumeration 
	 * from their XParent element.
	 * 
	 * @note This method "consumes" the enumeration.
	 */
	public void remove() {
		while ( hasMoreElements() ) {
			// The cursor has already moved past this node before remove() runs, so unlinking it
			// does not break the walk.
			nextNode().remove();
		}
	}
	
	public XNodeList getNodeList() {
		return ( this.list );
	}
}
