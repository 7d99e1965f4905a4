/*
 * Marker type for option blocks, adding nothing to LTBlock.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

public interface Option
        extends LTBlock {
}
