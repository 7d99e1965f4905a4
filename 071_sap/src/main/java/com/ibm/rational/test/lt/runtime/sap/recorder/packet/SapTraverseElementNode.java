/*
 * One node of a tree of screen components: each node keeps seven string attributes and a list of
 * child nodes, and a SapTraversePacket holds the root node. All fields are final and set only in
 * the constructor, so a node never changes after it is built.
 */
package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

import java.io.Serializable;
import java.util.List;

/**
 * A component of a recorded screen (name, type, id, text, tooltip, bounds, sub type) and the
 * components in it.
 */
public class SapTraverseElementNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name, type, id, text, tooltip, bounds, subType;
	/**
	 * Stored as given, without a copy, so the caller's later changes to the list show through
	 * getChildren; serializing the node also needs the concrete list to be serializable.
	 */
	private final List<SapTraverseElementNode> children;

	public SapTraverseElementNode(String name, String type, String id, String text, String tooltip, String bounds,
			String subType, List<SapTraverseElementNode> children) {
		this.name = name;
		this.type = type;
		this.id = id;
		this.text = text;
		this.tooltip = tooltip;
		this.bounds = bounds;
		this.subType = subType;
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getTooltip() {
		return tooltip;
	}

	public String getBounds() {
		return bounds;
	}

	public String getSubType() {
		return subType;
	}

	public List<SapTraverseElementNode> getChildren() {
		return children;
	}
}
