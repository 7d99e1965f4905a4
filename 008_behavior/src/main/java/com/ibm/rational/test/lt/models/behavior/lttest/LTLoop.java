/*
 * Extends CBLoop with an integer iteration count that can be read and written.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBLoop;

public interface LTLoop extends CBLoop
{
	int getIterations();

	
	void setIterations(int iterations);

} //LTLoop
