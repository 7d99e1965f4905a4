package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public class DataFactoryImpl extends EFactoryImpl implements DataFactory{
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EObject create(EClass eClass)
	{
		switch (eClass.getClassifierID())
		{
			case 0: return createCorrelationHarvester();
			case 4: return createDatapoolHarvester();
			case 7: return createSubstituter();
			case 11: return createSubstituterProxy();
			case 8: return createDataSourceProxy();
			case 10: return createArbitraryInputProxy();
			case 12: return createDataSourceHost();
			case 13: return createSubstituterHost();
			case 2: return createDataSourceConsumer();
			case 3: return createDataSourceConsumerProxy();
			case 5: return createBuiltInDataSource();
			case 9: return createArbitrary();
			case 14: return createBuiltInSubstituter();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataFactory#createCorrelationHarvester()
	 */
	public CorrelationHarvester createCorrelationHarvester() {
		CorrelationHarvesterImpl correlationHarvester = new CorrelationHarvesterImpl();
		return correlationHarvester;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataFactory#createCorrelationHarvester(org.eclipse.hyades.models.common.facades.behavioral.IAction)
	 */
	public CorrelationHarvester createCorrelationHarvester(IAction injectedAction) {
		CorrelationHarvesterImpl correlationHarvester = new CorrelationHarvesterImpl();
		correlationHarvester.setAction(injectedAction);
		return correlationHarvester;
	}

	public DatapoolHarvester createDatapoolHarvester() {
		DatapoolHarvesterImpl datapoolHarvester = new DatapoolHarvesterImpl();
		return datapoolHarvester;
	}
	
	public DatapoolHarvester createDatapoolHarvester(IAction injectedAction) {
		DatapoolHarvesterImpl datapoolHarvester = new DatapoolHarvesterImpl();
		datapoolHarvester.setAction(injectedAction);
		return datapoolHarvester;
	}
	
	public Substituter createSubstituter()
	{
		SubstituterImpl substituter = new SubstituterImpl();
		return substituter;
	}

	public Substituter createSubstituter(IAction injectedAction)
	{
		SubstituterImpl substituter = new SubstituterImpl();
		substituter.setAction(injectedAction);
		return substituter;
	}

	public Arbitrary createArbitrary()
	{
		ArbitraryImpl arbitrary = new ArbitraryImpl();
		return arbitrary;
	}

	public Arbitrary createArbitrary(IAction injectedAction)
	{
		ArbitraryImpl arbitrary = new ArbitraryImpl();
		arbitrary.setAction(injectedAction);
		return arbitrary;
	}


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SubstituterProxy createSubstituterProxy() {
		SubstituterProxyImpl substituterProxy = new SubstituterProxyImpl();
		return substituterProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DataSourceProxy createDataSourceProxy() {
		DataSourceProxyImpl dataSourceProxy = new DataSourceProxyImpl();
		return dataSourceProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ArbitraryInputProxy createArbitraryInputProxy() {
		ArbitraryInputProxyImpl arbitraryInputProxy = new ArbitraryInputProxyImpl();
		return arbitraryInputProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DataSourceHost createDataSourceHost()
	{
		DataSourceHostImpl dataSourceHost = new DataSourceHostImpl();
		return dataSourceHost;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SubstituterHost createSubstituterHost()
	{
		SubstituterHostImpl substituterHost = new SubstituterHostImpl();
		return substituterHost;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DataSourceConsumer createDataSourceConsumer()
	{
		DataSourceConsumerImpl dataSourceConsumer = new DataSourceConsumerImpl();
		return dataSourceConsumer;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DataSourceConsumerProxy createDataSourceConsumerProxy()
	{
		DataSourceConsumerProxyImpl dataSourceConsumerProxy = new DataSourceConsumerProxyImpl();
		return dataSourceConsumerProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public BuiltInDataSource createBuiltInDataSource()
	{
		BuiltInDataSourceImpl builtInDataSource = new BuiltInDataSourceImpl();
		return builtInDataSource;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public BuiltInSubstituter createBuiltInSubstituter()
	{
		BuiltInSubstituterImpl builtInSubstituter = new BuiltInSubstituterImpl();
		return builtInSubstituter;
	}

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated not
     */
    public BuiltInSubstituter createBuiltInSubstituter(Substituter existing) {
    	BuiltInSubstituter result = createBuiltInSubstituter();
    	result.setEncode(existing.isEncode());
    	result.setLength(existing.getLength());
    	result.setName(existing.getName());
    	result.setOffset(existing.getOffset());
    	result.setRegEx(existing.getRegEx());
    	result.setSubstitutedAttribute(existing.getSubstitutedAttribute());
    	result.setSubstitutedString(existing.getSubstitutedString());
    	result.setUILength(existing.getUILength());
    	result.setUIOffset(existing.getUIOffset());
    	result.setUIString(existing.getUIString());
    	return result;
    }
    
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DataPackage getDataPackage()
	{
		return (DataPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static DataPackage getPackage()
	{
		return DataPackage.eINSTANCE;
	}

}
