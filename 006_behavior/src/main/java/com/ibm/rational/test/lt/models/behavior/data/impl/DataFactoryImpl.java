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

public class DataFactoryImpl
  extends EFactoryImpl
  implements DataFactory
{
  /**
   * Called by EMF to instantiate a model class from its metadata; a classifier this factory cannot
   * create raises IllegalArgumentException.
   */
  public EObject create(EClass eClass)
  {
    // The case numbers must match the classifier IDs in DataPackage. IDs with no case, such as 1
    // and 5, reach the exception, so a new concrete class also needs a case here.
    switch (eClass.getClassifierID())
    {
      case 0:
        return createCorrelationHarvester();
      case 2:
        return createDatapoolHarvester();
      case 3:
        return createSubstituter();
      case 4:
        return createArbitrary();
      case 6:
        return createSubstituterProxy();
      case 7:
        return createDataSourceProxy();
      case 8:
        return createArbitraryInputProxy();
      case 9:
        return createDataSourceHost();
      case 10:
        return createSubstituterHost();
      case 11:
        return createDataSourceConsumer();
      case 12:
        return createDataSourceConsumerProxy();
      case 13:
        return createBuiltInDataSource();
      case 14:
        return createBuiltInSubstituter();
    	default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }

  public CorrelationHarvester createCorrelationHarvester()
  {
    CorrelationHarvesterImpl correlationHarvester = new CorrelationHarvesterImpl();
    return correlationHarvester;
  }
  
  /**
   * @param action the action to set on the new CorrelationHarvester
   * @return a newly instantiated correlation harvester for the action
   */
  public CorrelationHarvester createCorrelationHarvester(IAction action)
  {
    CorrelationHarvesterImpl correlationHarvester = new CorrelationHarvesterImpl();
    correlationHarvester.setAction(action);
    return correlationHarvester;
  }
  
  public DatapoolHarvester createDatapoolHarvester()
  {
    DatapoolHarvesterImpl datapoolHarvester = new DatapoolHarvesterImpl();
    return datapoolHarvester;
  }

  /**
   * @param action the action to set on the new DatapoolHarvester
   * @return a newly instantiated datapool harvester for the action
   */
  public DatapoolHarvester createDatapoolHarvester(IAction action)
  {
    DatapoolHarvesterImpl datapoolHarvester = new DatapoolHarvesterImpl();
    datapoolHarvester.setAction(action);
    return datapoolHarvester;
  }
  
  /**
   * @return  a newly instantiated clear Substituter
   */
  public Substituter createSubstituter()
  {
    SubstituterImpl substituter = new SubstituterImpl();
    return substituter;
  }
  

  /**
   * @param point the action to set on the new substituter
   * @return a newly instantiated Substituter
   */
  public Substituter createSubstituter(IAction point)
  {
    SubstituterImpl substituter = new SubstituterImpl();

    substituter.setAction(point);
    
    return substituter;
  }

  /**
   *  @return a newly instantiated instance of Arbitrarty class
   */
  public Arbitrary createArbitrary()
  {
    ArbitraryImpl arbitrary = new ArbitraryImpl();
    return arbitrary;
  }
  
  /**
   * @param action the action to set on the new arbitrary
   * @return a newly instatiated arbitrary instance
   */
  public Arbitrary createArbitrary(IAction action)
  {
    ArbitraryImpl arbitrary = new ArbitraryImpl();

    arbitrary.setAction(action);
    
    return arbitrary;
  }

 /**
  * @return SubstituterProxy class instance for proxy suport
  */
  public SubstituterProxy createSubstituterProxy()
  {
   SubstituterProxyImpl substituter = new SubstituterProxyImpl();
   return substituter;
  }

 /**
  * @return DataSourceProxy class instance for support proxy
  */
  public DataSourceProxy createDataSourceProxy()
  {
   DataSourceProxyImpl dataSource = new DataSourceProxyImpl();
   return dataSource;
  }

 /**
  * @return a new ArbitraryInputProxy instance
  */
 public ArbitraryInputProxy createArbitraryInputProxy()
 {
   ArbitraryInputProxyImpl arbitrary = new ArbitraryInputProxyImpl();
   return arbitrary;
 }

 /**
  * @return DataSourceHost instance for support host
  */
 public DataSourceHost createDataSourceHost()
 {
   DataSourceHostImpl host = new DataSourceHostImpl();
   return host;
 }

 /**
  * @return SubstituterHost instance for support host
  */
public SubstituterHost createSubstituterHost()
{
  SubstituterHostImpl host = new SubstituterHostImpl();
  return host;
}

 /**
  * @return DataSourceConsumer instance for support relation
  */
 public DataSourceConsumer createDataSourceConsumer()
 {
   DataSourceConsumerImpl consumer = new DataSourceConsumerImpl();
   return consumer;
 }

 /**
  * @return DataSourceConsumerProxy instance for support relation
  */
 public DataSourceConsumerProxy createDataSourceConsumerProxy()
 {
   DataSourceConsumerProxyImpl consumer = new DataSourceConsumerProxyImpl();
   return consumer;
 }

public BuiltInDataSource createBuiltInDataSource()
{
   BuiltInDataSourceImpl source = new BuiltInDataSourceImpl();
   return source;
}

public BuiltInSubstituter createBuiltInSubstituter()
{
   BuiltInSubstituterImpl substituter = new BuiltInSubstituterImpl();
   return substituter;
}

/**
 * Builds a BuiltInSubstituter that carries the attributes of old: encoding, name, regex,
 * substituted attribute and string, and the offset, length and UI values. old itself is not
 * changed, and no action is set on the copy.
 */
public BuiltInSubstituter createBuiltInSubstituter(Substituter old)
{
	// Created through the no-argument factory method, so the copy is the same
	// BuiltInSubstituterImpl that create(EClass) returns. A null old throws NullPointerException
	// at the first getter.
	BuiltInSubstituter sub = createBuiltInSubstituter();
	sub.setEncode(old.isEncode());
	sub.setLength(old.getLength());
	sub.setName(old.getName());
	sub.setOffset(old.getOffset());
	sub.setRegEx(old.getRegEx());
	sub.setSubstitutedAttribute(old.getSubstitutedAttribute());
	sub.setSubstitutedString(old.getSubstitutedString());
	sub.setUILength(old.getUILength());
	sub.setUIOffset(old.getUIOffset());
	sub.setUIString(old.getUIString());
	return sub;
}


  /**
   * @return the package
   */
  public DataPackage getDataPackage()
  {
    // Reaches the package through this factory's own EPackage link. The static getPackage below
    // returns the DataPackage singleton and needs no factory instance.
    return (DataPackage) getEPackage();
  }
  
  /**
   * @return the package
   */
  public static DataPackage getPackage()
  {
    return DataPackage.eINSTANCE;
  }
}
