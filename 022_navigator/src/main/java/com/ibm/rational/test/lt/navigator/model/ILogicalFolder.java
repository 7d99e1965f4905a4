/*
 * Pairs a test container with the resource category it appears under.
 */
package com.ibm.rational.test.lt.navigator.model;

import com.ibm.rational.test.lt.workspace.model.ITestContainer;

public interface ILogicalFolder {
	ITestContainer getResource();
	IResourceCategory getCategory();
}
