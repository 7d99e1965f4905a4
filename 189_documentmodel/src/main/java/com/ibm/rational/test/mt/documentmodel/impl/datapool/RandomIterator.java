/*
 * Visits every record of the equivalence class once in a random order that is shuffled on the
 * first dpCurrent call and kept across dpReset.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

import java.util.Random;

import org.eclipse.hyades.execution.runtime.datapool.IDatapoolRecord;

public class RandomIterator extends BaseDatapoolIterator {

	int[] recordIndices = null;
	int current = 0;
	public RandomIterator() {
		super();	
	}

	public IDatapoolRecord dpCurrent() {
		if (recordIndices == null) {
			int len = getEquivalenceClass().getRecordCount();
			recordIndices = new int[len];
			int i = 0;
			for (i=0; i<len; i++) {
				recordIndices[i] = i;
			}
			// Shuffle the record order once (Fisher-Yates)
			Random rnd = new Random();
			// With 3 records, i=3 swaps slot 2 with a random slot 0..2, then i=2 swaps slot 1 with
			// slot 0 or 1, making each order equally likely.
			for (i=len; i>1; i--) {
				int idx = rnd.nextInt(i);
				int tmp = recordIndices[idx];
				recordIndices[idx] = recordIndices[i-1];
				recordIndices[i-1] = tmp;
			}
		}
		return getEquivalenceClass().getRecord(recordIndices[current]);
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
