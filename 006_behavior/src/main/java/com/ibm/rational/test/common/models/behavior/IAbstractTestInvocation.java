package com.ibm.rational.test.common.models.behavior;

/**
 * An element that runs another test (of this product or of another tool), named by its workspace path.
 */
public interface IAbstractTestInvocation extends CBActionElement {
	String getTestPath();

	void setTestPath(String value);
}
