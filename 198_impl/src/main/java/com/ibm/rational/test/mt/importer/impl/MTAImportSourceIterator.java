/*
 * Iterates the documents of a native ImportSource and wraps each one in an MTAImportNode. hasNext
 * advances the iterator: the first call fetches the first document, and later calls fetch the next
 * one and destroy the previous one. Call hasNext once before each next, and stop using a document
 * before the following hasNext.
 */
package com.ibm.rational.test.mt.importer.impl;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class MTAImportSourceIterator implements Iterator {
	ImportSource m_importSource = null;
	IMTAImportNode m_currentDocument = null;

	public MTAImportSourceIterator(ImportSource importSource) {
		super();
		m_importSource = importSource;
	}

	public void remove() {
		throw (new UnsupportedOperationException());
	}

	public boolean hasNext() {
		// A source that was never initialized yields no documents instead of failing.
		if (m_importSource == null) {
			return false;
		}
		
		if(m_currentDocument == null){
			m_currentDocument = getFirstDocumentNode();
		}
		else {
			IMTAImportNode toDestroy = m_currentDocument;
			m_currentDocument = getNextDocumentNode();
			toDestroy.destroy();
		}

		return m_currentDocument != null;
	}
	
	public Object next() {
		if(m_currentDocument != null){
			return m_currentDocument;
		}
		
		throw (new NoSuchElementException());
	}
	
	private IMTAImportNode getFirstDocumentNode() {
		if (m_importSource == null) {
			return null;
		}

		MTAImportNode node = MTAImportNode.FromInteropNode(m_importSource
				.getFirstDocumentNode());
		
		if(node == null){
			return null;
		}
		
		return node;
	}
	
	private IMTAImportNode getNextDocumentNode() {
		if (m_importSource == null) {
			return null;
		}

		MTAImportNode node = MTAImportNode.FromInteropNode(m_importSource
				.getNextDocumentNode());

		if(node == null){
			return null;
		}
		
		return node;
	}
}
