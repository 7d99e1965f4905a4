/*
 * Runs a script action whose start and stop events are schedule-typed events with the
 * compound-test start and stop types and the "BVRExecutionOccurrence" owner type. Each event is
 * named with the friendly name when that name is not empty. The stop event's text holds the exit
 * reason when the action did not complete.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.util.ScheduleTypedEvent;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class CompoundTestInSchedule extends KScript{

	String id;
	public CompoundTestInSchedule(IContainer parent, String name, String invoc, String id){
		super(parent, name, invoc, id);
		this.id=id;	
	}

	public TypedEvent getStartEvent(){
		TypedEvent startEvent = new ScheduleTypedEvent();

		String name = this.getFriendlyName();
		startEvent.setEventType("com.ibm.rational.test.lt.compoundTestStart");

		if ( name.length() > 0 )
			startEvent.setName(name);

		startEvent.setText(null);
		startEvent.setOwnerType("BVRExecutionOccurrence");
		return startEvent;	
	}




	public TypedEvent getStopEvent(){
		TypedEvent stopEvent = new ScheduleTypedEvent();

		String name = this.getFriendlyName();
		stopEvent.setEventType("com.ibm.rational.test.lt.compoundTestStop");

		if ( name.length() > 0 )
			stopEvent.setName(name);
		stopEvent.setText(null);


		if (!this.isCompletedAction())
			stopEvent.setText(this.getExitReason());
		stopEvent.setOwnerType("BVRExecutionOccurrence");
		return stopEvent;	
	}





}
