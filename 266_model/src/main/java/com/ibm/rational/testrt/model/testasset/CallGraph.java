/*
 * Call graph model type: a Diagram that adds no members.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.diagram.Diagram;

public interface CallGraph extends Diagram {
}
