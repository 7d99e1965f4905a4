/*
 * Creates the objects of the cbdata model, from proxies and harvesters to data sources,
 * substituters, datapools and their mappers, and gives access to the model's package.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the cbdata model.
 */
public interface CbdataFactory extends EFactory {
	/**
	 * The shared factory, set once from CbdataFactoryImpl.init() when this interface is first
	 * initialized.
	 */
	CbdataFactory eINSTANCE = CbdataFactoryImpl.init();

	DataSourceProxy createDataSourceProxy();

	DataSourceConsumerProxy createDataSourceConsumerProxy();

	ArbitraryInputProxy createArbitraryInputProxy();

	CorrelationHarvester createCorrelationHarvester();

	DatapoolHarvester createDatapoolHarvester();

	BuiltInDataSource createBuiltInDataSource();

	Arbitrary createArbitrary();

	CustomPreProcessor createCustomPreProcessor();

	CustomPostProcessor createCustomPostProcessor();

	SubstitutionTypeFile createSubstitutionTypeFile();

	Substituter createSubstituter();

	Datapool createDatapool();

	CBDatapoolMapper createCBDatapoolMapper();

	SubstituterProxy createSubstituterProxy();

	DataSourceController createDataSourceController();

	/**
	 * Returns the package describing the model classes this factory creates.
	 */
	CbdataPackage getCbdataPackage();
}
