package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IScalar;

public class Scalar extends Static implements IScalar {

	protected Scalar(){
		super();
		type=StatType.SCALAR;
		setDefinitionTag("Scalar interval");
		reset();
	}
	
	public synchronized void reset() {
		// setValue marks the stat modified, so super.reset must come after it to clear the flag;
		// the value ends at zero and is not reported.
		setValue(0);
		super.reset();
	}


	// difference here is that we reset the value so the makeObservation call contains only the value of the interval
	public synchronized String makeObservation(long timeInsert) {	
		String result = super.makeObservation(timeInsert);
		reset();
		return result;
	}
}
