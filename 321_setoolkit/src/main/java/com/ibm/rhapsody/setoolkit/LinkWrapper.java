/*
 * Wraps a model link and records its two end ports and, where a port belongs to a class, that
 * class. The constructor reads both ports and sets isValidLink first. It then fills the owners
 * only for a valid link, so both owner fields stay null when either port is missing.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;

public class LinkWrapper {

	public boolean isValidLink = false;
	public IRPLink link;
	public IRPPort fromPort;
	public IRPPort toPort;
	public IRPClassifier fromPortOwner;
	public IRPClassifier toPortOwner;
	

	public LinkWrapper(IRPLink l) {
	  link = l;
	  checkValidLink();
	  this.setProperties();
	}

	private void setProperties() {
		if (!isValidLink)
			return;
		setOwner("TO",toPort);
		setOwner("FROM",fromPort);
	}
	   
   private void setOwner(String who, IRPPort p) {
	   IRPModelElement e = p.getOwner();
	   if (e == null) return;
	   // Owners of any other metaclass are skipped, which leaves the matching owner field null.
	   if (e.getIsOfMetaClass("Class") == 1) {
	  	 if (who.equals("TO"))	 toPortOwner = (IRPClassifier) e;
	  	 else fromPortOwner = (IRPClassifier) e; 
	   }
   }
   
   private void checkValidLink() {
	   fromPort = link.getFromPort();
	   toPort = link.getToPort();
	   if (link.getToPort() == null || link.getFromPort() == null) {
		   isValidLink = false;
	   }
	   else {
		   isValidLink=true;
	   }
   }
   

	
}
