/*
 * Runs one of two child containers chosen by a comparison condition, and builds a start event that
 * shows the verdict and both operands. execute evaluates the condition once, may create a log
 * element, reports start, then hands control to the chosen clause, or finishes at once when that
 * clause is missing. finish(IKAction) copies a finished child's pending exception onto this action
 * before finishing, and postFinish ends any log element made in execute. reset passes on to both
 * clauses and the condition.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.ICompareCondition;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IIf;
import com.ibm.rational.test.lt.kernel.action.IIfCondition;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.Generator;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class If extends Container implements IIf {

	private ICompareCondition condition;
	private IContainer elseClause;
	private IContainer thenClause;
	
	public If(IContainer parent, String name, String id) {
		super(parent, name, id);
		// The clauses and the condition are still null during construction, so here only
		// super.reset does any work.
		reset();
	}

	public If(IContainer parent, String name) {
		this(parent,name,Generator.getId());
	}

	public If(IContainer parent) {
		this(parent, "");
	}

	@Override
	public void reset() {
		super.reset();
		if (elseClause!=null) elseClause.reset();
		if (thenClause!=null) thenClause.reset();
		if (condition!=null) condition.reset();
	}
	
	public void setCondition(ICompareCondition condition) {
		this.condition=condition;
	}

	public void setElse(IContainer container) {
		elseClause=container;
	}

	public void setThen(IContainer container) {
		thenClause=container;
	}

	/**
	 * Runs the condition on every call and returns its result. With no condition the If always
	 * takes the else branch.
	 */
	public boolean evaluate() {
		if (condition!=null) {
			condition.execute();
			return condition.getResultBoolean();
		}
		return false;
	}

	@Override
	public void execute() {
		if (evaluate()) {
			// In this branch the condition is non-null, because evaluate returns false without
			// one; the else branch must null-check each condition field instead.
			if(shouldCreateLogApiElement())
				setLogApiElement(RPTCisternaFluentFactory.getInstance().createIf(
						getParentLogApiElement(), name, this.condition.getName(), this.condition.getLeft(),
						this.condition.getRight(), this.condition.getResultBoolean()));
			reportStart();
			// With no then-clause the If finishes right after reporting start, so an empty branch
			// still completes.
			if (thenClause!=null) thenClause.executeAction();
			else finish();
		}
		else {
			if(shouldCreateLogApiElement())
				setLogApiElement(RPTCisternaFluentFactory.getInstance().createIf(
						getParentLogApiElement(), name, this.condition == null ? null : this.condition.getName(),
						this.condition == null ? null : this.condition.getLeft(),
						this.condition == null ? null : this.condition.getRight(),
						this.condition != null && this.condition.getResultBoolean()));
			reportStart();
			if (elseClause!=null) elseClause.executeAction();
			else finish();
		}
	}
	
	@Override
	public void preFinish() {
		// Replaces the inherited preFinish with wrapUp alone.
		wrapUp();	
	}
	

	public void finish(IKAction container) {
		// The cast needs the argument to be a KAction. Copying the pending exception keeps the
		// child's failure attached to this If when it finishes.
		if (((KAction) container).getPendingException() != null) {
			this.setPendingException(((KAction) container).getPendingException());
		}
		finish();
	}


	@Override
	public TypedEvent getStartEvent() {
		// The verdict comes from getResultBoolean without running the condition again, so it shows
		// the last evaluate. The text is the verdict, a blank line, then the OP1 and OP2 lines.
		TypedEvent startEvent = new TypedEvent();
		String name = getName();
		startEvent.setEventType("com.ibm.rational.test.lt.ifStart");
		if (name.length() > 0) {
			startEvent.setName(name);
		}
		StringBuilder text = new StringBuilder();
		//print verdict
		if (condition instanceof IIfCondition) {
			if (condition.getResultBoolean()) {
				text.append(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, ((IIfCondition)condition).isInt()?"IF_INT_PASSED":"IF_PASSED", 49,new String[] {getConditionName()}));
			}
			else {
				text.append(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, ((IIfCondition)condition).isInt()?"IF_INT_FAILED":"IF_FAILED", 49,new String[] {getConditionName()}));
				// A failed integer compare adds an INVALID_INT note when either operand does not
				// parse as an int. For example, left "12" and right "abc" give IF_INT_FAILED
				// followed by INVALID_INT.
				if (((IIfCondition)condition).isInt()) {
					try {
						Integer.parseInt(String.valueOf(condition.getLeft()));
						Integer.parseInt(String.valueOf(condition.getRight()));
					}
					catch (NumberFormatException e) {
						text.append("\n");
						text.append(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "INVALID_INT", 49, new String[] {}));
					}
				}
			}
		}
		else {
			// A null condition falls through to IF_FAILED, which matches evaluate returning false.
			if (condition != null && condition.getResultBoolean()) {
				text.append(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "IF_PASSED", 49,new String[] {getConditionName()}));
			}
			else {
				text.append(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "IF_FAILED", 49,new String[] {getConditionName()}));
			}
		}
		text.append("\n\n");
		//op1 then op2
		text.append(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "OP1", 49, new String[] {(condition == null || condition.getLeft() == null)?"null":condition.getLeft().toString()} ));
		text.append("\n");
		text.append(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "OP2", 49, new String[] {(condition == null || condition.getRight() == null)?"null":condition.getRight().toString()} ));
	
		startEvent.setText(text.toString());
		return startEvent;
	}

	/**
	 * Maps the condition's simple class name to a translated operator label, so a StringEquals
	 * condition gives the "Op.EQUALS" resource. Unknown classes and a null condition give "".
	 */
	private String getConditionName() {
		String name = condition == null ? "" : condition.getClass().getSimpleName();
		if (name.equals("StringContains")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.CONTAINS");
		}
		else if (name.equals("StringEndsWith")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.ENDSWITH");
		}
		else if (name.equals("StringEquals")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.EQUALS");
		}
		else if (name.equals("StringGreater")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.GREATER");
		}
		else if (name.equals("StringGreaterEquals")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.GREATEREQUALS");
		}
		else if (name.equals("StringLesser")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.LESSER");
		}
		else if (name.equals("StringLesserEquals")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.LESSEREQUALS");
		}
		else if (name.equals("StringMatchesRegex")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.MATCHESREGEX");
		}
		else if (name.equals("StringStartsWith")) {
			return KernelSubComponent.INSTANCE.getTranslatableResourceBundle().getString("Op.STARTSWITH");
		}
		else {
			return "";
		}
	}
	
	@Override
	public TypedEvent getStopEvent() {
		// An If reports no stop event.
		return null;
	}
	@Override
	public boolean rollUpVerdicts(){
		return super.passThroughRollUp();
	}

	/**
	 * Ends the log element made in execute, if any, before the inherited postFinish.
	 */
	public void postFinish(){
		if(hasLogApiElement()){
			CisternaAction elt = getLogApiElement();
			elt.end();
		}
		super.postFinish();
	}
}
