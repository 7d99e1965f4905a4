package com.ibm.rational.testrt.model.testcase;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.testresource.Stub;

/**
 * A stub that a test case uses, with the behavior of it that the test case expects.
 */
public interface TestedStub extends EObjectWithID {

	Stub getStub();

	void setStub(Stub value);

	String getStubBehaviorName();

	void setStubBehaviorName(String value);

	StubBehaviorResult getObtainedValue(TestCaseCallResult testCase);
}
