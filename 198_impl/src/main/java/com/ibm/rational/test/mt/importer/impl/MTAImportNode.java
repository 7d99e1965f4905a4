package com.ibm.rational.test.mt.importer.impl;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportNode;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class describes an import node, which is a logical representation of an
 * element of a document. For example, a node could describe a test-script, a
 * datapool, a var-set or the project.
 * 
 * It is basically a tree structure with a root representing the ImportSource
 * document. Below the root, nodes could represent a test script, a folder, a
 * VarSet, a test script Datapool,or a project. Nodes which represent a folder
 * may have children, which, in turn, could represent either a test-script or a
 * folder (nested test-scripts).
 */
public class MTAImportNode implements IMTAImportNode {
	/**
	 * Null only after destroy() or finalization.
	 */
	ImportNode m_interopNode = null;

	/**
	 * Null in, null out, so a native end-of-list passes through as null.
	 */
	public static MTAImportNode FromInteropNode(ImportNode interopNode) {
		if (interopNode == null) {
			return null;
		}

		MTAImportNode node = new MTAImportNode();
		node.m_interopNode = interopNode;
		return node;
	}

	/**
	 * Get the child nodes of this node.
	 * 
	 * @return An Iterator over this IMTAImportNode's childs.
	 */
	public Iterator getChildNodes() {
		return new MTAImportNodeIterator(m_interopNode);
	}

	/**
	 * Get the next root of this document. It could represent either a
	 * test-script or a folder.
	 * 
	 * @return The IMTAImportNode representing the next "root" of this document.
	 *         Null if there is no more roots.
	 */
	public IMTAImportNode getNext() {
		// Each call wraps a fresh node.
		return FromInteropNode(m_interopNode.getNextRoot());
	}

	/**
	 * Get the type of this node.
	 * 
	 * @return The type of this node. It could either a test-script, a VarSet, a
	 *         TestScript Datapool or a folder.
	 */
	public IMTAImportNode getNextRoot() {
		return getNext();
	}

	public IMTAImportNode getFirstChild() {
		return FromInteropNode(m_interopNode.getFirstChild());
	}

	public IMTAImportNode getNextChild() {
		return FromInteropNode(m_interopNode.getNextChild());
	}

	public int getType() {
		return m_interopNode.getType();
	}

	/**
	 * Get the name of this node.
	 * 
	 * @return The name of this node.
	 */
	public String getName() {
		return m_interopNode.getName();
	}

	/**
	 * Get the description of this node.
	 * 
	 * @return The description of this node.
	 */
	public String getDescription() {
		return m_interopNode.getDescription();
	}

	/**
	 * Get the attachments of this node.
	 * 
	 * @return The attachments of this node.
	 */
	public String[] getAttachments() {
		// The native value packs several attachments into one string separated by '#'.
		String temp = m_interopNode.getAttachment();
		// Never returns null: a missing or empty value yields a zero-length array.
		if (temp == null || temp.equals("")) {
			return new String[0];
		}

		// Delimiters are not returned and empty tokens are dropped, e.g. "a.txt##b.doc" gives
		// {"a.txt", "b.doc"} and "#" gives an empty array.
		StringTokenizer tok = new StringTokenizer(temp, "#", false);
		String[] attachments = new String[tok.countTokens()];
		int i = 0;
		while (tok.hasMoreTokens()) {
			attachments[i++] = tok.nextToken();
		}

		return attachments;
	}

	public void destroy() {
		// A second call does nothing, since the field is nulled. delete() only clears the pointer,
		// because node wrappers do not own memory.
		if (m_interopNode != null) {
			m_interopNode.Destroy();
			m_interopNode.delete();
		}

		m_interopNode = null;
	}

	protected void finalize() {
		// Exceptions from the native calls are swallowed so finalization cannot throw.
		try {
			if (m_interopNode != null) {
				m_interopNode.Destroy();
				m_interopNode.delete();
			}
		} catch (Exception e) {
		};

		m_interopNode = null;
	}
}
