/*
 * Extends the base configuration with a list of tests to edit and a progress monitor. The test
 * list can be replaced as a whole array, read back, or extended by one name at a time. The
 * inherited methods are declared again with the same signatures, though the filter parameter of
 * getRecModelHandlers carries a different name here.
 */
package com.ibm.rational.test.lt.testgen.core.config;

import com.ibm.rational.test.lt.testgen.core.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.model.IAnnotationHandler;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ITestgenConfiguration811 extends ITestgenConfiguration {
	
	public void setTestsToEdit(String[] testsToEdit);
		
	public String[] getTestsToEdit();
	
	public void addTestToEdit(String testToEdit);

	public IExtensionPreferences getPrefs();
	
	public ITestGenerator getTestGenerator();

	public IRecModelReader getRecModelReader();
	
	public IBehaviorModelWriter getBehaviorModelWriter();
	
	public IAnnotationHandler getAnnotationHandler();
	
	public Collection<IRecModelHandler> getRecModelHandlers(Collection<String> nodeDescriptorFilters) throws ConfigurationException;
	
	public void createProtocolHandler() throws ConfigurationException;
	
	public IRecModelHandler getProtocolHandler();
	
	public IProtocolEntity getProtocolEntity(String protocol) throws ConfigurationException;

	public String getProtocol();
	/**
	 * The monitor is stored and returned through this pair, so a getter call before any setter
	 * call depends on the implementation's default.
	 */
	public void setMonitor(IProgressMonitor monitor);
	public IProgressMonitor getMonitor();
}
