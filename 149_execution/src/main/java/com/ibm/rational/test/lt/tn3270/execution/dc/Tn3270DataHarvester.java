/*
 * Keeps harvest rules in the order they are added and applies them all to a device on request.
 * Each rule then copies its part of the screen buffer into its correlation variable.
 */
package com.ibm.rational.test.lt.tn3270.execution.dc;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDataCorrelationVar;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;

import java.util.LinkedList;
import java.util.List;

public class Tn3270DataHarvester {

	private List<Tn3270HarvestRule> rules = new LinkedList<Tn3270HarvestRule>();

	public Tn3270DataHarvester() {
		super();
	}
	
	public void addHarvestInstruction(String _propertyName,
			IDataCorrelationVar _dcVar,
			int _address,
			int _length, 
			String name) {	
		rules.add(new Tn3270HarvestRule(_propertyName, _dcVar, _address, _length, name));
	}
	
	/**
	 * Rules run in the order they were added; with no rules the call does nothing.
	 */
	public void harvestData(TN3270Device device) {
		for (Tn3270HarvestRule rule : rules)
			rule.harvest(device);
	}	
}
