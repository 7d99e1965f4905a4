/*
 * Records what happened to one call: its answer, time out, connection and send issues with their
 * exceptions, timings and byte counts. The transport sets each of these through its own setter and
 * the caller reads them back. Every field holds only the latest value given, and getAllItems sums
 * them up as at most one item.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.listener.ExecutionItemInformation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ReceptionListenerImpl  extends EObjectImpl implements ReceptionListener {
	 
	protected ReceptionListenerImpl() { 
		super();
	}
 
	protected EClass eStaticClass() {
		return TransportPackage.Literals.RECEPTION_LISTENER;
	}

	private IXmlAnswer answer = null;

	/**
	 * @return what the listener learnt of its call: one item when an answer, a time out or an
	 *         issue came, none while the call runs
	 */
	public List<ExecutionItemInformation> getAllItems() {
		List<ExecutionItemInformation> items = new ArrayList<ExecutionItemInformation>();
		// Any one of the four signals is enough, and a new list is built on every call.
		if (answer != null || timeOut || connectionIssue || hasSendIssue()) {
			items.add(new ExecutionItemInformation(answer, timeOut, connectionIssue, hasSendIssue()));
		}
		return items;
	}


	/**
	 * Replaces any earlier answer; with null, getAllItems reports nothing unless a flag is set.
	 */
	public void receive(IXmlAnswer localAnswer) {
		answer = localAnswer;
	}

	public void timeOut() { 
		timeOut = true;
	}

	public IXmlAnswer getAnswer() { 
		return answer;
	}

	public boolean isTimedOutAnswer() { 
		return timeOut;
	}

	private boolean timeOut = false;

	private long timeRequired = 0;
	public long elapsedTime() { 	
		return timeRequired;
	}

	public void setElapsedTime(long timeRequired) { 
		this.timeRequired = timeRequired;
	}

	public long connectionTime() { 	
		return connectionTime;
	}

	public void setConnectionTime(long timeToConnect) { 
		connectionTime = timeToConnect;
	}

	private long connectionTime = 0;
	
	private Throwable exceptionConnection;

	public boolean connectionIssue() { 
		return connectionIssue;
	}

	/**
	 * The flag and its exception are set together; false with a Throwable still keeps the
	 * Throwable.
	 */
	public void setConnectionIssue(boolean connectionIssue,Throwable e) {  
		this.connectionIssue=connectionIssue;
		this.exceptionConnection=e;
	}

	private boolean connectionIssue = false; 
	
	public Throwable getExceptionConnection() {
		return exceptionConnection;
	}
		
	private Throwable sendException = null;
	
	/**
	 * Only this flag, not setSendException, makes getAllItems report an item.
	 */
	public void setSendIssue(boolean val) { 
		sendIssue = val;
	}
	
	public void setSendException(Throwable e) { 
		sendException = e;
	}
	
	public Throwable getSendException(){
		return sendException;
	}
	
	private boolean sendIssue = false;
	public boolean hasSendIssue() { 
		return sendIssue;
	}
	
	private long bytesReceived=0;
	/**
	 * Each call replaces the previous count rather than adding to it.
	 */
	public void bytesReceived(long bytes){bytesReceived=bytes;}

	private long bytesSent=0;
	public void bytesSent(long bytes){bytesSent=bytes;}
	public long getBytesReceived() {
		return bytesReceived;
	}
	public long getBytesSent() {
		return bytesSent;
	}
	
	
}
