/*
 * Empty specialization of CBErrorType; all its state comes from CBBlock.
 */
package com.ibm.rational.test.common.models.behavior.errors;


public interface CBErrorTypeSubstitution extends CBErrorType {
}
