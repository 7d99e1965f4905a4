/*
 * Walks the equivalence class records in index order from 0; dpDone becomes true once current
 * reaches the live record count, and dpReset restarts at record 0.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import org.eclipse.hyades.execution.runtime.datapool.IDatapoolRecord;

public class SequentialIterator extends BaseDatapoolIterator {

	int current = 0;
	public SequentialIterator() {
		super();	
	}

	public IDatapoolRecord dpCurrent() {
		return getEquivalenceClass().getRecord(current);
	}


	public boolean dpDone() {
		if (current >= getEquivalenceClass().getRecordCount()) {
			return true;
		}
		return false;
	}

	public void dpNext() {
		++current;
	}

	public void dpReset() {
		current = 0;
	}

}
