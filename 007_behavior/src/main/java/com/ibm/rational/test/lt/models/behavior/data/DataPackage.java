package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.data.DataFactory
 * @model kind="package"
 * @generated
 */
public interface DataPackage extends EPackage{
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "data";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/data.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.data";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	DataPackage eINSTANCE = DataPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceImpl <em>Data Source</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getDataSource()
	 * @generated
	 */
	int DATA_SOURCE = 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataCorrelationImpl <em>Data Correlation</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataCorrelationImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getDataCorrelation()
	 * @generated
	 */
	int DATA_CORRELATION = 6;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.CorrelationHarvesterImpl <em>Correlation Harvester</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.CorrelationHarvesterImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getCorrelationHarvester()
	 * @generated
	 */
	int CORRELATION_HARVESTER = 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.DatapoolHarvesterImpl <em>Datapool Harvester</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DatapoolHarvesterImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getDatapoolHarvester()
	 * @generated
	 */
	int DATA_POOL_HARVESTER = 4;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl <em>Substituter</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getSubstituter()
	 * @generated
	 */
	int SUBSTITUTER = 7;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryImpl <em>Arbitrary</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getArbitrary()
	 * @generated
	 */
	int ARBITRARY = 9;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterProxyImpl <em>Substituter Proxy</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterProxyImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getSubstituterProxy()
	 * @generated
	 */
	int SUBSTITUTER_PROXY = 11;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceProxyImpl <em>Data Source Proxy</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceProxyImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getDataSourceProxy()
	 * @generated
	 */
	int DATA_SOURCE_PROXY = 8;

	/**
	 * The feature id for the '<em><b>Consumers</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DATA_SOURCE__CONSUMERS = 0;

	/**
	 * The feature id for the '<em><b>Consumers Proxy</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DATA_SOURCE__CONSUMERS_PROXY = 1;

	/**
	 * The number of structural features of the '<em>Data Source</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_SOURCE_FEATURE_COUNT = 2;

	/**
	 * The feature id for the '<em><b>Consumers</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER__CONSUMERS = DATA_SOURCE__CONSUMERS;

	/**
	 * The feature id for the '<em><b>Consumers Proxy</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER__CONSUMERS_PROXY = DATA_SOURCE__CONSUMERS_PROXY;

	/**
	 * The feature id for the '<em><b>Harvested Attribute</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER__HARVESTED_ATTRIBUTE = DATA_SOURCE_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Harvested String</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER__HARVESTED_STRING = DATA_SOURCE_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Length</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER__LENGTH = DATA_SOURCE_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER__OFFSET = DATA_SOURCE_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Reg Ex</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER__REG_EX = DATA_SOURCE_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>Occurrence</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER__OCCURRENCE = DATA_SOURCE_FEATURE_COUNT + 5;

	/**
	 * The number of structural features of the '<em>Correlation Harvester</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CORRELATION_HARVESTER_FEATURE_COUNT = DATA_SOURCE_FEATURE_COUNT + 6;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryInputProxyImpl <em>Arbitrary Input Proxy</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryInputProxyImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getArbitraryInputProxy()
	 * @generated
	 */
	int ARBITRARY_INPUT_PROXY = 10;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceHostImpl <em>Data Source Host</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceHostImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getDataSourceHost()
	 * @generated
	 */
	int DATA_SOURCE_HOST = 12;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterHostImpl <em>Substituter Host</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterHostImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getSubstituterHost()
	 * @generated
	 */
	int SUBSTITUTER_HOST = 13;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceConsumerImpl <em>Data Source Consumer</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceConsumerImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getDataSourceConsumer()
	 * @generated
	 */
	int DATA_SOURCE_CONSUMER = 2;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceConsumerProxyImpl <em>Data Source Consumer Proxy</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceConsumerProxyImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getDataSourceConsumerProxy()
	 * @generated
	 */
	int DATA_SOURCE_CONSUMER_PROXY = 3;

	/**
	 * The number of structural features of the '<em>Data Source Consumer</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_SOURCE_CONSUMER_FEATURE_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_SOURCE_CONSUMER_PROXY__HREF = 0;

	/**
	 * The number of structural features of the '<em>Data Source Consumer Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_SOURCE_CONSUMER_PROXY_FEATURE_COUNT = 1;

	/**
	 * The feature id for the '<em><b>Consumers</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_POOL_HARVESTER__CONSUMERS = DATA_SOURCE_CONSUMER_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Consumers Proxy</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_POOL_HARVESTER__CONSUMERS_PROXY = DATA_SOURCE_CONSUMER_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Column</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_POOL_HARVESTER__COLUMN = DATA_SOURCE_CONSUMER_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Column Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_POOL_HARVESTER__COLUMN_NAME = DATA_SOURCE_CONSUMER_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Column Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_POOL_HARVESTER__COLUMN_ID = DATA_SOURCE_CONSUMER_FEATURE_COUNT + 4;

	/**
	 * The number of structural features of the '<em>Datapool Harvester</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_POOL_HARVESTER_FEATURE_COUNT = DATA_SOURCE_CONSUMER_FEATURE_COUNT + 5;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.BuiltInDataSourceImpl <em>Built In Data Source</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.BuiltInDataSourceImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getBuiltInDataSource()
	 * @generated
	 */
	int BUILT_IN_DATA_SOURCE = 5;

	/**
	 * The feature id for the '<em><b>Consumers</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_DATA_SOURCE__CONSUMERS = DATA_SOURCE__CONSUMERS;

	/**
	 * The feature id for the '<em><b>Consumers Proxy</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_DATA_SOURCE__CONSUMERS_PROXY = DATA_SOURCE__CONSUMERS_PROXY;

	/**
	 * The feature id for the '<em><b>Project Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_DATA_SOURCE__PROJECT_ID = DATA_SOURCE_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Class Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_DATA_SOURCE__CLASS_NAME = DATA_SOURCE_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Sub Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_DATA_SOURCE__SUB_TYPE = DATA_SOURCE_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Project Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_DATA_SOURCE__PROJECT_NAME = DATA_SOURCE_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Input Arguments</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_DATA_SOURCE__INPUT_ARGUMENTS = DATA_SOURCE_FEATURE_COUNT + 4;

	/**
	 * The number of structural features of the '<em>Built In Data Source</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_DATA_SOURCE_FEATURE_COUNT = DATA_SOURCE_FEATURE_COUNT + 5;

	/**
	 * The number of structural features of the '<em>Data Correlation</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_CORRELATION_FEATURE_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Substituted Attribute</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__SUBSTITUTED_ATTRIBUTE = 0;

	/**
	 * The feature id for the '<em><b>Length</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__LENGTH = 1;

	/**
	 * The feature id for the '<em><b>Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__OFFSET = 2;

	/**
	 * The feature id for the '<em><b>Reg Ex</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__REG_EX = 3;

	/**
	 * The feature id for the '<em><b>Substituted String</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__SUBSTITUTED_STRING = 4;

	/**
	 * The feature id for the '<em><b>Encode</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__ENCODE = 5;

	/**
	 * The feature id for the '<em><b>Varaible Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__VARAIBLE_NAME = 6;

	/**
	 * The feature id for the '<em><b>Data Source</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__DATA_SOURCE = 7;

	/**
	 * The feature id for the '<em><b>Datasource Proxy</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER__DATASOURCE_PROXY = 8;

	/**
	 * The number of structural features of the '<em>Substituter</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER_FEATURE_COUNT = 9;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_SOURCE_PROXY__HREF = 0;

	/**
	 * The number of structural features of the '<em>Data Source Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_SOURCE_PROXY_FEATURE_COUNT = 1;

	/**
	 * The feature id for the '<em><b>Consumers</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY__CONSUMERS = DATA_SOURCE__CONSUMERS;

	/**
	 * The feature id for the '<em><b>Consumers Proxy</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY__CONSUMERS_PROXY = DATA_SOURCE__CONSUMERS_PROXY;

	/**
	 * The feature id for the '<em><b>Class Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY__CLASS_NAME = DATA_SOURCE_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Return Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY__RETURN_VALUE = DATA_SOURCE_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Project Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY__PROJECT_NAME = DATA_SOURCE_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Project ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY__PROJECT_ID = DATA_SOURCE_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Inputs Proxy</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY__INPUTS_PROXY = DATA_SOURCE_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>Inputs</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY__INPUTS = DATA_SOURCE_FEATURE_COUNT + 5;

	/**
	 * The number of structural features of the '<em>Arbitrary</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY_FEATURE_COUNT = DATA_SOURCE_FEATURE_COUNT + 6;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY_INPUT_PROXY__HREF = 0;

	/**
	 * The number of structural features of the '<em>Arbitrary Input Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ARBITRARY_INPUT_PROXY_FEATURE_COUNT = 1;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER_PROXY__HREF = 0;

	/**
	 * The number of structural features of the '<em>Substituter Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER_PROXY_FEATURE_COUNT = 1;

	/**
	 * The feature id for the '<em><b>Data Sources</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_SOURCE_HOST__DATA_SOURCES = 0;

	/**
	 * The number of structural features of the '<em>Data Source Host</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DATA_SOURCE_HOST_FEATURE_COUNT = 1;

	/**
	 * The feature id for the '<em><b>Substituters</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER_HOST__SUBSTITUTERS = 0;

	/**
	 * The number of structural features of the '<em>Substituter Host</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SUBSTITUTER_HOST_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.data.impl.BuiltInSubstituterImpl <em>Built In Substituter</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.BuiltInSubstituterImpl
	 * @see com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl#getBuiltInSubstituter()
	 * @generated
	 */
	int BUILT_IN_SUBSTITUTER = 14;

	/**
	 * The feature id for the '<em><b>Substituted Attribute</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__SUBSTITUTED_ATTRIBUTE = 0;

	/**
	 * The feature id for the '<em><b>Length</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__LENGTH = 1;

	/**
	 * The feature id for the '<em><b>Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__OFFSET = 2;

	/**
	 * The feature id for the '<em><b>Reg Ex</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__REG_EX = 3;

	/**
	 * The feature id for the '<em><b>Substituted String</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__SUBSTITUTED_STRING = 4;

	/**
	 * The feature id for the '<em><b>Encode</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__ENCODE = 5;

	/**
	 * The feature id for the '<em><b>Varaible Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__VARAIBLE_NAME = 6;

	/**
	 * The feature id for the '<em><b>Data Source</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__DATA_SOURCE = 7;

	/**
	 * The feature id for the '<em><b>Datasource Proxy</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__DATASOURCE_PROXY = 8;

	/**
	 * The feature id for the '<em><b>Argument Pairs</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER__ARGUMENT_PAIRS = 9;

	/**
	 * The number of structural features of the '<em>Built In Substituter</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int BUILT_IN_SUBSTITUTER_FEATURE_COUNT = 10;

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester <em>Correlation Harvester</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Correlation Harvester</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester
	 * @generated
	 */
	EClass getCorrelationHarvester();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getHarvestedAttribute <em>Harvested Attribute</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Harvested Attribute</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getHarvestedAttribute()
	 * @see #getCorrelationHarvester()
	 * @generated
	 */
	EAttribute getCorrelationHarvester_HarvestedAttribute();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getHarvestedString <em>Harvested String</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Harvested String</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getHarvestedString()
	 * @see #getCorrelationHarvester()
	 * @generated
	 */
	EAttribute getCorrelationHarvester_HarvestedString();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getLength <em>Length</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Length</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getLength()
	 * @see #getCorrelationHarvester()
	 * @generated
	 */
	EAttribute getCorrelationHarvester_Length();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getOffset <em>Offset</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Offset</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getOffset()
	 * @see #getCorrelationHarvester()
	 * @generated
	 */
	EAttribute getCorrelationHarvester_Offset();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getRegEx <em>Reg Ex</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Reg Ex</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getRegEx()
	 * @see #getCorrelationHarvester()
	 * @generated
	 */
	EAttribute getCorrelationHarvester_RegEx();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getOccurrence <em>Occurrence</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Occurrence</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getOccurrence()
	 * @see #getCorrelationHarvester()
	 * @generated
	 */
	EAttribute getCorrelationHarvester_Occurrence();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.DataCorrelation <em>Data Correlation</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Data Correlation</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataCorrelation
	 * @generated
	 */
	EClass getDataCorrelation();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester <em>Datapool Harvester</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Datapool Harvester</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester
	 * @generated
	 */
	EClass getDatapoolHarvester();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumn <em>Column</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Column</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumn()
	 * @see #getDatapoolHarvester()
	 * @generated
	 */
	EAttribute getDatapoolHarvester_Column();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumnName <em>Column Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Column Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumnName()
	 * @see #getDatapoolHarvester()
	 * @generated
	 */
	EAttribute getDatapoolHarvester_ColumnName();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumnId <em>Column Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Column Id</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester#getColumnId()
	 * @see #getDatapoolHarvester()
	 * @generated
	 */
	EAttribute getDatapoolHarvester_ColumnId();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter <em>Substituter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Substituter</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter
	 * @generated
	 */
	EClass getSubstituter();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getSubstitutedAttribute <em>Substituted Attribute</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Substituted Attribute</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getSubstitutedAttribute()
	 * @see #getSubstituter()
	 * @generated
	 */
	EAttribute getSubstituter_SubstitutedAttribute();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getLength <em>Length</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Length</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getLength()
	 * @see #getSubstituter()
	 * @generated
	 */
	EAttribute getSubstituter_Length();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getOffset <em>Offset</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Offset</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getOffset()
	 * @see #getSubstituter()
	 * @generated
	 */
	EAttribute getSubstituter_Offset();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getRegEx <em>Reg Ex</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Reg Ex</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getRegEx()
	 * @see #getSubstituter()
	 * @generated
	 */
	EAttribute getSubstituter_RegEx();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getSubstitutedString <em>Substituted String</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Substituted String</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getSubstitutedString()
	 * @see #getSubstituter()
	 * @generated
	 */
	EAttribute getSubstituter_SubstitutedString();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getEncode <em>Encode</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Encode</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getEncode()
	 * @see #getSubstituter()
	 * @generated
	 */
	EAttribute getSubstituter_Encode();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getVaraibleName <em>Varaible Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Varaible Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getVaraibleName()
	 * @see #getSubstituter()
	 * @generated
	 */
	EAttribute getSubstituter_VaraibleName();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getDataSource <em>Data Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Data Source</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getDataSource()
	 * @see #getSubstituter()
	 * @generated
	 */
	EReference getSubstituter_DataSource();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter#getDatasourceProxy <em>Datasource Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Datasource Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Substituter#getDatasourceProxy()
	 * @see #getSubstituter()
	 * @generated
	 */
	EReference getSubstituter_DatasourceProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary <em>Arbitrary</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Arbitrary</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Arbitrary
	 * @generated
	 */
	EClass getArbitrary();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getClassName <em>Class Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Class Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getClassName()
	 * @see #getArbitrary()
	 * @generated
	 */
	EAttribute getArbitrary_ClassName();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getReturnValue <em>Return Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Return Value</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getReturnValue()
	 * @see #getArbitrary()
	 * @generated
	 */
	EAttribute getArbitrary_ReturnValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getProjectName <em>Project Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Project Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getProjectName()
	 * @see #getArbitrary()
	 * @generated
	 */
	EAttribute getArbitrary_ProjectName();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getProjectID <em>Project ID</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Project ID</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getProjectID()
	 * @see #getArbitrary()
	 * @generated
	 */
	EAttribute getArbitrary_ProjectID();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getInputsProxy <em>Inputs Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Inputs Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getInputsProxy()
	 * @see #getArbitrary()
	 * @generated
	 */
	EReference getArbitrary_InputsProxy();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getInputs <em>Inputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Inputs</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getInputs()
	 * @see #getArbitrary()
	 * @generated
	 */
	EReference getArbitrary_Inputs();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSource <em>Data Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Data Source</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSource
	 * @generated
	 */
	EClass getDataSource();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.test.lt.models.behavior.data.DataSource#getConsumers <em>Consumers</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Consumers</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSource#getConsumers()
	 * @see #getDataSource()
	 * @generated
	 */
	EReference getDataSource_Consumers();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.data.DataSource#getConsumersProxy <em>Consumers Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Consumers Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSource#getConsumersProxy()
	 * @see #getDataSource()
	 * @generated
	 */
	EReference getDataSource_ConsumersProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy <em>Substituter Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Substituter Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy
	 * @generated
	 */
	EClass getSubstituterProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy <em>Data Source Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Data Source Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy
	 * @generated
	 */
	EClass getDataSourceProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy <em>Arbitrary Input Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Arbitrary Input Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy
	 * @generated
	 */
	EClass getArbitraryInputProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceHost <em>Data Source Host</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Data Source Host</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSourceHost
	 * @generated
	 */
	EClass getDataSourceHost();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceHost#getDataSources <em>Data Sources</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Data Sources</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSourceHost#getDataSources()
	 * @see #getDataSourceHost()
	 * @generated
	 */
	EReference getDataSourceHost_DataSources();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.SubstituterHost <em>Substituter Host</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Substituter Host</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.SubstituterHost
	 * @generated
	 */
	EClass getSubstituterHost();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.data.SubstituterHost#getSubstituters <em>Substituters</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Substituters</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.SubstituterHost#getSubstituters()
	 * @see #getSubstituterHost()
	 * @generated
	 */
	EReference getSubstituterHost_Substituters();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer <em>Data Source Consumer</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Data Source Consumer</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer
	 * @generated
	 */
	EClass getDataSourceConsumer();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy <em>Data Source Consumer Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Data Source Consumer Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy
	 * @generated
	 */
	EClass getDataSourceConsumerProxy();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource <em>Built In Data Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Built In Data Source</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource
	 * @generated
	 */
	EClass getBuiltInDataSource();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getProjectId <em>Project Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Project Id</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getProjectId()
	 * @see #getBuiltInDataSource()
	 * @generated
	 */
	EAttribute getBuiltInDataSource_ProjectId();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getClassName <em>Class Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Class Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getClassName()
	 * @see #getBuiltInDataSource()
	 * @generated
	 */
	EAttribute getBuiltInDataSource_ClassName();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getSubType <em>Sub Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Sub Type</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getSubType()
	 * @see #getBuiltInDataSource()
	 * @generated
	 */
	EAttribute getBuiltInDataSource_SubType();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getProjectName <em>Project Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Project Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getProjectName()
	 * @see #getBuiltInDataSource()
	 * @generated
	 */
	EAttribute getBuiltInDataSource_ProjectName();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getInputArguments <em>Input Arguments</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Input Arguments</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getInputArguments()
	 * @see #getBuiltInDataSource()
	 * @generated
	 */
	EReference getBuiltInDataSource_InputArguments();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter <em>Built In Substituter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Built In Substituter</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter
	 * @generated
	 */
	EClass getBuiltInSubstituter();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter#getArgumentPairs <em>Argument Pairs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Argument Pairs</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter#getArgumentPairs()
	 * @see #getBuiltInSubstituter()
	 * @generated
	 */
	EReference getBuiltInSubstituter_ArgumentPairs();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	DataFactory getDataFactory();

} // DataPackage
