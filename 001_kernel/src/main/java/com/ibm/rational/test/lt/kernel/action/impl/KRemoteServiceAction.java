/*
 * Base for actions run through the engine's remote service subsystem: execute only queues the
 * action there. setState stores a state value, and executeAction sends state 2 to handleReturn and
 * any other state to normal execution. Service name and parameter maps are plain holders.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKRemoteService;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;

import java.util.Map;

public abstract class KRemoteServiceAction extends KAction implements IKRemoteService {

	/**
	 * Starts at 0; only the value 2 changes what executeAction does.
	 */
	private int state;
	/**
	 * Holds the service name from setServiceName, not the action name given to the constructor.
	 */
	protected String name;
	protected Map<String,String> callParameterMap;
	protected Map<String,String> returnParameterMap;
	
	
	public KRemoteServiceAction(IContainer parent, String name, String id) {
		super(parent, name, id);
	}

	public Map<String, String> getReturnParameterMap() {
		return returnParameterMap;
	}

	@Override
	public void setReturnParameterMap(Map<String, String> returnParameterMap) {
		this.returnParameterMap = returnParameterMap;
	}

	@Override
	public Map<String, String> getCallParameterMap() {
		return callParameterMap;
	}

	@Override
	public void setCallParameterMap(Map<String, String> callParameterMap) {
		this.callParameterMap = callParameterMap;
	}

	@Override
	public void executeAction() {
		// state 2: the remote call has returned
		if(state == 2)
			handleReturn();
		else
			super.executeAction();
	}
	
	@Override
	public void execute() {
		// Execution is deferred: the action is just enqueued here, and super.execute is not
		// called.
		IKSubsystem sys = Engine.getInstance().getSubsystem("Remote Service Subsystem");
		sys.enqueue(this);
	}
	
	@Override
	public void setState(int state) {
		this.state = state;
	}
	
	@Override
	public String getServiceName() {
		return name;
	}


	@Override
	public void setServiceName(String name) {
		this.name = name;
	}

}
