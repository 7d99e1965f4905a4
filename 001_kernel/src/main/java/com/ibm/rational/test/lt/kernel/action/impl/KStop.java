package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * The KStop class is used to implement simple Stop actions.
 * Invoking this action will simply stop the children of the parent container
 * *or*, if this action is being called within an exception handler, of the
 * container that is currently handling an exception.
 */
public class KStop extends KAction {
	
	
	/**
	 * Constructor with id, name, and owner action
	 *
     * @param action		-	the container
     * @param name			-	the name of the object
     * @param id			-	the evaluable id expression
     */
	public KStop(IContainer action, String name, String id ){
		super (action, name, id);
	}
	/**
	 * Constructor with name and owner action
	 *
     * @param action		-	the container
     * @param name			-	the name of the object
     */
	public KStop(IContainer action, String name ){
		super (action, name);
	}
	/**
	 * Constructor with only the owner action 
	 *
     * @param action		-	the container
     */
	public KStop(IContainer action){
		super(action);
	}


	/**
	 * This method will stop all children of
	 * the container handling the active
	 * exception, or of the parent if there
	 * is no active exception.
	 */
	public void execute(){
		// The target is chosen on each execution: the container handling the active exception if
		// there is one, otherwise the parent.
		KException ke = getActiveException();
		IContainer containerToStop;

		if(ke != null){
			// we are being executed inside an exception handler
			containerToStop = ke.getHandlingContainer();
		}else{
			containerToStop = getParent();
		}
		// A null parent outside a handler would throw NullPointerException here.
		containerToStop.stopChildren(true);

		finish();
	}
	
}
