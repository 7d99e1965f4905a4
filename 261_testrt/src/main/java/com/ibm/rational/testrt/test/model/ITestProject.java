/*
 * Marker type for a test element that stands for a whole project.
 */
package com.ibm.rational.testrt.test.model;

public interface ITestProject extends ITestElementResource {
}
