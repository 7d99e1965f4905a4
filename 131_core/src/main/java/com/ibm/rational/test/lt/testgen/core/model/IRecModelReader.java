package com.ibm.rational.test.lt.testgen.core.model;

import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.config.IInitializable;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration;

import java.util.Collection;

/**
 * An interface implemented by protocol extensions that access and/or transform the original Recording Model being
 * processed by the framework
 */
public interface IRecModelReader extends IInitializable {
	
	// give caller a way to associate configuration with reader
	public void setConfig(ITestgenConfiguration config);
	
	// get reporter/listener for central status reporter
	public IRecModelReaderStatusReporter getStatusReporter();
	/**
	 * Reader status goes out through this reporter. Listeners registered on it receive the load
	 * and task notifications.
	 */
	public void setStatusReporter(IRecModelReaderStatusReporter reporter);
	
	// Loads (or refreshes) the recording model from the persistent store if 
	// available/applicable
	public void loadModel() throws TestgenException;
	
	// Gets collection of node descriptors that model reader will return in getNext()
	public java.util.Collection<String> getNodeDescriptors();
	
	// the number of RecModelPackets in the reader
	public int getRecModelPacketCount();
	
	// the set of node descriptors to process; may be null - means all; intended to be used by the input interface
	// to prevent filterable node types from being unexpectedly added to the behavioral model
	public void setNodeDescriptorFilter(Collection<String> recordTypes);
	
	// returns the first node in the model
	public Object getFirst();
	
	// Returns the next node in the model to process; if record request index != null, 
	// returns the next node in the model to process after and including the node corresponding
	// to the request index
	public Object getNext(Object index);
	
	// Returns the next not bypassed node in the model after (not including) the node corresponding
	// to the index (request index).
	public Object getNextUnBypassed(Object index);
	/**
	 * These take the same request-index object as getNextUnBypassed.
	 */
	public Object getPreviousUnBypassed(Object index);
	public Object getNextUnCleansed(Object index);
	public Object getTicket(String ticketID);
	
	
	
}
