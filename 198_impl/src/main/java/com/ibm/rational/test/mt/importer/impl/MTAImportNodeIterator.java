/*
 * Walks the children of one native node as an Iterator and wraps each child in an MTAImportNode.
 * hasNext does all the stepping and next only returns the current node, so hasNext must come
 * before every next, and a second hasNext call moves on to the following child.
 */
package com.ibm.rational.test.mt.importer.impl;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class MTAImportNodeIterator implements Iterator {
	ImportNode m_interopNode = null;
	IMTAImportNode m_currentNode = null;

	public MTAImportNodeIterator(ImportNode interopNode) {
		super();
		m_interopNode = interopNode;
	}

	public void remove() {
		throw (new UnsupportedOperationException());
	}
	
	public boolean hasNext() {
		if (m_interopNode == null) {
			return false;
		}
		if(m_currentNode == null){
			m_currentNode = getFirstChild();
		}
		else {
			IMTAImportNode toDestroy = m_currentNode;
			m_currentNode = getNextChild();
			// The previous child is destroyed only after its successor has been fetched, so a node
			// returned by next is invalid once hasNext runs again.
			toDestroy.destroy();
		}
		return m_currentNode != null;
	}
	
	public Object next() {
		if(m_currentNode != null){
			return m_currentNode;
		}
		throw (new NoSuchElementException());
	}
	
	private IMTAImportNode getFirstChild() {
		return MTAImportNode.FromInteropNode(m_interopNode.getFirstChild());
	}
	
	private IMTAImportNode getNextChild() {
		return MTAImportNode.FromInteropNode(m_interopNode.getNextChild());
	}
}
