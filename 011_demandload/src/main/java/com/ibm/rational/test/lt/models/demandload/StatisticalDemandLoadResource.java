package com.ibm.rational.test.lt.models.demandload;

/**
 * The demand load resource of a statistical model (the counters of a run).
 */
public interface StatisticalDemandLoadResource extends DemandLoadResourceExtended {
}
