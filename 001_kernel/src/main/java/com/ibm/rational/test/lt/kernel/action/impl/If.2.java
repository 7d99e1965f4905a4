package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.ICondition;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IIf;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.util.Generator;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * Runs exactly one branch chosen by the condition. It emits no events of its own, and verdicts
 * pass through.
 */
public class If extends Container implements IIf {

	private ICondition condition;
	private IContainer elseClause;
	private IContainer thenClause;

	public If(IContainer parent, String name, String id) {
		super(parent, name, id);
		reset();
	}	

	public If(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}	

	public If(IContainer parent) {
		this(parent, "");
	}

	public void reset() {
		super.reset();
		if (elseClause!= null)
			elseClause.reset();
		if (thenClause != null)
			thenClause.reset();
		if (condition != null)
			condition.reset();
	}	

	public void setCondition(ICondition condition) {
		this.condition = condition;
	}

	public void setElse(IContainer container) {
		this.elseClause = container;
	}

	public void setThen(IContainer container) {
		this.thenClause = container;
	}

	/**
	 * A missing condition counts as false, so the else branch runs.
	 */
	public boolean evaluate() {
		if (condition != null) {
			condition.execute();
			return condition.getResultBoolean();
		}
		return false;
	}

	/**
	 * If the chosen branch is missing, the If finishes at once; otherwise the branch finishes it
	 * through finish(IKAction).
	 */
	public void execute() {
		if (evaluate()) {
			if (thenClause != null) {
				thenClause.executeAction();
			}
			else {
				finish();
			}
		}
		else {
			if (elseClause != null) {
				elseClause.executeAction();
			}
			else {
				finish();
			}
		}
	}

	public void preFinish() {
		wrapUp();
	}

	public void finish(IKAction container) {
		// The branch's pending exception is copied up before finishing, so it reaches this
		// action's parent.
		if (((KAction)container).getPendingException() != null) {
			setPendingException(((KAction)container).getPendingException());
		}
		finish();
	}

	public TypedEvent getStartEvent() {
		return null;
	}
	
	public TypedEvent getStopEvent() {
		return null;
	}

	public boolean rollUpVerdicts() {
		return super.passThroughRollUp();
	}
}
