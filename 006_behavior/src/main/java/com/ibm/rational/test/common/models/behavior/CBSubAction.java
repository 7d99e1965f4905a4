/*
 * A plain interface with no members and no supertypes.
 */
package com.ibm.rational.test.common.models.behavior;

public interface CBSubAction {
}
