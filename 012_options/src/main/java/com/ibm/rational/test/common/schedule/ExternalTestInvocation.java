package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;

/**
 * A block of a schedule or compound test that runs a test of another tool: the workspace path of
 * the test and the arguments it runs with. The tools' own invocations extend it; one of a tool with
 * no model of its own is this block, with the tool's type.
 */
public interface ExternalTestInvocation extends CBBlock, IAbstractTestInvocation {
	String getExecutionArguments();

	void setExecutionArguments(String value);
}
