/*
 * Root node returned by the parser, holding the top-level nodes in document order.
 */
package com.ibm.rational.ttt.common.ui.lighthtml;

import java.util.ArrayList;

public class Document extends Node{
	private ArrayList<Node> children = new ArrayList<Node>();

	public ArrayList<Node> getChildren() {
		return children;
	}
}
