/*
 * Activity-node kind with no members of its own; only its type sets it apart.
 */
package com.ibm.rational.testrt.model.diagram;

public interface InitBlock extends ActivityNode {
}
