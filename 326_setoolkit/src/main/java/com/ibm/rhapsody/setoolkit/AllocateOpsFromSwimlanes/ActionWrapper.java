/*
 * Pairs an operation with the element that uses it: an action state or a call operation, depending
 * on the constructor, with the other left null. getErrorState returns the element to point at when
 * reporting, preferring the action state, and gives null only if neither is set.
 */
package com.ibm.rhapsody.setoolkit.AllocateOpsFromSwimlanes;

import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPState;

public class ActionWrapper {
    public IRPOperation op;
    public IRPState action;
    public IRPCallOperation callOp;
        
    public ActionWrapper(IRPOperation op, IRPState action){
        this.op     = op;
        this.action = action;
    }

    public ActionWrapper(IRPOperation op, IRPCallOperation cop){
        this.op     = op;
        this.callOp = cop;
    }
       
    public IRPModelElement getErrorState(){
        if(action!=null) return action;
        if(callOp!=null) return callOp;
        return null;
    }
}
