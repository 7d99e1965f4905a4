/*
 * Copies a fixed region of the device screen buffer into a data correlation variable each time
 * harvest is called.
 */
package com.ibm.rational.test.lt.tn3270.execution.dc;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDataCorrelationVar;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;

public class Tn3270HarvestRule {
	
	private IDataCorrelationVar dcVar;
	private int address;
	private int length;
	
	public Tn3270HarvestRule(String _propertyName, 
			IDataCorrelationVar _dcVar, 
			int _address, 
			int _length,
			String name) {

		super();
		this.dcVar = _dcVar;
		this.address = _address;
		this.length = _length;
		// A non-null name overwrites the variable's id at construction; the property name argument
		// is not kept.
		if (name != null)
			_dcVar.setId(name);
	}
	
	public void harvest(TN3270Device device) {
		// Reads length characters from address; each call replaces the variable's previous value.
		dcVar.setValue(device.getBufferText(address, length));
	}	

}
