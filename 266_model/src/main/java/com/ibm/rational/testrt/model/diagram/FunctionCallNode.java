/*
 * Call-node kind that declares no members beyond those of CallNode.
 */
package com.ibm.rational.testrt.model.diagram;

public interface FunctionCallNode extends CallNode {
}
