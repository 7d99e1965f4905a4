/*
 * LTOptions extended with one integer timeout property.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;

public interface MoebOptions extends LTOptions {
	
	int getTimeOut();
	void setTimeOut(int value);
	
}
