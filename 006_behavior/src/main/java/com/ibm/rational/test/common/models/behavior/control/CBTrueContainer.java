/*
 * Container kind used for the true branch of an if.
 */
package com.ibm.rational.test.common.models.behavior.control;


public interface CBTrueContainer extends CBContainer {
}
