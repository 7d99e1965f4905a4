package com.ibm.rational.test.common.models.behavior.loop;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CBLoopCondition extends CBBlock {
}
