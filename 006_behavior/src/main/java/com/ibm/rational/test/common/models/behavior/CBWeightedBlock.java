/*
 * A block that hosts child elements and carries an integer weight.
 */
package com.ibm.rational.test.common.models.behavior;


public interface CBWeightedBlock extends CBBlock, CBElementHost {
	int getWeight();
	void setWeight(int value);
}
