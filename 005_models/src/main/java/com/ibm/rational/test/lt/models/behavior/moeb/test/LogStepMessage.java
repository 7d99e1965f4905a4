/*
 * Test step holding one message string, and also a host for substituters and data sources.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

public interface LogStepMessage extends TestStep, SubstituterHost, DataSourceHost {
	
	String getLogStepMessage();
	
	void setLogStepMessage(String value);

}
