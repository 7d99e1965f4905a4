/*
 * Dispatches an EObject to type-specific case methods for the data package, walking from the
 * object's own type through its supertypes until one case returns non-null. doSwitch first finds
 * the nearest class that belongs to DataPackage, climbing first supertypes for classes from other
 * packages. A switch on that class's classifier ID then calls the matching case chain. Every case
 * method returns null, so a subclass overrides only the cases it needs and the rest fall through,
 * with defaultCase ending each chain; DataAdapterFactory uses this to turn a type into an adapter.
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

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class DataSwitch {

    /**
     * Static and shared by all instances, so the first constructor call fixes it to
     * DataPackage.eINSTANCE, and the identity test in doSwitch compares against that one object.
     */
    protected static DataPackage modelPackage;

    public DataSwitch() {
        if (modelPackage == null) {
            modelPackage = DataPackage.eINSTANCE;
        }
    }

    /**
     * Starts from the object's runtime class; a null object fails with NullPointerException on
     * eClass().
     */
    public Object doSwitch(EObject theEObject) {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    protected Object doSwitch(EClass theEClass, EObject theEObject) {
        // Membership is tested by identity of the class's container with the package, so only
        // classes defined directly in DataPackage are dispatched by ID.
        if (theEClass.eContainer() == modelPackage) {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        }
        else {
            // For a class from another package only the first supertype is followed, recursively,
            // and further supertypes are never visited. For example, a class whose first supertype
            // is Substituter climbs one step and lands on classifier ID 3, while a class with no
            // supertypes goes straight to defaultCase.
            List eSuperTypes = theEClass.getESuperTypes();
            return
               eSuperTypes.isEmpty() ?
                       defaultCase(theEObject) :
                       doSwitch((EClass)eSuperTypes.get(0), theEObject);
        }
    }

    /**
     * Each case casts the object to the class with that ID, calls its own case method, then the
     * supertype cases in a fixed order, stopping at the first non-null result; IDs with no case
     * here, such as 1 and 5, go straight to defaultCase.
     */
    protected Object doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID)
        {
            case 0:
            {
                CorrelationHarvester correlationHarvester = (CorrelationHarvester)theEObject;
                Object result = caseCorrelationHarvester(correlationHarvester);
                // CorrelationHarvester tries DataSource, then LTInternational, LTBlock and
                // CBBlock; if an override of caseDataSource returns a value, the later cases are
                // never called.
                if (result == null) result = caseDataSource(correlationHarvester);
                if (result == null) result = caseLTInternational(correlationHarvester);
                if (result == null) result = caseLTBlock(correlationHarvester);
                if (result == null) result = caseCBBlock(correlationHarvester);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 2:
            {
                DatapoolHarvester datapoolHarvester = (DatapoolHarvester)theEObject;
                Object result = caseDatapoolHarvester(datapoolHarvester);
                // Unlike CorrelationHarvester, DatapoolHarvester has no LTInternational step.
                if (result == null) result = caseDataSource(datapoolHarvester);
                if (result == null) result = caseLTBlock(datapoolHarvester);
                if (result == null) result = caseCBBlock(datapoolHarvester);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 3:
            {
                Substituter substituter = (Substituter)theEObject;
                Object result = caseSubstituter(substituter);
                // Here LTBlock is tried before DataSourceConsumer and LTInternational, so an
                // override of caseLTBlock wins over those for a Substituter.
                if (result == null) result = caseLTBlock(substituter);
                if (result == null) result = caseDataSourceConsumer(substituter);
                if (result == null) result = caseLTInternational(substituter);
                if (result == null) result = caseCBBlock(substituter);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 4:
            {
                Arbitrary arbitrary = (Arbitrary)theEObject;
                Object result = caseArbitrary(arbitrary);
                if (result == null) result = caseDataSource(arbitrary);
                // Arbitrary tries both DataSource and DataSourceConsumer, with DataSource first.
                if (result == null) result = caseDataSourceConsumer(arbitrary);
                if (result == null) result = caseLTBlock(arbitrary);
                if (result == null) result = caseCBBlock(arbitrary);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 6:
            {
                SubstituterProxy substituterProxy = (SubstituterProxy)theEObject;
                Object result = caseSubstituterProxy(substituterProxy);
                // All four proxy types share the same tail: ProxyElement, then CBAction.
                if (result == null) result = caseProxyElement(substituterProxy);
                if (result == null) result = caseCBAction(substituterProxy);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 7:
            {
                DataSourceProxy dataSourceProxy = (DataSourceProxy)theEObject;
                Object result = caseDataSourceProxy(dataSourceProxy);
                if (result == null) result = caseProxyElement(dataSourceProxy);
                if (result == null) result = caseCBAction(dataSourceProxy);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 8:
            {
                ArbitraryInputProxy arbitraryInputProxy = (ArbitraryInputProxy)theEObject;
                Object result = caseArbitraryInputProxy(arbitraryInputProxy);
                if (result == null) result = caseProxyElement(arbitraryInputProxy);
                if (result == null) result = caseCBAction(arbitraryInputProxy);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 9:
            {
                DataSourceHost dataSourceHost = (DataSourceHost)theEObject;
                Object result = caseDataSourceHost(dataSourceHost);
                // Both host types fall back to caseDataCorrelation only.
                if (result == null) result = caseDataCorrelation(dataSourceHost);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 10:
            {
                SubstituterHost substituterHost = (SubstituterHost)theEObject;
                Object result = caseSubstituterHost(substituterHost);
                if (result == null) result = caseDataCorrelation(substituterHost);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 11:
            {
                DataSourceConsumer dataSourceConsumer = (DataSourceConsumer)theEObject;
                // DataSourceConsumer has no supertype cases and goes straight to defaultCase.
                Object result = caseDataSourceConsumer(dataSourceConsumer);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 12:
            {
                DataSourceConsumerProxy dataSourceConsumerProxy = (DataSourceConsumerProxy)theEObject;
                Object result = caseDataSourceConsumerProxy(dataSourceConsumerProxy);
                if (result == null) result = caseProxyElement(dataSourceConsumerProxy);
                if (result == null) result = caseCBAction(dataSourceConsumerProxy);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 13:
            {
                BuiltInDataSource builtInDataSource = (BuiltInDataSource)theEObject;
                Object result = caseBuiltInDataSource(builtInDataSource);
                if (result == null) result = caseDataSource(builtInDataSource);
                if (result == null) result = caseLTBlock(builtInDataSource);
                if (result == null) result = caseCBBlock(builtInDataSource);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 14:
            {
                BuiltInSubstituter builtInSubstituter = (BuiltInSubstituter)theEObject;
                Object result = caseBuiltInSubstituter(builtInSubstituter);
                // BuiltInSubstituter has the longest chain, and caseSubstituter comes right after
                // its own case. Overriding caseSubstituter alone therefore covers built-in
                // substituters too: returning "S" there makes doSwitch return "S" without reaching
                // caseLTBlock.
                if (result == null) result = caseSubstituter(builtInSubstituter);
                if (result == null) result = caseLTBlock(builtInSubstituter);
                if (result == null) result = caseDataSourceConsumer(builtInSubstituter);
                if (result == null) result = caseLTInternational(builtInSubstituter);
                if (result == null) result = caseCBBlock(builtInSubstituter);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            // Unlisted IDs reach defaultCase without any cast.
            default: return defaultCase(theEObject);
        }
    }

    /**
     * A null return means not handled and lets the chain continue; an override that returns
     * non-null stops the chain there.
     */
    public Object caseCorrelationHarvester(CorrelationHarvester object) {
        return null;
    }

    public Object caseDataCorrelation(DataCorrelation object) {
        return null;
    }

    public Object caseDatapoolHarvester(DatapoolHarvester object) {
        return null;
    }

    public Object caseSubstituter(Substituter object) {
        return null;
    }

    public Object caseArbitrary(Arbitrary object) {
        return null;
    }

    /**
     * Tried for CorrelationHarvester, DatapoolHarvester, Arbitrary and BuiltInDataSource after
     * their own cases.
     */
    public Object caseDataSource(DataSource object) {
        return null;
    }

    public Object caseSubstituterProxy(SubstituterProxy object) {
        return null;
    }

    public Object caseDataSourceProxy(DataSourceProxy object) {
        return null;
    }

    public Object caseArbitraryInputProxy(ArbitraryInputProxy object) {
        return null;
    }

    public Object caseDataSourceHost(DataSourceHost object) {
        return null;
    }

    public Object caseSubstituterHost(SubstituterHost object) {
        return null;
    }

    /**
     * Tried for Substituter, Arbitrary and BuiltInSubstituter, and as the only case for
     * DataSourceConsumer.
     */
    public Object caseDataSourceConsumer(DataSourceConsumer object) {
        return null;
    }

    public Object caseDataSourceConsumerProxy(DataSourceConsumerProxy object) {
        return null;
    }

    public Object caseBuiltInDataSource(BuiltInDataSource object) {
        return null;
    }

    public Object caseBuiltInSubstituter(BuiltInSubstituter object) {
        return null;
    }

    public Object caseCBBlock(CBBlock object) {
        return null;
    }

    public Object caseLTBlock(LTBlock object) {
        return null;
    }

    public Object caseLTInternational(LTInternational object) {
        return null;
    }

    public Object caseCBAction(CBAction object) {
        return null;
    }

    /**
     * Tried for all four proxy types right after their own case.
     */
    public Object caseProxyElement(ProxyElement object) {
        return null;
    }

    /**
     * Ends every chain and handles objects whose class cannot be placed; its null becomes
     * doSwitch's result when no override answers.
     */
    public Object defaultCase(EObject object) {
        return null;
    }

}
