/*
 * Holds one port-to-port connection for the N2 matrix. It is either a real diagram link whose ends
 * are resolved to ports, or a pair of ports made when two links are merged. For each end it
 * records the port's owner only when that owner is of metaclass Class; otherwise the owner stays
 * null, and the spreadsheet skips such wrappers.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;

public class N2Matrrix_LinkWrapper {
	/**
	 * Stays false when either port fails to resolve, and setProperties then skips the owner
	 * lookup.
	 */
	public boolean isValidLink = false;
	
	public IRPLink  link;
	public IRPPort  fromPort;
	public IRPPort  toPort;
	public IRPClassifier fromPortOwner;
	public IRPClassifier toPortOwner;
	

	/**
	 * Set during merging to mark an end already consumed; a wrapper with either flag set is left
	 * out of the next list.
	 */
	public boolean ignoreFrom = false;
	public boolean ignoreTo   = false;
	
	public N2Matrrix_LinkWrapper(IRPLink l) {
		this.link = l;
		checkValidLink();
		setProperties();
	}
	
	public N2Matrrix_LinkWrapper(IRPPort fp, IRPPort tp) {
		// This form always counts as valid and leaves link null.
		isValidLink = true;
		this.fromPort = fp;
		this.toPort = tp;
		setOwner("TO", toPort);
		setOwner("FROM", fromPort);
	}
	
	private void setProperties() {
		if (!isValidLink) return;
		setOwner("TO", toPort);
		setOwner("FROM", fromPort);
	}
	
	
	private void setOwner(String who, IRPPort p) {
		IRPModelElement e = p.getOwner();
		if (e == null) return;
		// An owner of any other metaclass leaves the field null.
		if (e.getIsOfMetaClass("Class") == 1) {
			if (who.equals("TO")) {
				this.toPortOwner = (IRPClassifier) e;
			}
			else {
				this.fromPortOwner = (IRPClassifier) e;	
			}
		}
	}
	
	private void checkValidLink() {
		
		fromPort = RPBasicTools.getFromPort(link);
		toPort   = RPBasicTools.getToPort(link);	
		if ((toPort != null) && (fromPort != null)) {
			this.isValidLink = true;
		}
		else {
			this.isValidLink = false;
		}
	}
	

}
