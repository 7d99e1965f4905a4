/*
 * Link between diagram nodes: its source must be an ActivityNode, while its target can be any
 * Node.
 */
package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.EObjectWithID;

public interface Link extends EObjectWithID {
	public Node getTarget();

	public void setTarget(Node target);

	public ActivityNode getSource();

	public void setSource(ActivityNode source);
}
