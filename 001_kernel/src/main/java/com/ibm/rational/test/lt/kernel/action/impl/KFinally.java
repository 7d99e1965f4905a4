/*
 * A finally-block container that logs at history type 20, emits a finallyStart start event with no
 * text and no stop event, and passes verdicts up through passThroughRollUp. executeAction creates
 * its log element, when one is wanted, before running the children, and postFinish ends that
 * element.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class KFinally extends Container {

	public KFinally(IContainer parent, String name, String id) {
		super(parent, name, id);
		setHistoryType(20);
	}

	@Override
	public TypedEvent getStartEvent() {
		TypedEvent startEvent = new TypedEvent();
		String name = getName();
		startEvent.setEventType("com.ibm.rational.test.lt.finallyStart");
		if(name.length() > 0) {
			startEvent.setName(name);
		}
		startEvent.setText(null);
		return startEvent;
	}
	

	
	@Override
	public TypedEvent getStopEvent() {
		return null;
	}

	@Override
	public boolean rollUpVerdicts(){
		return super.passThroughRollUp();
	}
	
	public void executeAction(){
		if(shouldCreateLogApiElement()){
			this.setLogApiElement(RPTCisternaFluentFactory.getInstance().createFinally(this.getParentLogApiElement(), this.name));
		}
		super.executeAction();
	}
	public void postFinish(){
		if(hasLogApiElement()){
			CisternaAction elt = this.getLogApiElement();
			elt.end();
		}
		super.postFinish();
	}
	

}
