/*
 * Creates the model objects of the data package through one shared factory instance. The
 * correlation harvester, datapool harvester, substituter and arbitrary types also have a creation
 * method that takes an IAction. The proxies, hosts, consumers and built-in types have only
 * no-argument forms.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.data.impl.DataFactoryImpl;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public interface DataFactory extends EFactory
{
  /**
   * Built when the interface is first initialized, so all callers share one DataFactoryImpl.
   */
  public static final DataFactory eINSTANCE = new DataFactoryImpl();

  CorrelationHarvester createCorrelationHarvester();
  CorrelationHarvester createCorrelationHarvester ( IAction obj );

  DatapoolHarvester createDatapoolHarvester();
  DatapoolHarvester createDatapoolHarvester ( IAction obj );

  Substituter createSubstituter();
  Substituter createSubstituter ( IAction obj );

  Arbitrary createArbitrary();
  Arbitrary createArbitrary ( IAction obj );

  SubstituterProxy createSubstituterProxy();

  DataSourceProxy createDataSourceProxy();

  ArbitraryInputProxy createArbitraryInputProxy();
  
  DataSourceHost	createDataSourceHost();
  
  SubstituterHost 	createSubstituterHost();
  
  DataSourceConsumer createDataSourceConsumer();
  
  DataSourceConsumerProxy createDataSourceConsumerProxy();
  
  BuiltInDataSource createBuiltInDataSource();

  BuiltInSubstituter createBuiltInSubstituter();

  DataPackage getDataPackage();
}
