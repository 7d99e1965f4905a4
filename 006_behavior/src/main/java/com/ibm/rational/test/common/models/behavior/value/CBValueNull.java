/*
 * A value with no content and no features of its own.
 */
package com.ibm.rational.test.common.models.behavior.value;


public interface CBValueNull extends CBValue {
}
