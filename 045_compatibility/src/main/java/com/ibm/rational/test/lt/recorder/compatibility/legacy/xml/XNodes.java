/*
 * Walks an XNodeList with a cursor, current, that reset() puts on the list's first node and
 * nextNode() moves along next links, handing out each link's getNode(). The constructors call
 * reset(), so subclass overrides of reset and nextNode decide which links are visited.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

import java.util.Enumeration;

public class XNodes implements Enumeration {

	protected XNodeList list;
	protected XNode current;
	
	public XNodes() {
		list = new XNodeList();
		reset();
	}
	public XNodes(XNodeList list) {
		this.list = list; 
		reset();
	}
	public XNodes(XNode node) {
		XNodeList list = new XNodeList();
		list.append(node);
		this.list = list;
		reset();
	}
	
	// java Enumeration implementation methods
	public boolean hasMoreElements() {
		if (current != null) { 
			return true; 
		}
		return false;
	}
	public Object nextElement() {
		return nextNode();
	}
	
	public void reset() {
		current = list.first;
	}
	
	public XNode currentNode() {
		return (current == null) ? null : current.getNode();
	}
	
	public XNode firstNode() {
		reset(); 
		return currentNode();
	}
	
	public XNode nextNode() {
		if (current == null) {
			return null;
		}
		XNode node = current.getNode();
		current = current.next;
		return node;
	}
	
	public int size() {
		return list.size();
	}
	
	/**
	 * Moves the cursor on before removing the returned node, so unlinking it does not cut the walk
	 * short.
	 */
	public void remove() {
		while (hasMoreElements()) {
			nextNode().remove();
		}
	}
	
	public XNodeList getNodeList() {
		return list;
	}
	
}
