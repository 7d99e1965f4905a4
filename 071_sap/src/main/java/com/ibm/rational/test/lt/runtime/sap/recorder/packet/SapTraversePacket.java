package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

/**
 * The components of the screen shown, from its window.
 */
public class SapTraversePacket extends SapPacket {
	private static final long serialVersionUID = 1L;

	private final SapTraverseElementNode root;

	public SapTraversePacket(SapTraverseElementNode root) {
		this.root = root;
	}

	public SapTraverseElementNode getRoot() {
		return root;
	}
}
