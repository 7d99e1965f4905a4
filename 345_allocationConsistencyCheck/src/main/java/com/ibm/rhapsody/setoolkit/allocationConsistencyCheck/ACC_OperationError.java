package com.ibm.rhapsody.setoolkit.allocationConsistencyCheck;

import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;

/**
 * Structure to track operations that are not currently connected to any
 * actions, together with the name of their owner.
 *
 */


public class ACC_OperationError {
	public IRPOperation op;
	public String clsName = "NONE";
	
    public ACC_OperationError (IRPOperation op, IRPClassifier cls)
    {
    	this.op = op;
    	// The owner name is captured once here, so a later rename does not show. cls must not be
    	// null.
    	clsName = cls.getName();
    }
    
    public IRPModelElement getProblemElement () { return op; }

}
