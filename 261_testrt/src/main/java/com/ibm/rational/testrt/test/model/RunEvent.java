/*
 * Carries one run index entry in a public, mutable field.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.run.RunIndexEntry;

public class RunEvent {
	public RunIndexEntry index;

	public RunEvent(RunIndexEntry _index) {
		index = _index;
	}

}
