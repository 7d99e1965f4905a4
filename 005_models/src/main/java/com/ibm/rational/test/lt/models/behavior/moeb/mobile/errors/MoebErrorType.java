/*
 * The root of the mobile and web UI errors: a CBErrorType that adds no members.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors;

import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;

public interface MoebErrorType extends CBErrorType {
}
