/*
 * Static helpers that create stub model objects through the stub EMF factory and look up a stub's
 * behaviors.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubFactory;
import com.ibm.rational.testrt.model.testresource.Stub;

public class StubAccess {
	           
   /**
    * The new behavior is appended to the parent's behavior list, so it is already attached to the
    * stub when returned.
    */
   public static StubBehavior createStubBehavior(String  name, Stub parent) {
    	StubBehavior behavior = StubFactory.eINSTANCE.createStubBehavior();
    	behavior.setName(name);
    	parent.getStubBehaviors().add(behavior);
    	return behavior;
    }
	
	public static CallsDefinition createCallsDefinition () {
		CallsDefinition call = StubFactory.eINSTANCE.createCallsDefinition();
        return call;
	}
	
	public static CallOthers createCallOthers () {
		CallOthers call = StubFactory.eINSTANCE.createCallOthers();
        return call;
	}
	
	public static CallRange createCallRange (int min, int max) {
		// Builds an empty range through the no-argument overload, then sets both bounds as boxed
		// values.
		CallRange call = createCallRange();
        call.setMin(new Integer(min));
        call.setMax(new Integer(max));
        return call;
	}
	
	public static CallRange createCallRange () {
		CallRange call = StubFactory.eINSTANCE.createCallRange();
        return call;
	}
	
	
    /** get behavior by its id, or else by its name **/
    public static StubBehavior getBehavior(Stub stub, String behavior_id) {
    	if (stub==null) {
    		return null;
    	}
        // Ids are checked across all behaviors before any name is, so an id match wins even over
        // an earlier behavior whose name matches. behavior_id must be non-null because equals is
        // called on it.
        for(StubBehavior behavior : stub.getStubBehaviors()) {   
        	if(behavior_id.equals(behavior.getExistingId())) {
        		return behavior;
        	}
        }
        for(StubBehavior behavior : stub.getStubBehaviors()) {   
        	if(behavior_id.equals(behavior.getName())) {
        		return behavior;
        	}
        }    
        return null;
    }    
}
