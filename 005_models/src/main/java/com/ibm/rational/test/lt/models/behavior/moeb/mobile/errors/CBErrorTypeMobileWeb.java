/*
 * Empty subtype of CBErrorType that both error kinds extend.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors;

import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;

public interface  CBErrorTypeMobileWeb extends CBErrorType {
}
