package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.testresource.ReqAttribute;
import com.ibm.rational.testrt.model.testresource.ContractCheck;
import com.ibm.rational.testrt.model.testresource.ContractRule;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testresource.TestresourceFactory;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 * end-user-doc -->
 * 
 * @generated
 */
public class TestresourceFactoryImpl extends EFactoryImpl implements TestresourceFactory {
    /**
     * Creates the default factory implementation. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     */
    public static TestresourceFactory init() {
        try {
            TestresourceFactory theTestresourceFactory = (TestresourceFactory) EPackage.Registry.INSTANCE
                    .getEFactory("http:///com/ibm/rational/testrt/model/testresource.ecore");
            if (theTestresourceFactory != null) {
                return theTestresourceFactory;
            }
        } catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new TestresourceFactoryImpl();
    }

    /**
     * Creates an instance of the factory. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     */
    public TestresourceFactoryImpl() {
        super();
    }

    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
        case 0:
            return createTestSuite();
        case 1:
            return createSymbolListResource();
        case 2:
            return createTestResource();
        case 3:
            return createDatapool();
        case 4:
            return createTestCase();
        case 6:
            return createTestCampaign();
        case 7:
            return createTestSuiteCall();
        case 8:
            return (EObject) createOverrideEntry();
        case 9:
            return createOverrideValue();
        case 10:
            return createRun();
        case 11:
            return createContractCheck();
        case 12:
            return createContractRule();
        case 13:
            return createStub();
        case 14:
            return createReqAttribute();
        default:
            throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    public TestSuite createTestSuite() {
        TestSuiteImpl testSuite = new TestSuiteImpl();
        return testSuite;
    }

    public TestCase createTestCase() {
        TestCaseImpl testCase = new TestCaseImpl();
        return testCase;
    }

    public TestCampaign createTestCampaign() {
        TestCampaignImpl testCampaign = new TestCampaignImpl();
        return testCampaign;
    }

    public Run createRun() {
        RunImpl run = new RunImpl();
        return run;
    }

    public ReqAttribute createReqAttribute() {
        return new ReqAttributeImpl();
    }

    public Stub createStub() {
        StubImpl stub = new StubImpl();
        return stub;
    }

    public TestResource createTestResource() {
        TestResourceImpl testResource = new TestResourceImpl();
        return testResource;
    }

    public ContractCheck createContractCheck() {
        ContractCheckImpl contractCheck = new ContractCheckImpl();
        return contractCheck;
    }

    public ContractRule createContractRule() {
        ContractRuleImpl contractRule = new ContractRuleImpl();
        return contractRule;
    }

    public TestSuiteCall createTestSuiteCall() {
        TestSuiteCallImpl testSuiteCall = new TestSuiteCallImpl();
        return testSuiteCall;
    }

    public SymbolListResource createSymbolListResource() {
        SymbolListResourceImpl symbolListResource = new SymbolListResourceImpl();
        return symbolListResource;
    }

    public Map.Entry<String, OverrideValue> createOverrideEntry() {
        OverrideEntryImpl overrideEntry = new OverrideEntryImpl();
        return overrideEntry;
    }

    public OverrideValue createOverrideValue() {
        OverrideValueImpl overrideValue = new OverrideValueImpl();
        return overrideValue;
    }

    public Datapool createDatapool() {
        DatapoolImpl datapool = new DatapoolImpl();
        return datapool;
    }

    public TestresourcePackage getTestresourcePackage() {
        return (TestresourcePackage) getEPackage();
    }

    @Deprecated
    public static TestresourcePackage getPackage() {
        return TestresourcePackage.eINSTANCE;
    }

} //TestresourceFactoryImpl
