/*
 * Marks a block that also hosts child elements; it adds no members of its own.
 */
package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;

public interface CBVarContainer extends CBBlock, CBElementHost {
}
