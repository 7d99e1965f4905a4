/*
 * Common supertype of the model's values, itself a CBBlock.
 */
package com.ibm.rational.test.common.models.behavior.value;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CBValue extends CBBlock {
}
