/*
 * Supplies a stat node's children and optional own node for summing.
 */
package com.ibm.rational.test.lt.workspace.internal.model.stat;

public interface IStatContainer {
    Iterable<IStatNode> getSubNodes();

    IStatNode getSelfNode();
}
