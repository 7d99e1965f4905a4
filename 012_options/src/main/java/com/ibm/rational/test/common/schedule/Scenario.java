package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;

/**
 * The sequence of elements that a compound test (or a user group) runs: its invoked tests, loops,
 * delays, transactions...
 */
public interface Scenario extends CBBlock, CBElementHost {
	/** @return whether a user group runs this scenario when it names none */
	boolean isDefault();

	void setDefault(boolean value);
}
