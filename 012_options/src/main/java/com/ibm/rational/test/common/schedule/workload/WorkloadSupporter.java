package com.ibm.rational.test.common.schedule.workload;

import com.ibm.rational.test.common.models.behavior.CBBlock;

/**
 * A supporter of a schedule's workload (one of its workload support's supporters): an element that
 * serves the run, such as a stub server, with the feature that it needs.
 */
public interface WorkloadSupporter extends CBBlock {
}
