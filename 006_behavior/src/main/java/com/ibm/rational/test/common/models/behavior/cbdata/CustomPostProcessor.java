/*
 * Test block that carries only a class name; ICustomProcessorParticipant elements own one as their
 * post-processor.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CustomPostProcessor extends CBBlock {
	String getClassName();
	void setClassName(String value);
}
