package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * The supertype of the elements of the HTTP model; it adds no features to LTBlock.
 */
public interface HTTPBlock extends LTBlock {
}
