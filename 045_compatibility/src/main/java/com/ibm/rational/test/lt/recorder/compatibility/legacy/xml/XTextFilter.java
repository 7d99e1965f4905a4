package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

// filter class used by XParents 
final 
class XTextFilter extends XElements {

	XTextFilter(XNodeList list) {
		super(list);
	}
	
	/**
	 * Reset the internal shift to the first valid node in the iterator.
	 * If there is none, this effectively sets the shift to null.
	 */
	public void reset() {
		super.reset();
		// Skips leading non-text nodes so current is always an XText or null.
		while (current != null && ! (current.getNode() instanceof XText)) {
			current = current.next;
		}
	}

	/**
	 * Shift to the next valid node and return the current node before the shift.
	 * If the shift is null, returns null.
	 */
	public XNode nextNode() {		
		if (current == null) {
			return null;
		}
		XNode result = current.getNode();
		current = current.next;
		// Moves past non-text nodes so hasMoreElements reports only remaining text.
		while (current != null && ! (current.getNode() instanceof XText)) {
			current = current.next;
		}
		return result;
	}
	
	
	/**
	 * Gets the size of the XText children
	 */
	 public int size() { 
		// Counts from the head, whatever the enumeration position.
		XNode node;
		int size = 0;
		for (node = list.first; node != null; node = node.next) {
			if (node.getNode() instanceof XText) {
				size++;
			}
		}
		return size;
	}

}
