/*
 * The view of one test generation setup. It exposes the preferences, the generator, the recording
 * model reader, the behavior model writer and the annotation handler. Lookups that can fail
 * declare ConfigurationException. Creating the protocol handler is a separate call from fetching
 * it, and getRecModelHandlers takes a collection of node descriptor filters to exclude.
 */
package com.ibm.rational.test.lt.testgen.core.config;

import com.ibm.rational.test.lt.testgen.core.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.model.IAnnotationHandler;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;

import java.util.Collection;

public interface ITestgenConfiguration {

	public IExtensionPreferences getPrefs();
	
	public ITestGenerator getTestGenerator();
	public IRecModelReader getRecModelReader();
	
	public IBehaviorModelWriter getBehaviorModelWriter();
	public IAnnotationHandler getAnnotationHandler();
	
	public Collection<IRecModelHandler> getRecModelHandlers(Collection<String> nodeDescriptorExcludeFilters) throws ConfigurationException;
	
	public void createProtocolHandler() throws ConfigurationException;
	
	public IRecModelHandler getProtocolHandler();
	
	public IProtocolEntity getProtocolEntity(String protocol) throws ConfigurationException;
	public String getProtocol();
}
