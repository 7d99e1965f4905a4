package com.ibm.rational.test.common.schedule.execution.rac;

import com.ibm.rational.test.lt.core.json.RateGeneratorInfo;
import com.ibm.rational.test.lt.core.json.RateGeneratorList;

/**
 * The workbench's side of a schedule's rate generators: the list that it sends to the kernels, and
 * the rate of a generator changed during the run.
 */
public class RateGeneratorManagerForWorkbench {

	private final RateGeneratorList list;

	public RateGeneratorManagerForWorkbench(RateGeneratorList list) {
		this.list = list;
	}

	public RateGeneratorList getRateGeneratorList() {
		return list;
	}

	/** Sets the iterations per time unit (ms) of the generator of that name; others are left alone. */
	public void setRate(String name, long rate, long perTimeUnit) {
		for (RateGeneratorInfo info : list.getRateGeneratorInfoList()) {
			if (info.getName().equals(name)) {
				info.setRate(rate, perTimeUnit);
			}
		}
	}
}
