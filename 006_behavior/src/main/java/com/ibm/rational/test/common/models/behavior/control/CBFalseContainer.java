/*
 * Container kind used for the false branch of an if.
 */
package com.ibm.rational.test.common.models.behavior.control;


public interface CBFalseContainer extends CBContainer {
}
