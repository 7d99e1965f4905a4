/*
 * Marks a loop's condition as a model block that can also host substituters.
 */
package com.ibm.rational.test.common.models.behavior.loop;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

public interface CBLoopCondition extends CBBlock, SubstituterHost {
}
