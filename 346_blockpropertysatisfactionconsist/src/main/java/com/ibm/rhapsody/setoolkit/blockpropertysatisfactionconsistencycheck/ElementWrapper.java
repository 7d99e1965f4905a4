/*
 * Holds a requirement and its dependency, giving display values with fallbacks and a way to delete
 * the dependency from the project.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPRequirement;

public class ElementWrapper {
	protected IRPRequirement req;
	protected IRPDependency dep;
	
	public String getName(){
		return "Nothing";
	}
	
	public IRPDependency getDep(){
		return this.dep;
	}
	
	public IRPModelElement getElementThatHasDependency(){
		IRPModelElement e = null;
		if (dep == null){return null;}
		e = dep.getDependent();	
		
		return e;
	}
	
	/**
	 * Falls back to No ID when there is no requirement or its ID is empty.
	 */
	public String getReqID(){
		if (this.req == null){
			return "No ID";
		} else if (this.req.getRequirementID().isEmpty()){
			return "No ID";
		} else {
			return this.req.getRequirementID();
		}
	}
	
	public IRPRequirement getReq(){
		return this.req;
	}
	
	public String getReqName(){
		if (req == null){
			return "No Name";
		} else {
			return req.getName();
		}
	}
	
	/**
	 * A failed deletion is reported in the tool and its stack trace printed; the dep field is kept
	 * either way.
	 */
	public void deleteDependency(){
		if (this.dep == null){return;}
		
		try {
			this.dep.deleteFromProject();
		} catch (Exception e) {
			RPBasicTools.reportInRhapsody("Cannot Delete Dependency");
			e.printStackTrace();
		}
	}
	
	
}
