package com.ibm.rational.test.lt.models.demandload;

/**
 * The demand load resource of an execution history (a test run): its verdict lists are
 * precomputed traversals.
 */
public interface ExecutionDemandLoadResourceExtended extends DemandLoadResourceExtended {
}
