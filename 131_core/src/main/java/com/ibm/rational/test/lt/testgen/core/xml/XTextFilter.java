/*
 * XElements view that yields only the XText nodes of a node list, skipping other entries in reset,
 * after each step of nextNode, and when counting size.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

final class XTextFilter
extends XElements
{
	XTextFilter(XNodeList nodeList)
	{
		super(nodeList);
	}

	public void
	reset()
	{
		super.reset();
		while( current!=null && ! (current.getNode() instanceof XText) )
			current = current.next;
	}

	public XNode
	nextNode()	// roll forward and skip all non-XText nodes
	{
		if ( current == null ) { return null; }
		XNode result = current.getNode();
		// The do-while moves at least once, so the returned entry is passed before non-text
		// entries are skipped.
		do {
			current = current.next;
		} while( current!=null && ! (current.getNode() instanceof XText) );
		return result;
	}
				
	public int
	size()
	{
		int n = 0;
		for ( XNode node=list.first; node != null; node=node.next ) {
			if ( node.getNode() instanceof XText ) n++;
		}
		return( n );
	}
}
