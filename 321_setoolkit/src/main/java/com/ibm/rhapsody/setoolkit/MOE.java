/*
 * Holds one weighted measure read from a model attribute: its name qualified by the classifier it
 * was collected from, a weight from the attribute's "weight" tag, and a value that setValue fills
 * in later.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPTag;

public class MOE {
	public String name;
	public String fullName="";
	public Double weight = null;
	public String strWeight = "";
	public Double value = 0.0;
	public String strValue="";
	private IRPClassifier owner;
	
	public MOE(IRPClassifier cls, IRPAttribute a) {
		name = a.getName(); 
		fullName = cls.getName() + "." + name;
		owner = cls;
		IRPTag tag = a.getTag("weight");
		if (tag == null) {
			RPBasicTools.reportInRhapsody("ERROR: MOE " + a.getName() + " in " + RPBasicTools.getFullRhapsodyModelElementName(owner) + " has no weight");
		} else {
			strWeight = tag.getValue();
			if (strWeight.isEmpty()) {
				RPBasicTools.reportInRhapsody("ERROR: MOE " + a.getName() + " in " + RPBasicTools.getFullRhapsodyModelElementName(owner) + " has no weight");
			} else {
			  // A non-numeric tag makes parseDouble throw out of the constructor. A missing or
			  // empty tag leaves weight null, which later makes the weight tally fail.
			  weight = Double.parseDouble(strWeight);
			}
		}
	 
	}

	public void setValue(String s) {
	  strValue = s;
	  value = Double.parseDouble(s);
	}
}
