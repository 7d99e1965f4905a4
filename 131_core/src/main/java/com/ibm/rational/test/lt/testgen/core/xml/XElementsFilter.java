/*
 * A cursor over a node list that skips each entry whose getNode result is not an XElement, so
 * reset, nextNode and size see only element entries.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

final class  XElementsFilter 
	extends XElements
{
	XElementsFilter(XNodeList list)
	{
		super(list);
	}

	public void
	reset()
	{
		super.reset();
		while (current != null)
		{
			if (current.getNode() instanceof XElement) break;
			current = current.next;
		}
	}
	
	public XNode
	nextNode()
	{
		if (current == null)
			return null;
		else
		{
			XNode node = current.getNode();

			// After saving the entry to return, moves current to the next element entry, or to
			// null at the end of the list.
			do
			{
				current = current.next;
			}
			while (current != null && !(current.getNode() instanceof XElement));

			return node;
		}
	}

	public int
	size()
	{
		int count = 0;

		for (XNode node = list.first; node != null; node = node.next)
			if (node.getNode() instanceof XElement) 
				count++;

		return count;
	}
}
