package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

/**
 * A data harvester of a protocol action: after the action runs, takes the value that it reads
 * from the action's data.
 */
public interface IDataHarvester {
	void harvestData(Object action);
}
