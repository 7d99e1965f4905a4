package com.ibm.rational.test.common.models.behavior.requirements;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CBRequirementTarget extends CBBlock {
}
