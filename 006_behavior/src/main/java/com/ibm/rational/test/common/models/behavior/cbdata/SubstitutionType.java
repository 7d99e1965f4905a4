/*
 * Abstract test block with no features of its own, the type of a Substituter's contained
 * substitutionType.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface SubstitutionType extends CBBlock {
}
