package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

/**
 * Internal class to store XMLTree's nodes in list.
 * First and last nodes are directly accessible : first and last fields.
 * Double linked lists are embedded in nodes.
 */
public class XNodeList {
	/**
	 * first and last are null together for an empty list and set together otherwise; each node's
	 * prev and next carry the chain between them.
	 */
	public XNode first;
	public XNode last;

	// -----------------------------------------------------------------------------------

	/* Test if the list is empty
	 * @return true if list is empty
	 */
	public boolean isEmpty() {
		if (first == null) {
			return true;
		}
		return false;
	}
	
	/* Add the node at the end of the list
	 * @param node
	 */
	public void append(XNode node) {	
		node.remove();		// remove from previous parents (can't duplicate nodes!)

		node.list = this;			// add to new parent
		// The node's prev must take the old tail before last is moved; on an empty list it is
		// null, so the node becomes both first and last.
		node.prev = last;
		node.next = null;
		if (first == null) {
			first = node;
		} else {
			last.next = node;
		}
		last = node;
	}

	/* Insert the node at the beginning of the list
	 * @param node
	 */
	public void insert(XNode node) {
		node.remove();		// remove from previous parents (can't duplicate nodes!)

		node.list = this;			// add to new parent
		node.next = first;
		node.prev = null;
		// A null last means the list is empty, so the node becomes both ends.
		if (last == null) {
			last = node;
		} else {
			first.prev = node;
		}
		first = node;
	}

	/* Remove the node from the list
	 * @param node to remove
	 */
	public void remove(XNode node) {

		// Assumes the node is linked in this list; a null prev or next marks it as head or tail,
		// so first or last is moved instead of a neighbour.
		if (node.prev == null) {
			first = node.next;		// remove first node
		} else {
			node.prev.next = node.next;
		}
		if (node.next == null) {
			last = node.prev;		// remove last node
		} else {
			node.next.prev = node.prev;
		}
		node.prev = null;
		node.next = null;
		
		// remove belonging to parent
		node.list = null; 
	}

	/* Replace the oldNode by the newNode.
	 * newNode is first removed from its previous list, if any.
	 * @param oldNode
	 * @param newNode
	 */
	public void replace(XNode oldNode, XNode newNode) {

		newNode.remove();			// remove from previous parent if necessary

		newNode.list = this;		// add to new parent
		if (oldNode.prev == null) {
			first = newNode;		// replace first node
		} else {
			oldNode.prev.next = newNode;
		}
		if (oldNode.next == null) {
			last = newNode;			// replace last node
		} else {
			oldNode.next.prev = newNode;
		}
		// newNode takes oldNode's place, so it takes both of its links; the neighbours were
		// already pointed at newNode above.
		newNode.prev = oldNode.prev;
		newNode.next = oldNode.next;
		
		oldNode.list = null; // removed from old parent
	}

	/* Add a sibling to a node
	 * @param node
	 * @param sibling node to add
	 */
	public void addSiblingNode(XNode node, XNode newNode) {

		newNode.remove();			// remove from previous parent if necessary

		newNode.list = this;		// add to new parent
		newNode.next = node.next;
		newNode.prev = node;
		if (node.next == null) {
			last = newNode;
		} else {
			node.next.prev = newNode;
		}
		// Set last, because node.next had to be read first to link the new node's forward side.
		node.next = newNode;
	}

	/* Insert a sibling to a node
	 * @param node
	 * @param sibling node to insert
	 */
	public void insertSiblingNode(XNode node, XNode newNode) {

		newNode.remove();			// remove from previous parent if necessary

		newNode.list = this;		// add to new parent
		newNode.prev = node.prev;
		newNode.next = node;
		if (node.prev == null) {
			first = newNode;
		} else {
			node.prev.next = newNode;
		}
		// Set last, because node.prev had to be read first to link the new node's backward side.
		node.prev = newNode;
	}
	
	// --- computing methods --------------------------------------------------------
	
	/* Computes the number of nodes in this list.
	 * @return the count  of nodes in this list
	 */
	public int size() {
		// Walks the whole chain, so the cost grows with the length; an empty list gives 0.
		int count = 0;
		XNode node;
		for (node = first; node != null; node = node.next) {
			count++;
		}
		return count;
	}

	/* Clear a node list
	 */
	public void clear() {
		while (first != null) {
			remove(first);
		}
		first = null;
		last = null;
	}

}
