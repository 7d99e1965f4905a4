package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/** How a substituter puts its value in place. */
public interface SubstitutionType extends LTBlock {
}
