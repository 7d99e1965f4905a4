package com.ibm.rational.test.lt.workspace.internal.model.stat;

public interface IStatNode {

	/** @return the value of the stat for this node */
	int getStat(IStat stat);
}
