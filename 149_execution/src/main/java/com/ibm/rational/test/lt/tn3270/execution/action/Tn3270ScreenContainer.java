/*
 * Groups the actions of one screen and supplies its start and stop events. Both events carry a
 * fixed type string and the container name, and their text is null.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.Container;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class Tn3270ScreenContainer extends Container {
	
	public Tn3270ScreenContainer(IContainer parent, String name, String id){
		super(parent, name, id);
		
	}
	
	/**
	 * A new event object is built on each call.
	 */
	public TypedEvent getStartEvent(){
		TypedEvent startEvent = new TypedEvent();
		// Event type string of the Tn3270 screen model element
		startEvent.setEventType("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen.start"); //$NON-NLS-1$
		
		startEvent.setName(getName());
	    startEvent.setText(null);
		return startEvent;
	}
	
	/**
	 * Built the same way as the start event; only the type string differs.
	 */
	public TypedEvent getStopEvent(){
		TypedEvent startEvent = new TypedEvent();
		// Event type string of the Tn3270 screen model element
		startEvent.setEventType("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen.stop");
		
		startEvent.setName(getName());
	    startEvent.setText(null);
		return startEvent;
	}
	
	
}
