/*
 * Model block interface, extending CBBlock, that stores one test URI string.
 */
package com.ibm.rational.test.lt.models.ipot.options;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface ResponseTimeBreakdown extends CBBlock {
	
	String getTestURI();

	void setTestURI(String value);

}
