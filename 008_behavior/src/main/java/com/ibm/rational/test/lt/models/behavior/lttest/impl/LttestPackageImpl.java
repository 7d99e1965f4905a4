package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolReadType;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVar;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariable;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class LttestPackageImpl extends EPackageImpl implements LttestPackage {
    /**
     * These fields stay null until createPackageContents runs. Before that, class getters return
     * null and feature getters throw NullPointerException. init runs it before returning the
     * package.
     */
    private EClass ltTestEClass = null;
    private EClass ltTransactionEClass = null;
    private EClass datapoolEClass = null;
    private EClass proxyElementEClass = null;
    private EEnum datapoolReadTypeEEnum = null;
    private EClass verificationPointEClass = null;
    private EClass ltAnnotationFileEClass = null;
    private EClass optionEClass = null;
    private EClass ltOptionsEClass = null;
    private EClass ltPropertiesEClass = null;
    private EClass ltLoopEClass = null;
    private EClass ltVariableEClass = null;
    private EClass ltVariableFieldValueEClass = null;
    private EClass ltVarEClass = null;
    private EClass ltPictureEClass = null;
    private EClass ruleFileOptionsEClass = null;
    private EClass testOptionsEClass = null;
    private EClass dataTransformOptionsEClass = null;
    private EClass attachedFileEClass = null;
    private EClass attachedFileProxyEClass = null;
    private EClass ltResourcesEClass = null;
    private EClass ltFeatureEClass = null;

    private EEnum datapoolAccessModeEEnum = null;

    /**
     * Creates an instance of the model <b>Package</b> for the package
     * namespace URI. <p>
     * Note: the correct way to create the package is via the static factory
     * method {@link #init init()}, which also performs initialization of the
     * package, or returns the registered package, if one already exists.
     * 
     * @see org.eclipse.emf.ecore.EPackage.Registry
     * @see #init()
     */
    private LttestPackageImpl() {
        // The constructor is private, so instances come only from init. The URI must equal the one
        // used in init, setNsURI and createResource. getLttestFactory casts back the factory
        // passed here.
        super("http:///LTBehaviorModel/behavior/lttest.ecore", LttestFactory.eINSTANCE);
    }

    /**
     * Flag to indicate if the package has already been initialized by
     * {@link #init()}.
     */
    private static boolean isInited = false;

    /**
     * Creates, initializes and registers this package together with the
     * packages it depends on, or returns the registered package if this has
     * already been done.
     */
    public static LttestPackage init() {
        // Repeat calls skip all setup and return whatever is registered under the URI.
        if (isInited)
            return (LttestPackage) EPackage.Registry.INSTANCE
                    .getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore");

        // The raw get is used rather than getEPackage, so a registered descriptor is not resolved.
        // Only an existing LttestPackageImpl is reused; anything else leads to a fresh instance,
        // which the final put then stores in place of the old entry.
        LttestPackageImpl theLttestPackage = (LttestPackageImpl) (EPackage.Registry.INSTANCE
                .get("http:///LTBehaviorModel/behavior/lttest.ecore") instanceof LttestPackageImpl ? EPackage.Registry.INSTANCE
                .get("http:///LTBehaviorModel/behavior/lttest.ecore") : new LttestPackageImpl());

        // This is set before any dependent package is touched. If their setup calls back into
        // init, the re-entrant call takes the early return above instead of building a second
        // instance.
        isInited = true;

        // Reading eINSTANCE makes BehaviorPackage initialize and register itself.
        // initializePackageContents later fetches it from the registry by its key and takes its
        // classes as supertypes. The result of eClass() is ignored; the call exists only for that
        // effect.
        BehaviorPackage.eINSTANCE
                .eClass();

        CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/common.ecore") instanceof CommonPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/common.ecore")
                : CommonPackage.eINSTANCE);

        VpsPackageImpl theVpsPackage = (VpsPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/vps.ecore") instanceof VpsPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/vps.ecore")
                : VpsPackage.eINSTANCE);

        SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/security.ecore")
                : SecurityPackage.eINSTANCE);

        DataPackageImpl theDataPackage = (DataPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/data.ecore") instanceof DataPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/data.ecore")
                : DataPackage.eINSTANCE);

        // Create package meta-data objects
        theLttestPackage.createPackageContents();
        // All five packages are created before any is initialized, because initialization adds
        // supertypes and feature types taken from the other packages, and those EClass objects
        // must already exist. The guards in both methods turn these calls into no-ops for a
        // package whose contents were already built.
        theCommonPackage.createPackageContents();
        theVpsPackage.createPackageContents();
        theSecurityPackage.createPackageContents();
        theDataPackage.createPackageContents();

        // Initialize created meta-data
        theLttestPackage.initializePackageContents();
        // Every package's classes exist by this point, so cross-package supertypes and types can
        // be wired. A call on a package that is already initialized returns at once.
        theCommonPackage.initializePackageContents();
        theVpsPackage.initializePackageContents();
        theSecurityPackage.initializePackageContents();
        theDataPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theLttestPackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put("http:///LTBehaviorModel/behavior/lttest.ecore",
                theLttestPackage);
        // Only this package is frozen; the four dependents are left as they are. The put maps the
        // nsURI to the finished instance, replacing a descriptor or any earlier entry, so later
        // calls to init and registry lookups get this object.
        return theLttestPackage;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest
     * <em>LT Test</em>}'.
     * 
     * @return the meta object for class '<em>LT Test</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest
     */
    @Override
    public EClass getLTTest() {
        return ltTestEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getLT_TEST_TYPE
     * <em>LT TEST TYPE</em>}'.
     * 
     * @return the meta object for the attribute '<em>LT TEST TYPE</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getLT_TEST_TYPE()
     * @see #getLTTest()
     */
    @Override
    public EAttribute getLTTest_LT_TEST_TYPE() {
        return (EAttribute) ltTestEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getOptions
     * <em>Options</em>}'.
     * 
     * @return the meta object for the containment reference list '
     *         <em>Options</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getOptions()
     * @see #getLTTest()
     */
    @Override
    public EReference getLTTest_Options() {
        return (EReference) ltTestEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getVersion
     * <em>Version</em>}'.
     * 
     * @return the meta object for the containment reference '<em>Version</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getVersion()
     * @see #getLTTest()
     */
    @Override
    public EReference getLTTest_Version() {
        return (EReference) ltTestEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getProperties
     * <em>Properties</em>}'.
     * 
     * @return the meta object for the containment reference '
     *         <em>Properties</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getProperties()
     * @see #getLTTest()
     */
    @Override
    public EReference getLTTest_Properties() {
        return (EReference) ltTestEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getResources
     * <em>Resources</em>}'.
     * 
     * @return the meta object for the containment reference '
     *         <em>Resources</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getResources()
     * @see #getLTTest()
     */
    @Override
    public EReference getLTTest_Resources() {
        return (EReference) ltTestEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction
     * <em>LT Transaction</em>}'.
     * 
     * @return the meta object for class '<em>LT Transaction</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction
     */
    @Override
    public EClass getLTTransaction() {
        return ltTransactionEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.Datapool
     * <em>Datapool</em>}'.
     * 
     * @return the meta object for class '<em>Datapool</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.Datapool
     */
    @Override
    public EClass getDatapool() {
        return datapoolEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
     * <em>Proxy Element</em>}'.
     * 
     * @return the meta object for class '<em>Proxy Element</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
     */
    @Override
    public EClass getProxyElement() {
        return proxyElementEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement#getHref
     * <em>Href</em>}'.
     * 
     * @return the meta object for the attribute '<em>Href</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement#getHref()
     * @see #getProxyElement()
     */
    @Override
    public EAttribute getProxyElement_Href() {
        return (EAttribute) proxyElementEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for enum '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.DatapoolReadType
     * <em>Datapool Read Type</em>}'.
     * 
     * @return the meta object for enum '<em>Datapool Read Type</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.DatapoolReadType
     */
    @Override
    public EEnum getDatapoolReadType() {
        return datapoolReadTypeEEnum;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint
     * <em>Verification Point</em>}'.
     * 
     * @return the meta object for class '<em>Verification Point</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint
     */
    @Override
    public EClass getVerificationPoint() {
        return verificationPointEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint#isEnabled
     * <em>Enabled</em>}'.
     * 
     * @return the meta object for the attribute '<em>Enabled</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint#isEnabled()
     * @see #getVerificationPoint()
     */
    @Override
    public EAttribute getVerificationPoint_Enabled() {
        return (EAttribute) verificationPointEClass.getEStructuralFeatures()
                .get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile
     * <em>LT Annotation File</em>}'.
     * 
     * @return the meta object for class '<em>LT Annotation File</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile
     */
    @Override
    public EClass getLTAnnotationFile() {
        return ltAnnotationFileEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile#getFilename
     * <em>Filename</em>}'.
     * 
     * @return the meta object for the attribute '<em>Filename</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile#getFilename()
     * @see #getLTAnnotationFile()
     */
    @Override
    public EAttribute getLTAnnotationFile_Filename() {
        return (EAttribute) ltAnnotationFileEClass.getEStructuralFeatures()
                .get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile#isDirty
     * <em>Dirty</em>}'.
     * 
     * @return the meta object for the attribute '<em>Dirty</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile#isDirty()
     * @see #getLTAnnotationFile()
     */
    @Override
    public EAttribute getLTAnnotationFile_Dirty() {
        return (EAttribute) ltAnnotationFileEClass.getEStructuralFeatures()
                .get(1);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.Option
     * <em>Option</em>}'.
     * 
     * @return the meta object for class '<em>Option</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.Option
     */
    @Override
    public EClass getOption() {
        return optionEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTOptions
     * <em>LT Options</em>}'.
     * 
     * @return the meta object for class '<em>LT Options</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTOptions
     */
    @Override
    public EClass getLTOptions() {
        return ltOptionsEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTProperties
     * <em>LT Properties</em>}'.
     * 
     * @return the meta object for class '<em>LT Properties</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTProperties
     */
    @Override
    public EClass getLTProperties() {
        return ltPropertiesEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTProperties#getCharset
     * <em>Charset</em>}'.
     * 
     * @return the meta object for the attribute '<em>Charset</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTProperties#getCharset()
     * @see #getLTProperties()
     */
    @Override
    public EAttribute getLTProperties_Charset() {
        return (EAttribute) ltPropertiesEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTLoop
     * <em>LT Loop</em>}'.
     * 
     * @return the meta object for class '<em>LT Loop</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTLoop
     */
    @Override
    public EClass getLTLoop() {
        return ltLoopEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTLoop#getIterations
     * <em>Iterations</em>}'.
     * 
     * @return the meta object for the attribute '<em>Iterations</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTLoop#getIterations()
     * @see #getLTLoop()
     */
    @Override
    public EAttribute getLTLoop_Iterations() {
        return (EAttribute) ltLoopEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTVariable
     * <em>LT Variable</em>}'.
     * 
     * @return the meta object for class '<em>LT Variable</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTVariable
     */
    @Override
    public EClass getLTVariable() {
        return ltVariableEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue
     * <em>LT Variable Field Value</em>}'.
     * 
     * @return the meta object for class '<em>LT Variable Field Value</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue
     */
    @Override
    public EClass getLTVariableFieldValue() {
        return ltVariableFieldValueEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTVar
     * <em>LT Var</em>}'.
     * 
     * @return the meta object for class '<em>LT Var</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTVar
     */
    @Override
    public EClass getLTVar() {
        return ltVarEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTPicture
     * <em>LT Picture</em>}'.
     * 
     * @return the meta object for class '<em>LT Picture</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTPicture
     */
    @Override
    public EClass getLTPicture() {
        return ltPictureEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions
     * <em>Rule File Options</em>}'.
     * 
     * @return the meta object for class '<em>Rule File Options</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions
     */
    @Override
    public EClass getRuleFileOptions() {
        return ruleFileOptionsEClass;
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#getRuleFileNames
     * <em>Rule File Names</em>}'.
     * 
     * @return the meta object for the containment reference list '
     *         <em>Rule File Names</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#getRuleFileNames()
     * @see #getRuleFileOptions()
     */
    @Override
    public EReference getRuleFileOptions_RuleFileNames() {
        return (EReference) ruleFileOptionsEClass.getEStructuralFeatures()
                .get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isCleanDC
     * <em>Clean DC</em>}'.
     * 
     * @return the meta object for the attribute '<em>Clean DC</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isCleanDC()
     * @see #getRuleFileOptions()
     */
    @Override
    public EAttribute getRuleFileOptions_CleanDC() {
        return (EAttribute) ruleFileOptionsEClass.getEStructuralFeatures()
                .get(1);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isAutoDC
     * <em>Auto DC</em>}'.
     * 
     * @return the meta object for the attribute '<em>Auto DC</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isAutoDC()
     * @see #getRuleFileOptions()
     */
    @Override
    public EAttribute getRuleFileOptions_AutoDC() {
        return (EAttribute) ruleFileOptionsEClass.getEStructuralFeatures()
                .get(2);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isDoRuleDC
     * <em>Do Rule DC</em>}'.
     * 
     * @return the meta object for the attribute '<em>Do Rule DC</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#isDoRuleDC()
     * @see #getRuleFileOptions()
     */
    @Override
    public EAttribute getRuleFileOptions_DoRuleDC() {
        return (EAttribute) ruleFileOptionsEClass.getEStructuralFeatures()
                .get(3);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#getLogLevel
     * <em>Log Level</em>}'.
     * 
     * @return the meta object for the attribute '<em>Log Level</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions#getLogLevel()
     * @see #getRuleFileOptions()
     */
    @Override
    public EAttribute getRuleFileOptions_LogLevel() {
        return (EAttribute) ruleFileOptionsEClass.getEStructuralFeatures()
                .get(4);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.TestOptions
     * <em>Test Options</em>}'.
     * 
     * @return the meta object for class '<em>Test Options</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.TestOptions
     */
    @Override
    public EClass getTestOptions() {
        return testOptionsEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.TestOptions#getTestGenConfig
     * <em>Test Gen Config</em>}'.
     * 
     * @return the meta object for the attribute '<em>Test Gen Config</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.TestOptions#getTestGenConfig()
     * @see #getTestOptions()
     */
    @Override
    public EAttribute getTestOptions_TestGenConfig() {
        return (EAttribute) testOptionsEClass.getEStructuralFeatures()
                .get(0);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions
     * <em>Data Transform Options</em>}'.
     * 
     * @return the meta object for class '<em>Data Transform Options</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions
     */
    @Override
    public EClass getDataTransformOptions() {
        return dataTransformOptionsEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions#isApplyDataTransform
     * <em>Apply Data Transform</em>}'.
     * 
     * @return the meta object for the attribute '<em>Apply Data Transform</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions#isApplyDataTransform()
     * @see #getDataTransformOptions()
     */
    @Override
    public EAttribute getDataTransformOptions_ApplyDataTransform() {
        return (EAttribute) dataTransformOptionsEClass
                .getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions#isRemoveDataTransform
     * <em>Remove Data Transform</em>}'.
     * 
     * @return the meta object for the attribute '<em>Remove Data Transform</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions#isRemoveDataTransform()
     * @see #getDataTransformOptions()
     */
    @Override
    public EAttribute getDataTransformOptions_RemoveDataTransform() {
        return (EAttribute) dataTransformOptionsEClass
                .getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions#getDataTransformIds
     * <em>Data Transform Ids</em>}'.
     * 
     * @return the meta object for the containment reference list '<em>Data Transform Ids</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions#getDataTransformIds()
     * @see #getDataTransformOptions()
     */
    @Override
    public EReference getDataTransformOptions_DataTransformIds() {
        return (EReference) dataTransformOptionsEClass.getEStructuralFeatures()
                .get(2);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions#isDoImpliedRules
     * <em>Do Implied Rules</em>}'.
     * 
     * @return the meta object for the attribute '<em>Do Implied Rules</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions#isDoImpliedRules()
     * @see #getDataTransformOptions()
     */
    @Override
    public EAttribute getDataTransformOptions_DoImpliedRules() {
        return (EAttribute) dataTransformOptionsEClass.getEStructuralFeatures()
                .get(3);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile
     * <em>Attached File</em>}'.
     * 
     * @return the meta object for class '<em>Attached File</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile
     */
    @Override
    public EClass getAttachedFile() {
        return attachedFileEClass;
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile#isEditable
     * <em>Editable</em>}'.
     * 
     * @return the meta object for the attribute '<em>Editable</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile#isEditable()
     * @see #getAttachedFile()
     */
    @Override
    public EAttribute getAttachedFile_Editable() {
        return (EAttribute) attachedFileEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile#isVisible
     * <em>Visible</em>}'.
     * 
     * @return the meta object for the attribute '<em>Visible</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile#isVisible()
     * @see #getAttachedFile()
     */
    @Override
    public EAttribute getAttachedFile_Visible() {
        return (EAttribute) attachedFileEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the attribute '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile#getPath
     * <em>Path</em>}'.
     * 
     * @return the meta object for the attribute '<em>Path</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile#getPath()
     * @see #getAttachedFile()
     */
    @Override
    public EAttribute getAttachedFile_Path() {
        return (EAttribute) attachedFileEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy
     * <em>Attached File Proxy</em>}'.
     * 
     * @return the meta object for class '<em>Attached File Proxy</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy
     */
    @Override
    public EClass getAttachedFileProxy() {
        return attachedFileProxyEClass;
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources
     * <em>LT Resources</em>}'.
     * 
     * @return the meta object for class '<em>LT Resources</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources
     */
    @Override
    public EClass getLTResources() {
        return ltResourcesEClass;
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getBuiltInDataSources
     * <em>Built In Data Sources</em>}'.
     * 
     * @return the meta object for the containment reference list '<em>Built In Data Sources</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getBuiltInDataSources()
     * @see #getLTResources()
     */
    @Override
    public EReference getLTResources_BuiltInDataSources() {
        // Index 6 does not follow the order of the getters in this file. It is the seventh feature
        // created for LTResources in createPackageContents, feature ID 11, and 11 - 5 = 6 because
        // this class's own IDs start at 5. Indices 0 to 5 are features, contentStrings,
        // annotationFile, attachedFiles, certificates and securityContainer.
        return (EReference) ltResourcesEClass.getEStructuralFeatures().get(6);
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getFeatures
     * <em>Features</em>}'.
     * 
     * @return the meta object for the containment reference list '
     *         <em>Features</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getFeatures()
     * @see #getLTResources()
     */
    @Override
    public EReference getLTResources_Features() {
        // Indices into getEStructuralFeatures count only the features LTResources declares itself,
        // in the order they were created; inherited features are not in that list. Inserting or
        // reordering a createEReference call for this class shifts every index used by the
        // LTResources getters.
        return (EReference) ltResourcesEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getContentStrings
     * <em>Content Strings</em>}'.
     * 
     * @return the meta object for the containment reference list '
     *         <em>Content Strings</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getContentStrings()
     * @see #getLTResources()
     */
    @Override
    public EReference getLTResources_ContentStrings() {
        return (EReference) ltResourcesEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getAnnotationFile
     * <em>Annotation File</em>}'.
     * 
     * @return the meta object for the containment reference '
     *         <em>Annotation File</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getAnnotationFile()
     * @see #getLTResources()
     */
    @Override
    public EReference getLTResources_AnnotationFile() {
        return (EReference) ltResourcesEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getAttachedFiles
     * <em>Attached Files</em>}'.
     * 
     * @return the meta object for the containment reference list '
     *         <em>Attached Files</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getAttachedFiles()
     * @see #getLTResources()
     */
    @Override
    public EReference getLTResources_AttachedFiles() {
        return (EReference) ltResourcesEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Returns the meta object for the containment reference list '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getCertificates
     * <em>Certificates</em>}'.
     * 
     * @return the meta object for the containment reference list '
     *         <em>Certificates</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getCertificates()
     * @see #getLTResources()
     */
    @Override
    public EReference getLTResources_Certificates() {
        return (EReference) ltResourcesEClass.getEStructuralFeatures().get(4);
    }

    /**
     * Returns the meta object for the containment reference '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getSecurityContainer
     * <em>Security Container</em>}'.
     * 
     * @return the meta object for the containment reference '<em>Security Container</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources#getSecurityContainer()
     * @see #getLTResources()
     */
    @Override
    public EReference getLTResources_SecurityContainer() {
        return (EReference) ltResourcesEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Returns the meta object for class '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTFeature
     * <em>LT Feature</em>}'.
     * 
     * @return the meta object for class '<em>LT Feature</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.LTFeature
     */
    @Override
    public EClass getLTFeature() {
        return ltFeatureEClass;
    }

    /**
     * Returns the meta object for enum '
     * {@link com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode
     * <em>Datapool Access Mode</em>}'.
     * 
     * @return the meta object for enum '<em>Datapool Access Mode</em>'.
     * @see com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode
     */
    @Override
    public EEnum getDatapoolAccessMode() {
        return datapoolAccessModeEEnum;
    }

    /**
     * Returns the factory that creates the instances of the model.
     * 
     * @return the factory that creates the instances of the model.
     */
    @Override
    public LttestFactory getLttestFactory() {
        // The cast holds because the constructor passed LttestFactory.eINSTANCE as the factory.
        return (LttestFactory) getEFactoryInstance();
    }

    /**
     * This per-instance guard is separate from the static isInited, so createPackageContents can
     * be reached more than once without rebuilding.
     */
    private boolean isCreated = false;

    /**
     * Creates the meta-model objects for the package. This method is guarded
     * to have no effect on any invocation but its first.
     */
    public void createPackageContents() {
        // Prevent multiple guarded calls
        if (isCreated)
            return;
        // This is set before any classifier is built, so a second call never creates duplicate
        // classes and features.
        isCreated = true;

        // Create package contents; the numbers are the class and feature IDs
        ltTestEClass = createEClass(0);
        // The numbers are classifier and feature IDs. A feature ID counts inherited features
        // first, so LTTest's own five features are IDs 16 to 20, while its getters reach them by
        // list position, 0 to 4. Each cast to EAttribute or EReference in a getter must match the
        // kind created at that position, or a ClassCastException follows.
        createEAttribute(ltTestEClass, 16);
        createEReference(ltTestEClass, 17);
        createEReference(ltTestEClass, 18);
        createEReference(ltTestEClass, 19);
        createEReference(ltTestEClass, 20);

        optionEClass = createEClass(1);

        ltPropertiesEClass = createEClass(2);
        // LTProperties extends both LTBlock and LTArmEnabled, so its one attribute comes after the
        // inherited ones at ID 7, not 5.
        createEAttribute(ltPropertiesEClass, 7);

        ltResourcesEClass = createEClass(3);
        // There are seven references with IDs 5 to 11. Their creation order fixes indices 0 to 6
        // in the LTResources getters, with builtInDataSources last at 6.
        createEReference(ltResourcesEClass, 5);
        createEReference(ltResourcesEClass, 6);
        createEReference(ltResourcesEClass, 7);
        createEReference(ltResourcesEClass, 8);
        createEReference(ltResourcesEClass, 9);
        createEReference(ltResourcesEClass, 10);
        createEReference(ltResourcesEClass, 11);

        ltFeatureEClass = createEClass(4);

        verificationPointEClass = createEClass(5);
        // Classes whose supertypes lead only to LTBlock, directly or through Option and LTOptions,
        // start their own features at ID 5. This holds for VerificationPoint, LTAnnotationFile,
        // AttachedFile, LTResources and the three option classes.
        createEAttribute(verificationPointEClass, 5);

        ltAnnotationFileEClass = createEClass(6);
        createEAttribute(ltAnnotationFileEClass, 5);
        createEAttribute(ltAnnotationFileEClass, 6);

        attachedFileEClass = createEClass(7);
        createEAttribute(attachedFileEClass, 5);
        createEAttribute(attachedFileEClass, 6);
        createEAttribute(attachedFileEClass, 7);

        // AttachedFileProxy, Datapool, LTTransaction, LTOptions, LTVariable, LTVariableFieldValue,
        // LTVar and LTPicture declare no features of their own here.
        attachedFileProxyEClass = createEClass(8);

        datapoolEClass = createEClass(9);

        ltTransactionEClass = createEClass(10);

        ltOptionsEClass = createEClass(11);

        ltLoopEClass = createEClass(12);
        // LTLoop's single attribute has ID 14, placed after what it inherits through CBLoop.
        createEAttribute(ltLoopEClass, 14);

        ltVariableEClass = createEClass(13);

        ltVariableFieldValueEClass = createEClass(14);

        ltVarEClass = createEClass(15);

        ltPictureEClass = createEClass(16);

        ruleFileOptionsEClass = createEClass(17);
        // The reference comes first, then four attributes. Indices 0 to 4 match RuleFileNames,
        // CleanDC, AutoDC, DoRuleDC and LogLevel in that order.
        createEReference(ruleFileOptionsEClass, 5);
        createEAttribute(ruleFileOptionsEClass, 6);
        createEAttribute(ruleFileOptionsEClass, 7);
        createEAttribute(ruleFileOptionsEClass, 8);
        createEAttribute(ruleFileOptionsEClass, 9);

        testOptionsEClass = createEClass(18);
        createEAttribute(testOptionsEClass, 5);

        dataTransformOptionsEClass = createEClass(19);
        // The reference sits between attributes at index 2. Swapping it with a neighbour would
        // make the EAttribute and EReference casts in the getters fail.
        createEAttribute(dataTransformOptionsEClass, 5);
        createEAttribute(dataTransformOptionsEClass, 6);
        createEReference(dataTransformOptionsEClass, 7);
        createEAttribute(dataTransformOptionsEClass, 8);

        proxyElementEClass = createEClass(20);
        // ProxyElement extends CBAction, and its href has ID 3, placed after the inherited
        // features.
        createEAttribute(proxyElementEClass, 3);

        // Create enums
        datapoolAccessModeEEnum = createEEnum(21);
        // The enums continue the classifier numbering after the 21 classes numbered 0 to 20.
        // DatapoolAccessMode is created first and takes 21; DatapoolReadType takes 22.
        datapoolReadTypeEEnum = createEEnum(22);
    }

    private boolean isInitialized = false;

    /**
     * Complete the initialization of the package and its meta-model. This
     * method is guarded to have no effect on any invocation but its first.
     */
    public void initializePackageContents() {
        // Prevent multiple guarded calls
        if (isInitialized)
            return;
        // This is set first so that a re-entrant call made while supertypes and features are being
        // wired returns at once instead of adding them twice. The method ends by creating a
        // resource under the nsURI, which holds the package so references to its classifiers can
        // be resolved by that URI.
        isInitialized = true;

        // Initialize package
        setName("lttest");
        // The nsPrefix serves as the XML namespace prefix when models of this package are
        // serialized. The nsURI must equal the string in the constructor, in init and in the
        // createResource call at the end of this method. Otherwise registry lookups and the
        // package resource disagree.
        setNsPrefix("LTBehaviorModel.behavior.lttest");
        setNsURI("http:///LTBehaviorModel/behavior/lttest.ecore");

        // Obtain other dependent packages
        BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE
                .getEPackage("com.ibm.rational.test.common.models.behavior");
        // Common, Vps, Security and Data are looked up again by URI rather than passed in. They
        // must be registered under these URIs by the time this runs.
        CommonPackage theCommonPackage = (CommonPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/common.ecore");
        VpsPackage theVpsPackage = (VpsPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/vps.ecore");
        SecurityPackage theSecurityPackage = (SecurityPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/security.ecore");
        // The Behavior, Cbdata, Variables and Value packages are only read from the registry here,
        // never created. Each must already be registered under the exact key shown; otherwise the
        // lookup yields null and the first call on it throws NullPointerException. Behavior is
        // keyed by a plain name, unlike the URI keys of the others.
        CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore");
        DataPackage theDataPackage = (DataPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///LTBehaviorModel/behavior/data.ecore");
        VariablesPackage theVariablesPackage = (VariablesPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///CommonModelBehavior/behavior/variables.ecore");
        ValuePackage theValuePackage = (ValuePackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///CommonModelBehavior/behavior/value.ecore");

        // Add supertypes to classes
        ltTestEClass.getESuperTypes().add(theBehaviorPackage.getCBTest());
        // Supertype order matters. Inherited features are numbered in this order ahead of a
        // class's own features, so LTTest's own features begin at ID 16. Adding, removing or
        // reordering a supertype moves those IDs, and the numbers in createPackageContents must
        // move with them.
        ltTestEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
        ltTestEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
        ltTestEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
        optionEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltPropertiesEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltPropertiesEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
        ltResourcesEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltFeatureEClass.getESuperTypes().add(theCommonPackage.getLTNameValuePair());
        verificationPointEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        ltAnnotationFileEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        attachedFileEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
        // AttachedFileProxy declares nothing itself; it gets href through ProxyElement, which in
        // turn extends CBAction.
        attachedFileProxyEClass.getESuperTypes().add(this.getProxyElement());
        datapoolEClass.getESuperTypes().add(theCbdataPackage.getDatapool());
        ltTransactionEClass.getESuperTypes().add(theBehaviorPackage.getCBTransaction());
        ltTransactionEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
        ltOptionsEClass.getESuperTypes().add(this.getOption());
        ltLoopEClass.getESuperTypes().add(theBehaviorPackage.getCBLoop());
        ltVariableFieldValueEClass.getESuperTypes().add(theDataPackage.getDataSource());
        ltVariableFieldValueEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
        ltVariableFieldValueEClass.getESuperTypes().add(theCommonPackage.getLTElementModifier());
        ltVarEClass.getESuperTypes().add(theVariablesPackage.getCBVar());
        ltPictureEClass.getESuperTypes().add(theCommonPackage.getLTAnnotation());
        // The option classes form a chain. RuleFileOptions, TestOptions and DataTransformOptions
        // extend LTOptions, which extends Option, which extends LTBlock.
        ruleFileOptionsEClass.getESuperTypes().add(this.getLTOptions());
        testOptionsEClass.getESuperTypes().add(this.getLTOptions());
        dataTransformOptionsEClass.getESuperTypes().add(this.getLTOptions());
        proxyElementEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());

        // Initialize classes and features; add operations and parameters
        initEClass(ltTestEClass, LTTest.class, "LTTest", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // The attribute is declared not changeable, with 0..1 multiplicity and a fixed default
        // string as its value. It is also unordered.
        initEAttribute(getLTTest_LT_TEST_TYPE(), ecorePackage.getEString(), "LT_TEST_TYPE",
                "com.ibm.rational.test.lt.lttest", 0, 1, LTTest.class, !IS_TRANSIENT, !IS_VOLATILE,
                !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        // This is a containment list, and an upper bound of -1 means unbounded. A contained option
        // belongs to one LTTest at a time, and adding it to another container removes it from
        // here.
        initEReference(getLTTest_Options(), this.getOption(), null, "options", null, 0, -1,
                LTTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
                !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A lower bound of 1 makes version, properties and resources required. EMF checks that
        // bound during validation, not when the reference is set to null.
        initEReference(getLTTest_Version(), theBehaviorPackage.getCBVersion(), null, "version",
                null, 1, 1, LTTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getLTTest_Properties(), this.getLTProperties(), null, "properties", null, 1,
                1, LTTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getLTTest_Resources(), this.getLTResources(), null, "resources", null, 1, 1,
                LTTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(optionEClass, Option.class, "Option", IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);

        initEClass(ltPropertiesEClass, LTProperties.class, "LTProperties", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getLTProperties_Charset(), ecorePackage.getEString(), "charset", "", 0, 1,
                LTProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(ltResourcesEClass, LTResources.class, "LTResources", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // These initEReference calls need not follow index order. Each getter fetches its feature
        // by list position, so the pairing of getter and feature is fixed by creation order in
        // createPackageContents alone.
        initEReference(getLTResources_Features(), this.getLTFeature(), null, "features", null, 0, -1,
                LTResources.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getLTResources_ContentStrings(), theVpsPackage.getVPString(), null,
                "contentStrings", null, 0, -1, LTResources.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // annotationFile and securityContainer are required single containments. The lists from
        // here on are marked unordered, unlike features and contentStrings.
        initEReference(getLTResources_AnnotationFile(), this.getLTAnnotationFile(), null,
                "annotationFile", null, 1, 1, LTResources.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, !IS_ORDERED);
        initEReference(getLTResources_AttachedFiles(), this.getAttachedFile(), null,
                "attachedFiles", null, 0, -1, LTResources.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, !IS_ORDERED);
        initEReference(getLTResources_Certificates(), theCommonPackage.getDigitalCertificate(),
                null, "certificates", null, 0, -1, LTResources.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, !IS_ORDERED);
        initEReference(getLTResources_SecurityContainer(), theSecurityPackage.getSecurityContainer(),
                null, "securityContainer", null, 1, 1, LTResources.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, !IS_ORDERED);
        initEReference(getLTResources_BuiltInDataSources(), theCbdataPackage.getBuiltInDataSource(),
                null, "builtInDataSources", null, 0, -1, LTResources.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
                IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(ltFeatureEClass, LTFeature.class, "LTFeature", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);

        initEClass(verificationPointEClass, VerificationPoint.class, "VerificationPoint",
                IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // There is no default literal for this EBoolean, so the value starts at the data type's
        // default, false. The same holds for editable and visible below.
        initEAttribute(getVerificationPoint_Enabled(), ecorePackage.getEBoolean(), "enabled", null,
                0, 1, VerificationPoint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(ltAnnotationFileEClass, LTAnnotationFile.class, "LTAnnotationFile",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getLTAnnotationFile_Filename(), ecorePackage.getEString(), "filename", "", 1,
                1, LTAnnotationFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        // A new LTAnnotationFile starts with dirty set to true, parsed from the literal "true".
        initEAttribute(getLTAnnotationFile_Dirty(), ecorePackage.getEBoolean(), "dirty", "true", 1,
                1, LTAnnotationFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        // A null type makes annotateTest an operation with no return value. It takes exactly one
        // LTTest.
        EOperation op = addEOperation(ltAnnotationFileEClass, null, "annotateTest", 1, 1,
                IS_UNIQUE, !IS_ORDERED);
        addEParameter(op, this.getLTTest(), "test", 1, 1, IS_UNIQUE, !IS_ORDERED);

        // annotateData takes exactly one LTAnnotation from the common package, the same class
        // LTPicture extends.
        op = addEOperation(ltAnnotationFileEClass, null, "annotateData", 1, 1, IS_UNIQUE,
                !IS_ORDERED);
        addEParameter(op, theCommonPackage.getLTAnnotation(), "annotation", 1, 1, IS_UNIQUE,
                !IS_ORDERED);

        initEClass(attachedFileEClass, AttachedFile.class, "AttachedFile", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAttachedFile_Editable(), ecorePackage.getEBoolean(), "editable", null, 1,
                1, AttachedFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getAttachedFile_Visible(), ecorePackage.getEBoolean(), "visible", null, 1, 1,
                AttachedFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getAttachedFile_Path(), ecorePackage.getEString(), "path", "", 1, 1,
                AttachedFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(attachedFileProxyEClass, AttachedFileProxy.class, "AttachedFileProxy",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(datapoolEClass, Datapool.class, "Datapool", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);

        initEClass(ltTransactionEClass, LTTransaction.class, "LTTransaction", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(ltOptionsEClass, LTOptions.class, "LTOptions", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);

        initEClass(ltLoopEClass, LTLoop.class, "LTLoop", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // The default literal "0" is parsed as an EInt, and iterations is required (1..1).
        initEAttribute(getLTLoop_Iterations(), ecorePackage.getEInt(), "iterations", "0", 1, 1,
                LTLoop.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(ltVariableEClass, LTVariable.class, "LTVariable", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);

        initEClass(ltVariableFieldValueEClass, LTVariableFieldValue.class, "LTVariableFieldValue",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(ltVarEClass, LTVar.class, "LTVar", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);

        initEClass(ltPictureEClass, LTPicture.class, "LTPicture", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);

        initEClass(ruleFileOptionsEClass, RuleFileOptions.class, "RuleFileOptions", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getRuleFileOptions_RuleFileNames(), theValuePackage.getCBValueString(), null,
                "ruleFileNames", null, 0, -1, RuleFileOptions.class, !IS_TRANSIENT, !IS_VOLATILE,
                IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
                !IS_DERIVED, !IS_ORDERED);
        // The defaults are cleanDC false, autoDC true, doRuleDC false and logLevel 0. Only autoDC
        // is on by default.
        initEAttribute(getRuleFileOptions_CleanDC(), ecorePackage.getEBoolean(), "cleanDC", "false",
                1, 1, RuleFileOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getRuleFileOptions_AutoDC(), ecorePackage.getEBoolean(), "autoDC", "true", 1,
                1, RuleFileOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getRuleFileOptions_DoRuleDC(), ecorePackage.getEBoolean(), "doRuleDC", "false",
                1, 1, RuleFileOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getRuleFileOptions_LogLevel(), ecorePackage.getEInt(), "logLevel", "0", 1, 1,
                RuleFileOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(testOptionsEClass, TestOptions.class, "TestOptions", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // This attribute is required but has no default, so a new TestOptions has a null
        // testGenConfig until it is set.
        initEAttribute(getTestOptions_TestGenConfig(), ecorePackage.getEString(), "testGenConfig",
                null, 1, 1, TestOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        initEClass(dataTransformOptionsEClass, DataTransformOptions.class, "DataTransformOptions",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getDataTransformOptions_ApplyDataTransform(), ecorePackage.getEBoolean(),
                "applyDataTransform", "false", 1, 1, DataTransformOptions.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                !IS_ORDERED);
        initEAttribute(getDataTransformOptions_RemoveDataTransform(),
                ecorePackage.getEBoolean(), "removeDataTransform", "false", 1, 1,
                DataTransformOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        // This uses the same CBValueString containment as ruleFileNames. Each list owns its own
        // value objects.
        initEReference(getDataTransformOptions_DataTransformIds(), theValuePackage.getCBValueString(),
                null, "dataTransformIds", null, 0, -1, DataTransformOptions.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
                IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getDataTransformOptions_DoImpliedRules(), ecorePackage.getEBoolean(),
                "doImpliedRules", "false", 1, 1, DataTransformOptions.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                !IS_ORDERED);

        initEClass(proxyElementEClass, ProxyElement.class, "ProxyElement", IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // href defaults to the empty string, not null, and is optional (0..1).
        initEAttribute(getProxyElement_Href(), ecorePackage.getEString(), "href", "", 0, 1,
                ProxyElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

        // Initialize enums and add enum literals
        initEEnum(datapoolAccessModeEEnum, DatapoolAccessMode.class, "DatapoolAccessMode");
        addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.SHARED_PER_MACHINE_LITERAL);
        addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.PRIVATE_LITERAL);
        addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.SEGMENTED_PER_MACHINE_LITERAL);

        initEEnum(datapoolReadTypeEEnum, DatapoolReadType.class, "DatapoolReadType");
        addEEnumLiteral(datapoolReadTypeEEnum, DatapoolReadType.SEQUENTIAL);
        addEEnumLiteral(datapoolReadTypeEEnum, DatapoolReadType.RANDOM);
        addEEnumLiteral(datapoolReadTypeEEnum, DatapoolReadType.SHUFFLED);

        // Create resource
        createResource("http:///LTBehaviorModel/behavior/lttest.ecore");
    }

} //LttestPackageImpl
