package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Class ids run 0 to 14 with no gaps but are declared out of order, so scan the whole list before
 * adding one. Each class numbers its features from 0, and a subclass repeats its parent's ids
 * first. Each FEATURE_COUNT is the highest id plus one.
 */
public interface DataPackage extends EPackage
{
  // The package name.
  public static final String eNAME					= "data";

  // The package namespace URI.
  public static final String eNS_URI				= "com.ibm.rational.test.lt.models.behavior.data";

  // The package namespace name.
  public static final String eNS_PREFIX = "data";


  // The singleton instance of the package.
  public static final DataPackage eINSTANCE = DataPackageImpl.init();

  	/**
	 * The id for the '<em><b>Data Source</b></em>' class.
	 */
  	public static final int DATA_SOURCE = 5;

  
  	/**
	 * The id for the '<em><b>Data Correlation</b></em>' class.
	 */
  	public static final int DATA_CORRELATION = 1;
  	
  	/**
	 * The id for the '<em><b>Correlation Harvester</b></em>' class.
	 */
    public static final int CORRELATION_HARVESTER = 0;

  	
  /**
	 * The id for the '<em><b>Datapool Harvester</b></em>' class.
	 */
  public static final int DATA_POOL_HARVESTER = 2;
  
  	/**
	 * The id for the '<em><b>Substituter</b></em>' class.
	 */
    public static final int SUBSTITUTER = 3;
    
  	/**
	 * The id for the '<em><b>Arbitrary</b></em>' class.
	 */
    public static final int ARBITRARY = 4;
 
	/**
	 * The id for the '<em><b>Substituter Proxy</b></em>' class.
	 */
  	public static final int SUBSTITUTER_PROXY = 6;

	/**
	 * The id for the '<em><b>DataSource Proxy</b></em>' class.
	 */
  	public static final int DATA_SOURCE_PROXY = 7;  

	/**
	 * The feature id for the '<em><b>Consumers</b></em>' reference list.
	 */
   
  public static final int DATA_SOURCE__CONSUMERS 			=  0;

	/**
	 * Consumers and this proxy list take ids 0 and 1 in every data source subclass below. Each
	 * subclass's own features start at DATA_SOURCE_FEATURE_COUNT, 2.
	 */
	public static final int DATA_SOURCE__CONSUMERS_PROXY 			=  1;

   /**
    * The number of structural features of the '<em>Data Source</em>' class.
    */

  public static final int DATA_SOURCE_FEATURE_COUNT 		= 2;

  /**
   * Ids 0 and 1 repeat the inherited data source features; six own attributes at 2 to 7 give a
   * count of 8.
   */
  public static final int CORRELATION_HARVESTER__CONSUMERS 			= 0;

  public static final int CORRELATION_HARVESTER__CONSUMERS_PROXY			= 1;

  public static final int CORRELATION_HARVESTER__HARVESTED_ATTRIBUTE	= 2;
  
  public static final int CORRELATION_HARVESTER__HARVESTED_STRING	= 3;
  
  public static final int CORRELATION_HARVESTER__LENGTH 				= 4;
  
   public static final int CORRELATION_HARVESTER__OFFSET 				= 5;
  
   public static final int CORRELATION_HARVESTER__REG_EX = 6;
  
    public static final int CORRELATION_HARVESTER__OCCURRENCE 			= 7;
  
  /**
	 * The number of structural features of the '<em>Correlation Harvester</em>' class.
	 */

  public static final int CORRELATION_HARVESTER_FEATURE_COUNT			=	8;

  

  /**
   * Data correlation has no features, so the two hosts that extend it number their own lists from
   * 0.
   */
  public static final int DATA_CORRELATION_FEATURE_COUNT 		= 0;


  /**
   * Two inherited ids plus column, column name and column id give a count of 5.
   */
  public static final int DATA_POOL_HARVESTER__CONSUMERS 			=  0;

	public static final int DATA_POOL_HARVESTER__CONSUMERS_PROXY 	=  1;
  
  public static final int DATA_POOL_HARVESTER__COLUMN		= 2;
  
  /**
	 * The feature id for the '<em><b>Column Name</b></em>' attribute.
	 */  
    public static final int DATA_POOL_HARVESTER__COLUMN_NAME				= 3;
  
  /**
	 * The feature id for the '<em><b>Column Id</b></em>' attribute.
	 */  
  public static final int DATA_POOL_HARVESTER__COLUMN_ID				= 4;
  

  /**
	 * The number of structural features of the '<em>Datapool Harvester</em>' class.
	 */

  public static final int DATA_POOL_HARVESTER_FEATURE_COUNT			= 5;

  /**
	 * The id for the '<em><b>ArbitraryInputProxy</b></em>' class.
	 */
	public static final int ARBITRARY_INPUT_PROXY = 8;

  public static final int DATA_SOURCE_HOST = 9;
  
  public static final int SUBSTITUTER_HOST = 10;
  
  /**
   * Class ids 9 to 11 follow the eight declared earlier; 12 to 14 are declared further down.
   */
  public static final int DATA_SOURCE_CONSUMER = 11;

  /**
	 * The feature id for the '<em><b>Substituted Attribute</b></em>' attribute.
	 */
  public static final int SUBSTITUTER__SUBSTITUTED_ATTRIBUTE				= 0;

   /**
	 * The feature id for the '<em><b>Length</b></em>' attribute.
	 */
  public static final int SUBSTITUTER__LENGTH		= 1;
  
   /**
	 * The feature id for the '<em><b>Offset</b></em>' attribute.
	 */
  public static final int SUBSTITUTER__OFFSET				= 2;
    
   /**
	 * The feature id for the '<em><b>Reg Ex</b></em>' attribute.
	 */
  public static final int SUBSTITUTER__REG_EX				= 3;
  
   /**
	 * The feature id for the '<em><b>Substituted String</b></em>' attribute.
	 */
  public static final int SUBSTITUTER__SUBSTITUTED_STRING		= 4;
  
   /**
	 * The feature id for the '<em><b>Encode</b></em>' attribute.
	 */
  public static final int SUBSTITUTER__ENCODE				= 5;
  
  	/**
	 * The feature id for the '<em><b>Varaible Name</b></em>' attribute.
	 */
  
  public static final int SUBSTITUTER__VARAIBLE_NAME			= 6;
  
   /**
	 * The feature id for the '<em><b>Data Source</b></em>' reference
	 */
  public static final int SUBSTITUTER__DATA_SOURCE					= 7;
  
   /**
	 * The feature id for the '<em><b>Datasource Proxy</b></em>' reference
	 */
  public static final int SUBSTITUTER__DATASOURCE_PROXY				= 8;

 /**
  * The number of structural features of the '<em>Substituter</em>' class.
  */
    public static final int SUBSTITUTER_FEATURE_COUNT				= 9;

  /**
	 * The feature id for the '<em><b>DataSources</b></em>' reference
	 */
	public static final int DATA_SOURCE_HOST__DATA_SOURCES = 0;
    /**
     * The number of structural features of the '<em>DataSourceHost</em>' class.
     */
    public static final int DATA_SOURCE_HOST_FEATURE_COUNT = 1;

	/**
	 * The feature id for the '<em><b>Substituters</b></em>' containment reference.
	 */
	public static final int SUBSTITUTER_HOST__SUBSTITUTERS = 0;

 /**
  * The number of structural features of the '<em>SubstituterHost</em>' class.
  */
    public static final int SUBSTITUTER_HOST_FEATURE_COUNT = 1;
    
  	/**
	 * The feature id for the '<em><b>Consumers</b></em>' reference list of the '<em>Arbitrary</em>' class.
	 */
    public static final int ARBITRARY__CONSUMERS 				=  0;

	/**
	 * Arbitrary is both a data source and a consumer, and the consumer part adds nothing. So ids 0
	 * and 1 come from the data source, and its six own features run 2 to 7, for a count of 8.
	 */
	public static final int ARBITRARY__CONSUMERS_PROXY 			=  1;
	
	public static final int ARBITRARY__CLASS_NAME	= 2; 
	
	public static final int ARBITRARY__RETURN_VALUE			= 3;
	
	public static final int ARBITRARY__PROJECT_NAME			= 4;
	
	public static final int ARBITRARY__PROJECT_ID			= 5;
	
	
	public static final int ARBITRARY__INPUTS_PROXY								= 6;
	
	public static final int ARBITRARY__INPUTS	= 7;
    
  	/**
  	 * The number of structural features of the '<em>Arbitrary</em>' class.
  	 */
    public static final int ARBITRARY_FEATURE_COUNT					= 8;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute.
	 */  
    public static final int SUBSTITUTER_PROXY__HREF				= 0;

  /**
  * The number of structural features of the '<em>Substituter Proxy</em>' class.
  */
    public static final int SUBSTITUTER_PROXY_FEATURE_COUNT				= 1;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute of the '<em>DataSourceProxy</em>' class.
	 */  
    public static final int DATA_SOURCE_PROXY__HREF				= 0;
   
  /**
  * The number of structural features of the '<em>DataSourceProxy</em>' class.
  */
    public static final int DATA_SOURCE_PROXY_FEATURE_COUNT				= 1;

	/**
	 * The feature id for the '<em><b>Href</b></em>' attribute of the '<em>ArbitraryInputProxy</em>' class.
	 */  
    public static final int ARBITRARY_INPUT_PROXY__HREF				= 0;
   
  /**
  * The number of structural features of the '<em>ArbitraryInputProxy</em>' class.
  */
    public static final int ARBITRARY_INPUT_PROXY_FEATURE_COUNT				= 1;

	/**
	 * The id for the '<em><b>DataSourceConsumerProxy</b></em>' class.
	 */
	public static final int DATA_SOURCE_CONSUMER_PROXY = 12;
    
  /**
   * Zero, so a class that is also a data source consumer takes no extra feature ids from it.
   */
  public static final int DATA_SOURCE_CONSUMER_FEATURE_COUNT = 0;
  
    /**
     * Every proxy kind holds one href at id 0, so each proxy feature count is 1.
     */
    public static final int DATA_SOURCE_CONSUMER_PROXY__HREF				= 0;
    
  /**
  * The number of structural features of the '<em>DataSourceConsumerProxy</em>' class.
  */
    public static final int DATA_SOURCE_CONSUMER_PROXY_FEATURE_COUNT				= 1;
    
    
  	/**
	 * The id for the '<em><b>Built In Data Source</b></em>' class.
	 */
    public static final int BUILT_IN_DATA_SOURCE 				=  13;

	/**
	 * Ids 0 and 1 repeat the data source consumer features; five own features at 2 to 6 give a
	 * count of 7.
	 */
	public static final int BUILT_IN_DATA_SOURCE__CONSUMERS			= 0;

	public static final int BUILT_IN_DATA_SOURCE__CONSUMERS_PROXY	= 1;
	
	public static final int BUILT_IN_DATA_SOURCE__PROJECT_ID		= 2; 
	
	public static final int BUILT_IN_DATA_SOURCE__CLASS_NAME		= 3;
	
	
	public static final int BUILT_IN_DATA_SOURCE__SUB_TYPE			= 4;
	
	public static final int BUILT_IN_DATA_SOURCE__PROJECT_NAME		= 5;
	
	
	/**
	 * Input arguments is the only reference among the built-in data source's own features.
	 */
	public static final int BUILT_IN_DATA_SOURCE__INPUT_ARGUMENTS	= 6;
	
	
	
    
  	/**
  	 * The number of structural features of the '<em>Built In Data Source</em>' class.
  	 */
    public static final int BUILT_IN_DATA_SOURCE_FEATURE_COUNT		= 7;

  	/**
	 * The id for the '<em><b>Built In Substituter</b></em>' class.
	 */
    public static final int BUILT_IN_SUBSTITUTER 				=  14;

	/**
	 * The feature id for the '<em><b>Substituted Attribute</b></em>' attribute.
	 */
    public static final int BUILT_IN_SUBSTITUTER__SUBSTITUTED_ATTRIBUTE = 0;

   /**
	 * The feature id for the '<em><b>Length</b></em>' attribute.
	 */
   public static final int BUILT_IN_SUBSTITUTER__LENGTH = 1;
  
   /**
	 * The feature id for the '<em><b>Offset</b></em>' attribute.
	 */
   public static final int BUILT_IN_SUBSTITUTER__OFFSET = 2;
    
   /**
	 * The feature id for the '<em><b>Reg Ex</b></em>' attribute.
	 */
   public static final int BUILT_IN_SUBSTITUTER__REG_EX = 3;
  
   /**
	 * The feature id for the '<em><b>Substituted String</b></em>' attribute.
	 */
   public static final int BUILT_IN_SUBSTITUTER__SUBSTITUTED_STRING = 4;
  
   /**
	 * The feature id for the '<em><b>Encode</b></em>' attribute.
	 */
  public static final int BUILT_IN_SUBSTITUTER__ENCODE = 5;
  
  	/**
	 * The feature id for the '<em><b>Varaible Name</b></em>' attribute.
	 */
  
  public static final int BUILT_IN_SUBSTITUTER__VARAIBLE_NAME = 6;
  
   /**
	 * The feature id for the '<em><b>Data Source</b></em>' reference
	 */
  public static final int BUILT_IN_SUBSTITUTER__DATA_SOURCE = 7;
  
   /**
	 * The feature id for the '<em><b>Datasource Proxy</b></em>' reference
	 */
  public static final int BUILT_IN_SUBSTITUTER__DATASOURCE_PROXY = 8;
  
  /**
  * The feature id for the '<em><b>ArgumentPairs</b></em>' reference
  */
public static final int BUILT_IN_SUBSTITUTER__ARGUMENT_PAIRS = 9;
 
  
    /**
  	 * The number of structural features of the '<em>Built In Substituter</em>' class.
  	 */
    public static final int BUILT_IN_SUBSTITUTER_FEATURE_COUNT			= 10;
    
  /**
   * Returns the meta-object for '<em>Correlation Harvester</em>'
   */
  EClass getCorrelationHarvester();

  /**
   * One attribute meta-object per own feature. The harvester's UI offset, length and string
   * accessors have no meta-object here.
   */
  public EAttribute getCorrelationHarvester_HarvestedAttribute();

  public EAttribute getCorrelationHarvester_HarvestedString();
  
  public EAttribute getCorrelationHarvester_Length();
  
  public EAttribute getCorrelationHarvester_Offset();
  
  public EAttribute getCorrelationHarvester_RegEx();
  
  public EAttribute getCorrelationHarvester_Occurrence();
  
  /**
   * Returns the meta-object for '<em>Data Correlation</em>'
   */
  EClass getDataCorrelation();

  /**
   * Returns the meta-object for '<em>Datapool Harvester</em>'
   */
  EClass getDatapoolHarvester();

  /**
   * Meta-objects for the three datapool harvester features, ids 2 to 4.
   */
  EAttribute getDatapoolHarvester_Column();

  EAttribute getDatapoolHarvester_ColumnName();

  EAttribute getDatapoolHarvester_ColumnId();
  
  /**
   * Returns the meta-object for '<em>Substituter</em>'
   */
  EClass getSubstituter();

	/**
	 * Returns the meta-object for the '<em>Substituted Attribute</em>'  attribute.
	 */
  EAttribute getSubstituter_SubstitutedAttribute();
  
  	/**
	 * Returns the meta-object for the '<em>Length</em>'  attribute.
	 */
  EAttribute getSubstituter_Length();
  
  /**
   * Returns the meta-object for '<em>Offset</em>'
   */
  EAttribute getSubstituter_Offset();
  
  /**
   * Returns the meta-object for '<em>Reg Ex</em>'
   */
  EAttribute getSubstituter_RegEx();
  
  /**
   * Returns the meta-object for '<em>Substituted String</em>'
   */
  EAttribute getSubstituter_SubstitutedString();
  
  /**
   * Returns the meta-object for '<em>Encode</em>'
   */
  EAttribute getSubstituter_Encode();
  
  /**
   * Returns the meta-object for '<em>Varaible Name</em>'
   */
  EAttribute getSubstituter_VaraibleName();
  
  /**
   * Data source and its proxy are references with ids 7 and 8; the seven features before them are
   * attributes.
   */
  EReference getSubstituter_DataSource();
  
  EReference getSubstituter_DatasourceProxy();
  
  EClass getArbitrary();
  
	/**
	 * Attribute meta-objects for ids 2 to 5; inputs proxy and inputs, ids 6 and 7, are references.
	 */
	public EAttribute getArbitrary_ClassName();

	public EAttribute getArbitrary_ReturnValue();

	public EAttribute getArbitrary_ProjectName();

	public EAttribute getArbitrary_ProjectID();
  
	public EReference getArbitrary_InputsProxy();
	
	public EReference getArbitrary_Inputs();
	
  EClass getDataSource();

	/**
	 * Returns the meta-object for the '<em>Consumers</em>'  reference list.
	 */
  EReference getDataSource_Consumers();

  /**
   * Consumers proxy is a reference like consumers, at ids 1 and 0 in every data source subclass.
   */
  EReference getDataSource_ConsumersProxy();
  
  /**
   * Returns the meta-object for '<em>Substituter Proxy</em>'
   */
  EClass getSubstituterProxy();
  
   /**
   * Returns the meta-object for '<em>Datasource Proxy</em>'
  */
  EClass getDataSourceProxy();
  
  EClass getArbitraryInputProxy();
  
   /**
   * Returns the meta-object for '<em>DataSourceHost</em>'
   */
  EClass getDataSourceHost();
  
    /**
   * Returns the meta-object for '<em>DataSources</em>'
   */
	EReference getDataSourceHost_DataSources();

  /**
   * Returns the meta-object for '<em>SubstituterHost</em>'
   */
  EClass getSubstituterHost();
  
  /**
   * Returns the meta-object for '<em>Substituters</em>'
   */
	EReference getSubstituterHost_Substituters();
	
	/**
   * Returns the meta-object for '<em>DataSourceConsumer</em>'
   */
	EClass getDataSourceConsumer();
	
	/**
   * Returns the meta-object for '<em>DataSourceConsumerProxy</em>'
   */
	EClass getDataSourceConsumerProxy();
  
  EClass getBuiltInDataSource();
  
	public EAttribute getBuiltInDataSource_ProjectId();

	public EAttribute getBuiltInDataSource_ClassName();

	public EAttribute getBuiltInDataSource_SubType();

	public EAttribute getBuiltInDataSource_ProjectName();

	public EReference getBuiltInDataSource_InputArguments();
  
  	EClass getBuiltInSubstituter();
  
  	/**
  	 * Argument pairs, feature 9, is the only feature the built-in substituter adds; ids 0 to 8
  	 * match the substituter's.
  	 */
  	EReference getBuiltInSubstituter_ArgumentPairs();

	/**
	 * Returns the factory that creates the instances of the model.
	 */
	DataFactory getDataFactory();
}
