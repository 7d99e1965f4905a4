/*
 * Sends remote service actions out in batches and hands each action back to the dispatcher once
 * its results return. Incoming actions are stored in managedActions, keyed by their toString()
 * value. Each one becomes a serialized RemoteServiceCall, and these are grouped into lists of at
 * most MAXLISTSIZE that are passed to Engine.processRemoteServiceCallList. Returned call lists are
 * parsed and matched by action ID. Each matched action gets its return map and state 2 and is
 * dispatched again. One run loop does both steps, returns before incoming, and otherwise sleeps on
 * lock until alert() or pingTime.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.comm.RemoteServiceCall;
import com.ibm.rational.test.lt.core.comm.RemoteServiceCallList;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.IKRemoteService;
import com.ibm.rational.test.lt.kernel.action.impl.KRemoteServiceAction;
import com.ibm.rational.test.lt.kernel.impl.KSubsystem;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RemoteServiceSubsystem extends KSubsystem
{
	/**
	 * Empty private type whose only use is as the monitor that the idle wait and alert() share.
	 */
	private class RemoteServiceLock {}
	
	private Queue incomingQueue;
	private Queue returnQueue;
		
	private RemoteServiceLock lock = new RemoteServiceLock();
	/**
	 * True only while run() is inside lock.wait, so alert() notifies just when the loop is asleep.
	 */
	private boolean idle;
	private boolean shutdownRequested;
	/**
	 * Actions sent out and still waiting for a return, keyed by action.toString(); each entry is
	 * removed when its return is matched.
	 */
	private HashMap<String, KRemoteServiceAction> managedActions;
	private int MAXLISTSIZE = 100;
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Creates the kernel subsystem responsible for 
	 * executing and managing remote service actions
	 * 
	 * @param name the name of the subsystem
	 */
	public RemoteServiceSubsystem(String name)
	{
		super(name);
		incomingQueue = new Queue();
		returnQueue = new Queue();
		managedActions = new HashMap<String, KRemoteServiceAction>();
	}

	public void enqueue(IKAction action)
	{
		incomingQueue.enqueue(action);
		log("action " + action.getName() + " has been enqueued");
		// Wakes the loop if it is idle; otherwise the action is picked up on the loop's next pass.
		alert();
	}
	
	public void enqueueReturnList(String s)
	{
		returnQueue.enqueue(s);
		log("Data has been enqueued on the returnQueue");
		alert();
	}

	private void alert()
	{
		// When the loop is not idle no notify is sent, and the loop rechecks both queues before it
		// waits again.
		if (idle)
			synchronized (lock)
			{
				lock.notify();
			}
	}

	/**
	 * Requests the remote service processing loop to stop.
	 */
	public void shutdown()
	{
		shutdownRequested = true;
	}

	public void run()
	{
		while (!shutdownRequested)
		{
			ringIn();
			
			try
			{
				updateJob("Process returns");
				processReturns();			
				updateJob("Process incoming");
				processIncoming();			
				
				// Sleeps only when both queues are empty. The wait is bounded by pingTime, so
				// ringIn runs regularly and shutdownRequested is rechecked, since shutdown() sends
				// no notify.
				if ((incomingQueue.isEmpty()) && (returnQueue.isEmpty()))
				{
					synchronized (lock)
					{
						idle = true;
						updateJob("Idle");
						log("Idle waiting on work to do");
						lock.wait(pingTime);
						idle = false;
					}
				}
			}
			catch (InterruptedException e1)
			{
				// restore the current thread's interrupted flag
				Thread.currentThread().interrupt();
				break;
			}
			catch (Throwable t)
			{
				log(t);
			}
		}
	}
	
	private void processReturns()
	{
		log("RemoteServiceSubsystem processReturns() start");
		// enqueueReturnList only ever puts Strings on returnQueue, so this cast holds.
		String callListModelStr = (String) returnQueue.dequeue();
		while (callListModelStr != null)
		{
			RemoteServiceCallList list = new RemoteServiceCallList(callListModelStr);
			List<String> callModelStrings = list.getRemoteServiceCallModelStrings();
			log("RemoteServiceSubsystem return batch size:  " + callModelStrings.size());
			Iterator<String> iter = callModelStrings.iterator();
			while(iter.hasNext())
			{
				String callModelStr = iter.next();
				RemoteServiceCall remoteServiceCall = new RemoteServiceCall(callModelStr);
				String actionID = remoteServiceCall.getActionID();
				// The ID is the action.toString() value that processIncoming stored as the key.
				IKRemoteService action = managedActions.get(actionID);
				if (action != null)
				{
					Map<String, String> returnParameterMap = remoteServiceCall.getCallParameterMap();
					action.setReturnParameterMap(returnParameterMap);
					// The entry is removed before dispatch, so a second return with the same ID is
					// logged as unknown.
					managedActions.remove(actionID);
					action.setState(2);			
					Kernel.getDispatcher().dispatch(action);
				}
				else
				{					
					// A return with no matching action is logged as four warning lines and then
					// dropped.
					pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
							new String[] { "ERROR remote service return for unknown action" });
					pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
							new String[] { "Action ID " + remoteServiceCall.getActionID() });
					pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
							new String[] { "Virtual User " + remoteServiceCall.getVirtualUserName() });
					pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
							new String[] { "Service Name " + remoteServiceCall.getServiceName() });
				}
			}
			if (!returnQueue.isEmpty())
				callListModelStr = (String) returnQueue.dequeue();
			else
				callListModelStr = null;
		}
		log("RemoteServiceSubsystem processReturns() done");
	}
	
	private void processIncoming()
	{
		log("RemoteService processIncoming() start");
		RemoteServiceCallList remoteCallList = new RemoteServiceCallList();
		List<String> serializedRemoteCallList = remoteCallList.getRemoteServiceCallModelStrings();
		// enqueue accepts any IKAction, but this cast requires every queued action to be a
		// KRemoteServiceAction.
		KRemoteServiceAction action = (KRemoteServiceAction) incomingQueue.dequeue();
		
		while (action != null)
		{
			// First store the action in managed actions map and
			// add "simple" remote service call to the list.
			String idStr = action.toString();
			log("action id " + idStr);
			managedActions.put(idStr, action);
			RemoteServiceCall remoteCall = new RemoteServiceCall();
			remoteCall.setActionID(idStr);
			remoteCall.setVirtualUserName(action.getVirtualUserName());
			remoteCall.setServiceName(action.getServiceName() );
			remoteCall.setCallParameterMap(action.getCallParameterMap());
			// Adding to the list from getRemoteServiceCallModelStrings is how each call reaches
			// remoteCallList.toString() when the batch is sent.
			serializedRemoteCallList.add(remoteCall.toString());
			
			// Only process MAXLISTSIZE at a time
			if ((serializedRemoteCallList.size()) == MAXLISTSIZE)
			{
				log("RemoteServiceSubsystem call batch size:  " + serializedRemoteCallList.size());				
				Engine.getInstance().processRemoteServiceCallList(remoteCallList.toString());
				// A fresh list is started so that calls already sent are not sent again in the
				// next batch.
				remoteCallList = new RemoteServiceCallList();
				serializedRemoteCallList = remoteCallList.getRemoteServiceCallModelStrings();
			}			
			if (!incomingQueue.isEmpty())
				action = (KRemoteServiceAction) incomingQueue.dequeue();
			else
				action = null;
		}
		
		if (serializedRemoteCallList.size() > 0)
		{
			log("RemoteServiceSubsystem call batch size:  " + serializedRemoteCallList.size());
			Engine.getInstance().processRemoteServiceCallList(remoteCallList.toString());
		}
		log("RemoteService processIncoming() done");		
	}
	
	/**
	 * Log output is dropped when the engine has no runner.
	 */
	private static void log(String s)
	{
		IRatlRunner runner = Engine.getInstance().getRunner();
		if (runner != null)
			runner.log(s);
	}
	
	private static void log(Throwable t)
	{
		IRatlRunner runner = Engine.getInstance().getRunner();
		if (runner != null)
			runner.log(t);
	}
}
