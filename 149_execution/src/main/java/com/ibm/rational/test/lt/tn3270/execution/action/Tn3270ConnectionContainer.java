/*
 * Groups the actions of one 3270 connection and forwards setup calls to particular children by
 * position. Data substitutions and event behaviors go to the first child, which must be the
 * Tn3270ConnectAction. A late receive check goes to the last child, which must be a socket receive
 * action. It also builds the start and stop events for the connection, named after this container.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.action.SckAbstractReceiveAction;
import com.ibm.rational.test.lt.execution.socket.check.ISckReceiveCheck;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.Container;
import com.ibm.rational.test.lt.kernel.services.RPTEvent;
import com.ibm.rational.test.lt.kernel.services.RPTEventStructure;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class Tn3270ConnectionContainer extends Container {

	public Tn3270ConnectionContainer(IContainer parent, String name, String id) {
		super(parent, name, id);
	}
	
	public void setLateCheckOnLastReceive(ISckReceiveCheck receiveCheck) {
		// Uses whichever child is currently last, so the call must come after the last receive has
		// been added; a non-receive child fails the cast.
		IKAction action = children.get(children.size()-1);
		((SckAbstractReceiveAction) action).setLateCheck(receiveCheck);
	}
	
	public TypedEvent getStartEvent() {
		// Start and stop events differ only in their type suffix; both take the container name and
		// carry no text.
		TypedEvent startEvent = new TypedEvent();
		startEvent.setEventType("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect.start"); //$NON-NLS-1$
		startEvent.setName(getName());
		startEvent.setText(null);
		return startEvent;
	}
	
	public TypedEvent getStopEvent() {
		TypedEvent startEvent = new TypedEvent();
		startEvent.setEventType("com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect.stop"); //$NON-NLS-1$
		startEvent.setName(getName());
		startEvent.setText(null);
		return startEvent;
	}
	
	@Override
	public void execute() {
		super.execute();
	}
	
	/**
	 * Adds a DataSub to add to the Tn3270ConnectAction.
	 */
	public void addDataSub(Object ds) {
		// The first child must be the connect action, or the cast throws ClassCastException.
		Tn3270ConnectAction connect = (Tn3270ConnectAction) children.get(0);
		connect.addDataSub(ds);
	}
	
	/**
	 * Adds a set Data Sub entry for socket events
	 */
	public void addEventBehavior(RPTEvent event, RPTEvent behavior) {
		Tn3270ConnectAction connect = (Tn3270ConnectAction) children.get(0);
		// The event and behavior pair is wrapped together with 0 as the third argument.
		connect.addEventBehavior(new RPTEventStructure(event, behavior, 0));
	}

}
