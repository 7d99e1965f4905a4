/*
 * Stands for a call back into a function already on the current call chain, drawn as a separate
 * node for that function.
 */
package com.ibm.rational.testrt.callgraph.core.model;

public class CycleNode extends FunctionNode {

	FunctionNode targetNode = null;
	
	private static int nb_cycle = 0;
	
	/**
	 * @param targetnode
	 */
	public CycleNode(FunctionNode targetnode) {
		super(targetnode.getFunction(), targetnode.getProject());
		// Each instance, clones included, gets a distinct id suffix from one shared counter.
		setProperty("modelElement_id", getId() + "@cycle#" + (++nb_cycle));
		targetNode = targetnode;
	}

	/**
	 * @return the targetNode
	 */
	public FunctionNode getTargetNode() {
		return targetNode;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.callgraph.core.model.FunctionNode#clone()
	 */
	@Override
	public CycleNode clone() {
		CycleNode nc = new CycleNode(targetNode);
		return nc;
	}

}
