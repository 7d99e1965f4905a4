/*
 * A block that also hosts a list of action elements.
 */
package com.ibm.rational.test.common.models.behavior;


public interface CBElementContainer extends CBBlock, CBElementHost {
}
