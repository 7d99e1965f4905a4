package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.ICondition;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IIf;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.util.Generator;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class If extends Container implements IIf {

    private IContainer elseClause;
    private IContainer thenClause;
    private ICondition condition;
    
	public If(IContainer parent, String name, String id) {
		super(parent, name, id);
		
		// This runs while the clause and condition fields are still null, hence the null checks in
		// reset().
		this.reset();	
	}

	public If(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}

	public If(IContainer parent) {
		this(parent, "");
	}

	
	

	/**
	 * Reset the instance variables to the default values.
	 */
	public void reset() {
		super.reset();
	    
	    if (elseClause != null) {
	        elseClause.reset();
	    }

	    if (thenClause != null) {
	        thenClause.reset();
	    }

	    if (condition != null) {
	        condition.reset();
	    }
	}

	public void setCondition(ICondition condition) {
		this.condition = condition;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.action.IIf#setElse(com.ibm.rational.test.lt.kernel.action.IContainer)
	 */
	public void setElse(IContainer elseClause) {
		this.elseClause = elseClause;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.action.IIf#setThen(com.ibm.rational.test.lt.kernel.action.IContainer)
	 */
	public void setThen(IContainer thenClause) {
		this.thenClause = thenClause;
	}

	public boolean evaluate() {
		
		// With no condition the result is false, so the else clause, if any, runs.
		if (condition != null) {
			// The condition runs synchronously, and its result must be set by the time execute()
			// returns.
			condition.execute();
			return condition.getResultBoolean();
		}
		
		return false;
	}
	
	public void execute() {

		// A missing clause finishes the If at once instead of waiting for a child.
		if (evaluate()) {
			if (thenClause != null) {
				thenClause.executeAction();
			}
			else {				
				this.finish();
			}
		}
		else {
			if (elseClause != null) {
				elseClause.executeAction();
			}
			else {
				this.finish();		
			}
		}
	}
	
	
	/**
	 * Any child finishing ends the If, since execute starts at most one clause.
	 */
	public void finish(IKAction caller) { 
		this.finish();
	}	
	
	/* override the history event rollup */
	public TypedEvent getStartEvent() {
		return null;
	}
	
	/* override the history event rollup */
	public TypedEvent getStopEvent() {
		return null;
	}

	/**
	 * Verdicts pass through rather than being rolled up here.
	 */
	public boolean rollUpVerdicts() {
		return super.passThroughRollUp();
	}


	

}
