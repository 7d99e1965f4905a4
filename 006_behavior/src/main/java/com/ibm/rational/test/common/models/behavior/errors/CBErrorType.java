/*
 * Common supertype, itself a CBBlock, of every error-type variant in this package.
 */
package com.ibm.rational.test.common.models.behavior.errors;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CBErrorType extends CBBlock {
}
