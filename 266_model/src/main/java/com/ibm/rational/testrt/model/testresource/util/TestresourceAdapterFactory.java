package com.ibm.rational.testrt.model.testresource.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.run.IResultWithStatus;
import com.ibm.rational.testrt.model.testresource.ContractCheck;
import com.ibm.rational.testrt.model.testresource.ContractRule;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.ISourceFileProvider;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage
 * @generated
 */
public class TestresourceAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected static TestresourcePackage modelPackage;

    /**
     * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     */
    public TestresourceAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = TestresourcePackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc --> This implementation returns <code>true</code> if
     * the object is either the model's package or is an instance object of the
     * model. <!-- end-user-doc -->
     * 
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            return ((EObject) object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected TestresourceSwitch<Adapter> modelSwitch = new TestresourceSwitch<Adapter>() {
        public Adapter caseTestSuite(TestSuite object) {
            return createTestSuiteAdapter();
        }

        public Adapter caseSymbolListResource(SymbolListResource object) {
            return createSymbolListResourceAdapter();
        }

        public Adapter caseTestResource(TestResource object) {
            return createTestResourceAdapter();
        }

        public Adapter caseDatapool(Datapool object) {
            return createDatapoolAdapter();
        }

        public Adapter caseTestCase(TestCase object) {
            return createTestCaseAdapter();
        }

        public Adapter caseISourceFileProvider(ISourceFileProvider object) {
            return createISourceFileProviderAdapter();
        }

        public Adapter caseTestCampaign(TestCampaign object) {
            return createTestCampaignAdapter();
        }

        public Adapter caseTestSuiteCall(TestSuiteCall object) {
            return createTestSuiteCallAdapter();
        }

        public Adapter caseOverrideEntry(Map.Entry<String, OverrideValue> object) {
            return createOverrideEntryAdapter();
        }

        public Adapter caseOverrideValue(OverrideValue object) {
            return createOverrideValueAdapter();
        }

        public Adapter caseRun(Run object) {
            return createRunAdapter();
        }

        public Adapter caseContractCheck(ContractCheck object) {
            return createContractCheckAdapter();
        }

        public Adapter caseContractRule(ContractRule object) {
            return createContractRuleAdapter();
        }

        public Adapter caseStub(Stub object) {
            return createStubAdapter();
        }

        public Adapter caseEObjectWithID(EObjectWithID object) {
            return createEObjectWithIDAdapter();
        }

        public Adapter caseIResultWithStatus(IResultWithStatus object) {
            return createIResultWithStatusAdapter();
        }

        public Adapter defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    /**
     * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @param target
     *            the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    public Adapter createAdapter(Notifier target) {
        return modelSwitch.doSwitch((EObject) target);
    }

    /**
     * Creates a new adapter for an object of class '{@link TestSuite
     * <em>Test Suite</em>}'. <!-- begin-user-doc --> This default implementation
     * returns null so that we can easily ignore cases; it's useful to ignore a
     * case when inheritance will catch all the cases anyway. <!--
     * end-user-doc -->
     * 
     * @return the new adapter.
     * @see TestSuite
     * @generated
     */
    public Adapter createTestSuiteAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link SymbolListResource
     * <em>Symbol List Resource</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see SymbolListResource
     * @generated
     */
    public Adapter createSymbolListResourceAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link TestResource
     * <em>Test Resource</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see TestResource
     * @generated
     */
    public Adapter createTestResourceAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Datapool
     * <em>Datapool</em>}'. <!-- begin-user-doc --> This default implementation
     * returns null so that we can easily ignore cases; it's useful to ignore a
     * case when inheritance will catch all the cases anyway. <!--
     * end-user-doc -->
     * 
     * @return the new adapter.
     * @see Datapool
     * @generated
     */
    public Adapter createDatapoolAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link TestCase
     * <em>Test Case</em>}'. <!-- begin-user-doc --> This default implementation
     * returns null so that we can easily ignore cases; it's useful to ignore a
     * case when inheritance will catch all the cases anyway. <!--
     * end-user-doc -->
     * 
     * @return the new adapter.
     * @see TestCase
     * @generated
     */
    public Adapter createTestCaseAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link ISourceFileProvider <em>ISource File Provider</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ISourceFileProvider
     * @generated
     */
    public Adapter createISourceFileProviderAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link TestCampaign
     * <em>Test Campaign</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see TestCampaign
     * @generated
     */
    public Adapter createTestCampaignAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link TestSuiteCall <em>Test Suite Call</em>}'.
     * <!--
     * begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see TestSuiteCall
     * @generated
     */
    public Adapter createTestSuiteCallAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Map.Entry <em>Override Entry</em>}'.
     * <!--
     * begin-user-doc --> This default implementation returns null. <!--
     * end-user-doc -->
     * 
     * @return the new adapter.
     * @see Map.Entry
     * @generated
     */
    public Adapter createOverrideEntryAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link OverrideValue <em>Override Value</em>}'.
     * <!--
     * begin-user-doc --> This default implementation returns null. <!--
     * end-user-doc -->
     * 
     * @return the new adapter.
     * @see OverrideValue
     * @generated
     */
    public Adapter createOverrideValueAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Run <em>Run</em>}'.
     * <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Run
     * @generated
     */
    public Adapter createRunAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ContractCheck <em>Contract Check</em>}'.
     * <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ContractCheck
     * @generated
     */
    public Adapter createContractCheckAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link ContractRule <em>Contract Rule</em>}'.
     * <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see ContractRule
     * @generated
     */
    public Adapter createContractRuleAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link Stub <em>Stub</em>}'.
     * <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see Stub
     * @generated
     */
    public Adapter createStubAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.EObjectWithID <em>EObject With ID</em>}'.
     * <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.testrt.model.EObjectWithID
     * @generated
     */
    public Adapter createEObjectWithIDAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link IResultWithStatus <em>IResult With Status</em>}'.
     * <!--
     * begin-user-doc --> This default implementation returns null so that we
     * can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see IResultWithStatus
     * @generated
     */
    public Adapter createIResultWithStatusAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for the default case. <!-- begin-user-doc --> This
     * default implementation returns null. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

} //TestresourceAdapterFactory
