/*
 * Passes each web service send made through sendAndReceive on to registered observers. One shared
 * instance holds the observer list. start replaces that instance with a fresh, empty one, and
 * terminate clears and drops it, so getInstance returns null between terminate and the next start.
 * sendAndReceive is static and works whether or not an instance exists: it sends, takes the
 * response from the first reception item and notifies the observers of the current instance, if
 * there is one.
 */
package com.ibm.rational.ttt.common.ui.send;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.TransportFactory;
import com.ibm.rational.test.lt.models.wscore.transport.impl.ReceptionListenerImpl;
import com.ibm.rational.test.lt.models.wscore.transport.impl.SynchronousUtil;
import com.ibm.rational.test.lt.models.wscore.transport.listener.ExecutionItemInformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Path;

public final class ObservableWSCommunication {
	
	/**
	 * Null until start is called, and null again after terminate.
	 */
	private static ObservableWSCommunication INSTANCE;
	
	public List<ICommunicationObserver> observers;
	
	private ObservableWSCommunication()  {
		init();
	}
	
	private void init() {
		observers = new ArrayList<ICommunicationObserver>();
	}
	
	private void dispose() {
		observers.clear();
	}
	
	/**
	 * Observers are called on the sending thread in registration order, and the response argument
	 * may be null.
	 */
	private void fireCommunication(MessageTransporter transporter, Request call, Response answer){
		for (Iterator<ICommunicationObserver> it=observers.iterator(); it.hasNext(); ) {
			ICommunicationObserver observer = it.next();
			observer.communicationOccurred(transporter, call, answer);
		}
	}
	
	/**
	 * An observer that is already present, compared by equals, is not added again, so it is
	 * notified once per send.
	 */
	public void addObserver(ICommunicationObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}
	
	public void removeObserver(ICommunicationObserver observer) {
		observers.remove(observer);
	}
	
	/**
	 * Disposes any previous instance first, so its observers stop receiving notifications and must
	 * register again with the new instance.
	 */
	public static ObservableWSCommunication start() {
		terminate();
		return INSTANCE = new ObservableWSCommunication();
	}
	
	public static void terminate() {
		if (INSTANCE != null) {
			INSTANCE.dispose();
			INSTANCE = null;
		}
	}
	
	public static ObservableWSCommunication getInstance() {
		return INSTANCE;
	}
	
	public static Response sendAndReceive(MessageTransporter transporter, Request call, Path project) {
		ReceptionListenerImpl receptListener = (ReceptionListenerImpl) TransportFactory.eINSTANCE.createReceptionListener();
		SynchronousUtil.send(transporter, 
				call, 
				receptListener,
				call.isOneWay(),
				call.getTimeOut(),
				call.getSelectedProtocol(),  
				null,
				project);
		// Get the call result
		List<ExecutionItemInformation>all =  receptListener.getAllItems();
		Response answer = null;
		// With no reception items the answer stays null. When there are several items, only the
		// first is used.
		if (all.size() != 0) {
			ExecutionItemInformation info = all.get(0);
			answer = info.getResponseObtainedIfNoIssues();
		}
		// INSTANCE is read once into a local, so a terminate that runs between the null check and
		// the call cannot lead to a NullPointerException.
		ObservableWSCommunication instance = INSTANCE;
		if (instance != null) {
			instance.fireCommunication(transporter, call, answer);
		}
		return answer;
	}

}
