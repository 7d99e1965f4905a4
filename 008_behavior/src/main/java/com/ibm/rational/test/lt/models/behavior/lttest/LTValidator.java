/*
 * Validator that adds a well-formedness check, which returns a boolean and may throw
 * LTModelException.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBValidator;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;

public interface LTValidator extends CBValidator  {


	boolean isWellFormed() throws LTModelException;

} // LTValidator
