/*
 * A registry keyed by type strings for every kind of test generation component. Each register
 * method pairs a type with an implementation given as a plain Object, and may reject it with
 * IllegalArgumentException or ConfigurationException. Each get method looks a component up by type
 * and can fail with ConfigurationException. Protocol handlers are returned as IRecModelHandler,
 * like recording model handlers. The factory also inherits the init and finish lifecycle from
 * IInitializable.
 */
package com.ibm.rational.test.lt.testgen.core.config;

import com.ibm.rational.test.lt.testgen.core.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.model.IAnnotationHandler;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;

public interface ITestgenFactory extends IInitializable {

	public ITestGenerator getTestGenerator(String type) throws ConfigurationException;
	
	public IRecModelReader getRecModelReader(String type) throws ConfigurationException;
	
	public IRecModelHandler getRecModelHandler(String type) throws ConfigurationException;
	
	public IProtocolEntity getProtocolEntity(String type) throws ConfigurationException;
	
	public IAnnotationHandler getAnnotationHandler(String type) throws ConfigurationException;
	
	public IRecModelHandler getProtocolHandler(String type) throws ConfigurationException;
	
	public IBehaviorModelWriter getBehaviorModelWriter(String type) throws ConfigurationException;
	
	public void registerRecModelReaderType(String type, Object implementation) throws IllegalArgumentException, ConfigurationException;
	
	/**
	 * Unlike the other register methods, recording model handlers are registered together with a
	 * protocol and an entity type.
	 */
	public void registerRecModelHandlerType(String type, Object implementation, String protocol, String entityType) throws IllegalArgumentException, ConfigurationException;
	
	public void registerBehaviorModelWriterType(String type, Object implementation) throws IllegalArgumentException, ConfigurationException;
	
	public void registerTestGeneratorType(String type, Object implementation) throws IllegalArgumentException, ConfigurationException;

	public void registerProtocolEntityType(String type, Object implementation) throws IllegalArgumentException, ConfigurationException;
	
	public void registerAnnotationHandlerType(String type, Object implementation) throws IllegalArgumentException, ConfigurationException;
}
