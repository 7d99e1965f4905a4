/*
 * Pairs an operation with the requirement and dependency that link it, storing those two in
 * inherited fields; getName gives the operation's name or "NOTHING" when the operation is null.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPRequirement;

public class OperationWrapper extends ElementWrapper {

	private IRPOperation op;
	
	public OperationWrapper(IRPOperation op,IRPRequirement req,IRPDependency dep) {
		super();
		this.dep=dep;
		this.op=op;
		this.req=req;
	}
	
	public String getName() {
		if(op==null) return "NOTHING";
		else return op.getName();
	
	}
	
	public IRPOperation getOp() {
		return op;
		}
}
