package com.ibm.rational.test.lt.models.behavior.data.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter;
import com.ibm.rational.test.lt.models.behavior.data.CoreHarvester;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.DataCorrelation;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy;
import com.ibm.rational.test.lt.models.behavior.data.SubstitutionType;
import com.ibm.rational.test.lt.models.behavior.data.SubstitutionTypeFile;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 */
public class DataAdapterFactory
    extends AdapterFactoryImpl
{
  /**
  * The cached model package.
  */
  protected static DataPackage modelPackage;

  /**
  * Creates an instance of the adapter factory.
  */
  public DataAdapterFactory()
  {
    // The package is cached in a static field, so it is set by the first instance and shared by
    // every later one. isFactoryForType compares against it by identity, so it must be filled
    // before that method is called, which this constructor guarantees.
    if (modelPackage == null)
    {
      modelPackage = DataPackage.eINSTANCE;
    }
  }

  /**
  * Returns whether this factory is applicable for the type of the object.
  */
  public boolean isFactoryForType(Object object)
  {
    // The package object itself is accepted as a type key, so callers may ask for adapters by
    // passing the DataPackage instance rather than an interface.
    if (object == modelPackage)
    {
      return true;
    }
    if (object instanceof EObject)
    {
      // Only the exact EPackage of the object's EClass counts. An object whose class belongs to
      // another package is refused here, even if that class inherits from a class in this package,
      // because the test is identity, not subtyping.
      if (((EObject)object).eClass().getEPackage() == modelPackage)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    // A null object and any object that is not an EObject land here and get false, since
    // instanceof is false for null.
    return false;
  }

  /**
  * The switch that calls the 'create' adapter method.
  */
  protected DataSwitch modelSwitch =
        new DataSwitch()
        {
          // Each case ignores its argument and delegates to a no-argument create method. As a
          // result, an adapter created here cannot depend on the particular object being adapted,
          // only on its type.
          public Object caseCorrelationHarvester(CorrelationHarvester object)
          {
            return createCorrelationHarvesterAdapter();
          }
          public Object caseCoreHarvester(CoreHarvester object)
          {
            return createCoreHarvesterAdapter();
          }
          public Object caseDataSource(DataSource object)
          {
            return createDataSourceAdapter();
          }
          public Object caseDataSourceConsumer(DataSourceConsumer object)
          {
            return createDataSourceConsumerAdapter();
          }
          public Object caseDataSourceConsumerProxy(DataSourceConsumerProxy object)
          {
            return createDataSourceConsumerProxyAdapter();
          }
          public Object caseDatapoolHarvester(DatapoolHarvester object)
          {
            return createDatapoolHarvesterAdapter();
          }
          public Object caseBuiltInDataSource(BuiltInDataSource object)
          {
            return createBuiltInDataSourceAdapter();
          }
          public Object caseDataCorrelation(DataCorrelation object)
          {
            return createDataCorrelationAdapter();
          }
          public Object caseSubstituter(Substituter object)
          {
            return createSubstituterAdapter();
          }
          public Object caseDataSourceProxy(DataSourceProxy object)
          {
            return createDataSourceProxyAdapter();
          }
          public Object caseSubstitutionType(SubstitutionType object)
          {
            return createSubstitutionTypeAdapter();
          }
          public Object caseArbitrary(Arbitrary object)
          {
            return createArbitraryAdapter();
          }
          public Object caseArbitraryInputProxy(ArbitraryInputProxy object)
          {
            return createArbitraryInputProxyAdapter();
          }
          public Object caseSubstituterProxy(SubstituterProxy object)
          {
            return createSubstituterProxyAdapter();
          }
          public Object caseDataSourceHost(DataSourceHost object)
          {
            return createDataSourceHostAdapter();
          }
          public Object caseBuiltInSubstituter(BuiltInSubstituter object)
          {
            return createBuiltInSubstituterAdapter();
          }
          public Object caseSubstitutionTypeFile(SubstitutionTypeFile object)
          {
            return createSubstitutionTypeFileAdapter();
          }
          public Object caseSubstituterHost(SubstituterHost object)
          {
            return createSubstituterHostAdapter();
          }
          // From here on the cases name types outside this package. Overriding one of their create
          // methods affects every object of that type that reaches this switch, not just a single
          // data class.
          public Object caseCBNamedElement(CBNamedElement object)
          {
            return createCBNamedElementAdapter();
          }
          public Object caseCBCloneable(CBCloneable object)
          {
            return createCBCloneableAdapter();
          }
          public Object caseCBActionElement(CBActionElement object)
          {
            return createCBActionElementAdapter();
          }
          public Object caseCBEdit(CBEdit object)
          {
            return createCBEditAdapter();
          }
          public Object caseCBBlockElement(CBBlockElement object)
          {
            return createCBBlockElementAdapter();
          }
          public Object caseCBErrorHost(CBErrorHost object)
          {
            return createCBErrorHostAdapter();
          }
          public Object caseCBBlock(CBBlock object)
          {
            return createCBBlockAdapter();
          }
          public Object caseLTBlock(LTBlock object)
          {
            return createLTBlockAdapter();
          }
          public Object caseLTElementModifier(LTElementModifier object)
          {
            return createLTElementModifierAdapter();
          }
          public Object caseLTInternational(LTInternational object)
          {
            return createLTInternationalAdapter();
          }
          public Object caseCBAction(CBAction object)
          {
            return createCBActionAdapter();
          }
          public Object caseProxyElement(ProxyElement object)
          {
            return createProxyElementAdapter();
          }
          // Reached when no more specific case gave a non-null result. Overriding
          // createEObjectAdapter gives a fallback adapter for every object this switch handles.
          public Object defaultCase(EObject object)
          {
            return createEObjectAdapter();
          }
        };

  /**
  * Creates an adapter for the target.
  */
  public Adapter createAdapter(Notifier target)
  {
    // The cast assumes every target is an EObject. A Notifier that is not one makes this throw
    // ClassCastException instead of returning null, even though isFactoryForType would have
    // rejected it.
    return (Adapter)modelSwitch.doSwitch((EObject)target);
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester Correlation Harvester}'.
  */
  public Adapter createCorrelationHarvesterAdapter()
  {
    // This and every other create method return null, meaning "no adapter for this type". A
    // subclass supplies adapters by overriding only the methods it needs. While every one returns
    // null, createAdapter yields null for any target.
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester Core Harvester}'.
  */
  public Adapter createCoreHarvesterAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DataCorrelation Data Correlation}'.
  */
  public Adapter createDataCorrelationAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester Datapool Harvester}'.
  */
  public Adapter createDatapoolHarvesterAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter Substituter}'.
  */
  public Adapter createSubstituterAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary Arbitrary}'.
  */
  public Adapter createArbitraryAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSource Data Source}'.
  */
  public Adapter createDataSourceAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy Substituter Proxy}'.
  */
  public Adapter createSubstituterProxyAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy Data Source Proxy}'.
  */
  public Adapter createDataSourceProxyAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.SubstitutionType Substitution Type}'.
  */
  public Adapter createSubstitutionTypeAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy Arbitrary Input Proxy}'.
  */
  public Adapter createArbitraryInputProxyAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceHost Data Source Host}'.
  */
  public Adapter createDataSourceHostAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.SubstituterHost Substituter Host}'.
  */
  public Adapter createSubstituterHostAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer Data Source Consumer}'.
  */
  public Adapter createDataSourceConsumerAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBNamedElement CB Named Element}'.
  */
  public Adapter createCBNamedElementAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBCloneable CB Cloneable}'.
  */
  public Adapter createCBCloneableAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBActionElement CB Action Element}'.
  */
  public Adapter createCBActionElementAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBEdit CB Edit}'.
  */
  public Adapter createCBEditAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlockElement CB Block Element}'.
  */
  public Adapter createCBBlockElementAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.errors.CBErrorHost CB Error Host}'.
  */
  public Adapter createCBErrorHostAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy Data Source Consumer Proxy}'.
  */
  public Adapter createDataSourceConsumerProxyAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource Built In Data Source}'.
  */
  public Adapter createBuiltInDataSourceAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter Built In Substituter}'.
  */
  public Adapter createBuiltInSubstituterAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.SubstitutionTypeFile Substitution Type File}'.
  */
  public Adapter createSubstitutionTypeFileAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlock CB Block}'.
  */
  public Adapter createCBBlockAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock LT Block}'.
  */
  public Adapter createLTBlockAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTElementModifier LT Element Modifier}'.
  */
  public Adapter createLTElementModifierAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTInternational LT International}'.
  */
  public Adapter createLTInternationalAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBAction CB Action}'.
  */
  public Adapter createCBActionAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement Proxy Element}'.
  */
  public Adapter createProxyElementAdapter()
  {
    return null;
  }

  /**
  * Creates a new adapter for the default case.
  */
  public Adapter createEObjectAdapter()
  {
    // Returning null here means an object matching no overridden case ends up with no adapter at
    // all.
    return null;
  }

}
