/*
 * Creates EMF adapters for objects of the data package by handing each target to a DataSwitch
 * whose case methods call the create...Adapter method of the same type. DataSwitch tries an
 * object's own type first and then its supertypes until a case returns non-null. Every create
 * method here returns null, so createAdapter yields null unless a create method is overridden, and
 * the first overridden method along that chain supplies the adapter. isFactoryForType decides
 * which objects this factory claims, keyed to the single DataPackage instance held in a static
 * field.
 */
package com.ibm.rational.test.lt.models.behavior.data.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter;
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
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class DataAdapterFactory extends AdapterFactoryImpl {

    /**
     * Shared by every instance; filled in once by the first constructor and compared by identity
     * in isFactoryForType.
     */
    protected static DataPackage modelPackage;

    /**
     * Each case ignores its argument and delegates to the create method of the same name, so a
     * null from that method lets DataSwitch continue to the next supertype case.
     */
    protected DataSwitch modelSwitch = 
        new DataSwitch() {
            public Object caseCorrelationHarvester(CorrelationHarvester object) {
                return createCorrelationHarvesterAdapter();
            }
            public Object caseDataCorrelation(DataCorrelation object) {
                return createDataCorrelationAdapter();
            }
            public Object caseDatapoolHarvester(DatapoolHarvester object) {
                return createDatapoolHarvesterAdapter();
            }
            public Object caseSubstituter(Substituter object) {
                return createSubstituterAdapter();
            }
            public Object caseArbitrary(Arbitrary object) {
                return createArbitraryAdapter();
            }
            public Object caseDataSource(DataSource object) {
                return createDataSourceAdapter();
            }
            public Object caseSubstituterProxy(SubstituterProxy object) {
                return createSubstituterProxyAdapter();
            }
            public Object caseDataSourceProxy(DataSourceProxy object) {
                return createDataSourceProxyAdapter();
            }
            public Object caseArbitraryInputProxy(ArbitraryInputProxy object) {
                return createArbitraryInputProxyAdapter();
            }
            public Object caseDataSourceHost(DataSourceHost object) {
                return createDataSourceHostAdapter();
            }
            public Object caseSubstituterHost(SubstituterHost object) {
                return createSubstituterHostAdapter();
            }
            public Object caseDataSourceConsumer(DataSourceConsumer object) {
                return createDataSourceConsumerAdapter();
            }
            public Object caseDataSourceConsumerProxy(DataSourceConsumerProxy object) {
                return createDataSourceConsumerProxyAdapter();
            }
            public Object caseBuiltInDataSource(BuiltInDataSource object) {
                return createBuiltInDataSourceAdapter();
            }
            public Object caseBuiltInSubstituter(BuiltInSubstituter object) {
                return createBuiltInSubstituterAdapter();
            }
            public Object caseCBBlock(CBBlock object) {
                return createCBBlockAdapter();
            }
            public Object caseLTBlock(LTBlock object) {
                return createLTBlockAdapter();
            }
            public Object caseLTInternational(LTInternational object) {
                return createLTInternationalAdapter();
            }
            public Object caseCBAction(CBAction object) {
                return createCBActionAdapter();
            }
            public Object caseProxyElement(ProxyElement object) {
                return createProxyElementAdapter();
            }
            // Reached only when no type-specific case produced a non-null result, or for classes
            // DataSwitch cannot place; ends the chain with createEObjectAdapter.
            public Object defaultCase(EObject object) {
                return createEObjectAdapter();
            }
    };

    /**
     * Later instances see the static field already set and leave it as is.
     */
    public DataAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = DataPackage.eINSTANCE;
        }
    }

    /**
     * Claims the package object itself and any EObject whose class belongs to exactly this
     * package; anything else, such as a plain String or null, gives false.
     */
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            return ((EObject)object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    /**
     * The target is cast to EObject without a check, so a notifier that is not an EObject throws
     * ClassCastException; the switch result is cast to Adapter and may be null.
     */
    public Adapter createAdapter(Notifier target) {
        return (Adapter)modelSwitch.doSwitch((EObject)target);
    }

    /**
     * Returning null here means no adapter for this type; for a CorrelationHarvester the switch
     * then tries the DataSource, LTInternational, LTBlock and CBBlock methods in that order before
     * createEObjectAdapter.
     */
    public Adapter createCorrelationHarvesterAdapter() {
        return null;
    }

    public Adapter createDataCorrelationAdapter() {
        return null;
    }

    public Adapter createDatapoolHarvesterAdapter() {
        return null;
    }

    public Adapter createSubstituterAdapter() {
        return null;
    }

    public Adapter createArbitraryAdapter() {
        return null;
    }

    public Adapter createDataSourceAdapter() {
        return null;
    }

    /**
     * For a SubstituterProxy a null here passes on to createProxyElementAdapter and then to
     * createCBActionAdapter.
     */
    public Adapter createSubstituterProxyAdapter() {
        return null;
    }

    public Adapter createDataSourceProxyAdapter() {
        return null;
    }

    public Adapter createArbitraryInputProxyAdapter() {
        return null;
    }

    public Adapter createDataSourceHostAdapter() {
        return null;
    }

    public Adapter createSubstituterHostAdapter() {
        return null;
    }

    public Adapter createDataSourceConsumerAdapter() {
        return null;
    }

    public Adapter createDataSourceConsumerProxyAdapter() {
        return null;
    }

    public Adapter createBuiltInDataSourceAdapter() {
        return null;
    }

    public Adapter createBuiltInSubstituterAdapter() {
        return null;
    }

    /**
     * Shared fallback for the block-based types: both harvesters, Substituter, Arbitrary,
     * BuiltInDataSource and BuiltInSubstituter all reach it last before the default.
     */
    public Adapter createCBBlockAdapter() {
        return null;
    }

    public Adapter createLTBlockAdapter() {
        return null;
    }

    public Adapter createLTInternationalAdapter() {
        return null;
    }

    /**
     * Last type-specific fallback for the four proxy types before the default.
     */
    public Adapter createCBActionAdapter() {
        return null;
    }

    public Adapter createProxyElementAdapter() {
        return null;
    }

    /**
     * Final fallback for every object, whatever its type; its null becomes the result of
     * createAdapter when nothing earlier returned an adapter.
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

}
