package com.ibm.rational.test.common.models.behavior.selectors;

/**
 * A block of a random selector, chosen in proportion to its weight: the selectors' name of the
 * model's weighted block, whose type (EMF instance class) it is.
 */
public interface CBWeightedBlock extends com.ibm.rational.test.common.models.behavior.CBWeightedBlock {
}
