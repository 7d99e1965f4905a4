package com.ibm.rational.test.lt.testgen.core.model;

import com.ibm.rational.test.lt.testgen.core.ITestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core.config.IInitializable;

import java.util.Collection;

/**
 * Interface implemented by protocol handlers to process records related to a specific protocol
 */
public interface IRecModelHandler extends IInitializable {

	// the set of record nodes to process; may be null - means all; intended to be used by the input interface
	// to prevent filterable node types from being unexpectedly added to the behavioral model
	public Collection<String> getNodeDescriptors();
	// process specified record node from Recording Model
	public void processRecModel(String nodeDesc, IRecModelReader rmReader,
			IBehaviorModelWriter bmWriter, ITestgenStatusReporter reporter, IExtensionPreferences prefs)
	throws TestgenException;
	
	// returns the response for the specified record node in Recording Model
	public Object getResponse(String nodeDesc, IRecModelReader rmReader) throws TestgenException;
	
	// each implementer must be associated with exactly one protocol
	public String getProtocol();
	
	
}
