/*
 * An action error: a MoebErrorType subtype that adds no members of its own.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors;

public interface MoebActionErrorType extends MoebErrorType {
}
