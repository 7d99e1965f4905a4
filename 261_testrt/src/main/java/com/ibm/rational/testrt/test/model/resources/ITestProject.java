/*
 * Marker type for the project-level resource element; it adds no members.
 */
package com.ibm.rational.testrt.test.model.resources;

public interface ITestProject extends ITestElementResource {
}
